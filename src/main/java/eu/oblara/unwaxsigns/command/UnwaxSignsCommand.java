package eu.oblara.unwaxsigns.command;

import eu.oblara.unwaxsigns.UnwaxSigns;
import eu.oblara.unwaxsigns.util.NotificationService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

/**
 * Executor of /unwaxsigns. Only "reload" is known; it rereads config.yml, effects.yml and the
 * languages.
 */
public class UnwaxSignsCommand implements CommandExecutor {

    private final UnwaxSigns plugin;

    public UnwaxSignsCommand(UnwaxSigns plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        NotificationService notifications = plugin.getNotificationService();
        // Anything but exactly one argument equal to "reload" in any case gets the usage reply, so
        // "reload now" is refused.
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            notifications.send(sender, "messages.usage");
            return true;
        }
        // Goes through checkPermission, so with use-permissions off every sender may reload.
        if (!plugin.checkPermission(sender, "unwaxsigns.reload")) {
            notifications.send(sender, "messages.no-permission");
            return true;
        }
        plugin.reloadConfiguration();
        notifications.send(sender, "messages.reload-success");
        // Always true, so Bukkit never adds the plugin.yml usage text; every outcome is reported
        // through the notification service instead.
        return true;
    }
}
