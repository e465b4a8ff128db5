// The stand-in server: loads, enables and disables plug-ins and calls their event handlers.
package standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInPluginManager implements PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority,
                           boolean ignoreCancelled, long order) {
    }

    private final StandInServer server;
    private final List<Plugin> plugins = new ArrayList<>();
    private final Set<Plugin> enabled = new HashSet<>();
    private final Map<Plugin, ClassLoader> loaders = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    /** Library listeners (outside the plug-in's package) dropped on disable, given back when the same loader loads it again. */
    private final Map<ClassLoader, List<Handler>> libraryHandlers = new HashMap<>();
    private long registrations;

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    void addHostPlugin(Plugin plugin) {
        plugins.add(plugin);
        enabled.add(plugin);
    }

    JavaPlugin load(PluginDescriptionFile description, ClassLoader loader, Function<String, URL> resources) {
        if (isPluginEnabled(description.getName())) {
            throw new IllegalStateException("A plug-in named " + description.getName() + " is already enabled");
        }
        JavaPlugin plugin;
        try {
            Class<? extends JavaPlugin> main = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
            File dataFolder = new File(new File(server.getRoot(), "plugins"), description.getName());
            plugin = new PluginLoading(description, dataFolder, resources).create(main);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Cannot load the main class of " + description.getName(), e);
        }
        plugins.add(plugin);
        loaders.put(plugin, loader);
        server.bindCommands(plugin);
        try {
            plugin.onLoad();
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error initializing " + plugin, t);
            server.unbindCommands(plugin);
            return plugin;
        }
        enabled.add(plugin);
        for (Handler h : libraryHandlers.getOrDefault(loader, List.of())) {
            handlers.add(new Handler(plugin, h.listener(), h.method(), h.priority(), h.ignoreCancelled(), registrations++));
        }
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin, t);
            disablePlugin(plugin);
        }
        return plugin;
    }

    /** Among the plug-ins loaded through the loader: the enabled one, else the latest one; null when none. */
    public JavaPlugin getProvidingPlugin(ClassLoader loader) {
        JavaPlugin found = null;
        for (Plugin p : plugins) {
            if (loaders.get(p) == loader && (found == null || !found.isEnabled())) {
                found = (JavaPlugin) p;
            }
        }
        return found;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit also registers the listener class's own non-public handler methods and throws
        // IllegalPluginAccessException when the plug-in is not enabled; this loop sees only public
        // methods and accepts a plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic() || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            handlers.add(new Handler(plugin, listener, method, annotation.priority(), annotation.ignoreCancelled(),
                    registrations++));
        }
    }

    @Override
    public void callEvent(Event event) {
        // A handler is matched when the event is an instance of its parameter type, so one taking
        // a supertype gets every subtype event, whereas Bukkit dispatches through the HandlerList
        // the event class declares; Bukkit also skips handlers whose plug-in is not enabled, which
        // this loop does not check.
        List<Handler> due = handlers.stream()
                .filter(h -> h.method().getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(Handler::priority).thenComparingLong(Handler::order))
                .toList();
        for (Handler h : due) {
            if (h.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                        + " to " + h.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                server.getLogger().log(Level.SEVERE, "Cannot call " + h.method(), e);
            }
        }
    }

    /** The enabled plug-in of that name, else the latest one loaded under it, else null. */
    @Override
    public Plugin getPlugin(String name) {
        Plugin found = null;
        for (Plugin p : plugins) {
            if (p.getName().equals(name) && (found == null || !enabled.contains(found))) {
                found = p;
            }
        }
        return found;
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && enabled.contains(plugin);
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        return enabled.contains(plugin);
    }

    /** onDisable, then disabled, PluginDisableEvent, and its listeners, tasks, commands and services dropped. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (!enabled.contains(plugin)) {
            return;
        }
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
        }
        enabled.remove(plugin);
        callEvent(new PluginDisableEvent(plugin));
        List<Handler> dropped = handlers.stream().filter(h -> h.plugin() == plugin).toList();
        handlers.removeAll(dropped);
        ClassLoader loader = loaders.get(plugin);
        if (loader != null) {
            String ownPackage = plugin.getDescription().getMain().replaceAll("\\.[^.]*$", ".");
            libraryHandlers.put(loader, dropped.stream()
                    .filter(h -> !h.listener().getClass().getName().startsWith(ownPackage)).toList());
        }
        server.getScheduler().cancelTasks(plugin);
        server.unbindCommands(plugin);
        server.getServicesManager().unregisterAll(plugin);
    }

    /** Disables the loaded plug-ins, the last loaded first; the host's own (Vault, PlaceholderAPI) stay. */
    void disableAll() {
        List<Plugin> order = new ArrayList<>(loaders.keySet().stream().filter(enabled::contains).toList());
        order.sort(Comparator.comparingInt(plugins::indexOf));
        for (int i = order.size() - 1; i >= 0; i--) {
            disablePlugin(order.get(i));
        }
    }
}
