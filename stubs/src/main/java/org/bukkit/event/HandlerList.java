// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit.event;

/** In the stand-in, listeners are kept by each server's PluginManager, so this list holds nothing. */
public class HandlerList {
    public HandlerList() {
    }
}
