// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit.entity;

import java.util.Locale;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {
    @Override
    String getName();

    Locale locale();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
