package eu.oblara.unwaxsigns.util;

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
     *         blank, or an invalid fully-qualified key
     */
    @Nullable
    public static NamespacedKey fromString(@Nullable String name) {
        if (name == null) return null;
        // Lower-casing first lets "TNT" and "Minecraft:Stone" resolve; NamespacedKey only accepts
        // lowercase characters.
        String clean = name.toLowerCase().trim();
        if (clean.isEmpty()) return null;
        if (clean.contains(":")) {
            // Keys with a colon go through NamespacedKey.fromString, which gives null for invalid
            // input instead of throwing.
            return NamespacedKey.fromString(clean);
        }
        // Bare names always get the minecraft namespace; this call throws on invalid characters
        // rather than returning null.
        return NamespacedKey.minecraft(clean);
    }
}
