// Stand-in (stubs/) for the Paper 1.21.4 server, written for this project: the host that runs the plugin in tests and at the console.
package paperstub;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** An item dropped in a world. */
public class StubItem implements Item {
    private final ItemStack stack;
    private final Location location;
    private final UUID uuid = UUID.randomUUID();

    StubItem(ItemStack stack, Location location) {
        this.stack = stack;
        this.location = location;
    }

    public ItemStack getItemStack() {
        return stack;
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
        return false;
    }

    @Override
    public boolean hasPermission(String name) {
        return false;
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public String getName() {
        return "Item";
    }
}
