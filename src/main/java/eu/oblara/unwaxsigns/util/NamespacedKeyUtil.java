package eu.oblara.unwaxsigns.util;

import java.util.Locale;

import org.bukkit.NamespacedKey;
import org.jetbrains.annotations.Nullable;

/** Utility helpers for building {@link NamespacedKey}s from arbitrary strings. */
public final class NamespacedKeyUtil {

    private NamespacedKeyUtil() {}

    /**
     * Parses {@code name} into a {@link NamespacedKey}.
     *
     * <p>Accepts bare names (e.g. {@code "tnt"}) which default to the {@code minecraft}
     * namespace, or fully-qualified keys (e.g. {@code "myplugin:custom_item"}).
     *
     * @param name the raw string name to parse
     * @return the parsed {@link NamespacedKey}, or {@code null} if {@code name} is {@code null},
     *         blank, or an invalid bare or fully-qualified key
     */
    @Nullable
    public static NamespacedKey fromString(@Nullable String name) {
        if (name == null) return null;
        // Lower-casing first lets "TNT" and "Minecraft:Stone" resolve; NamespacedKey only accepts
        // lowercase characters.
        String clean = name.toLowerCase(Locale.ROOT).trim();
        if (clean.isEmpty()) return null;
        // Bare names get the minecraft namespace; NamespacedKey.fromString reads a name without a
        // colon that way, and gives null for invalid input instead of throwing.
        return NamespacedKey.fromString(clean);
    }
}
