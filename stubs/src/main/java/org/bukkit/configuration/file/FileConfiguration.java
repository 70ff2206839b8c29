// Stand-in (stubs/) for Paper 1.21.4's API, written for this project: only what the plugin, bStats and the stand-in host call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML tree read with SnakeYAML; paths are dotted ("settings.drop.chance"). */
public abstract class FileConfiguration {
    protected final Map<String, Object> data = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    protected final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /** The value set at the path, else null. */
    private Object lookUp(String path) {
        Object node = data;
        for (String part : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(part) : null;
        }
        return node;
    }

    /** The value at the path, else its default, else null. */
    private Object get(String path) {
        Object value = lookUp(path);
        return value != null ? value : defaults.get(path);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    /** Scalars read as text, as in Paper; a section or list gives the default. */
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map || value instanceof List ? def : String.valueOf(value);
    }

    /** A new mutable list; empty when the path holds no list. */
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        // Paper keeps only strings and boxed primitives; here every entry, nested lists and null
        // included, becomes text.
        if (get(path) instanceof List<?> list) {
            list.forEach(entry -> result.add(String.valueOf(entry)));
        }
        return result;
    }

    public boolean isSet(String path) {
        // Only values read or set count here; Paper also counts defaults once copyDefaults is on.
        return lookUp(path) != null;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    @SuppressWarnings("unchecked")
    private void set(String path, Object value) {
        Map<String, Object> node = data;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(parts[i], part -> new LinkedHashMap<String, Object>());
        }
        node.put(parts[parts.length - 1], value);
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            defaults.forEach((path, value) -> {
                if (!isSet(path)) set(path, value);
            });
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        if (options.header != null) {
            options.header.lines().forEach(line -> text.append("# ").append(line).append(System.lineSeparator()));
        }
        text.append(new Yaml(dumperOptions).dump(data));
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
