/*
 * Runs the right-click unwax path from start to end: a successful click, creative mode, and each
 * kind of click the plugin must leave alone. The checks cover the sign's waxed flag, tool damage,
 * whether the event is cancelled, the sound and particles the stub world records, the arm swing
 * the player records, the log and the plugin's own events.
 */
package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.event.PlayerPostUnwaxSignEvent;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import paperstub.StubBlock;
import paperstub.StubWorld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UnwaxTest extends ServerTestSupport {

    @Test
    void rightClickWithAnIronAxeUnwaxesTheSign() throws Exception {
        start();
        // This uses the setup's waxed oak sign at 1 64 1 and Alex's iron axe.
        PlayerInteractEvent click = click();

        assertFalse(sign.isWaxed());
        // A single unwax costs one point of durability.
        assertEquals(1, player.mainHand.getDamage());
        assertTrue(click.isCancelled());
        // The sound plays at the block's corner (1.0 64.0 1.0), but the particles use
        // toCenterLocation: floor(1) + 0.5 = 1.5 and floor(64) + 0.5 = 64.5, giving 1.5 64.5 1.5.
        assertEquals(List.of("sound: minecraft:item.axe.scrape at 1.0 64.0 1.0 volume 1.0 pitch 1.0",
                "particle: minecraft:wax_off x15 at 1.5 64.5 1.5 offset 0.4 0.4 0.4 extra 1.0"), world.shown);
        assertEquals(List.of("swing: HAND"), player.shown);
        assertTrue(logged("Alex unwaxed sign at 1, 64, 1 in world"));
        assertEquals(1, fired(PlayerPostUnwaxSignEvent.class).size());
    }

    @Test
    void creativeModeCostsNoDurability() throws Exception {
        start();
        // The game mode is changed after start() but before the click; in creative the damage
        // stays at 0.
        player.gameMode = GameMode.CREATIVE;
        click();
        assertFalse(sign.isWaxed());
        assertEquals(0, player.mainHand.getDamage());
    }

    @Test
    void ignoresWhatIsNotARightClickOnAWaxedSignWithAnAllowedTool() throws Exception {
        // Only Nether is blacklisted, yet the test expects the sign in the world named "nether" to
        // be left alone, so the world names are matched without regard to case.
        write("config.yml", "settings:\n  world-restriction-mode: blacklist\n  restricted-worlds: [Nether]\n");
        start();
        assertIgnored(server.interact(player, Action.LEFT_CLICK_BLOCK, EquipmentSlot.HAND, sign));
        // The off hand also holds the axe, so this case fails only because of the hand that
        // clicks, not for lack of a tool.
        player.offHand = player.mainHand;
        assertIgnored(server.interact(player, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.OFF_HAND, sign));
        player.mainHand = new ItemStack(Material.STICK, 1);
        assertIgnored(click());
        // An empty main hand must be ignored as well as a wrong item.
        player.mainHand = null;
        assertIgnored(click());
        assertTrue(sign.isWaxed());

        player.mainHand = new ItemStack(Material.IRON_AXE, 1);
        // The stone block at 2 64 1 is the one case that is not a sign.
        assertIgnored(click(world.setBlock(2, 64, 1, Material.STONE)));
        StubBlock netherSign = new StubWorld(server, "nether").setBlock(1, 64, 1, Material.OAK_SIGN);
        netherSign.setWaxed(true);
        assertIgnored(click(netherSign));
        assertTrue(netherSign.isWaxed());
        // An already unwaxed sign comes last, after every other case has kept it waxed.
        sign.setWaxed(false);
        assertIgnored(click());
    }

    private void assertIgnored(PlayerInteractEvent click) {
        assertFalse(click.isCancelled());
        // The events list is never cleared between these calls, so an event fired by an earlier
        // case also fails every later check.
        assertTrue(events.isEmpty(), "events: " + events);
        assertTrue(world.shown.isEmpty() && player.shown.isEmpty());
    }
}
