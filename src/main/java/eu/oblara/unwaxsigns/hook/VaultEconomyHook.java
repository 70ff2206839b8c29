package eu.oblara.unwaxsigns.hook;

import eu.oblara.unwaxsigns.UnwaxSigns;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Economy hook backed by Vault; with no registered provider it charges nothing.
 */
public class VaultEconomyHook implements EconomyHook {

    private final UnwaxSigns plugin;
    private final Economy economy;

    public VaultEconomyHook(UnwaxSigns plugin) {
        this.plugin = plugin;

        RegisteredServiceProvider<Economy> provider = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        // The provider is resolved once here, so one registered later is not picked up.
        this.economy = provider != null ? provider.getProvider() : null;
    }

    /** Returns whether Vault economy service is available at runtime. */
    @Override
    public boolean isEnabled() {
        return this.economy != null;
    }

    /** Returns true when cost is non-positive or the player can afford the amount. */
    @Override
    public boolean hasEnough(Player player, double amount) {
        // With no economy present, or a cost of zero or below, the check always passes.
        if (this.economy == null || amount <= 0.0D) return true;
        return this.economy.has(player, amount);
    }

    /** Returns true when no charge is required or the withdrawal transaction succeeds. */
    @Override
    public boolean withdraw(Player player, double amount) {
        // Nothing is withdrawn when there is no economy or the amount is zero or negative, and it
        // counts as success.
        if (this.economy == null || amount <= 0.0D) return true;

        EconomyResponse response = this.economy.withdrawPlayer(player, amount);
        return response.transactionSuccess();
    }

    /** Formats numeric prices using provider-specific currency formatting when available. */
    @Override
    public String format(double amount) {
        // Without a provider, 2.5 is shown as 2.5 with no currency sign.
        if (this.economy == null) return String.valueOf(amount);
        return this.economy.format(amount);
    }
}
