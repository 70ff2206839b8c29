package eu.oblara.unwaxsigns.config;

import eu.oblara.unwaxsigns.util.NamespacedKeyUtil;

import java.io.File;
import java.util.Locale;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds sound and particle settings from effects.yml; call load before any play or spawn method,
 * since until then the sounds are null.
 */
public class EffectsConfigManager {

    private final JavaPlugin plugin;
    private final Logger logger;

    private Sound successSound;
    private float successVolume;
    private float successPitch;
    private SoundTarget successSoundTarget;

    private Particle successParticle;
    private boolean successParticleEnabled;
    private int successParticleCount;
    private double successOffsetX;
    private double successOffsetY;
    private double successOffsetZ;
    private double successExtra;

    private Sound failureSound;
    private float failureVolume;
    private float failurePitch;
    private SoundTarget failureSoundTarget;

    private Particle failureParticle;
    private boolean failureParticleEnabled;
    private int failureParticleCount;
    private double failureOffsetX;
    private double failureOffsetY;
    private double failureOffsetZ;
    private double failureExtra;

    public EffectsConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.logger = plugin.getLogger();
    }

    /**
     * Can be called again to reload; every field is overwritten from the file each time.
     */
    public void load() {
        File effectsFile = new File(plugin.getDataFolder(), "effects.yml");
        // Copies the bundled file only when missing, so a user's edited file is never replaced.
        if (!effectsFile.exists()) {
            plugin.saveResource("effects.yml", false);
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(effectsFile);

        successSound = loadSound(config, "effects.success.sound", Sound.ITEM_AXE_SCRAPE);
        successVolume = (float) config.getDouble("effects.success.volume", 1.0);
        successPitch = (float) config.getDouble("effects.success.pitch", 1.0);
        // A missing or unrecognised sound-target value falls back to WORLD.
        successSoundTarget = SoundTarget.fromString(config.getString("effects.success.sound-target"));

        successParticle = loadParticle(config, "effects.success.particle", Particle.WAX_OFF);
        successParticleEnabled = config.getBoolean("effects.success.particle-enabled", true);
        successParticleCount = config.getInt("effects.success.count", 15);
        successOffsetX = config.getDouble("effects.success.offset-x", 0.4);
        successOffsetY = config.getDouble("effects.success.offset-y", 0.4);
        successOffsetZ = config.getDouble("effects.success.offset-z", 0.4);
        successExtra = config.getDouble("effects.success.extra", 1.0);

        failureSound = loadSound(config, "effects.failure.sound", Sound.ENTITY_VILLAGER_NO);
        failureVolume = (float) config.getDouble("effects.failure.volume", 1.0);
        failurePitch = (float) config.getDouble("effects.failure.pitch", 1.0);
        failureSoundTarget = SoundTarget.fromString(config.getString("effects.failure.sound-target"));

        // Failure particles have no default, so they stay off unless a valid particle is
        // configured.
        failureParticle = loadParticle(config, "effects.failure.particle", null);
        failureParticleEnabled = config.getBoolean("effects.failure.particle-enabled", true);
        failureParticleCount = config.getInt("effects.failure.count", 5);
        failureOffsetX = config.getDouble("effects.failure.offset-x", 0.4);
        failureOffsetY = config.getDouble("effects.failure.offset-y", 0.4);
        failureOffsetZ = config.getDouble("effects.failure.offset-z", 0.4);
        // Extra defaults to 0.0 for failure but 1.0 for success; for many particles this sets
        // their speed.
        failureExtra = config.getDouble("effects.failure.extra", 0.0);
    }

    /** Plays the success sound at the location, without particles. */
    public void playSuccess(@NotNull Location location) {
        playSuccess(location, null, false);
    }

    /** Plays the success sound at the location and spawns the particle when requested. */
    public void playSuccess(@NotNull Location location, boolean spawnParticle) {
        playSuccess(location, null, spawnParticle);
    }

    /** Plays the success effect at the player's location, with the player as sound target. */
    public void playSuccessAtPlayer(@NotNull Player player, boolean spawnParticle) {
        playSuccess(player.getLocation(), player, spawnParticle);
    }

    /** Plays the success sound for the configured sound target and optionally spawns the particle. */
    public void playSuccess(@NotNull Location location, @Nullable Player target, boolean spawnParticle) {
        playSound(location, target, successSound, successVolume, successPitch, successSoundTarget);
        if (spawnParticle) {
            spawnSuccessParticle(location);
        }
    }

    /** Plays the failure sound at the location, without particles. */
    public void playFailure(@NotNull Location location) {
        playFailure(location, null, false);
    }

    /** Plays the failure sound at the location and spawns the particle when requested. */
    public void playFailure(@NotNull Location location, boolean spawnParticle) {
        playFailure(location, null, spawnParticle);
    }

    /** Plays the failure effect at the player's location, with the player as sound target. */
    public void playFailureAtPlayer(@NotNull Player player, boolean spawnParticle) {
        playFailure(player.getLocation(), player, spawnParticle);
    }

    /** Plays the failure sound for the configured sound target and optionally spawns the particle. */
    public void playFailure(@NotNull Location location, @Nullable Player target, boolean spawnParticle) {
        playSound(location, target, failureSound, failureVolume, failurePitch, failureSoundTarget);
        if (spawnParticle) {
            spawnFailureParticle(location);
        }
    }

    /** Renders the configured success particle at block center if success particles are enabled. */
    public void spawnSuccessParticle(@NotNull Location location) {
        if (!successParticleEnabled) return;
        // Skips spawning when the location has no world.
        if (location.getWorld() == null) return;

        location.getWorld().spawnParticle(
            successParticle,
            location.toCenterLocation(),
            successParticleCount,
            successOffsetX,
            successOffsetY,
            successOffsetZ,
            successExtra
        );
    }

    /** Renders the configured failure particle at block center if failure particles are enabled. */
    public void spawnFailureParticle(@NotNull Location location) {
        if (!failureParticleEnabled) return;
        // Needed because failureParticle may be null when unset or invalid; success always has a
        // default.
        if (failureParticle == null) return;
        if (location.getWorld() == null) return;

        location.getWorld().spawnParticle(
            failureParticle,
            location.toCenterLocation(),
            failureParticleCount,
            failureOffsetX,
            failureOffsetY,
            failureOffsetZ,
            failureExtra
        );
    }

    /** Plays the sound to the whole world, or only to the given player when configured and available. */
    private void playSound(@NotNull Location location, @Nullable Player target, @NotNull Sound sound, float volume, float pitch, @NotNull SoundTarget soundTarget) {
        // WORLD mode, or no player passed, makes the sound audible to everyone nearby; PLAYER mode
        // with a player sends it only to that player.
        if (soundTarget == SoundTarget.WORLD || target == null) {
            World world = location.getWorld();
            if (world != null) {
                world.playSound(location, sound, volume, pitch);
            }
            return;
        }

        // The sound still comes from the given location, not from the player.
        target.playSound(location, sound, volume, pitch);
    }

    /** Resolves and validates a registered Sound from a raw key string with safe fallback. */
    @NotNull
    private Sound loadSound(@NotNull FileConfiguration config, @NotNull String path, @NotNull Sound defaultSound) {
        String raw = config.getString(path);
        // An absent key keeps the default silently; only present but bad values are logged.
        if (raw == null) return defaultSound;

        NamespacedKey key = NamespacedKeyUtil.fromString(raw);
        // A null key means the raw string could not be parsed as a namespaced key.
        if (key == null) {
            logger.warning("Invalid sound '" + raw + "' at " + path + ". Using default.");
            return defaultSound;
        }

        // Looks sounds up by registry key, so values are written like minecraft:item.axe.scrape.
        Sound sound = Registry.SOUNDS.get(key);
        if (sound == null) {
            logger.warning("Unknown sound '" + raw + "' at " + path + ". Using default.");
            return defaultSound;
        }

        return sound;
    }

    /** Resolves Particle enum values from raw config and falls back on invalid entries. */
    @Nullable
    private Particle loadParticle(@NotNull FileConfiguration config, @NotNull String path, @Nullable Particle defaultParticle) {
        String raw = config.getString(path);
        // Blank values count as absent and return the default without a warning.
        if (raw == null || raw.isBlank()) return defaultParticle;

        try {
            // Turns a dotted lowercase name into the enum constant form, e.g. wax.off becomes
            // WAX_OFF.
            return Particle.valueOf(raw.toUpperCase(Locale.ROOT).replace('.', '_'));
        } catch (IllegalArgumentException e) {
            logger.warning("Unknown particle '" + raw + "' at " + path + ". Using default.");
            return defaultParticle;
        }
    }
}
