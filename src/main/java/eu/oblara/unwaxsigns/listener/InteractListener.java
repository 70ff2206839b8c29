/*
 * Handles right-clicks on waxed signs made with an allowed tool: it runs a fixed chain of checks
 * and, if all pass, removes the wax, charges money, may drop items, damages the tool and records
 * cooldowns. onPlayerInteract filters cheaply, fires a cancellable pre-event, then calls the
 * validate methods in order; each failing one cancels the click, and onPlayerInteract fires a
 * denial event with a reason and optional context. The per-player and per-block cooldown trackers
 * are shared state: the validators read them, performUnwax records into them, a repeating task
 * sweeps them, and onQuit and shutdown remove entries. Sweeping runs only after startCleanupTask
 * is called, and shutdown stops it.
 */
package eu.oblara.unwaxsigns.listener;

import eu.oblara.unwaxsigns.UnwaxSigns;
import eu.oblara.unwaxsigns.bstats.MetricsCounters;
import eu.oblara.unwaxsigns.config.ConfigManager;
import eu.oblara.unwaxsigns.config.EffectsConfigManager;
import eu.oblara.unwaxsigns.event.DenialReason;
import eu.oblara.unwaxsigns.event.PlayerPostUnwaxSignEvent;
import eu.oblara.unwaxsigns.event.PlayerPreUnwaxSignEvent;
import eu.oblara.unwaxsigns.event.PlayerUnwaxDenialEvent;
import eu.oblara.unwaxsigns.event.PlayerUnwaxedSignEvent;
import eu.oblara.unwaxsigns.event.SignUnwaxedDropEvent;
import eu.oblara.unwaxsigns.util.CooldownTracker;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

public class InteractListener implements Listener {

    private final UnwaxSigns plugin;
    private final MetricsCounters metricsCounters;
    /**
     * Keyed by player UUID; checked against the configured unwax cooldown and recorded only after
     * a successful unwax.
     */
    private final CooldownTracker<UUID> playerCooldowns = new CooldownTracker<>();
    /**
     * Keyed by world name plus coordinates, so one sign's cooldown applies to every player who
     * clicks it.
     */
    private final CooldownTracker<BlockKey> blockCooldowns = new CooldownTracker<>();
    /**
     * Null until startCleanupTask runs; shutdown sets it back to null, so calling shutdown twice
     * does nothing extra.
     */
    private BukkitTask cleanupTask;

    public InteractListener(UnwaxSigns plugin, MetricsCounters metricsCounters) {
        this.plugin = plugin;
        this.metricsCounters = metricsCounters;
    }

    public void startCleanupTask() {
        // At the normal 20 ticks per second, 20 * 60 * 5 = 6000 ticks.
        long periodTicks = 20L * 60 * 5; // Every 5 minutes
        cleanupTask = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            // Re-read on every run, so cooldown changes made while the server runs affect the next
            // sweep.
            long maxAge = Math.max(plugin.getConfigManager().getUnwaxCooldownMs(),
                    plugin.getConfigManager().getUnwaxBlockCooldownMs());
            // The age limit passed to each sweep is twice the longer cooldown, but at least one
            // minute; for example, cooldowns of 3000 and 10000 ms give 20000, which is raised to
            // 60000.
            long safeMaxAge = Math.max(maxAge * 2, 60_000L);
            playerCooldowns.sweep(safeMaxAge);
            blockCooldowns.sweep(safeMaxAge);
        }, periodTicks, periodTicks);
    }

    /**
     * Drops all cooldown state, so afterwards every player and block starts with no cooldown.
     */
    public void shutdown() {
        if (cleanupTask != null) {
            cleanupTask.cancel();
            cleanupTask = null;
        }
        playerCooldowns.clear();
        blockCooldowns.clear();
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Only the player's entry is removed, so a rejoining player starts fresh; block entries
        // stay until a sweep or shutdown.
        playerCooldowns.remove(event.getPlayer().getUniqueId());
    }

    /**
     * With ignoreCancelled, clicks already cancelled by lower-priority handlers never reach this
     * method, and cancellations set here are visible to HIGHEST and MONITOR listeners.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Cheap checks first
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        // Because only the main hand passes, event.getHand() is always HAND by the time
        // performUnwax runs.
        if (event.getHand() != EquipmentSlot.HAND) return; // Prevent duplicate from offhand

        Block clickedBlock = event.getClickedBlock();
        if (clickedBlock == null) return;

        ConfigManager config = plugin.getConfigManager();

        // Check if world is allowed
        if (!config.isWorldAllowed(clickedBlock.getWorld())) return;

        // Check if tool is allowed
        ItemStack item = event.getItem();
        // getItem is null for an empty hand; the material must also be listed in the configured
        // tool set.
        if (item == null || item.getType().isAir() || !config.getAllowedTools().contains(item.getType())) return;

        // Check if the block is a waxed sign
        if (!(clickedBlock.getState() instanceof Sign sign) || !sign.isWaxed()) return;

        Player player = event.getPlayer();

        // Fire pre-unwax event — external plugins can cancel
        PlayerPreUnwaxSignEvent preEvent = new PlayerPreUnwaxSignEvent(player, clickedBlock, item);
        // The pre-event fires before any of the numbered checks, so a listener can veto the
        // attempt before any message or denial reason is produced.
        plugin.getServer().getPluginManager().callEvent(preEvent);
        if (preEvent.isCancelled()) {
            // Cancelling the click stops the default sign interaction from running as well.
            event.setCancelled(true);
            fireDenial(player, clickedBlock, DenialReason.CANCELLED_BY_PLUGIN, null);
            return;
        }

        // 1. Check sneaking requirement
        if (!validateSneaking(player, event, clickedBlock, config)) {
            // validateSneaking has already cancelled the click and messaged the player; here only
            // the denial event and metric are produced.
            fireDenial(player, clickedBlock, DenialReason.SNEAKING_REQUIRED, null);
            return;
        }

        // 2. Check permission
        if (!validatePermission(player, event, clickedBlock)) {
            fireDenial(player, clickedBlock, DenialReason.NO_PERMISSION, null);
            return;
        }

        // 3. Check cooldown
        if (!validateCooldown(player, event, config)) {
            // Neither cooldown check sends the player a message; the only trace is this COOLDOWN
            // denial event.
            fireDenial(player, clickedBlock, DenialReason.COOLDOWN, null);
            return;
        }

        // 4. Per-block cooldown
        if (!validateBlockCooldown(clickedBlock, event, config)) {
            // The block cooldown shares the COOLDOWN reason with the player cooldown, so listeners
            // cannot tell them apart.
            fireDenial(player, clickedBlock, DenialReason.COOLDOWN, null);
            return;
        }

        // 5. Check custom name requirement
        if (!validateCustomName(player, item, event, clickedBlock, config)) {
            fireDenial(player, clickedBlock, DenialReason.WRONG_CUSTOM_NAME,
                    Map.of("required_name", config.getRequiredCustomName()));
            return;
        }

        // 6. Check enchantment requirement
        if (!validateEnchantment(player, item, event, clickedBlock, config)) {
            // The name is the enchantment's display text at the required level, turned into plain
            // text so it can fill a message placeholder.
            Enchantment required = config.getRequiredEnchantment();
            String requiredName = required != null
                    ? PlainTextComponentSerializer.plainText()
                            .serialize(required.displayName(config.getRequiredEnchantmentLevel()))
                    : "unknown";
            fireDenial(player, clickedBlock, DenialReason.WRONG_ENCHANTMENT,
                    Map.of("required_enchantment", requiredName));
            return;
        }

        // 7. Check economy cost
        if (!validateEconomy(player, event, clickedBlock, config)) {
            fireDenial(player, clickedBlock, DenialReason.NOT_ENOUGH_MONEY,
                    Map.of("cost", plugin.getEconomyHook().format(config.getCostPerUnwax())));
            return;
        }

        // 8. Region protection check
        if (config.isRegionProtectionCheckEnabled() && !validateRegionProtection(player, clickedBlock, event)) {
            fireDenial(player, clickedBlock, DenialReason.REGION_PROTECTED, null);
            return;
        }

        // Fire unwax event — external plugins can cancel
        PlayerUnwaxedSignEvent unwaxEvent = new PlayerUnwaxedSignEvent(player, clickedBlock);
        // Fired after every check but before any money, sign or item changes, so a cancel here
        // leaves the player and world untouched.
        plugin.getServer().getPluginManager().callEvent(unwaxEvent);
        if (unwaxEvent.isCancelled()) {
            event.setCancelled(true);
            fireDenial(player, clickedBlock, DenialReason.CANCELLED_BY_PLUGIN, null);
            return;
        }

        // All checks passed — perform the unwax
        performUnwax(player, clickedBlock, item, event, config);
    }

    /**
     * Fails only when sneaking is required and the player is standing.
     */
    private boolean validateSneaking(Player player, PlayerInteractEvent event, Block block, ConfigManager config) {
        if (config.isSneakingRequired() && !player.isSneaking()) {
            event.setCancelled(true);
            plugin.getNotificationService().sendFailure(player, block.getLocation(), "messages.sneak-required");
            return false;
        }
        return true;
    }

    private boolean validatePermission(Player player, PlayerInteractEvent event, Block block) {
        // Uses the plugin's own checkPermission helper, while the bypass checks below call
        // hasPermission directly.
        if (!plugin.checkPermission(player, "unwaxsigns.use")) {
            event.setCancelled(true);
            plugin.getNotificationService().sendDenial(player, block, "messages.no-permission");
            return false;
        }
        return true;
    }

    private boolean validateCooldown(Player player, PlayerInteractEvent event, ConfigManager config) {
        // This bypass skips only the player cooldown; the per-block cooldown below still applies.
        if (player.hasPermission("unwaxsigns.bypass.cooldown")) {
            return true;
        }
        // performUnwax records an entry only when the cooldown is above zero, so with a zero
        // setting no new entries are added here.
        if (playerCooldowns.isOnCooldown(player.getUniqueId(), config.getUnwaxCooldownMs())) {
            event.setCancelled(true);
            return false;
        }
        return true;
    }

    private boolean validateBlockCooldown(Block block, PlayerInteractEvent event, ConfigManager config) {
        // There is no bypass permission for the block cooldown; it applies to every player,
        // operators included.
        if (blockCooldowns.isOnCooldown(BlockKey.of(block), config.getUnwaxBlockCooldownMs())) {
            event.setCancelled(true);
            return false;
        }
        return true;
    }

    /**
     * The display name is compared as plain text with case ignored, so colours and formatting do
     * not matter; a required name of "Scraper" matches a red "scraper". Items with no meta or no
     * display name always fail.
     */
    private boolean validateCustomName(Player player, ItemStack item, PlayerInteractEvent event, Block block, ConfigManager config) {
        if (config.isCustomNameRequired() && !player.hasPermission("unwaxsigns.bypass.name")) {
            String required = config.getRequiredCustomName();
            boolean fail = true;
            if (item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                if (meta.hasDisplayName()) {
                    Component name = meta.displayName();
                    if (name != null) {
                        String plain = PlainTextComponentSerializer.plainText().serialize(name);
                        if (plain.equalsIgnoreCase(required)) {
                            fail = false;
                        }
                    }
                }
            }
            if (fail) {
                event.setCancelled(true);
                plugin.getNotificationService().sendFailure(player, block.getLocation(),
                        "messages.wrong-custom-name", Map.of("required_name", required));
                return false;
            }
        }
        return true;
    }

    private boolean validateEnchantment(Player player, ItemStack item, PlayerInteractEvent event, Block block, ConfigManager config) {
        if (config.isEnchantmentRequired() && !player.hasPermission("unwaxsigns.bypass.enchantment")) {
            if (config.getRequiredEnchantment() == null) return true; // Invalid config, skip check

            // getEnchantmentLevel returns 0 when the enchantment is missing; for example,
            // requiring Efficiency 2 with an Efficiency 1 tool gives 1 < 2 and fails, while a
            // required level of 0 always passes.
            if (item.getEnchantmentLevel(config.getRequiredEnchantment()) < config.getRequiredEnchantmentLevel()) {
                var required = config.getRequiredEnchantment();
                String requiredName = PlainTextComponentSerializer.plainText()
                        .serialize(required.displayName(config.getRequiredEnchantmentLevel()));
                event.setCancelled(true);
                plugin.getNotificationService().sendFailure(player, block.getLocation(),
                        "messages.wrong-enchantment", Map.of("required_enchantment", requiredName));
                return false;
            }
        }
        return true;
    }

    private boolean validateEconomy(Player player, PlayerInteractEvent event, Block block, ConfigManager config) {
        // A cost of zero or less turns the economy check off for everyone.
        double cost = config.getCostPerUnwax();
        if (cost <= 0 || player.hasPermission("unwaxsigns.bypass.cost")) {
            return true;
        }

        // Only the balance is checked here; the money is taken later in performUnwax, after the
        // region check and the unwax event have passed.
        if (!plugin.getEconomyHook().hasEnough(player, cost)) {
            event.setCancelled(true);
            plugin.getNotificationService().sendFailure(player, block.getLocation(),
                    "messages.not-enough-money", Map.of("cost", plugin.getEconomyHook().format(cost)));
            return false;
        }
        return true;
    }

    private boolean validateRegionProtection(Player player, Block block, PlayerInteractEvent event) {
        // Operators skip the region check entirely.
        if (player.isOp()) return true;

        try {
            // A synthetic break event lets protection plugins that listen for block breaks decide;
            // this code never breaks the block, but every BlockBreakEvent listener sees the event.
            BlockBreakEvent mockEvent = new BlockBreakEvent(block, player);
            plugin.getServer().getPluginManager().callEvent(mockEvent);
            if (mockEvent.isCancelled()) {
                event.setCancelled(true);
                plugin.getNotificationService().sendDenial(player, block, "messages.no-permission");
                return false;
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Protection compatibility check failed for " + player.getName()
                    + " (" + e.getClass().getSimpleName() + "): " + e.getMessage());
            event.setCancelled(true);
            return false;
        }
        return true;
    }

    private void performUnwax(Player player, Block block, ItemStack item, PlayerInteractEvent event, ConfigManager config) {
        // A fresh state snapshot; changes to it reach the world only through sign.update().
        Sign sign = (Sign) block.getState();
        EffectsConfigManager effects = plugin.getEffectsConfigManager();

        // Charge economy fee; bypass.cost skips it, as it skipped the balance check
        double cost = player.hasPermission("unwaxsigns.bypass.cost") ? 0.0 : config.getCostPerUnwax();
        if (cost > 0) {
            plugin.getEconomyHook().withdraw(player, cost);
        }

        // Unwax the sign
        sign.setWaxed(false);
        // Without update() the wax flag would change only on the snapshot copy.
        sign.update();

        // Cosmetic feedback at player and block
        effects.playSuccess(block.getLocation(), player, true);

        // Swing the hand animation for visual feedback
        if (event.getHand() != null) {
            player.swingHand(event.getHand());
        }

        // Random drop — track whether we actually produced one
        boolean dropHandled = false;
        // nextDouble is uniform in [0, 1), so a chance of 0.25 drops on about a quarter of
        // unwaxes, and a chance of 1 or more always drops.
        if (config.isDropEnabled() && config.getDropChance() > 0.0
                && ThreadLocalRandom.current().nextDouble() < config.getDropChance()) {
            int amount = config.getDropMinAmount();
            if (config.getDropMaxAmount() > config.getDropMinAmount()) {
                // nextInt's upper bound is exclusive, so the +1 makes the maximum reachable; min 1
                // and max 3 give 1, 2 or 3. When max is not above min, the amount stays at min.
                amount = ThreadLocalRandom.current().nextInt(
                        config.getDropMinAmount(), config.getDropMaxAmount() + 1);
            }
            // Capped to one stack; for example, 100 of a material that stacks to 64 becomes 64.
            amount = Math.min(amount, config.getDropMaterial().getMaxStackSize());

            ItemStack drop = new ItemStack(config.getDropMaterial(), amount);
            SignUnwaxedDropEvent dropEvent = new SignUnwaxedDropEvent(
                    player, block, drop, block.getLocation());
            plugin.getServer().getPluginManager().callEvent(dropEvent);
            // Listeners may cancel the drop, clear the item, or change the item or location;
            // dropHandled is true only when something was actually dropped.
            if (!dropEvent.isCancelled() && dropEvent.getDropItem() != null) {
                block.getWorld().dropItemNaturally(dropEvent.getDropLocation(), dropEvent.getDropItem());
                dropHandled = true;
            }
        }

        // Consume durability
        if (config.isConsumeDurabilityEnabled()
                && player.getGameMode() != GameMode.CREATIVE
                && player.getGameMode() != GameMode.SPECTATOR
                && item.getType().getMaxDurability() > 0) {
            // Only items with durability are damaged, and players in creative or spectator mode
            // are exempt.
            item.damage(config.getDurabilityCost(), player);
        }

        // Log
        config.logUnwax(player, block.getLocation(), false);

        // Set cooldowns
        if (config.getUnwaxCooldownMs() > 0) playerCooldowns.record(player.getUniqueId());
        // The player cooldown is recorded even for players with the cooldown bypass, so the entry
        // matters if that permission is later removed.
        if (config.getUnwaxBlockCooldownMs() > 0) blockCooldowns.record(BlockKey.of(block));

        // Prevent default action
        event.setCancelled(true);

        // Record metrics
        metricsCounters.recordUnwax();

        // Post-unwax notification — external plugins can react to successful unwax
        PlayerPostUnwaxSignEvent postEvent = new PlayerPostUnwaxSignEvent(
                player, block, item, cost,
                config.getDurabilityCost(), dropHandled);
        // The event reports the cost actually charged (0 with the bypass) but the configured
        // durability cost, even when no damage was applied.
        plugin.getServer().getPluginManager().callEvent(postEvent);
    }

    /** Notify bStats and fire a {@link PlayerUnwaxDenialEvent}. */
    private void fireDenial(Player player, Block block, DenialReason reason, Map<String, String> context) {
        // The reason's enum name becomes the metric label, so renaming a DenialReason constant
        // changes the reported data.
        metricsCounters.recordDenial(reason.name());
        PlayerUnwaxDenialEvent denialEvent =
                new PlayerUnwaxDenialEvent(player, block, reason, context);
        // Fired after the click's cancellation has already been set by the validator or caller.
        plugin.getServer().getPluginManager().callEvent(denialEvent);
    }

    /** Lightweight block key that stores the world by name rather than by reference. */
    private record BlockKey(String world, int x, int y, int z) {
        static BlockKey of(Block block) {
            // Storing the world name instead of the World object makes equality and hashing
            // compare values; for example, a sign at 10, 64, -3 in "world" always maps to the same
            // key.
            return new BlockKey(block.getWorld().getName(), block.getX(), block.getY(), block.getZ());
        }
    }
}
