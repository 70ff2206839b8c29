// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package io.papermc.paper.registry;

import org.bukkit.Keyed;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;

public interface RegistryAccess {
    static RegistryAccess registryAccess() {
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends Keyed> Registry<T> getRegistry(RegistryKey<T> key) {
                // Any other key throws here; Paper serves every registry.
                if (key != RegistryKey.ENCHANTMENT) throw new IllegalArgumentException("No registry " + key.getKey() + " in the stand-in");
                return (Registry<T>) Enchantment.REGISTRY;
            }
        };
    }

    <T extends Keyed> Registry<T> getRegistry(RegistryKey<T> key);
}
