// Stand-in (stubs/) for the Paper 1.21.4 server, written for this project: the host that runs the plugin in tests and at the console.
package paperstub;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

/** A block; a sign block keeps whether it is waxed, and its state is a snapshot written back by update. */
public class StubBlock implements Block {
    private final StubWorld world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private boolean waxed;

    StubBlock(StubWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public boolean isWaxed() {
        return waxed;
    }

    public void setWaxed(boolean waxed) {
        this.waxed = waxed;
    }

    @Override
    public BlockState getState() {
        // Any block but a sign gets a state whose update writes nothing back, unlike Paper's
        // snapshot of type and data.
        if (!type.name().endsWith("_SIGN")) return () -> true;
        return new Sign() {
            private boolean snapshotWaxed = waxed;

            @Override
            public boolean isWaxed() {
                return snapshotWaxed;
            }

            @Override
            public void setWaxed(boolean value) {
                snapshotWaxed = value;
            }

            @Override
            public boolean update() {
                waxed = snapshotWaxed;
                return true;
            }
        };
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Material getType() {
        return type;
    }
}
