// The stand-in server: a plug-in the host itself provides (Vault, PlaceholderAPI), present and enabled from the start.
package standin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Unlike the real host plug-ins, this class only carries a name: it registers no commands or
 * services itself, its lifecycle methods do nothing and onCommand returns false.
 */
final class HostPlugin implements Plugin {
    private final PluginDescriptionFile description;
    private final File dataFolder;

    HostPlugin(String name, File pluginsFolder) {
        this.description = new PluginDescriptionFile(name, "stand-in", HostPlugin.class.getName());
        this.dataFolder = new File(pluginsFolder, name);
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public boolean isEnabled() {
        return Bukkit.getPluginManager().isPluginEnabled(this);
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
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
