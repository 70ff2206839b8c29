// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit;

public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Location toCenterLocation() {
        return new Location(world, Math.floor(x) + 0.5, Math.floor(y) + 0.5, Math.floor(z) + 0.5);
    }

    @Override
    public String toString() {
        // Paper's text also names the world, yaw and pitch.
        return x + " " + y + " " + z;
    }
}
