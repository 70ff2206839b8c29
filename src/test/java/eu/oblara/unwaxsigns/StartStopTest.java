package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.hook.NoopEconomyHook;
import eu.oblara.unwaxsigns.hook.VaultEconomyHook;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartStopTest extends ServerTestSupport {

    @Test
    void enablesWritesMissingFilesKeepsEditedOnesAndCancelsItsTaskOnDisable() throws Exception {
        // The file is written before start(), so the plugin meets an owner-edited config. It holds
        // a single key, and the check that follows expects the text byte for byte as written,
        // while 2.5 is still read back as the cost.
        File config = write("config.yml", "settings:\n  cost-per-unwax: 2.5\n");
        start();

        assertTrue(plugin.isEnabled());
        File data = new File(root, "plugins/UnwaxSigns");
        assertTrue(new File(data, "effects.yml").isFile());
        assertTrue(new File(data, "translations/messages_en.yml").isFile());
        // This file lies in plugins/bStats, beside the plugin's own folder rather than inside it.
        assertTrue(new File(root, "plugins/bStats/config.yml").isFile());
        assertEquals("settings:\n  cost-per-unwax: 2.5\n", Files.readString(config.toPath()));
        assertEquals(2.5, plugin.getConfigManager().getCostPerUnwax());
        // installVault is never called here, so the no-op hook is expected.
        assertInstanceOf(NoopEconomyHook.class, plugin.getEconomyHook());

        // shown.get(0) expects the reload reply to be the first line sent to the console.
        assertTrue(server.dispatchCommand(server.console, "unwaxsigns reload"));
        assertEquals("[UnwaxSigns] Configuration reloaded.", server.console.shown.get(0));

        // Enable leaves exactly one scheduled task; after stop() the count of 0 shows the task was
        // cancelled, and the @AfterEach stop then runs on a server already stopped.
        assertEquals(1, server.pendingTasks());
        server.stop();
        assertEquals(0, server.pendingTasks());
    }

    @Test
    void writesTheDefaultConfigWhenMissing() throws Exception {
        start();
        assertTrue(new File(root, "plugins/UnwaxSigns/config.yml").isFile());
        assertEquals("en", plugin.getConfigManager().getLanguage());
    }

    @Test
    void hooksVaultWithAnEconomy() throws Exception {
        // installVault(true) gives Vault an economy provider; the false case below has Vault
        // present without one, and each case logs its own line.
        server.installVault(true);
        start();
        assertInstanceOf(VaultEconomyHook.class, plugin.getEconomyHook());
        assertTrue(plugin.getEconomyHook().isEnabled());
        assertTrue(logged("Vault hooked successfully"));
    }

    @Test
    void vaultWithoutAnEconomyLeavesEconomyOff() throws Exception {
        server.installVault(false);
        start();
        assertFalse(plugin.getEconomyHook().isEnabled());
        assertTrue(logged("no economy provider registered"));
    }
}
