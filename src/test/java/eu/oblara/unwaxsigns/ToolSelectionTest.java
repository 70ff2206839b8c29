/*
 * Checks how the tool-settings section picks the items that may unwax: list mode, tag mode, combi
 * mode and the fallback to axes when nothing resolves. Each test writes config.yml, starts the
 * plugin, checks the log for entries it skipped, then probes tools with unwaxes(). The probes in
 * one test share one sign and one player, so unwaxes() resets both before each click.
 */
package eu.oblara.unwaxsigns;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ToolSelectionTest extends ServerTestSupport {

    /** Whether a right click with a fresh stack of the material unwaxes the sign. */
    private boolean unwaxes(Material tool) {
        // Rewaxing first keeps the probes apart; without it, a sign unwaxed by an earlier probe
        // would also count as unwaxed for a tool that failed.
        sign.setWaxed(true);
        player.mainHand = new ItemStack(tool, 1);
        // Several clicks by the same player follow quickly in one test, so the bypass permission
        // stops a cooldown from turning an allowed tool into a false result.
        player.permissions.put("unwaxsigns.bypass.cooldown", true);
        click();
        return !sign.isWaxed();
    }

    @Test
    void listModeTakesOnlyTheListedItemsAndSkipsInvalidNames() throws Exception {
        // "diamond axe" holds a space, which NamespacedKey rejects, so it is skipped as badly
        // formed. "minecraft:shears" is accepted with its namespace. "ruby_axe" is well formed but
        // no such item exists. Only shears and the iron axe remain, and the diamond axe fails.
        write("config.yml", """
                tool-settings:
                  mode-type: list
                  allowed-items: ["diamond axe", "minecraft:shears", "ruby_axe", "iron_axe"]
                """);
        start();
        assertTrue(plugin.isEnabled());
        assertTrue(logged("The 'diamond axe' tool has an invalid name format! I'm skipping it."));
        assertTrue(logged("The 'ruby_axe' item (Key: minecraft:ruby_axe) was not found in the game!"));
        assertEquals(true, unwaxes(Material.SHEARS));
        assertEquals(true, unwaxes(Material.IRON_AXE));
        assertEquals(false, unwaxes(Material.DIAMOND_AXE));
    }

    @Test
    void tagModeTakesTheTagsAndExcludedItemsWin() throws Exception {
        // The axes tag admits every axe, and the unknown tag is logged and skipped. Shears from
        // allowed-items are refused, so tag mode ignores that list. " Golden_Axe ", with its
        // spaces and capitals, still excludes the golden axe, and the exclusion wins over the tag.
        write("config.yml", """
                tool-settings:
                  mode-type: tag
                  tag-names: [axes, no_such_tag]
                  allowed-items: [shears]
                  excluded-items: [" Golden_Axe "]
                """);
        start();
        assertTrue(logged("The Minecraft tag '#no_such_tag' does not exist! I'm skipping it."));
        assertEquals(true, unwaxes(Material.WOODEN_AXE));
        assertEquals(false, unwaxes(Material.GOLDEN_AXE));
        assertEquals(false, unwaxes(Material.SHEARS));
    }

    @Test
    void combiModeMergesTagsAndList() throws Exception {
        // No tag-names are given, yet the netherite axe passes beside the listed shears, so the
        // tags read by default cover axes.
        write("config.yml", "tool-settings:\n  mode-type: combi\n  allowed-items: [shears]\n");
        start();
        assertEquals(true, unwaxes(Material.SHEARS));
        assertEquals(true, unwaxes(Material.NETHERITE_AXE));
        assertEquals(false, unwaxes(Material.STICK));
    }

    @Test
    void fallsBackToAxesWhenNoToolResolves() throws Exception {
        // The only tool source named here is a tag that does not exist, so nothing resolves and
        // the plugin falls back to axes.
        write("config.yml", "tool-settings:\n  tag-names: [no_such_tag]\n");
        start();
        assertTrue(logged("No valid tools were found! As a fallback, I'm allowing axes."));
        assertEquals(true, unwaxes(Material.STONE_AXE));
    }

    @Test
    void withoutTheFallbackNoToolWorks() throws Exception {
        // With the fallback turned off, the same empty result is logged as a critical error and
        // even the setup's iron axe no longer unwaxes.
        write("config.yml", "tool-settings:\n  tag-names: [no_such_tag]\n  use-axes-tag-fallback: false\n");
        start();
        assertTrue(logged("--- CRITICAL CONFIGURATION ERROR ---"));
        assertEquals(false, unwaxes(Material.IRON_AXE));
    }
}
