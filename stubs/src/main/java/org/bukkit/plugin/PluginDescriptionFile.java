// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit.plugin;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;

    /** Paper's constructor; the stand-in keeps the name and version only. */
    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
