/*
 * Reads config.yml into typed fields each time load() runs. It corrects or falls back on invalid
 * values and logs a warning or error when it does. load() works in a fixed order: general
 * settings, then the allowed tool set built from tags and/or an item list with an optional axe
 * fallback, then tool restrictions, and finally the allowed set minus the excluded items. Getters
 * return plain defaults (null, 0, false) until load() has been called. isWorldAllowed and logUnwax
 * apply the loaded settings on behalf of callers.
 */
package eu.oblara.unwaxsigns.config;

import eu.oblara.unwaxsigns.util.NamespacedKeyUtil;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    private final JavaPlugin plugin;
    private final Logger logger;

    // Settings
    private int configVersion;
    private String language;
    private boolean permissionsEnabled;
    private boolean notifyOnDenial;
    private NotificationType notificationType;
    private boolean requireSneaking;
    private boolean regionProtectionCheckEnabled;
    private long unwaxCooldownMs;
    private long unwaxBlockCooldownMs;
    private boolean dropEnabled;
    private Material dropMaterial;
    private int dropMinAmount;
    private int dropMaxAmount;
    private double dropChance;
    private boolean logUnwaxActions;
    private boolean logDeniedAttempts;
    private String worldRestrictionMode;
    private Set<String> restrictedWorlds;
    private double costPerUnwax;

    // Tool Selection
    private final Set<Material> allowedToolsResolved = new HashSet<>();
    /**
     * Tools gathered from tags and the item list, before exclusions are removed.
     */
    private final Set<Material> allowedTools = new HashSet<>();
    private final Set<Material> excludedTools = new HashSet<>();
    private boolean consumeDurabilityEnabled;
    private int durabilityCost;

    // Tool Mode
    private ToolMode modeType;
    private boolean axesTagFallbackEnabled;

    // Tool Restrictions
    private boolean customNameRequired;
    private String requiredCustomName;
    private boolean enchantmentRequired;
    private Enchantment requiredEnchantment;
    private int requiredEnchantmentLevel;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.logger = plugin.getLogger();
    }

    public void load() {
        // Re-reads the file from disk, so a reload picks up edits made since the plugin was
        // enabled.
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();

        loadSettings(config);
        loadToolSettings(config);
        loadToolRestrictions(config);
        // Must run last, because it needs both allowedTools and excludedTools to be filled for
        // this load.
        resolveAllowedTools();
    }

    private void resolveAllowedTools() {
        allowedToolsResolved.clear();
        allowedToolsResolved.addAll(allowedTools);
        // Exclusions win, so an item that is both allowed and excluded is not usable.
        allowedToolsResolved.removeAll(excludedTools);
    }

    private void loadSettings(FileConfiguration config) {
        configVersion = config.getInt("config-version", 1);
        language = config.getString("language", "en");
        permissionsEnabled = config.getBoolean("settings.use-permissions", true);
        notifyOnDenial = config.getBoolean("settings.notify-on-denial", true);
        notificationType = NotificationType.fromString(config.getString("settings.notification-type", "actionbar"));
        requireSneaking = config.getBoolean("settings.require-sneaking", false);
        regionProtectionCheckEnabled = config.getBoolean("settings.region-protection-check", true);
        unwaxCooldownMs = config.getLong("settings.unwax-cooldown-ms", 500L);
        unwaxBlockCooldownMs = config.getLong("settings.unwax-block-cooldown-ms", 0L);

        // Drop
        dropEnabled = config.getBoolean("settings.drop-on-unwax", false);
        dropMaterial = loadDropMaterial(config);

        int rawMin = config.getInt("settings.drop.min-amount", 1);
        int rawMax = config.getInt("settings.drop.max-amount", 1);
        double rawChance = config.getDouble("settings.drop.chance", 1.0);

        // Example: min 0 and max -3 become min 1 and max 1, and a warning is logged; max is never
        // allowed to go below min.
        dropMinAmount = Math.max(1, rawMin);
        dropMaxAmount = Math.max(dropMinAmount, rawMax);
        // A chance of 1.5 is clamped to 1.0 and -0.2 to 0.0.
        dropChance = Math.clamp(rawChance, 0.0, 1.0);

        if (rawMin != dropMinAmount || rawMax != dropMaxAmount) {
            logger.warning("settings.drop min/max-amount was invalid (min=" + rawMin + ", max=" + rawMax + "). Corrected to min=" + dropMinAmount + ", max=" + dropMaxAmount + ".");
        }
        if (rawChance != dropChance) {
            logger.warning("settings.drop.chance must be between 0.0 and 1.0 (was " + rawChance + "). Clamped to " + dropChance + ".");
        }

        // Logging
        logUnwaxActions = config.getBoolean("settings.log-unwax-actions", true);
        logDeniedAttempts = config.getBoolean("settings.log-denied-attempts", false);

        // Restrictions
        worldRestrictionMode = config.getString("settings.world-restriction-mode", "disabled").toLowerCase();

        // A new set is built on every load so that worlds removed from the config stop applying;
        // names are lowercased so that world matching ignores case.
        restrictedWorlds = new HashSet<>();
        for (String world : config.getStringList("settings.restricted-worlds")) {
            restrictedWorlds.add(world.toLowerCase());
        }

        costPerUnwax = config.getDouble("settings.cost-per-unwax", 0.0);
    }

    private Material loadDropMaterial(FileConfiguration config) {
        // Any name that fails to parse or is unknown falls back to honeycomb, so dropMaterial is
        // always set after load.
        String materialName = config.getString("settings.drop.material", "honeycomb").toLowerCase(Locale.ROOT);

        NamespacedKey key = NamespacedKeyUtil.fromString(materialName);
        if (key == null) {
            logger.warning("Invalid drop material format '" + materialName + "'. Using honeycomb.");
            return Material.HONEYCOMB;
        }

        Material mat = Registry.MATERIAL.get(key);
        if (mat == null) {
            logger.warning("Unknown drop material '" + materialName + "'. Using honeycomb.");
            return Material.HONEYCOMB;
        }
        return mat;
    }

    private void loadToolSettings(FileConfiguration config) {
        // Cleared here because the mode branches below only add to the set, and without it tools
        // from the previous load would stay.
        allowedTools.clear();
        consumeDurabilityEnabled = config.getBoolean("tool-settings.consume-durability", true);
        durabilityCost = config.getInt("tool-settings.durability-cost", 1);
        modeType = ToolMode.fromString(config.getString("tool-settings.mode-type", "combi"));
        axesTagFallbackEnabled = config.getBoolean("tool-settings.use-axes-tag-fallback", true);

        // Any mode other than LIST or TAG goes to the default branch, which combines the tag items
        // and the list items. LIST mode never applies the axe fallback.
        switch (getModeType()) {
            case LIST -> loadListMode(config);
            case TAG -> {
                loadTagModeItems(config);
                applyAxesFallbackIfEmpty();
            }
            default -> {
                loadTagModeItems(config);
                loadListMode(config);
                applyAxesFallbackIfEmpty();
            }
        }

        // Exclusions are read in every mode, after the allowed tools.
        loadExcludedItems(config);
    }

    private void loadExcludedItems(FileConfiguration config) {
        excludedTools.clear();
        for (String name : config.getStringList("tool-settings.excluded-items")) {
            // Entries are trimmed and lowercased, and bad ones are skipped without a warning,
            // unlike allowed-items.
            String nameStr = name.toLowerCase(Locale.ROOT).trim();
            NamespacedKey key = NamespacedKeyUtil.fromString(nameStr);
            if (key == null) {
                continue;
            }
            Material mat = Registry.MATERIAL.get(key);
            if (mat != null) {
                excludedTools.add(mat);
            }
        }
    }

    private void loadTagModeItems(FileConfiguration config) {
        // Read tag names from config (or use default if not present)
        List<String> tagNames = config.getStringList("tool-settings.tag-names");
        // A missing or empty tag list means only the "axes" tag is used.
        if (tagNames.isEmpty()) {
            tagNames.add("axes");
        }

        for (String tagName : tagNames) {
            NamespacedKey tagKey = NamespacedKeyUtil.fromString(tagName);
            if (tagKey == null) {
                continue;
            }
            // A null result means the server has no item tag with this key.
            Tag<Material> itemTag = plugin.getServer().getTag(Tag.REGISTRY_ITEMS, tagKey, Material.class);

            if (itemTag == null) {
                logger.warning("The Minecraft tag '#" + tagName + "' does not exist! I'm skipping it.");
                continue;
            }
            allowedTools.addAll(itemTag.getValues());
        }
    }

    private void applyAxesFallbackIfEmpty() {
        // The fallback only applies when neither the tags nor the list gave any tool, because this
        // runs after both loaders.
        if (allowedTools.isEmpty()) {
            if (axesTagFallbackEnabled) {
                logger.severe("No valid tools were found! As a fallback, I'm allowing axes.");
                // The vanilla minecraft:axes tag is used directly, without going through
                // NamespacedKeyUtil.
                Tag<Material> fallback = plugin.getServer().getTag(Tag.REGISTRY_ITEMS, NamespacedKey.minecraft("axes"), Material.class);
                if (fallback != null) {
                    allowedTools.addAll(fallback.getValues());
                }
            } else {
                logger.severe("--- CRITICAL CONFIGURATION ERROR ---");
                logger.severe("No valid tools were found and the axe fallback is DISABLED!");
                logger.severe("The plugin will not work for any tools until the configuration is fixed.");
            }
        }
    }

    private void loadListMode(FileConfiguration config) {
        List<String> itemNames = config.getStringList("tool-settings.allowed-items");
        for (String name : itemNames) {
            NamespacedKey key = NamespacedKeyUtil.fromString(name);
            if (key == null) {
                logger.warning("The '" + name + "' tool has an invalid name format! I'm skipping it.");
                continue;
            }
            // Items whose name parses but is not a known material are skipped with a warning.
            Material mat = Registry.MATERIAL.get(key);
            if (mat == null) {
                logger.warning("The '" + name + "' item (Key: " + key + ") was not found in the game! I'm skipping it.");
                continue;
            }
            allowedTools.add(mat);
        }
    }

    private void loadToolRestrictions(FileConfiguration config) {
        customNameRequired = config.getBoolean("tool-restrictions.custom-name-required", false);
        requiredCustomName = config.getString("tool-restrictions.required-custom-name", "");
        enchantmentRequired = config.getBoolean("tool-restrictions.enchantment-required", false);
        requiredEnchantmentLevel = config.getInt("tool-restrictions.required-enchantment-level", 1);
        // Reset on every load so that an enchantment from an earlier load does not stay once the
        // requirement is turned off.
        requiredEnchantment = null;

        if (enchantmentRequired) {
            loadEnchantment(config);
        }
    }

    private void loadEnchantment(FileConfiguration config) {
        String enchantStr = config.getString("tool-restrictions.required-enchantment", "silk_touch").toLowerCase(Locale.ROOT);

        NamespacedKey key = NamespacedKeyUtil.fromString(enchantStr);
        if (key == null) {
            logger.severe("--- CONFIGURATION ERROR ---");
            logger.severe("The specified enchantment format '" + enchantStr + "' contains invalid characters!");
            // When the enchantment cannot be resolved, the requirement is switched off for this
            // load.
            enchantmentRequired = false;
            return;
        }

        Registry<Enchantment> enchantmentRegistry = RegistryAccess.registryAccess().getRegistry(RegistryKey.ENCHANTMENT);
        Enchantment enchant = enchantmentRegistry.get(key);

        if (enchant == null) {
            logger.severe("--- CONFIGURATION ERROR ---");
            logger.severe("The enchantment '" + enchantStr + "' was not found!");
            logger.severe("Check for typos. Spell checking has been disabled until the fix is implemented.");
            enchantmentRequired = false;
        } else {
            requiredEnchantment = enchant;
        }
    }

    /**
     * Example: in whitelist mode with restricted-worlds [world_nether], a world named
     * "World_Nether" is allowed and "world" is not; any mode other than blacklist or whitelist
     * allows every world.
     */
    public boolean isWorldAllowed(World world) {
        if (world == null) {
            return true; // Defensive: allow by default.
        }
        return switch (worldRestrictionMode) {
            case "blacklist" -> !restrictedWorlds.contains(world.getName().toLowerCase());
            case "whitelist" -> restrictedWorlds.contains(world.getName().toLowerCase());
            default -> true;
        };
    }

    public void logUnwax(Player player, Location loc, boolean denied) {
        // Skip logging denied attempts if not enabled
        if (denied && !logDeniedAttempts) return;
        // Skip logging successful unwax if not enabled
        if (!denied && !logUnwaxActions) return;

        String action = denied ? "denied unwax attempt" : "unwaxed sign";
        // %.0f rounds the coordinates to whole numbers, so x = 10.6 is logged as 11.
        logger.info(String.format("%s %s at %.0f, %.0f, %.0f in %s",
            player.getName(), action, loc.getX(), loc.getY(), loc.getZ(), loc.getWorld().getName()));
    }

    // Getters
    public int getConfigVersion() {
        return configVersion;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isPermissionsEnabled() {
        return permissionsEnabled;
    }

    public boolean shouldNotifyOnDenial() {
        return notifyOnDenial;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public boolean isSneakingRequired() {
        return requireSneaking;
    }

    public boolean isRegionProtectionCheckEnabled() {
        return regionProtectionCheckEnabled;
    }

    public long getUnwaxCooldownMs() {
        return unwaxCooldownMs;
    }

    public long getUnwaxBlockCooldownMs() {
        return unwaxBlockCooldownMs;
    }

    public boolean isDropEnabled() {
        return dropEnabled;
    }

    public Material getDropMaterial() {
        return dropMaterial;
    }

    public int getDropMinAmount() {
        return dropMinAmount;
    }

    public int getDropMaxAmount() {
        return dropMaxAmount;
    }

    public double getDropChance() {
        return dropChance;
    }

    public boolean isLogUnwaxActions() {
        return logUnwaxActions;
    }

    public boolean isLogDeniedAttempts() {
        return logDeniedAttempts;
    }

    public double getCostPerUnwax() {
        return costPerUnwax;
    }

    public Set<Material> getAllowedTools() {
        // A read-only view of the live set, so callers that keep it see the result of later
        // reloads.
        return Collections.unmodifiableSet(allowedToolsResolved);
    }

    public ToolMode getModeType() {
        return modeType;
    }

    public boolean isAxesTagFallbackEnabled() {
        return axesTagFallbackEnabled;
    }

    public boolean isConsumeDurabilityEnabled() {
        return consumeDurabilityEnabled;
    }

    public int getDurabilityCost() {
        return durabilityCost;
    }

    public boolean isCustomNameRequired() {
        return customNameRequired;
    }

    public String getRequiredCustomName() {
        return requiredCustomName;
    }

    public boolean isEnchantmentRequired() {
        return enchantmentRequired;
    }

    public Enchantment getRequiredEnchantment() {
        return requiredEnchantment;
    }

    public int getRequiredEnchantmentLevel() {
        return requiredEnchantmentLevel;
    }

    public String getWorldRestrictionMode() {
        return worldRestrictionMode;
    }
}
