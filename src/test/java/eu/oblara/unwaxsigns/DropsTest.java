/*
 * Checks the item dropped on each unwax: its material and amount range, a zero chance, and how
 * out-of-range drop settings are corrected with warnings. unwaxTimes gives the player the cooldown
 * bypass and rewaxes the sign before each click, so every click unwaxes.
 */
package eu.oblara.unwaxsigns;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DropsTest extends ServerTestSupport {

    private void unwaxTimes(int times) {
        player.permissions.put("unwaxsigns.bypass.cooldown", true);
        for (int i = 0; i < times; i++) {
            sign.setWaxed(true);
            click();
        }
    }

    @Test
    void amountsStayWithinMinAndMaxCappedAtTheStackSize() throws Exception {
        write("config.yml", "settings:\n  drop-on-unwax: true\n  drop:\n    material: oak_sign\n    min-amount: 10\n    max-amount: 30\n");
        start();
        // A min of 10 and a max of 30 give amounts from 10 to 16, because oak signs stack to 16.
        // The first drop lands at the sign's block position.
        unwaxTimes(20);
        assertEquals(20, world.drops.size());
        world.drops.forEach(drop -> {
            assertEquals(Material.OAK_SIGN, drop.getItemStack().getType());
            assertTrue(drop.getItemStack().getAmount() >= 10 && drop.getItemStack().getAmount() <= 16, drop.getItemStack().toString());
        });
        assertEquals("1.0 64.0 1.0", world.drops.get(0).getLocation().toString());
    }

    @Test
    void chanceZeroDropsNothing() throws Exception {
        write("config.yml", "settings:\n  drop-on-unwax: true\n  drop:\n    chance: 0.0\n");
        start();
        unwaxTimes(10);
        assertTrue(world.drops.isEmpty());
    }

    @Test
    void badValuesAreCorrectedWithWarnings() throws Exception {
        write("config.yml", """
                settings:
                  drop-on-unwax: true
                  drop:
                    material: ruby
                    min-amount: 0
                    max-amount: -2
                    chance: 1.5
                """);
        start();
        assertTrue(logged("Unknown drop material 'ruby'. Using honeycomb."));
        // A min of 0 and a max of -2 both become 1, the chance of 1.5 is clamped to 1.0, and the
        // unknown material falls back to honeycomb, so one unwax drops exactly one honeycomb.
        assertTrue(logged("settings.drop min/max-amount was invalid (min=0, max=-2). Corrected to min=1, max=1."));
        assertTrue(logged("settings.drop.chance must be between 0.0 and 1.0 (was 1.5). Clamped to 1.0."));
        unwaxTimes(1);
        assertEquals("honeycomb x1", world.drops.get(0).getItemStack().toString());
    }
}
