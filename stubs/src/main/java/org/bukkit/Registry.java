// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public interface Registry<T extends Keyed> {
    Registry<Material> MATERIAL = of(Arrays.asList(Material.values()));
    Registry<Sound> SOUNDS = of(List.of(Sound.ITEM_AXE_SCRAPE, Sound.ENTITY_VILLAGER_NO, Sound.BLOCK_NOTE_BLOCK_PLING));

    /** Null when no entry has that key. */
    T get(NamespacedKey key);

    /** The stand-in's registries: a fixed list looked up by key. */
    static <T extends Keyed> Registry<T> of(Collection<T> entries) {
        return key -> entries.stream().filter(entry -> entry.getKey().equals(key)).findFirst().orElse(null);
    }
}
