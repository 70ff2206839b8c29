/*
 * Passes the player, the clicked block and a copy of the held tool to listeners, and a listener
 * that calls setCancelled(true) stops the unwax. The tool is cloned both when stored and when
 * returned. Neither the stack the caller passed nor a listener can change the stack the event
 * holds, and each call to getTool yields its own copy.
 */
package eu.oblara.unwaxsigns.event;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Fired before any requirement is checked on a waxed sign clicked with an allowed tool; cancelling
 * it leaves the sign waxed.
 */
public class PlayerPreUnwaxSignEvent extends Event implements Cancellable {

    /**
     * Static, so this one list is shared by every instance of the event and is what both
     * getHandlers and the static getHandlerList return; Bukkit finds listeners through the latter.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Block block;
    private final ItemStack tool;
    private boolean cancelled;

    public PlayerPreUnwaxSignEvent(@NotNull Player player, @NotNull Block block, @NotNull ItemStack tool) {
        this.player = player;
        this.block = block;
        this.tool = tool.clone();
    }

    @NotNull
    public Player getPlayer() {
        return player;
    }

    @NotNull
    public Block getBlock() {
        return block;
    }

    @NotNull
    public ItemStack getTool() {
        return tool.clone();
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
