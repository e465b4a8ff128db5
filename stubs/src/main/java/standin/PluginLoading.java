// The stand-in server: hands a plug-in's description, data folder and resources to JavaPlugin's constructor while loading it.
package standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.function.Function;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public record PluginLoading(PluginDescriptionFile description, File dataFolder, Function<String, URL> resources) {
    private static final ThreadLocal<PluginLoading> CURRENT = new ThreadLocal<>();

    /** The plug-in being created on this thread, or null. */
    public static PluginLoading current() {
        return CURRENT.get();
    }

    JavaPlugin create(Class<? extends JavaPlugin> mainClass) throws ReflectiveOperationException {
        CURRENT.set(this);
        try {
            return mainClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The main class of " + description.getName() + " failed to construct", e.getCause());
        } finally {
            CURRENT.remove();
        }
    }
}
