// Stand-in (stubs/) for the Paper 1.21.4 server, written for this project: the host that runs the plugin in tests and at the console.
package paperstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A world of blocks that records the sounds, particles and drops in it. */
public class StubWorld implements World {
    private final StubServer server;
    private final String name;
    private final Map<List<Integer>, StubBlock> blocks = new HashMap<>();
    /** "sound: ...", "particle: ...", "drop: ..." lines, in order. */
    public final List<String> shown = new ArrayList<>();
    public final List<StubItem> drops = new ArrayList<>();

    public StubWorld(StubServer server, String name) {
        this.server = server;
        this.name = name;
    }

    /** The block at the position, air until set. */
    public StubBlock blockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new StubBlock(this, x, y, z));
    }

    public StubBlock setBlock(int x, int y, int z, Material type) {
        StubBlock block = blockAt(x, y, z);
        block.setType(type);
        return block;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.show(shown, name, "sound: " + sound.getKey() + " at " + location + " volume " + volume + " pitch " + pitch);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        server.show(shown, name, "particle: " + particle.getKey() + " x" + count + " at " + location
                + " offset " + offsetX + " " + offsetY + " " + offsetZ + " extra " + extra);
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Real Bukkit scatters a natural drop around the location; this stub keeps the exact
        // location and only records the item in drops.
        StubItem dropped = new StubItem(item.clone(), location);
        drops.add(dropped);
        server.show(shown, name, "drop: " + item + " at " + location);
        return dropped;
    }
}
