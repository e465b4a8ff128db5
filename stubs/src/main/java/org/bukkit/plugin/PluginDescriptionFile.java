// Stand-in for the Bukkit API, written for this project: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    /** Reads name, version, main and commands (each with its usage, aliases, ...) from plugin.yml. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        if (!(loaded instanceof Map<?, ?> map) || map.get("name") == null || map.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs at least a name and a main class");
        }
        this.name = String.valueOf(map.get("name"));
        // Bukkit throws the checked InvalidDescriptionException when name, version or main is
        // missing; this stub throws IllegalArgumentException and lets a missing version become an
        // empty string.
        this.version = map.get("version") == null ? "" : String.valueOf(map.get("version"));
        this.main = String.valueOf(map.get("main"));
        if (map.get("commands") instanceof Map<?, ?> declared) {
            declared.forEach((command, properties) -> commands.put(String.valueOf(command),
                    properties instanceof Map<?, ?> p ? new LinkedHashMap<>((Map<String, Object>) p) : new LinkedHashMap<>()));
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
