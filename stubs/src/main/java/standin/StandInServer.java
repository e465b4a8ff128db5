// The stand-in server: one in-memory server per JVM, with its world, players, plug-ins, clock and economy.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer implements Server {
    private static final Map<Material, Material> SEED_TO_CROP = Map.of(Material.WHEAT_SEEDS, Material.WHEAT,
            Material.BEETROOT_SEEDS, Material.BEETROOTS, Material.PUMPKIN_SEEDS, Material.PUMPKIN_STEM);
    private static StandInServer instance;

    private final File root;
    private final Logger logger = Logger.getLogger("StandIn");
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler(logger);
    private final StandInServicesManager servicesManager = new StandInServicesManager();
    private final StandInEconomy economy = new StandInEconomy();
    private final StandInConsole console = new StandInConsole(logger);
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> knownPlayers = new LinkedHashMap<>();
    private final List<StandInPlayer> onlinePlayers = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private Consumer<String> messagePrinter;

    private StandInServer(File root) {
        this.root = root;
        worlds.put("world", new StandInWorld(this, "world"));
    }

    /** Creates the server of this JVM (data folders under root/plugins); later calls return that server. */
    public static synchronized StandInServer start(File root) {
        if (instance == null) {
            StandInServer server = new StandInServer(root);
            Bukkit.setServer(server);
            instance = server;
            File pluginsFolder = new File(root, "plugins");
            HostPlugin vault = new HostPlugin("Vault", pluginsFolder);
            server.pluginManager.addHostPlugin(vault);
            server.pluginManager.addHostPlugin(new HostPlugin("PlaceholderAPI", pluginsFolder));
            server.servicesManager.register(Economy.class, server.economy, vault);
        }
        return instance;
    }

    /** The server of this JVM, or null before start. */
    public static StandInServer get() {
        return instance;
    }

    File getRoot() {
        return root;
    }

    // ---- plug-ins

    /** Loads the plug-in jar in its own class loader (the stand-in's loader as parent) and enables it. */
    public JavaPlugin loadPlugin(File jar) {
        URLClassLoader loader;
        try {
            loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Bad plug-in path " + jar, e);
        }
        return load(loader, loader::findResource);
    }

    /** Loads and enables the plug-in whose plugin.yml and classes the loader provides (e.g. the test class path). */
    public JavaPlugin loadPlugin(ClassLoader loader) {
        return load(loader, loader::getResource);
    }

    private JavaPlugin load(ClassLoader loader, Function<String, URL> resources) {
        URL yml = resources.apply("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException("No plugin.yml found");
        }
        PluginDescriptionFile description;
        try {
            URLConnection connection = yml.openConnection();
            connection.setUseCaches(false);
            try (InputStream in = connection.getInputStream()) {
                description = new PluginDescriptionFile(in);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + yml, e);
        }
        return pluginManager.load(description, loader, resources);
    }

    public void disablePlugin(Plugin plugin) {
        pluginManager.disablePlugin(plugin);
    }

    /**
     * Disables every loaded plug-in, the last loaded first (Vault and PlaceholderAPI stay); the worlds then keep
     * only their persistent entities, as a world saved at the stop and loaded at the next start does.
     */
    public void shutdown() {
        pluginManager.disableAll();
        worlds.values().forEach(StandInWorld::removeTransientEntities);
    }

    void bindCommands(JavaPlugin plugin) {
        plugin.getDescription().getCommands().forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            command.setUsage(properties.get("usage") == null ? "" : String.valueOf(properties.get("usage")));
            Object aliases = properties.get("aliases");
            command.setAliases(aliases instanceof List<?> list ? list.stream().map(String::valueOf).toList()
                    : aliases == null ? List.of() : List.of(String.valueOf(aliases)));
            commands.put(name.toLowerCase(Locale.ROOT), command);
            command.getAliases().forEach(alias -> commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command));
        });
    }

    void unbindCommands(Plugin plugin) {
        commands.values().removeIf(command -> command.getPlugin() == plugin);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Runs a plug-in command by name or alias; an unknown one answers "Unknown command..." and false. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts.length == 0 ? "" : parts[0].toLowerCase(Locale.ROOT);
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin "
                    + command.getPlugin().getName(), t);
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            return false;
        }
    }

    // ---- clock

    /** One server tick (20 a second): runs the scheduled tasks due. */
    public void tick() {
        scheduler.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    // ---- players

    /** Puts the player (created with a fresh UUID on the first join) online at (0, 64, 0) in "world". */
    public StandInPlayer join(String name) {
        StandInPlayer player = knownPlayers.computeIfAbsent(name.toLowerCase(Locale.ROOT),
                key -> new StandInPlayer(this, name, UUID.randomUUID()));
        if (player.isOnline()) {
            return player;
        }
        player.setOnline(new Location(getWorld(), 0, 64, 0));
        onlinePlayers.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        player.markPlayedBefore();
        return player;
    }

    /** Closes the player's inventory and takes them offline; they stay known. */
    public void quit(StandInPlayer player) {
        if (onlinePlayers.contains(player)) {
            player.closeInventory();
            onlinePlayers.remove(player);
            player.setOffline();
        }
    }

    void printMessage(String message) {
        if (messagePrinter != null) {
            messagePrinter.accept(message);
        }
    }

    /** Gets every message sent to any player. */
    public void setMessagePrinter(Consumer<String> printer) {
        this.messagePrinter = printer;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(onlinePlayers));
    }

    @Override
    public Player getPlayerExact(String name) {
        return onlinePlayers.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The exact name (ignoring case), else the online player whose name starts so and is closest in length. */
    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        int delta = Integer.MAX_VALUE;
        for (StandInPlayer player : onlinePlayers) {
            int diff = player.getName().length() - lower.length();
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(lower) && diff < delta) {
                found = player;
                delta = diff;
            }
        }
        return found;
    }

    @Override
    public Player getPlayer(UUID id) {
        return onlinePlayers.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /** A known player (online or not), else an unknown one with the name-derived offline UUID. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer known = knownPlayers.get(name.toLowerCase(Locale.ROOT));
        return known != null ? known : new StandInOfflinePlayer(name,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return knownPlayers.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst()
                .map(p -> (OfflinePlayer) p).orElseGet(() -> new StandInOfflinePlayer(null, id));
    }

    // ---- world actions

    public StandInWorld getWorld() {
        return worlds.get("world");
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * The block becomes the block form of the item in the main hand (a seed its crop) and BlockPlaceEvent fires;
     * cancelled, the block goes back to what it was, else one item leaves the hand.
     */
    public BlockPlaceEvent placeItem(Player player, Location at) {
        PlayerInventory inventory = player.getInventory();
        ItemStack hand = inventory.getItemInMainHand();
        if (hand.getType().isAir()) {
            throw new IllegalStateException(player.getName() + " holds nothing to place");
        }
        Block block = at.getBlock();
        StandInBlockState replaced = (StandInBlockState) block.getState();
        block.setType(SEED_TO_CROP.getOrDefault(hand.getType(), hand.getType()));
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, hand, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            replaced.restore();
        } else if (hand.getAmount() <= 1) {
            inventory.setItemInMainHand(null);
        } else {
            hand.setAmount(hand.getAmount() - 1);
        }
        return event;
    }

    /** Fires BlockBreakEvent; unless cancelled the block becomes AIR and, unless drops were turned off, drops its item. */
    public BlockBreakEvent breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        Material type = block.getType();
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
            if (event.isDropItems() && !type.isAir()) {
                Material drop = SEED_TO_CROP.entrySet().stream().filter(e -> e.getValue() == type)
                        .map(Map.Entry::getKey).findFirst().orElse(type);
                block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(drop));
            }
        }
        return event;
    }

    /**
     * Fires PlayerInteractEvent (RIGHT_CLICK_BLOCK) for the main hand, then for the off hand, as a client sends a
     * use for each hand, each with the item in that hand (null when empty); returns the main hand's.
     */
    public PlayerInteractEvent rightClickBlock(Player player, Block block) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                hand.getType().isAir() ? null : hand, block, EquipmentSlot.HAND);
        pluginManager.callEvent(event);
        ItemStack offHand = player.getInventory().getItemInOffHand();
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                offHand.getType().isAir() ? null : offHand, block, EquipmentSlot.OFF_HAND));
        return event;
    }

    /** A left click (PICKUP_ALL) on a raw slot of the open view; unless cancelled the slot's item and the cursor swap. */
    public InventoryClickEvent click(Player player, int rawSlot) {
        InventoryView view = player.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, view.getSlotType(rawSlot), rawSlot, ClickType.LEFT,
                InventoryAction.PICKUP_ALL);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && view.getInventory(rawSlot) != null) {
            ItemStack clicked = view.getItem(rawSlot);
            view.setItem(rawSlot, view.getCursor());
            view.setCursor(clicked);
        }
        return event;
    }

    /**
     * Puts the 9 stacks (null = empty) in a 3x3 grid, sets the result of the matching shaped recipe (or none),
     * fires PrepareItemCraftEvent and returns the result then (null when none).
     */
    public ItemStack craft(Player player, ItemStack... matrix) {
        ItemStack[] grid = new ItemStack[9];
        for (int i = 0; i < Math.min(9, matrix.length); i++) {
            grid[i] = matrix[i];
        }
        StandInCraftingInventory inventory = new StandInCraftingInventory(InventoryType.WORKBENCH, null);
        inventory.setMatrix(grid);
        ShapedRecipe recipe = recipes.values().stream().filter(r -> r instanceof ShapedRecipe)
                .map(r -> (ShapedRecipe) r).filter(r -> matches(r, grid)).findFirst().orElse(null);
        inventory.setRecipe(recipe);
        inventory.setResult(recipe == null ? null : recipe.getResult());
        InventoryView view = new StandInView(player, inventory, player.getInventory(), "Crafting");
        pluginManager.callEvent(new PrepareItemCraftEvent(inventory, view, false));
        return inventory.getResult();
    }

    /** The shape, placed anywhere it fits in the grid, matches slot by slot and the rest of the grid is empty. */
    private static boolean matches(ShapedRecipe recipe, ItemStack[] grid) {
        String[] shape = recipe.getShape();
        Map<Character, RecipeChoice> choices = recipe.getChoiceMap();
        for (int dy = 0; dy + shape.length <= 3; dy++) {
            for (int dx = 0; dx + shape[0].length() <= 3; dx++) {
                boolean all = true;
                for (int slot = 0; slot < 9 && all; slot++) {
                    int row = slot / 3 - dy;
                    int column = slot % 3 - dx;
                    boolean inShape = row >= 0 && row < shape.length && column >= 0 && column < shape[0].length();
                    RecipeChoice choice = inShape ? choices.get(shape[row].charAt(column)) : null;
                    boolean empty = StandInInventory.isEmpty(grid[slot]);
                    all = choice == null ? empty : !empty && choice.test(grid[slot]);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }

    public Economy getEconomy() {
        return economy;
    }

    // ---- the rest of Server

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public String getBukkitVersion() {
        return "1.21.3-R0.1-SNAPSHOT";
    }

    /** False, and nothing replaced, when a recipe with that key exists; only shaped recipes are known. */
    @Override
    public boolean addRecipe(Recipe recipe) {
        if (!(recipe instanceof ShapedRecipe shaped) || recipes.containsKey(shaped.getKey())) {
            return false;
        }
        recipes.put(shaped.getKey(), shaped);
        return true;
    }

    @Override
    public Recipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    /** A chest inventory; the size must be a multiple of 9 from 9 to 54. */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots");
        }
        return new StandInInventory(InventoryType.CHEST, size, title, owner);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
