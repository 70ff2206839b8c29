// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit;

public enum Particle implements Keyed {
    WAX_OFF,
    WAX_ON,
    SMOKE,
    HAPPY_VILLAGER;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(java.util.Locale.ROOT));
    }
}
