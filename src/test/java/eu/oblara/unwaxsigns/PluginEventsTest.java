/*
 * Checks the plugin's own events from a listener registered after start. It covers cancelling the
 * pre or unwaxed event, changing or refusing the drop, and what the post event reports. The
 * registered listener calls the three handler fields, so a test swaps a field between clicks and
 * one registration serves every step.
 */
package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.event.DenialReason;
import eu.oblara.unwaxsigns.event.PlayerPostUnwaxSignEvent;
import eu.oblara.unwaxsigns.event.PlayerPreUnwaxSignEvent;
import eu.oblara.unwaxsigns.event.PlayerUnwaxedSignEvent;
import eu.oblara.unwaxsigns.event.SignUnwaxedDropEvent;

import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PluginEventsTest extends ServerTestSupport {

    /**
     * No-op defaults, so a test sets only the handlers it needs.
     */
    private Consumer<PlayerPreUnwaxSignEvent> onPre = event -> {};
    private Consumer<PlayerUnwaxedSignEvent> onUnwaxed = event -> {};
    private Consumer<SignUnwaxedDropEvent> onDrop = event -> {};

    /** Starts with every unwax dropping one honeycomb, and a listener that runs the handlers above. */
    private void startListening() throws Exception {
        // No cooldown, so repeated clicks in one test each reach the events.
        write("config.yml", "settings:\n  unwax-cooldown-ms: 0\n  drop-on-unwax: true\n");
        start();
        server.registerEvents(new Listener() {
            @EventHandler
            public void pre(PlayerPreUnwaxSignEvent event) {
                onPre.accept(event);
            }

            @EventHandler
            public void unwaxed(PlayerUnwaxedSignEvent event) {
                onUnwaxed.accept(event);
            }

            @EventHandler
            public void drop(SignUnwaxedDropEvent event) {
                onDrop.accept(event);
            }
        }, plugin);
    }

    @Test
    void cancellingThePreOrUnwaxedEventLeavesTheSignWaxed() throws Exception {
        startListening();
        // Cancelling the pre event and cancelling the unwaxed event both give CANCELLED_BY_PLUGIN
        // and leave the sign waxed. In neither case does the tool take damage.
        onPre = event -> event.setCancelled(true);
        assertTrue(click().isCancelled());
        denied(DenialReason.CANCELLED_BY_PLUGIN);
        assertTrue(sign.isWaxed());

        onPre = event -> {};
        onUnwaxed = event -> event.setCancelled(true);
        assertTrue(click().isCancelled());
        denied(DenialReason.CANCELLED_BY_PLUGIN);
        assertTrue(sign.isWaxed());
        assertEquals(0, player.mainHand.getDamage());
    }

    @Test
    void theDropCanBeMovedReplacedOrCancelled() throws Exception {
        startListening();
        onDrop = event -> {
            // Both the item and the location are replaced, and the spawned drop uses the new
            // values: three sticks at 7, 70, 7.
            event.setDropItem(new ItemStack(Material.STICK, 3));
            event.setDropLocation(new Location(world, 7, 70, 7));
        };
        click();
        assertEquals(1, world.drops.size());
        assertEquals("stick x3", world.drops.get(0).getItemStack().toString());
        assertEquals("7.0 70.0 7.0", world.drops.get(0).getLocation().toString());

        // Cancelling the event and setting the item to null each still unwax the sign, but nothing
        // more is spawned. The drop count stays at 1 and the post event reports the drop as not
        // handled.
        for (Consumer<SignUnwaxedDropEvent> refusal : java.util.List.<Consumer<SignUnwaxedDropEvent>>of(
                event -> event.setCancelled(true), event -> event.setDropItem(null))) {
            onDrop = refusal;
            sign.setWaxed(true);
            click();
            assertFalse(sign.isWaxed());
            assertEquals(1, world.drops.size());
            assertFalse(fired(PlayerPostUnwaxSignEvent.class).getLast().isDropHandled());
        }
    }

    @Test
    void thePostEventReportsCostDurabilityAndDrop() throws Exception {
        // A cost of 2.0 against a balance of 10.0 and a durability cost of 3. The post event
        // reports 2.0, 3 and a handled drop, and the tool's damage goes from 0 to 3.
        write("config.yml", "settings:\n  cost-per-unwax: 2.0\n  drop-on-unwax: true\ntool-settings:\n  durability-cost: 3\n");
        server.installVault(true).setBalance(player, 10.0);
        start();
        click();
        PlayerPostUnwaxSignEvent post = fired(PlayerPostUnwaxSignEvent.class).get(0);
        assertEquals(2.0, post.getEconomyCost());
        assertEquals(3, post.getDurabilityCost());
        assertTrue(post.isDropHandled());
        assertEquals(3, player.mainHand.getDamage());
    }
}
