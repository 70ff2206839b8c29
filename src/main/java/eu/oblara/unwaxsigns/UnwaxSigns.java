/*
 * Starts the sign-unwaxing plugin and owns its shared services. onEnable wires them in a fixed
 * order: the config, effects, language and notification managers first, then the economy hook,
 * then the config load, then metrics counters, the interact listener, bStats charts and the
 * command executor. Other classes reach these services through the getters. reloadConfiguration
 * can be called again later to re-read every config source. onDisable stops the listener's
 * background work.
 */
package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.bstats.MetricsCounters;
import eu.oblara.unwaxsigns.bstats.PluginMetrics;
import eu.oblara.unwaxsigns.command.UnwaxSignsCommand;
import eu.oblara.unwaxsigns.config.ConfigManager;
import eu.oblara.unwaxsigns.config.EffectsConfigManager;
import eu.oblara.unwaxsigns.hook.EconomyHook;
import eu.oblara.unwaxsigns.hook.NoopEconomyHook;
import eu.oblara.unwaxsigns.hook.VaultEconomyHook;
import eu.oblara.unwaxsigns.listener.InteractListener;
import eu.oblara.unwaxsigns.util.LanguageManager;
import eu.oblara.unwaxsigns.util.NotificationService;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class UnwaxSigns extends JavaPlugin implements Listener {

    private ConfigManager configManager;
    private EffectsConfigManager effectsConfigManager;
    private LanguageManager languageManager;
    private NotificationService notificationService;
    private InteractListener interactListener;
    /**
     * Either a Vault-backed hook or a no-op hook, and never null once step 2 has run; a Vault hook
     * with no economy provider still reports isEnabled() as false.
     */
    private EconomyHook economyHook;
    private MetricsCounters metricsCounters;

    @Override
    public void onEnable() {
        // 0. Startup console message
        getComponentLogger().info(MiniMessage.miniMessage().deserialize(
            "\n\n" +
            "<gold>Anti-edit sign wax layer:</gold> <red>DETECTED!</red>\n" +
            "<yellow>Initializing tools... Removal temperature reached.</yellow>\n" +
            "<green>Done.</green>\n" +
            "<aqua>Honeycomb security protocol bypassed!</aqua>\n"
        ));

        // 1. Managers Init
        this.configManager = new ConfigManager(this);
        // All managers must exist before reloadConfiguration below, because it calls load() on
        // them directly.
        this.effectsConfigManager = new EffectsConfigManager(this);
        this.languageManager = new LanguageManager(this);
        this.notificationService = new NotificationService(this);

        // 2. Economy Init (Vault)
        if (getServer().getPluginManager().getPlugin("Vault") != null) {
            // Vault is only touched when the plugin is present, so servers without it never load
            // the Vault-backed class.
            this.economyHook = new VaultEconomyHook(this);
            if (this.economyHook.isEnabled()) {
                getLogger().info("Vault hooked successfully. Economy features are active.");
            } else {
                getLogger().warning("Vault found, but no economy provider registered! Economy features disabled.");
            }
        } else {
            this.economyHook = new NoopEconomyHook();
        }

        // 3. Config Load
        saveDefaultConfig();
        // Runs after saveDefaultConfig so that a missing config.yml is written out first and
        // load() reads real values.
        reloadConfiguration();

        // 4. bStats Init
        this.metricsCounters = new MetricsCounters();

        // 5. Listener Init
        this.interactListener = new InteractListener(this, this.metricsCounters);
        // The listener is built after the config is loaded and receives the same counters that
        // PluginMetrics reads, so recorded unwaxes and denials reach the charts.
        getServer().getPluginManager().registerEvents(interactListener, this);
        this.interactListener.startCleanupTask();

        // 6. bStats Setup
        new PluginMetrics(this, this.metricsCounters);

        // 7. Command Init
        PluginCommand command = getCommand("unwaxsigns");
        if (command == null) {
            // Throwing here ends onEnable before any executor is set.
            throw new IllegalStateException("Command 'unwaxsigns' is not registered in plugin.yml!");
        }
        command.setExecutor(new UnwaxSignsCommand(this));
    }

    @Override
    public void onDisable() {
        // interactListener is null if onEnable stopped before step 5, so shutdown only runs on a
        // listener that was created.
        if (interactListener != null) {
            interactListener.shutdown();
        }
    }

    public void reloadConfiguration() {
        configManager.load();
        effectsConfigManager.load();
        // The other two managers are called without a check, which relies on onEnable having
        // created them first.
        if (this.languageManager != null) {
            this.languageManager.reloadLanguages();
        }
    }

    /**
     * Checks if the sender has the specific permission, respecting the 'use-permissions' setting.
     * If permissions are disabled in config, this always returns true.
     */
    public boolean checkPermission(CommandSender sender, String permission) {
        if (!configManager.isPermissionsEnabled()) {
            return true;
        }
        return sender.hasPermission(permission);
    }

    // Getters
    public ConfigManager getConfigManager() {
        return configManager;
    }

    public EffectsConfigManager getEffectsConfigManager() {
        return effectsConfigManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public NotificationService getNotificationService() {
        return notificationService;
    }

    public EconomyHook getEconomyHook() {
        return economyHook;
    }

    public MetricsCounters getMetricsCounters() {
        return metricsCounters;
    }
}
