// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit;

public enum Material implements Keyed {
    AIR(64, 0),
    STONE(64, 0),
    OAK_SIGN(16, 0),
    HONEYCOMB(64, 0),
    STICK(64, 0),
    WOODEN_AXE(1, 59),
    STONE_AXE(1, 131),
    IRON_AXE(1, 250),
    GOLDEN_AXE(1, 32),
    DIAMOND_AXE(1, 1561),
    NETHERITE_AXE(1, 2031),
    SHEARS(1, 238);

    private final int maxStackSize;
    private final short maxDurability;

    Material(int maxStackSize, int maxDurability) {
        this.maxStackSize = maxStackSize;
        this.maxDurability = (short) maxDurability;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(java.util.Locale.ROOT));
    }
}
