package eu.oblara.unwaxsigns.hook;

import org.bukkit.entity.Player;

/** Minimal economy abstraction allowing optional cost checks and transactions. */
public interface EconomyHook {
    boolean isEnabled();

    boolean hasEnough(Player player, double amount);

    /**
     * Returns false when the charge could not be taken.
     */
    boolean withdraw(Player player, double amount);

    String format(double amount);
}
