/*
 * Loads YAML translation files from the plugin's data folder on demand, caches one configuration
 * per language code, and turns message paths into Adventure components through MiniMessage. The
 * language comes from a player sender's locale, and any other sender gets the "en" fallback. A
 * path missing from the chosen language is looked up in "en", and then replaced by red "Missing
 * message" text. reloadLanguages empties the cache so edited files are read again.
 */
package eu.oblara.unwaxsigns.util;

import eu.oblara.unwaxsigns.UnwaxSigns;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LanguageManager {
    private final UnwaxSigns plugin;
    private final MiniMessage miniMessage;
    /**
     * Filled lazily by getLanguageConfig and emptied only by reloadLanguages.
     */
    private final Map<String, FileConfiguration> languageCache = new HashMap<>();
    private static final String FALLBACK_LANG = "en";
    private String langCode;

    public LanguageManager(UnwaxSigns plugin) {
        this.plugin = plugin;
        this.miniMessage = MiniMessage.miniMessage();
        this.langCode = plugin.getConfigManager().getLanguage();
        ensureFallbackResource();
    }


    /**
     * Copies the bundled "en" file out only when it is absent, so passing false keeps any edited
     * copy in the data folder.
     */
    private void ensureFallbackResource() {
        File fallbackFile = new File(plugin.getDataFolder(), "translations/messages_" + FALLBACK_LANG + ".yml");
        if (!fallbackFile.exists()) {
            plugin.saveResource("translations/messages_" + FALLBACK_LANG + ".yml", false);
        }
    }


    private FileConfiguration getLanguageConfig(String lang) {
        if (languageCache.containsKey(lang)) {
            return languageCache.get(lang);
        }

        // A file already in the data folder wins over the bundled resource.
        File langFile = new File(plugin.getDataFolder(), "translations/messages_" + lang + ".yml");
        if (!langFile.exists()) {
            // A language with neither a file nor a bundled resource gets the "en" config, which is
            // not cached under its own code, so this check runs again on every call.
            if (plugin.getResource("translations/messages_" + lang + ".yml") == null) {
                return getLanguageConfig(FALLBACK_LANG);
            }
            plugin.saveResource("translations/messages_" + lang + ".yml", false);
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(langFile);
        languageCache.put(lang, config);
        return config;
    }


    public Component getMessage(String path, CommandSender sender) {
        return getMessage(path, sender, null);
    }

    public Component getMessage(String path, CommandSender sender, Map<String, String> placeholders) {
        // For example, a player with locale de_DE yields "de", while the console uses "en".
        String langCode = FALLBACK_LANG;
        if (sender instanceof Player player) {
            langCode = player.locale().getLanguage();
        }

        FileConfiguration config = getLanguageConfig(langCode);
        String rawMessage = config.getString(path);

        if (rawMessage == null && !langCode.equals(FALLBACK_LANG)) {
            FileConfiguration fallbackConfig = getLanguageConfig(FALLBACK_LANG);
            rawMessage = fallbackConfig.getString(path, "<red>Missing message: " + path + "</red>");
        } else if (rawMessage == null) {
            rawMessage = "<red>Missing message: " + path + "</red>";
        }

        // With {"player": "Alex"}, each "%player%" becomes "Alex". This happens before
        // deserialization, so any MiniMessage tags inside the values are parsed too.
        if (placeholders != null) {
            for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                rawMessage = rawMessage.replace("%" + entry.getKey() + "%", entry.getValue());
            }
        }

        return miniMessage.deserialize(rawMessage);
    }

    public void reloadLanguages() {
        languageCache.clear();
        this.langCode = plugin.getConfigManager().getLanguage();
        // The fallback file is copied out again if it was deleted since startup.
        ensureFallbackResource();
    }

    public String getDefaultLanguage() {
        return langCode;
    }
}
