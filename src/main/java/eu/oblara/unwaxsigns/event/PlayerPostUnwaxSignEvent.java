/*
 * Bukkit event that hands listeners a player, a block, a copy of the tool, an economy cost, a
 * durability cost and a drop-handled flag. It does not implement Cancellable and every field is
 * final, so listeners can only read it.
 */
package eu.oblara.unwaxsigns.event;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class PlayerPostUnwaxSignEvent extends Event {

    /**
     * One list is shared by every instance; getHandlers and the static getHandlerList must return
     * this same list for Bukkit to dispatch the event.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Block block;
    private final ItemStack tool;
    private final double economyCost;
    private final int durabilityCost;
    private final boolean dropHandled;

    public PlayerPostUnwaxSignEvent(@NotNull Player player, @NotNull Block block, @NotNull ItemStack tool, double economyCost, int durabilityCost, boolean dropHandled) {
        this.player = player;
        this.block = block;
        // The copy keeps later changes to the caller's stack out of the event.
        this.tool = tool.clone();
        this.economyCost = economyCost;
        this.durabilityCost = durabilityCost;
        this.dropHandled = dropHandled;
    }

    @NotNull
    public Player getPlayer() {
        return player;
    }

    @NotNull
    public Block getBlock() {
        return block;
    }

    /** Defensive copy so downstream listeners cannot mutate internal state. */
    @NotNull
    public ItemStack getTool() {
        return tool.clone();
    }

    public double getEconomyCost() {
        return economyCost;
    }

    public int getDurabilityCost() {
        return durabilityCost;
    }

    /**
     * True when the constructor's caller passed dropHandled as true; the event only stores this
     * flag.
     */
    public boolean isDropHandled() {
        return dropHandled;
    }

    @Override
    @NotNull
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    @NotNull
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
