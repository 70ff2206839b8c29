/*
 * Checks message lookup by player locale, the fallback for missing paths, and how
 * notification-type affects alerts but not command replies.
 */
package eu.oblara.unwaxsigns;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MessagesTest extends ServerTestSupport {

    private void startRequiringSneaking(String notificationType) throws Exception {
        write("config.yml", "settings:\n  require-sneaking: true\n  notification-type: " + notificationType + "\n");
        start();
    }

    @Test
    void playersGetTheirLanguageWithEnglishForMissingPaths() throws Exception {
        // The German file defines only the prefix and sneak-required. The later replies use that
        // German prefix with English text, so missing paths fall back to English one path at a
        // time.
        write("translations/messages_de.yml", "prefix: \"[Entwachsen] \"\nmessages:\n  sneak-required: \"<red>Du musst schleichen.\"\n");
        startRequiringSneaking("chat");
        player.locale = Locale.GERMANY;
        click();
        // The first dispatch is refused for lack of permission. The next two have no arguments, so
        // each gets the usage text.
        player.permissions.put("unwaxsigns.reload", false);
        server.dispatchCommand(player, "unwaxsigns reload");
        server.dispatchCommand(player, "unwaxsigns");
        server.dispatchCommand(player, "unwaxsigns");
        assertEquals(List.of("chat: [Entwachsen] Du musst schleichen.",
                "chat: [Entwachsen] You don't have permission to do that.",
                "chat: [Entwachsen] Usage: /unwaxsigns reload",
                "chat: [Entwachsen] Usage: /unwaxsigns reload"), player.shown);
    }

    @Test
    void aPathMissingEverywhereShowsAPlaceholder() throws Exception {
        // The English file has no messages at all, so the reply is a placeholder naming the
        // missing path, still carrying this file's prefix.
        write("translations/messages_en.yml", "prefix: \"> \"\n");
        startRequiringSneaking("chat");
        click();
        assertEquals(List.of("chat: > Missing message: messages.sneak-required"), player.shown);
    }

    @Test
    void actionbarAlertsHaveNoPrefixAndNoneSuppressesOnlyAlerts() throws Exception {
        startRequiringSneaking("actionbar");
        click();
        // The action bar text carries no prefix. After switching to none, the sneak alert is not
        // shown, but the usage reply still arrives in chat with the default prefix.
        assertEquals(List.of("actionbar: You must sneak to unwax this sign."), player.shown);

        write("config.yml", "settings:\n  require-sneaking: true\n  notification-type: none\n");
        server.dispatchCommand(server.console, "unwaxsigns reload");
        player.shown.clear();
        click();
        server.dispatchCommand(player, "unwaxsigns");
        assertEquals(List.of("chat: [UnwaxSigns] Usage: /unwaxsigns reload"), player.shown);
    }
}
