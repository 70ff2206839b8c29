/*
 * Registers the plugin's bStats charts under a fixed project id. The line charts read
 * MetricsCounters through its reset methods, so each submission reports only the activity since
 * the previous one. The pie charts read the live ConfigManager, economy hook and plugin manager at
 * submission time, so they reflect the state after any reload.
 */
package eu.oblara.unwaxsigns.bstats;

import eu.oblara.unwaxsigns.UnwaxSigns;
import eu.oblara.unwaxsigns.config.ConfigManager;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.AdvancedPie;
import org.bstats.charts.CustomChart;
import org.bstats.charts.SimplePie;
import org.bstats.charts.SingleLineChart;

import java.util.Map;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

public class PluginMetrics {

    /**
     * bStats project id that the Metrics instance submits under.
     */
    private static final int PLUGIN_ID = 32556;
    private final Metrics metrics;

    public PluginMetrics(UnwaxSigns plugin, MetricsCounters counters) {
        // Metrics must be created before registerCharts, because each helper adds its chart to
        // this instance.
        this.metrics = new Metrics(plugin, PLUGIN_ID);
        registerCharts(plugin, counters);
    }


    private void addChart(CustomChart chart) {
        metrics.addCustomChart(chart);
    }

    private void simplePie(@NotNull String chartId, Callable<String> callback) {
        metrics.addCustomChart(new SimplePie(chartId, callback));
    }

    private void advancedPie(String chartId, Callable<Map<String, Integer>> callback) {
        metrics.addCustomChart(new AdvancedPie(chartId, callback));
    }

    private void registerCharts(UnwaxSigns plugin, MetricsCounters counters) {
        // Captured once; it stays current because load() updates this same ConfigManager instance
        // in place rather than replacing it.
        ConfigManager config = plugin.getConfigManager();

        // --- Activity Trends ---
        addChart(new SingleLineChart("signs_unwaxed", counters::getAndResetUnwaxCount));

        // Each read zeroes the counter, so a chart showing 5 means five denials since the last
        // submission.
        addChart(new SingleLineChart("denials_total", counters::getAndResetDenialCount));

        // --- Denial Reasons ---

        advancedPie("denial_reasons", counters::getAndResetDenialsByReason);

        // --- Configuration ---

        simplePie("language_used", () ->
            plugin.getLanguageManager().getDefaultLanguage());

        // The version number is sent as text, so each config version shows up as its own pie
        // slice.
        simplePie("config_version", () ->
            String.valueOf(config.getConfigVersion()));

        // Notification & UX
        simplePie("notification_type", () ->
            config.getNotificationType().name().toLowerCase());

        // Tool & Permissions
        simplePie("tool_mode", () ->
            config.getModeType().name().toLowerCase());

        simplePie("permissions_enabled", () ->
            String.valueOf(config.isPermissionsEnabled()));

        // Economy
        simplePie("economy_enabled", () ->
            String.valueOf(plugin.getEconomyHook().isEnabled()));

        // Tool Restrictions
        simplePie("custom_name_required", () ->
            String.valueOf(config.isCustomNameRequired()));

        simplePie("enchantment_required", () ->
            String.valueOf(config.isEnchantmentRequired()));

        // Protection & Safety
        simplePie("region_protection_check", () ->
            String.valueOf(config.isRegionProtectionCheckEnabled()));

        simplePie("world_restriction_mode", () ->
            config.getWorldRestrictionMode().toLowerCase());

        // Drops & Cooldowns
        simplePie("drop_on_unwax", () ->
            String.valueOf(config.isDropEnabled()));

        // Reports whether any per-block cooldown is set; the default of 0 ms gives "false".
        simplePie("block_cooldown_configured", () ->
            String.valueOf(config.getUnwaxBlockCooldownMs() > 0));

        simplePie("economy_cost_configured", () -> {
            if (!plugin.getEconomyHook().isEnabled()) {
                return null; // no active economy: report nothing for this chart
            }
            return String.valueOf(config.getCostPerUnwax() > 0.0);
        });

        // --- Ecosystem (Core Hooks) ---
        simplePie("vault_present", () ->
            String.valueOf(plugin.getServer().getPluginManager().getPlugin("Vault") != null));

        simplePie("worldguard_present", () ->
            String.valueOf(plugin.getServer().getPluginManager().getPlugin("WorldGuard") != null));

    }
}
