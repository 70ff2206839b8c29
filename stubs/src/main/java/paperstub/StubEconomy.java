// Stand-in (stubs/) for the Paper 1.21.4 server, written for this project: the host that runs the plugin in tests and at the console.
package paperstub;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.OfflinePlayer;

/** The stand-in Vault's in-memory economy: balances start at 0. */
public class StubEconomy implements Economy {
    private final Map<OfflinePlayer, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player, 0.0);
    }

    public void setBalance(OfflinePlayer player, double amount) {
        balances.put(player, amount);
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (!has(player, amount)) return new EconomyResponse(false);
        setBalance(player, getBalance(player) - amount);
        return new EconomyResponse(true);
    }

    @Override
    public String format(double amount) {
        return String.format(Locale.ROOT, "%.2f coins", amount);
    }
}
