/*
 * Checks the per-player unwax cooldown from two sides: through the listener, where leaving the
 * server clears it, and directly on the tracker, where sweep removes only old entries.
 */
package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.event.DenialReason;
import eu.oblara.unwaxsigns.util.CooldownTracker;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CooldownTest extends ServerTestSupport {

    @Test
    void aPlayerWhoQuitsLosesTheCooldown() throws Exception {
        write("config.yml", "settings:\n  unwax-cooldown-ms: 600000\n");
        start();
        click();
        sign.setWaxed(true);
        click();
        denied(DenialReason.COOLDOWN);

        // After a quit and a rejoin under the same name, the click succeeds inside the 600000 ms
        // (ten minute) window set above, so quitting drops the cooldown entry.
        server.quit(player);
        player = server.join("Alex", world);
        player.mainHand = new org.bukkit.inventory.ItemStack(org.bukkit.Material.IRON_AXE, 1);
        click();
        assertFalse(sign.isWaxed());
    }

    @Test
    void theSweepDropsEntriesOlderThanTheAgeOnly() throws Exception {
        CooldownTracker<String> tracker = new CooldownTracker<>();
        tracker.record("old");
        // The 300 ms gap puts "old" past the 150 ms sweep age and leaves "new" under it. A
        // cooldown length of 0 reports nothing as on cooldown.
        Thread.sleep(300);
        tracker.record("new");
        tracker.sweep(150);
        assertEquals(1, tracker.size());
        assertTrue(tracker.isOnCooldown("new", 60_000));
        assertFalse(tracker.isOnCooldown("old", 60_000));
        assertFalse(tracker.isOnCooldown("new", 0));
    }
}
