// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package io.papermc.paper.registry;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;

public interface RegistryKey<T> extends Keyed {
    RegistryKey<Enchantment> ENCHANTMENT = () -> NamespacedKey.minecraft("enchantment");
}
