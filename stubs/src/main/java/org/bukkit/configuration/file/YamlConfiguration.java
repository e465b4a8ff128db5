// Stand-in for the Bukkit API, written for this project: a file configuration stored as YAML (via SnakeYAML).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        if (map.isEmpty()) {
            return "";
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setAllowUnicode(true);
        return new Yaml(options).dump(toPlainMap());
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException("Top level of the YAML is not a map");
        }
        map.clear();
        if (data != null) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                set(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    /**
     * Any failure is swallowed and leaves an empty configuration with nothing logged. Bukkit
     * instead logs an error for a file it cannot read or parse.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.isFile()) {
                config.load(file);
            }
        } catch (Exception e) {
            config.map.clear();
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (Exception e) {
            config.map.clear();
        }
        return config;
    }
}
