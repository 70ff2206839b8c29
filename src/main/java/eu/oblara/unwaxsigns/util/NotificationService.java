package eu.oblara.unwaxsigns.util;

import eu.oblara.unwaxsigns.UnwaxSigns;
import eu.oblara.unwaxsigns.config.ConfigManager;

import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sends player-facing messages (chat/action-bar) and failure effects.
 */
public class NotificationService {

    private final UnwaxSigns plugin;

    public NotificationService(UnwaxSigns plugin) {
        this.plugin = plugin;
    }

    // ---- Core messaging ----

    /**
     * Sends a localized message to {@code sender}.  Prefixed automatically.
     */
    public void send(CommandSender sender, String messagePath) {
        send(sender, messagePath, null, false);
    }

    /**
     * Sends a localized message with optional placeholders.
     *
     * @param placeholders key-value pairs replacing %key% in the message
     */
    public void send(CommandSender sender, String messagePath, Map<String, String> placeholders) {
        send(sender, messagePath, placeholders, false);
    }

    /**
     * Sends a message, respecting the notification type from config.
     * For action bar type, {@code isAlert} controls whether the message goes
     * to the action bar (alert) or just chat.
     */
    public void send(CommandSender sender, String messagePath, boolean isAlert) {
        send(sender, messagePath, null, isAlert);
    }

    public void send(CommandSender sender, String messagePath, Map<String, String> placeholders, boolean isAlert) {
        Component message = plugin.getLanguageManager().getMessage(messagePath, sender, placeholders);
        send(sender, message, isAlert);
    }

    /**
     * Sends a pre-built {@link Component} to the sender.
     */
    public void send(CommandSender sender, Component message) {
        send(sender, message, false);
    }

    public void send(CommandSender sender, Component message, boolean isAlert) {
        // Only alerts sent to players follow the configured notification type; console senders and
        // non-alert messages always go to chat with the prefix.
        if (sender instanceof Player player && isAlert) {
            ConfigManager config = plugin.getConfigManager();
            switch (config.getNotificationType()) {
                case ACTIONBAR -> {
                    // Action-bar messages skip the prefix that chat messages get.
                    player.sendActionBar(message);
                    return;
                }
                case NONE -> {
                    // NONE suppresses only alerts, and non-alert messages still reach chat.
                    return;
                }
                default -> { /* fall through to chat */ }
            }
        }
        
        // The prefix is localized per sender, so it matches the language of the message it is
        // prepended to.
        Component prefix = plugin.getLanguageManager().getMessage("prefix", sender);
        sender.sendMessage(prefix.append(message));
    }

    // ---- Effect-aware notifications ----

    /**
     * Notifies a player of an unwax attempt with failure feedback.
     * Respects both {@link ConfigManager#shouldNotifyOnDenial()} and the notification type.
     * Does not log the attempt.
     */
    public void sendFailure(Player player, Location location, String messagePath) {
        sendFailure(player, location, messagePath, null);
    }

    public void sendFailure(Player player, Location location, String messagePath, Map<String, String> placeholders) {
        ConfigManager config = plugin.getConfigManager();
        // With denial notifications off, both the message and the failure effect are skipped.
        if (!config.shouldNotifyOnDenial()) return;
        
        send(player, messagePath, placeholders, true);
        // Effect plays after the message, and only when the notification was allowed.
        plugin.getEffectsConfigManager().playFailure(location, player, true);
    }

    public void sendDenial(Player player, Block block, String messagePath) {
        sendDenial(player, block, messagePath, null);
    }

    /**
     * Notifies a player that an unwax attempt was denied.
     * The notification respects {@link ConfigManager#shouldNotifyOnDenial()} and the notification type;
     * the denied attempt is logged regardless.
     */
    public void sendDenial(Player player, Block block, String messagePath, Map<String, String> placeholders) {
        ConfigManager config = plugin.getConfigManager();
        
        if (config.shouldNotifyOnDenial()) {
            send(player, messagePath, placeholders, true);
            plugin.getEffectsConfigManager().playFailure(block.getLocation(), player, true);
        }
        
        // Logging sits outside the notify check so every denied attempt is recorded even when the
        // player sees nothing.
        plugin.getConfigManager().logUnwax(player, block.getLocation(), true);
    }
}
