/*
 * Checks the per-unwax cost with and without Vault. startWithCost sets a cost of 5.0 with no
 * cooldown, so repeated clicks are not blocked. When asked, it installs a Vault economy before the
 * plugin starts.
 */
package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.event.DenialReason;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import paperstub.StubEconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EconomyTest extends ServerTestSupport {

    private StubEconomy economy;

    private void startWithCost(boolean vault) throws Exception {
        write("config.yml", "settings:\n  cost-per-unwax: 5.0\n  unwax-cooldown-ms: 0\n");
        if (vault) economy = server.installVault(true);
        start();
    }

    @Test
    void aPoorPlayerIsDeniedWithTheFormattedCostAndARichOneIsCharged() throws Exception {
        startWithCost(true);
        // 4.99 is below 5.0, so the click is denied and the cost is shown as the economy formats
        // it, 5.00 coins. At 12.0 the unwax goes through and 5.0 is withdrawn, leaving 7.0.
        economy.setBalance(player, 4.99);
        click();
        assertEquals(Map.of("cost", "5.00 coins"), denied(DenialReason.NOT_ENOUGH_MONEY).getContext());
        assertEquals(List.of("actionbar: You need 5.00 coins to unwax this sign."), player.shown);
        assertTrue(sign.isWaxed());

        economy.setBalance(player, 12.0);
        click();
        assertFalse(sign.isWaxed());
        assertEquals(7.0, economy.getBalance(player));
    }

    @Test
    void bypassCostUnwaxesWithoutCharging() throws Exception {
        startWithCost(true);
        player.permissions.put("unwaxsigns.bypass.cost", true);
        economy.setBalance(player, 12.0);
        click();
        assertFalse(sign.isWaxed());
        assertEquals(12.0, economy.getBalance(player));
    }

    @Test
    void withoutVaultUnwaxingIsFree() throws Exception {
        // No economy is installed, so the cost of 5.0 is not charged and the unwax succeeds.
        startWithCost(false);
        click();
        assertFalse(sign.isWaxed());
    }
}
