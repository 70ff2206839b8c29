/*
 * Parses a config string into the WORLD or PLAYER sound target.
 */
package eu.oblara.unwaxsigns.config;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum SoundTarget {
    WORLD,
    PLAYER;

    @NotNull
    public static SoundTarget fromString(@Nullable String raw) {
        // Null or unrecognized text gives WORLD; case is ignored, so "player" yields PLAYER.
        if (raw == null) return WORLD;
        try {
            return SoundTarget.valueOf(raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return WORLD;
        }
    }
}
