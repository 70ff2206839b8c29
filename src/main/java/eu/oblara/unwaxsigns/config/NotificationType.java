package eu.oblara.unwaxsigns.config;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decides where alert messages are shown.
 */
public enum NotificationType {
    CHAT,
    ACTIONBAR,
    NONE;

    @NotNull
    public static NotificationType fromString(@Nullable String raw) {
        // Null or unknown input yields ACTIONBAR; matching ignores case.
        if (raw == null) return ACTIONBAR;
        try {
            // Locale.ROOT keeps upper-casing independent of the server's default locale, so "chat"
            // always maps to CHAT.
            return NotificationType.valueOf(raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return ACTIONBAR;
        }
    }
}
