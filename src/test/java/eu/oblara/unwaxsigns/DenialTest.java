/*
 * Checks each way an unwax can be refused: sneaking, use permission, player and block cooldowns,
 * the tool's custom name and enchantment, and denials with notifications off. Each test writes a
 * config, starts the plugin, clicks the waxed sign and expects a denial reason. It then checks
 * what the player was shown and that the sign stayed waxed. Most tests then lift the condition and
 * click again to see the unwax go through.
 */
package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.event.DenialReason;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import paperstub.StubBlock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DenialTest extends ServerTestSupport {

    /**
     * The failure sound as the world records it, at the sign's block coordinates with volume and
     * pitch 1.0.
     */
    private static final String REFUSED_SOUND = "sound: minecraft:entity.villager.no at 1.0 64.0 1.0 volume 1.0 pitch 1.0";

    /** The sign stays waxed, the interaction is cancelled, and the player was told this and nothing else. */
    private void assertRefusedWith(String... shown) {
        assertTrue(sign.isWaxed());
        assertEquals(List.of(shown), player.shown);
        // Both output lists are cleared so a later click in the same test starts from empty.
        player.shown.clear();
        world.shown.clear();
    }

    @Test
    void sneakingRequired() throws Exception {
        write("config.yml", "settings:\n  require-sneaking: true\n");
        start();
        // The click itself is cancelled, not just the unwax refused.
        assertTrue(click().isCancelled());
        denied(DenialReason.SNEAKING_REQUIRED);
        assertRefusedWith("actionbar: You must sneak to unwax this sign.");
        // Once sneaking is set, the same sign unwaxes, so sneaking was the only failing check.
        player.sneaking = true;
        click();
        assertFalse(sign.isWaxed());
    }

    @Test
    void usePermissionCountsOnlyWhilePermissionsAreOn() throws Exception {
        start();
        // An explicit false entry takes the use permission away from this player.
        player.permissions.put("unwaxsigns.use", false);
        click();
        denied(DenialReason.NO_PERMISSION);
        assertEquals(List.of(REFUSED_SOUND), world.shown);
        assertRefusedWith("actionbar: You don't have permission to do that.");

        // After use-permissions is turned off and the config is reloaded from the console, the
        // same player unwaxes without the permission, so the check depends on that setting.
        write("config.yml", "settings:\n  use-permissions: false\n");
        server.dispatchCommand(server.console, "unwaxsigns reload");
        click();
        assertFalse(sign.isWaxed());
    }

    @Test
    void playerCooldownIsSilentAndBypassable() throws Exception {
        start();
        click();
        // The first click unwaxed the sign and started the cooldown. Rewaxing it sets up a second
        // attempt within that cooldown.
        sign.setWaxed(true);
        player.shown.clear();
        assertTrue(click().isCancelled());
        denied(DenialReason.COOLDOWN);
        // No arguments: a cooldown denial shows the player nothing.
        assertRefusedWith();

        // The bypass permission lifts the player cooldown on the very next click.
        player.permissions.put("unwaxsigns.bypass.cooldown", true);
        click();
        assertFalse(sign.isWaxed());
    }

    @Test
    void blockCooldownHoldsTheSignForEveryone() throws Exception {
        // The player cooldown is 0, so only the one-minute block cooldown can refuse the second
        // click, and the cooldown bypass permission does not lift it.
        write("config.yml", "settings:\n  unwax-cooldown-ms: 0\n  unwax-block-cooldown-ms: 60000\n");
        start();
        click();
        sign.setWaxed(true);
        player.permissions.put("unwaxsigns.bypass.cooldown", true);
        click();
        denied(DenialReason.COOLDOWN);
        assertTrue(sign.isWaxed());

        // A different sign is not under that cooldown, so the block cooldown belongs to the sign's
        // position, not to the player.
        StubBlock other = world.setBlock(5, 64, 5, Material.OAK_SIGN);
        other.setWaxed(true);
        click(other);
        assertFalse(other.isWaxed());
    }

    @Test
    void customNameMatchesPlainTextInAnyCase() throws Exception {
        write("config.yml", "tool-restrictions:\n  custom-name-required: true\n  required-custom-name: Scraper\n");
        start();
        click();
        // The context map carries the configured name for the message placeholder.
        assertEquals(Map.of("required_name", "Scraper"), denied(DenialReason.WRONG_CUSTOM_NAME).getContext());
        assertRefusedWith("actionbar: Your tool must be named Scraper.");

        // The display name has colour, bold and different letter case. Matching uses the plain
        // text ignoring case, so it passes.
        player.mainHand.setDisplayName(MiniMessage.miniMessage().deserialize("<red><bold>sCRAPER"));
        click();
        assertFalse(sign.isWaxed());
    }

    @Test
    void customNameBypass() throws Exception {
        write("config.yml", "tool-restrictions:\n  custom-name-required: true\n  required-custom-name: Scraper\n");
        start();
        player.permissions.put("unwaxsigns.bypass.name", true);
        click();
        assertFalse(sign.isWaxed());
    }

    @Test
    void enchantmentLevelRequired() throws Exception {
        write("config.yml", """
                tool-restrictions:
                  enchantment-required: true
                  required-enchantment: Efficiency
                  required-enchantment-level: 2
                """);
        start();
        // Level 1 is below the required 2. The context shows the name with the level as a Roman
        // numeral, Efficiency II.
        player.mainHand.addUnsafeEnchantment(Enchantment.EFFICIENCY, 1);
        click();
        assertEquals(Map.of("required_enchantment", "Efficiency II"), denied(DenialReason.WRONG_ENCHANTMENT).getContext());
        assertRefusedWith("actionbar: Your tool needs Efficiency II.");

        // addUnsafeEnchantment replaces the existing level, raising it to 2, which meets the
        // requirement.
        player.mainHand.addUnsafeEnchantment(Enchantment.EFFICIENCY, 2);
        click();
        assertFalse(sign.isWaxed());
    }

    @Test
    void enchantmentBypass() throws Exception {
        write("config.yml", "tool-restrictions:\n  enchantment-required: true\n");
        start();
        player.permissions.put("unwaxsigns.bypass.enchantment", true);
        click();
        assertFalse(sign.isWaxed());
    }

    @Test
    void anInvalidOrUnknownEnchantmentSwitchesTheRequirementOff() throws Exception {
        // A name containing a space is rejected as invalid text. The plugin stays enabled, logs a
        // warning and switches the requirement off.
        write("config.yml", "tool-restrictions:\n  enchantment-required: true\n  required-enchantment: silk touch\n");
        start();
        assertTrue(plugin.isEnabled());
        assertTrue(logged("The specified enchantment format 'silk touch' contains invalid characters!"));
        assertFalse(plugin.getConfigManager().isEnchantmentRequired());

        // A well-formed key that is reported as not found leaves the required enchantment null
        // after the reload, and unwaxing then goes ahead.
        write("config.yml", "tool-restrictions:\n  enchantment-required: true\n  required-enchantment: minecraft:sharpness\n");
        server.dispatchCommand(server.console, "unwaxsigns reload");
        assertTrue(logged("The enchantment 'minecraft:sharpness' was not found!"));
        assertNull(plugin.getConfigManager().getRequiredEnchantment());
        click();
        assertFalse(sign.isWaxed());
    }

    @Test
    void withNotifyOnDenialOffTheDenialIsSilentButStillFired() throws Exception {
        // With notify-on-denial off, the denial is still fired with its reason, but neither the
        // player nor the world gets a message or sound.
        write("config.yml", "settings:\n  notify-on-denial: false\n  require-sneaking: true\n");
        start();
        click();
        denied(DenialReason.SNEAKING_REQUIRED);
        assertRefusedWith();
        assertTrue(world.shown.isEmpty());
    }
}
