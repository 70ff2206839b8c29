// Stand-in (stubs/) for the Paper 1.21.4 server, written for this project: the host that runs the plugin in tests and at the console.
package paperstub;

import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.command.ConsoleCommandSender;

/** The server console: holds every permission and prints what it is sent. */
public class StubConsole implements ConsoleCommandSender {
    private final StubServer server;
    public final List<String> shown = new ArrayList<>();

    StubConsole(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(Component message) {
        // Plain text only; Paper's console shows colours.
        server.show(shown, getName(), PlainTextComponentSerializer.plainText().serialize(message));
    }
}
