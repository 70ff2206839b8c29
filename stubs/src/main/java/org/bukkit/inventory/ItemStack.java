// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private int damage;
    private Component displayName;
    private Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /** Damage taken so far (Paper keeps it in the item's data components). */
    public int getDamage() {
        return damage;
    }

    public boolean hasItemMeta() {
        return displayName != null || !enchantments.isEmpty();
    }

    public ItemMeta getItemMeta() {
        Component name = displayName;
        return new ItemMeta() {
            @Override
            public boolean hasDisplayName() {
                return name != null;
            }

            @Override
            public Component displayName() {
                return name;
            }
        };
    }

    /** The stand-in's way to name an item, as an anvil would. */
    public void setDisplayName(Component name) {
        this.displayName = name;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    /** Adds damage; an item worn past its durability breaks and leaves air. */
    public ItemStack damage(int amount, LivingEntity entity) {
        // Unlike Paper, this ignores the entity, game mode and Unbreaking, and an item with no
        // durability turns to air on any call.
        damage += amount;
        if (damage >= type.getMaxDurability()) {
            type = Material.AIR;
            this.amount = 0;
            damage = 0;
        }
        return this;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.enchantments = new HashMap<>(enchantments);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return type.getKey().getKey() + " x" + amount;
    }
}
