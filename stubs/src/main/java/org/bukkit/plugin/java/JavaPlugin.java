// Stand-in for the Bukkit API, written for this project: the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.PluginLoading;
import standin.StandInPluginManager;

public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final Function<String, URL> resources;
    private final Logger logger;

    /** Only the server creates plug-ins: it hands in the description, data folder and resources while loading. */
    public JavaPlugin() {
        // Bukkit instead requires the class to come from its PluginClassLoader; here the context
        // is set only while PluginLoading.create constructs the main class, so any other
        // construction throws.
        PluginLoading context = PluginLoading.current();
        if (context == null) {
            throw new IllegalStateException("JavaPlugin requires to be created by the server's plug-in loader");
        }
        this.description = context.description();
        this.dataFolder = context.dataFolder();
        this.resources = context.resources();
        // Bukkit hands out a PluginLogger that prefixes each message with the plug-in's name; this
        // plain logger adds no prefix.
        this.logger = Logger.getLogger(description.getName());
    }

    /** The loaded plug-in whose class loader loaded the class (the enabled or else the latest one). */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        JavaPlugin plugin = ((StandInPluginManager) Bukkit.getPluginManager()).getProvidingPlugin(clazz.getClassLoader());
        if (plugin == null) {
            throw new IllegalArgumentException(clazz + " is not provided by a loaded plug-in");
        }
        return plugin;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public final Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final boolean isEnabled() {
        return Bukkit.getPluginManager().isPluginEnabled(this);
    }

    /** This plug-in's command of that name or alias from plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        // When the plain name is missing or belongs to another plug-in, Bukkit retries with the
        // plug-in name and a colon in front; this stub does not.
        PluginCommand command = getServer().getPluginCommand(name.toLowerCase(Locale.ROOT));
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** Copies a resource of the plug-in into the data folder; an existing file is kept unless replace is true. */
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        }
        resourcePath = resourcePath.replace('\\', '/');
        URL url = resources.apply(resourcePath);
        if (url == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + getName());
        }
        File outFile = new File(dataFolder, resourcePath);
        if (outFile.exists() && !replace) {
            logger.warning("Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName()
                    + " already exists.");
            return;
        }
        outFile.getParentFile().mkdirs();
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String toString() {
        return description.getName() + " v" + description.getVersion();
    }
}
