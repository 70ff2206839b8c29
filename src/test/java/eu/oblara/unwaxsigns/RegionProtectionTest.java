/*
 * Checks that unwaxing respects protection plugins through a block-break check: a listener that
 * cancels every BlockBreakEvent makes the unwax fail with REGION_PROTECTED, unless the player is
 * op or the check is off.
 */
package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.event.DenialReason;

import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RegionProtectionTest extends ServerTestSupport {

    /** A protection plugin that refuses every block break. */
    private void protectEverything() {
        server.registerEvents(new Listener() {
            @EventHandler
            public void onBreak(BlockBreakEvent event) {
                event.setCancelled(true);
            }
        }, plugin);
    }

    @Test
    void aCancelledBlockBreakDeniesTheUnwax() throws Exception {
        // With denied attempts logged, the denial is also written to the log with the player's
        // name, the block coordinates and the world.
        write("config.yml", "settings:\n  log-denied-attempts: true\n");
        start();
        protectEverything();
        assertTrue(click().isCancelled());
        denied(DenialReason.REGION_PROTECTED);
        assertTrue(sign.isWaxed());
        // The player sees the no-permission message rather than a message of its own.
        assertEquals(List.of("actionbar: You don't have permission to do that."), player.shown);
        assertTrue(logged("Alex denied unwax attempt at 1, 64, 1 in world"));
    }

    @Test
    void opsAndADisabledCheckSkipIt() throws Exception {
        write("config.yml", "settings:\n  unwax-cooldown-ms: 0\n");
        start();
        protectEverything();
        // An op passes despite the protection. A non-op passes once region-protection-check is
        // turned off and the config is reloaded.
        player.op = true;
        click();
        assertFalse(sign.isWaxed());

        player.op = false;
        sign.setWaxed(true);
        write("config.yml", "settings:\n  unwax-cooldown-ms: 0\n  region-protection-check: false\n");
        server.dispatchCommand(server.console, "unwaxsigns reload");
        click();
        assertFalse(sign.isWaxed());
    }
}
