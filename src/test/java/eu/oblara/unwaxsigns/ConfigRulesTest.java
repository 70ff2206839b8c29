/*
 * Checks two config rules: world-restriction names are matched without regard to case, and the
 * fromString parsers of three mode enums fall back to a default on unknown text.
 */
package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.config.NotificationType;
import eu.oblara.unwaxsigns.config.SoundTarget;
import eu.oblara.unwaxsigns.config.ToolMode;

import org.junit.jupiter.api.Test;

import paperstub.StubWorld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigRulesTest extends ServerTestSupport {

    @Test
    void aWhitelistAllowsOnlyTheListedWorldsInAnyCase() throws Exception {
        // The mode is written in mixed case and the world name in upper case. The test world is
        // still accepted and another world is refused, so both the mode and the names are matched
        // ignoring case.
        write("config.yml", "settings:\n  world-restriction-mode: WhiteList\n  restricted-worlds: [WORLD]\n");
        start();
        assertTrue(plugin.getConfigManager().isWorldAllowed(world));
        assertFalse(plugin.getConfigManager().isWorldAllowed(new StubWorld(server, "nether")));
    }

    @Test
    void unknownModeNamesFallBackToTheirDefaults() {
        // Known names match in any case, while unknown text or null gives the default of each
        // enum: ACTIONBAR, TAG or WORLD.
        assertEquals(NotificationType.CHAT, NotificationType.fromString("Chat"));
        assertEquals(NotificationType.ACTIONBAR, NotificationType.fromString("popup"));
        assertEquals(NotificationType.ACTIONBAR, NotificationType.fromString(null));
        assertEquals(ToolMode.TAG, ToolMode.fromString("everything"));
        assertEquals(SoundTarget.WORLD, SoundTarget.fromString("nobody"));
    }
}
