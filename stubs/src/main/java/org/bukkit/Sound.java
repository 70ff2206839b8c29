// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit;

public interface Sound extends Keyed {
    Sound ITEM_AXE_SCRAPE = sound("item.axe.scrape");
    Sound ENTITY_VILLAGER_NO = sound("entity.villager.no");
    Sound BLOCK_NOTE_BLOCK_PLING = sound("block.note_block.pling");

    private static Sound sound(String key) {
        NamespacedKey namespacedKey = NamespacedKey.minecraft(key);
        return () -> namespacedKey;
    }
}
