// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit.enchantments;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;

public abstract class Enchantment implements Keyed {
    public static final Enchantment SILK_TOUCH = new Enchantment("silk_touch", "Silk Touch", 1) {};
    public static final Enchantment EFFICIENCY = new Enchantment("efficiency", "Efficiency", 5) {};
    public static final Enchantment UNBREAKING = new Enchantment("unbreaking", "Unbreaking", 3) {};
    /** The stand-in's enchantment registry, handed out by RegistryAccess. */
    public static final Registry<Enchantment> REGISTRY = Registry.of(List.of(SILK_TOUCH, EFFICIENCY, UNBREAKING));
    private static final String[] NUMERALS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    private final NamespacedKey key;
    private final String name;
    private final int maxLevel;

    private Enchantment(String key, String name, int maxLevel) {
        this.key = NamespacedKey.minecraft(key);
        this.name = name;
        this.maxLevel = maxLevel;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    /** The name with the level as a roman numeral, left out when both the level and the max level are 1. */
    public Component displayName(int level) {
        // Paper returns a translatable, coloured component; this stub returns plain English text.
        if (level == 1 && maxLevel == 1) return Component.text(name);
        String numeral = level >= 1 && level <= NUMERALS.length ? NUMERALS[level - 1] : String.valueOf(level);
        return Component.text(name + " " + numeral);
    }
}
