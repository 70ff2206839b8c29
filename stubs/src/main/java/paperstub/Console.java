// Stand-in (stubs/) for the Paper 1.21.4 server, written for this project: the host that runs the plugin in tests and at the console.
package paperstub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The console server: java -jar paper-stand-in-1.21.4-server.jar PLUGIN.jar [--vault|--vault-without-economy].
 * The folder it starts in is the server folder. It ticks 20 times a second, runs each typed line
 * as a console command, and stop (or the end of input) disables the plugins and exits.
 */
public final class Console {
    private Console() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        if (args.length == 0) {
            System.err.println("Usage: java -jar paper-stand-in-1.21.4-server.jar PLUGIN.jar [--vault|--vault-without-economy]");
            System.exit(2);
        }
        StubServer server = new StubServer(new File("."));
        List<String> options = List.of(args);
        if (options.contains("--vault") || options.contains("--vault-without-economy")) {
            server.installVault(options.contains("--vault"));
        }
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.submit(() -> server.loadJar(new File(args[0]))).get();
        ticker.scheduleAtFixedRate(() -> server.tick(1), 50, 50, TimeUnit.MILLISECONDS);
        System.out.println("Done! Type a command, or stop to stop the server.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String command = line.trim();
            if (!command.isEmpty()) {
                ticker.submit(() -> server.dispatchCommand(server.console, command)).get();
            }
        }
        ticker.submit(server::stop).get();
        System.out.println("Server stopped.");
        System.exit(0);
    }
}
