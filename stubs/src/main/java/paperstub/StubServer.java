// Stand-in (stubs/) for the Paper 1.21.4 server, written for this project: the host that runs the plugin in tests and at the console.
package paperstub;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.kyori.adventure.text.Component;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * One server: loads plugins from their plugin.yml, dispatches events and commands, and runs the
 * scheduler one tick at a time. Everything it holds belongs to this instance.
 */
public class StubServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
    private static final Set<Material> AXES = Set.of(Material.WOODEN_AXE, Material.STONE_AXE, Material.IRON_AXE,
            Material.GOLDEN_AXE, Material.DIAMOND_AXE, Material.NETHERITE_AXE);

    private final File root;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();
    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> services = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<StubPlayer> onlinePlayers = new ArrayList<>();
    private final Logger logger = createLogger("Server");
    private long currentTick;
    /** Every line any logger of this server printed. */
    public final List<String> log = new ArrayList<>();
    public final StubConsole console = new StubConsole(this);

    private record RegisteredHandler(Listener listener, Method method, EventHandler info, Plugin plugin) {}

    /** The server keeps its plugins under root/plugins. */
    public StubServer(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    /** Loads and enables the plugin whose plugin.yml the class loader holds. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("No plugin.yml");
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        String main = (String) yml.get("main");
        JavaPlugin plugin = (JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version")), main),
                new File(root, "plugins/" + name), createLogger(name));
        ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> commands.put(command.toLowerCase(), new PluginCommand(command, plugin)));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()))
                .forEach((node, permission) -> permissionDefaults.put(node, String.valueOf(permission.get("default"))));
        plugins.put(name, plugin);
        // Each plugin is enabled as soon as it is loaded, with no depend or softdepend ordering,
        // whereas Paper loads every plugin first and then enables them in dependency order.
        enable(plugin);
        return plugin;
    }

    /** Loads and enables a plugin jar, through the same path as load. */
    public JavaPlugin loadJar(File jar) throws Exception {
        return load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StubServer.class.getClassLoader()));
    }

    /** Installs a stand-in Vault plugin, with an in-memory economy registered or none. */
    public StubEconomy installVault(boolean withEconomy) {
        JavaPlugin vault = new JavaPlugin() {};
        vault.init(this, new PluginDescriptionFile("Vault", "1.7.3", "net.milkbowl.vault.Vault"),
                new File(root, "plugins/Vault"), createLogger("Vault"));
        plugins.put("Vault", vault);
        enable(vault);
        if (!withEconomy) return null;
        StubEconomy economy = new StubEconomy();
        register(Economy.class, economy, vault, ServicePriority.Normal);
        return economy;
    }

    private void enable(JavaPlugin plugin) {
        logger.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            plugin.setEnabled(false);
        }
    }

    /** Disables every plugin, the last loaded first, and drops its listeners. */
    public void stop() {
        List<JavaPlugin> loaded = new ArrayList<>(plugins.values());
        for (int i = loaded.size() - 1; i >= 0; i--) {
            JavaPlugin plugin = loaded.get(i);
            if (plugin.isEnabled()) {
                logger.info("Disabling " + plugin.getName());
                plugin.setEnabled(false);
            }
            // The plugin's scheduled tasks stay in place here, whereas Paper cancels a plugin's
            // tasks when it is disabled.
            handlers.removeIf(handler -> handler.plugin() == plugin);
        }
    }

    /** A logger that prints each line and keeps it in log. */
    private Logger createLogger(String name) {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String line = "[" + record.getLevel() + "] [" + name + "] " + record.getMessage();
                log.add(line);
                System.out.println(line);
                if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return created;
    }

    /** Prints what the server shows someone, one line each, and keeps it in that receiver's list. */
    void show(List<String> shown, String receiver, String line) {
        shown.add(line);
        System.out.println("(" + receiver + ") " + line);
    }

    /** A player joins; the UUID follows from the name, as on an offline-mode server. */
    public StubPlayer join(String name, StubWorld world) {
        StubPlayer player = new StubPlayer(this, name, world);
        // No PlayerJoinEvent is fired here, whereas Paper fires one when a player joins.
        onlinePlayers.add(player);
        return player;
    }

    public void quit(StubPlayer player) {
        onlinePlayers.remove(player);
        callEvent(new PlayerQuitEvent(player));
    }

    /** The player clicks the block with the item in the given hand; returns the fired event. */
    public PlayerInteractEvent interact(StubPlayer player, Action action, EquipmentSlot hand, Block block) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action,
                hand == EquipmentSlot.HAND ? player.mainHand : player.offHand, block, hand);
        callEvent(event);
        return event;
    }

    /** The default of a node from the plugin.yml files, or null when none declares it. */
    String permissionDefault(String node) {
        return permissionDefaults.get(node);
    }

    // ---- Server ----

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Keyed> Tag<T> getTag(String registry, NamespacedKey tag, Class<T> clazz) {
        // Only the item tag minecraft:axes is known; every other tag gives null here, unlike
        // Paper, which looks the tag up in its loaded tag data.
        if (!Tag.REGISTRY_ITEMS.equals(registry) || clazz != Material.class || !tag.equals(NamespacedKey.minecraft("axes"))) {
            return null;
        }
        return (Tag<T>) new Tag<Material>() {
            @Override
            public NamespacedKey getKey() {
                return tag;
            }

            @Override
            public Set<Material> getValues() {
                return AXES;
            }
        };
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return false;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        return command.execute(sender, words[0], args);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public String getName() {
        return "Paper (stand-in)";
    }

    @Override
    public String getVersion() {
        return "1.21.4-stand-in (MC: 1.21.4)";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(onlinePlayers);
    }

    // ---- PluginManager ----

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are found here, whereas Paper also
        // registers private and package-private handlers declared on the listener's own class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new RegisteredHandler(listener, method, info, plugin));
            }
        }
        // A stable sort: within one priority, handlers run in the order they were registered.
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    /** Calls each handler of the event's type by priority, skipping ignoreCancelled ones once cancelled. */
    @Override
    public void callEvent(Event event) {
        for (RegisteredHandler handler : List.copyOf(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.info().ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                        + " to " + handler.plugin().getName(), cause);
            }
        }
    }

    // ---- ServicesManager ----

    /** The provider of the highest priority, or null. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.getOrDefault(service, List.of()).stream()
                .max(Comparator.comparing(RegisteredServiceProvider::getPriority)).orElse(null);
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        services.computeIfAbsent(service, key -> new ArrayList<>()).add(new RegisteredServiceProvider<>(provider, priority));
    }

    // ---- BukkitScheduler ----

    private final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long nextTick;

        private Task(Runnable runnable, long delay, long period) {
            this.runnable = runnable;
            this.nextTick = currentTick + Math.max(1, delay);
            this.period = period;
        }

        @Override
        public void cancel() {
            tasks.remove(this);
        }
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // The plugin argument is ignored, so a disabled plugin can still schedule tasks, whereas
        // Paper throws for that.
        Task scheduled = new Task(task, delay, Math.max(1, period));
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        Task scheduled = new Task(task, 0, 0);
        tasks.add(scheduled);
        return scheduled;
    }

    /** The number of tasks still scheduled. */
    public int pendingTasks() {
        return tasks.size();
    }

    /** Runs the given number of server ticks, each running the tasks that fall due in it. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : List.copyOf(tasks)) {
                if (task.nextTick > currentTick || !tasks.contains(task)) continue;
                if (task.period > 0) {
                    task.nextTick += task.period;
                } else {
                    tasks.remove(task);
                }
                // An exception from a task leaves tick and skips the tasks after it in that tick,
                // whereas Paper logs a task's exception and goes on.
                task.runnable.run();
            }
        }
    }
}
