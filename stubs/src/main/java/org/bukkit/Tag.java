// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit;

import java.util.Set;

public interface Tag<T extends Keyed> extends Keyed {
    String REGISTRY_ITEMS = "items";

    Set<T> getValues();
}
