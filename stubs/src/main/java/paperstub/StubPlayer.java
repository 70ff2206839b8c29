// Stand-in (stubs/) for the Paper 1.21.4 server, written for this project: the host that runs the plugin in tests and at the console.
package paperstub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/** A player; tests set its state through the public fields and read what it was shown. */
public class StubPlayer implements Player {
    private final StubServer server;
    private final String name;
    private final UUID uuid;
    public Location location;
    public boolean op;
    public boolean sneaking;
    public GameMode gameMode = GameMode.SURVIVAL;
    public Locale locale = Locale.US;
    public ItemStack mainHand;
    public ItemStack offHand;
    /** Permissions set on this player; other nodes take their plugin.yml default, else op. */
    public final Map<String, Boolean> permissions = new HashMap<>();
    /** What the player saw and heard: "chat: ...", "actionbar: ...", "sound: ...", "swing: ...". */
    public final List<String> shown = new ArrayList<>();

    StubPlayer(StubServer server, String name, StubWorld world) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = new Location(world, 0.5, 64, 0.5);
    }

    @Override
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        if (set != null) return set;
        String def = server.permissionDefault(node);
        // Only op, not op and true are read here; Paper also accepts forms such as notop, and a
        // node declared without a default is op there but false here.
        if (def == null || def.equals("op")) return op;
        return def.equals("not op") ? !op : def.equals("true");
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public Locale locale() {
        return locale;
    }

    @Override
    public void swingHand(EquipmentSlot hand) {
        server.show(shown, name, "swing: " + hand);
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        server.show(shown, name, "sound: " + sound.getKey() + " at " + at + " volume " + volume + " pitch " + pitch);
    }

    @Override
    public void sendMessage(Component message) {
        server.show(shown, name, "chat: " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public void sendActionBar(Component message) {
        server.show(shown, name, "actionbar: " + PlainTextComponentSerializer.plainText().serialize(message));
    }
}
