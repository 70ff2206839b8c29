/*
 * Carries a drop, made of an item and a location, past listeners before it is spawned. The player
 * and block are fixed, while the item, the location and the cancelled flag can be changed through
 * setters. The item may already be null when the event is built, and a null item means nothing
 * drops. The location is kept as the reference given, not copied, so changing the Location object
 * returned by getDropLocation changes the one the event holds.
 */
package eu.oblara.unwaxsigns.event;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fired before an unwaxed sign drops its item. Listeners may cancel the drop, replace the item,
 * set it to null (nothing drops) or move where it drops.
 */
public class SignUnwaxedDropEvent extends Event implements Cancellable {

    /**
     * Static and shared by every instance, so getHandlers and getHandlerList always return the
     * same list.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Block block;
    private ItemStack dropItem;
    private Location dropLocation;
    private boolean cancelled;

    public SignUnwaxedDropEvent(@NotNull Player player, @NotNull Block block, @Nullable ItemStack dropItem, @NotNull Location dropLocation) {
        this.player = player;
        this.block = block;
        this.dropItem = dropItem;
        this.dropLocation = dropLocation;
    }

    @NotNull
    public Player getPlayer() {
        return player;
    }

    @NotNull
    public Block getBlock() {
        return block;
    }

    @Nullable
    public ItemStack getDropItem() {
        return dropItem;
    }

    public void setDropItem(@Nullable ItemStack dropItem) {
        this.dropItem = dropItem;
    }

    @NotNull
    public Location getDropLocation() {
        return dropLocation;
    }

    public void setDropLocation(@NotNull Location dropLocation) {
        this.dropLocation = dropLocation;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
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
