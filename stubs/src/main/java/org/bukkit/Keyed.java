// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
