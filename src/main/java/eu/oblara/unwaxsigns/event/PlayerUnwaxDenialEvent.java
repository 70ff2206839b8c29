/*
 * Bukkit event that reports a denial for a player at a block, with a DenialReason and a string map
 * of details. It is not cancellable and its fields are final.
 */
package eu.oblara.unwaxsigns.event;

import java.util.Collections;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerUnwaxDenialEvent extends Event {

    /**
     * Shared by all instances and returned by both getHandlers and getHandlerList, as Bukkit
     * dispatch requires.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Block block;
    private final DenialReason reason;
    private final Map<String, String> context;

    public PlayerUnwaxDenialEvent(@NotNull Player player, @NotNull Block block, @NotNull DenialReason reason, @Nullable Map<String, String> context) {
        this.player = player;
        this.block = block;
        this.reason = reason;
        // Map.copyOf gives an unmodifiable copy, so later edits to the caller's map don't show
        // here. It throws NullPointerException on a null key or value, and a null map becomes an
        // empty map.
        this.context = context == null ? Collections.emptyMap() : Map.copyOf(context);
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
    public DenialReason getReason() {
        return reason;
    }

    /** Optional reason-specific details; empty when none were given. */
    @NotNull
    public Map<String, String> getContext() {
        return context;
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
