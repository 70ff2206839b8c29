/*
 * Holds the player and the sign block for a cancellable event. Both references are final, so only
 * the cancelled flag can change after construction, and it starts false. Unlike the pre-event, it
 * carries no tool.
 */
package eu.oblara.unwaxsigns.event;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/**
 * Fired once every requirement has passed, just before the sign is unwaxed; cancelling it leaves
 * the sign waxed.
 */
public class PlayerUnwaxedSignEvent extends Event implements Cancellable {

    /**
     * One static list shared by all instances, returned by getHandlers and by the static
     * getHandlerList that Bukkit uses to find listeners.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Block block;
    private boolean cancelled;

    public PlayerUnwaxedSignEvent(@NotNull Player player, @NotNull Block block) {
        this.player = player;
        this.block = block;
    }

    @NotNull
    public Player getPlayer() {
        return player;
    }

    @NotNull
    public Block getBlock() {
        return block;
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
