package eu.oblara.unwaxsigns;

import eu.oblara.unwaxsigns.event.DenialReason;
import eu.oblara.unwaxsigns.event.PlayerUnwaxDenialEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import paperstub.StubBlock;
import paperstub.StubPlayer;
import paperstub.StubServer;
import paperstub.StubWorld;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A stand-in server with a world, a waxed oak sign at 1 64 1 and the player Alex holding an iron
 * axe; start() loads the plugin from its plugin.yml as the server does, and every event of the
 * plugin's own is kept in events.
 */
abstract class ServerTestSupport {

    /**
     * JUnit gives each test a fresh folder, so files written by one test never reach the next.
     */
    @TempDir
    File root;
    StubServer server;
    StubWorld world;
    StubPlayer player;
    StubBlock sign;
    UnwaxSigns plugin;
    final List<Event> events = new ArrayList<>();

    @BeforeEach
    void createServer() {
        server = new StubServer(root);
        world = new StubWorld(server, "world");
        player = server.join("Alex", world);
        player.mainHand = new ItemStack(Material.IRON_AXE, 1);
        sign = world.setBlock(1, 64, 1, Material.OAK_SIGN);
        // Tests expect the sign already waxed; any test that unwaxes it must wax it again before
        // the next click.
        sign.setWaxed(true);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    UnwaxSigns start() throws Exception {
        plugin = (UnwaxSigns) server.load(getClass().getClassLoader());
        // Registered only after load, so events fired while the plugin enables are not recorded.
        server.registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.MONITOR)
            public void record(Event event) {
                // Only the plugin's own event package is kept; Bukkit's interact events stay out,
                // which assertIgnored needs for its empty-list check.
                if (event.getClass().getPackageName().equals("eu.oblara.unwaxsigns.event")) events.add(event);
            }
        }, plugin);
        return plugin;
    }

    /** Writes a file of the plugin's data folder, as a server owner would. */
    File write(String path, String text) throws IOException {
        // Tests call this before start(), so the plugin reads the file at enable instead of
        // writing its default.
        File file = new File(root, "plugins/UnwaxSigns/" + path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    PlayerInteractEvent click() {
        return click(sign);
    }

    /** A main-hand right click on the block. */
    PlayerInteractEvent click(Block block) {
        return server.interact(player, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND, block);
    }

    <T extends Event> List<T> fired(Class<T> type) {
        return events.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The one denial fired since the last call, checked to have this reason. */
    PlayerUnwaxDenialEvent denied(DenialReason reason) {
        List<PlayerUnwaxDenialEvent> denials = fired(PlayerUnwaxDenialEvent.class);
        assertEquals(1, denials.size(), "denials: " + denials);
        assertEquals(reason, denials.get(0).getReason());
        // Cleared so that a second call sees only denials fired after this one.
        events.clear();
        return denials.get(0);
    }

    boolean logged(String text) {
        // A substring match, so a test may name only part of a log line.
        return server.log.stream().anyMatch(line -> line.contains(text));
    }
}
