package eu.oblara.unwaxsigns.hook;

import org.bukkit.entity.Player;

/**
 * Economy hook used when Vault is absent: disabled, and every charge passes for free.
 */
public class NoopEconomyHook implements EconomyHook {

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Both checks pass and nothing is taken, so a configured cost-per-unwax never blocks or
     * charges a player while Vault is absent.
     */
    @Override
    public boolean hasEnough(Player player, double amount) {
        return true;
    }

    @Override
    public boolean withdraw(Player player, double amount) {
        return true;
    }

    /** Formats like VaultEconomyHook without a provider: 2.5 is shown as 2.5. */
    @Override
    public String format(double amount) {
        return String.valueOf(amount);
    }
}
