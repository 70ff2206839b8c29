/*
 * Checks that reload needs its permission, that edited files take effect on reload, and how the
 * command treats extra arguments and letter case.
 */
package eu.oblara.unwaxsigns;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ReloadCommandTest extends ServerTestSupport {

    @Test
    void reloadNeedsThePermissionAndAppliesTheEditedFiles() throws Exception {
        start();
        server.dispatchCommand(player, "unwaxsigns reload");
        assertEquals(List.of("chat: [UnwaxSigns] You don't have permission to do that."), player.shown);

        write("config.yml", "language: de\n");
        write("translations/messages_en.yml", "prefix: \"\"\nmessages:\n  reload-success: Reloaded!\n");
        player.permissions.put("unwaxsigns.reload", true);
        server.dispatchCommand(player, "unwaxsigns reload");
        // Index 1, because the first entry is the earlier refusal. The empty prefix leaves only
        // the text.
        assertEquals("chat: Reloaded!", player.shown.get(1));
        assertEquals("de", plugin.getConfigManager().getLanguage());

        // Two arguments get the usage reply, which the rewritten English file lacks, so its
        // placeholder appears. Upper-case RELOAD is accepted.
        server.dispatchCommand(server.console, "unwaxsigns reload now");
        server.dispatchCommand(server.console, "unwaxsigns RELOAD");
        assertEquals(List.of("Missing message: messages.usage", "Reloaded!"), server.console.shown);
    }
}
