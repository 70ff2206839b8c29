/*
 * Parses a config string into one of three tool modes.
 */
package eu.oblara.unwaxsigns.config;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ToolMode {
    COMBI,
    LIST,
    TAG;

    @NotNull
    public static ToolMode fromString(@Nullable String raw) {
        // Null or unknown text gives TAG; upper-casing with Locale.ROOT makes "list" match LIST.
        if (raw == null) return TAG;
        try {
            return ToolMode.valueOf(raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return TAG;
        }
    }
}
