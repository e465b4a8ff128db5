/*
 * Loads crate definitions from crates.yml and placed crate positions from placed_crates.yml, and
 * handles opening crates and handing out keys and crates. The constructor loads definitions before
 * placements, because restoring a placement looks its crate up by id and skips unknown ones.
 * Placed crates are kept in a location-to-id map, with a second map from the same locations to
 * hologram UUIDs. Every register or unregister rewrites the whole placed file. Opening rolls one
 * reward by weight, then gives it either at once or after a scheduled roulette animation.
 */
package de.zalmeria.drugs.crates;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.config.Configuration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.TileState;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

public class CrateManager {

    private final Drugs plugin;
    private final Configuration config;
    /**
     * Keyed by the lowercased crate id. getCrateById lowercases its argument the same way.
     */
    private final Map<String, Crate> crates = new HashMap<>();

    private FileConfiguration crateConfig;

    private File placedFile;
    private FileConfiguration placedConfig;

    /**
     * Maps block locations to crate ids. Mirrored in placed_crates.yml under
     * placed.<world;x;y;z>.crate-id.
     */
    private final Map<Location, String> placedCrates = new HashMap<>();
    /**
     * Armor stand UUID for each placed location, kept so the hologram entity can be found and
     * removed later.
     */
    private final Map<Location, UUID> holograms = new HashMap<>();

    public CrateManager(Drugs plugin, Configuration config) {
        this.plugin = plugin;
        this.config = config;

        loadConfig();
        loadCrates();

        loadPlacedConfig();
        loadPlacedCrates();
    }

    /**
     * On first run it copies the bundled crates.yml. If the jar has no such resource, saveResource
     * throws IllegalArgumentException and an empty file is created instead, which loads as a
     * config with no crates section.
     */
    private void loadConfig() {
        File folder = plugin.getDataFolder();
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folder, "crates.yml");
        if (!file.exists()) {
            try {
                plugin.saveResource("crates.yml", false);
                plugin.getLogger().info("[Drugs] crates.yml copied out of the jar.");
            } catch (IllegalArgumentException ex) {
                try {
                    if (file.createNewFile()) {
                        plugin.getLogger().info("[Drugs] Empty crates.yml please fill it correct in.");
                    }
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
        }

        crateConfig = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Only crate definitions are reloaded. Placed crates, holograms and placed_crates.yml stay as
     * they are, and tagged blocks resolve against the new definitions when clicked.
     */
    public void reload() {
        crates.clear();
        loadConfig();
        loadCrates();
    }

    /**
     * Each child of 'crates' becomes one Crate, and children that are not sections are skipped. A
     * crate without rewards is still loaded with an empty list.
     */
    private void loadCrates() {
        ConfigurationSection cratesSection = crateConfig.getConfigurationSection("crates");
        if (cratesSection == null) {
            plugin.getLogger().warning("[Drugs] No 'crates' section in crates.yml found!");
            return;
        }

        for (String id : cratesSection.getKeys(false)) {
            ConfigurationSection cs = cratesSection.getConfigurationSection(id);
            if (cs == null) continue;

            String displayName = cs.getString("display-name", id);
            boolean roulette = cs.getBoolean("roulette", false);

            ItemStack crateItem = loadItem(cs.getConfigurationSection("crate-item"));
            ItemStack keyItem = loadItem(cs.getConfigurationSection("key-item"));

            List<CrateReward> rewards = new ArrayList<>();
            ConfigurationSection rewardsSection = cs.getConfigurationSection("rewards");

            if (rewardsSection != null) {
                for (String rid : rewardsSection.getKeys(false)) {
                    ConfigurationSection rs = rewardsSection.getConfigurationSection(rid);
                    if (rs == null) continue;

                    // The type defaults to drug and is uppercased, so 'vanilla' in the file
                    // matches VANILLA. An unknown type skips only that one reward.
                    String typeStr = rs.getString("type", "drug").toUpperCase(Locale.ROOT);
                    CrateReward.RewardType type;
                    try {
                        type = CrateReward.RewardType.valueOf(typeStr);
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning("[Drugs] Invalid reward-type '" + typeStr + "' in Crate " + id + ", Reward " + rid);
                        continue;
                    }

                    // A weight, not a percentage. With chances 1 and 3, the rewards come up about
                    // 25% and 75% of the time. A missing chance counts as 0.
                    double chance = rs.getDouble("chance", 0.0);
                    int minAmount = rs.getInt("min-amount", 1);
                    // max-amount defaults to min-amount, which gives a fixed amount. giveReward
                    // needs max-amount to be at least min-amount.
                    int maxAmount = rs.getInt("max-amount", minAmount);

                    ItemStack rewardItem = null;
                    List<String> commands = null;

                    switch (type) {
                        // A DRUG reward whose id does not resolve is still added with a null item.
                        // giveReward then reports it as not configured.
                        case DRUG -> {
                            String drugId = rs.getString("drug-id");
                            rewardItem = DrugItemResolver.resolveDrugItem(drugId, plugin, config);
                            if (rewardItem == null) {
                                plugin.getLogger().warning("[Drugs] DRUG-Reward '" + rid + "' in Crate " + id + " has invalid drug-id: " + drugId);
                            }
                        }
                        case VANILLA -> {
                            // Reads material, name and lore from the reward's own section.
                            rewardItem = loadItem(rs);
                        }
                        case COMMAND -> {
                            commands = rs.getStringList("commands");
                        }
                    }

                    CrateReward reward = new CrateReward(
                            rid,
                            type,
                            rewardItem,
                            minAmount,
                            maxAmount,
                            chance,
                            commands
                    );

                    rewards.add(reward);
                }
            } else {
                plugin.getLogger().warning("[Drugs] Crate " + id + " has no 'rewards' section!");
            }

            Crate crate = new Crate(id, crateItem, keyItem, rewards, displayName, roulette);
            // Stored under the lowercased id, while the Crate keeps the id as written.
            crates.put(id.toLowerCase(), crate);
            plugin.getLogger().info("[Drugs] Crate loaded: " + id + " (Rewards: " + rewards.size() + ")");
        }

        plugin.getLogger().info("[Drugs] Total " + crates.size() + " Crates loaded.");
    }

    /**
     * Builds an item from material, name and lore, translating '&' color codes. A missing or
     * unknown material falls back to STONE. Returns null when the section is absent, for example a
     * crate with no key-item.
     */
    private ItemStack loadItem(ConfigurationSection section) {
        if (section == null) return null;

        String matName = section.getString("material", "STONE");
        Material mat = Material.matchMaterial(matName);
        if (mat == null) mat = Material.STONE;

        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            String name = section.getString("name");
            if (name != null) {
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
            }

            List<String> lore = section.getStringList("lore");
            if (!lore.isEmpty()) {
                List<String> colored = new ArrayList<>();
                for (String line : lore) {
                    colored.add(ChatColor.translateAlternateColorCodes('&', line));
                }
                meta.setLore(colored);
            }

            item.setItemMeta(meta);
        }

        return item;
    }

    public Crate getCrateById(String id) {
        if (id == null) return null;
        return crates.get(id.toLowerCase());
    }

    /**
     * Returns the live key set, so the ids are lowercased and the set changes on reload.
     */
    public Set<String> getCrateIds() {
        return crates.keySet();
    }

    /**
     * Returns the first crate in HashMap iteration order whose crate item matches. That order is
     * unspecified, so two crates with equal items have no fixed winner.
     */
    public Optional<Crate> matchCrateByItem(ItemStack stack) {
        if (stack == null) return Optional.empty();

        for (Crate crate : crates.values()) {
            if (isSimilar(stack, crate.getCrateItem())) {
                return Optional.of(crate);
            }
        }
        return Optional.empty();
    }

    public Optional<Crate> matchKeyByItem(ItemStack stack) {
        if (stack == null) return Optional.empty();

        for (Crate crate : crates.values()) {
            if (isSimilar(stack, crate.getKeyItem())) {
                return Optional.of(crate);
            }
        }
        return Optional.empty();
    }

    /**
     * Both stacks need meta and equal display names before Bukkit's isSimilar compares the rest.
     * Stack size is not compared, so a stack of 5 keys still matches a single configured key.
     */
    private boolean isSimilar(ItemStack a, ItemStack b) {
        if (a == null || b == null) return false;
        if (a.getType() != b.getType()) return false;
        if (!a.hasItemMeta() || !b.hasItemMeta()) return false;

        if (!Objects.equals(a.getItemMeta().getDisplayName(), b.getItemMeta().getDisplayName())) {
            return false;
        }
        return a.isSimilar(b);
    }

    /**
     * Weighted pick: draws a number in [0, total) and walks the running sum. With chances 10, 30
     * and 60 (total 100), a draw of 35.0 passes 10, stops at 40 and returns the second reward.
     * Returns null when the weights sum to 0 or less, including an empty list. The last line falls
     * back to the final reward if the loop picks none.
     */
    private CrateReward rollReward(List<CrateReward> rewards) {
        double total = 0.0;
        for (CrateReward r : rewards) total += r.getChance();
        if (total <= 0.0) return null;

        double rnd = ThreadLocalRandom.current().nextDouble() * total;
        double current = 0.0;
        for (CrateReward r : rewards) {
            current += r.getChance();
            if (rnd <= current) return r;
        }

        return rewards.isEmpty() ? null : rewards.get(rewards.size() - 1);
    }

    /**
     * A null reward means nothing was rolled, so only a message is sent.
     */
    private void giveReward(Player player, CrateReward reward) {
        if (reward == null) {
            player.sendMessage("§cChest is empty!");
            return;
        }

        ThreadLocalRandom rnd = ThreadLocalRandom.current();
        // Drawn uniformly from min to max inclusive, so min 2 and max 4 gives 2, 3 or 4.
        int amount = rnd.nextInt(reward.getMinAmount(), reward.getMaxAmount() + 1);

        switch (reward.getType()) {
            case DRUG, VANILLA -> {
                if (reward.getItem() == null) {
                    player.sendMessage("§cError: Item-Reward is not configured.");
                    return;
                }
                // Cloned so that setting the amount leaves the configured item unchanged.
                ItemStack item = reward.getItem().clone();
                item.setAmount(amount);

                // addItem returns what did not fit, and that is dropped at the player rather than
                // lost.
                Map<Integer, ItemStack> leftovers = player.getInventory().addItem(item);

                String name = item.hasItemMeta() && item.getItemMeta().hasDisplayName()
                        ? item.getItemMeta().getDisplayName()
                        : item.getType().name();

                player.sendMessage("§aYou got §e" + amount + "x " + name + " §aout of the chest!");

                if (!leftovers.isEmpty()) {
                    leftovers.values().forEach(left ->
                            player.getWorld().dropItemNaturally(player.getLocation(), left)
                    );
                    player.sendMessage("§eInventory is full! Items dropped.");
                }
            }
            case COMMAND -> {
                if (reward.getCommands() != null) {
                    for (String cmd : reward.getCommands()) {
                        // Each command runs as the console, with %player% replaced by the opener's
                        // name.
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                                cmd.replace("%player%", player.getName()));
                    }
                }
                player.sendMessage("§aYou got something out of the chest.");
            }
        }
    }

    /**
     * Rolls and gives in one step, with no animation.
     */
    public void openCrateInstant(Player player, Crate crate) {
        CrateReward reward = rollReward(crate.getRewards());
        giveReward(player, reward);
    }

    /**
     * Only rewards with an item spin in the display. A command reward can still be the rolled
     * result, and then slot 13 keeps its last random item.
     */
    public void openCrateRoulette(Player player, Crate crate) {
        List<ItemStack> displayItems = crate.getRewards().stream()
                .map(CrateReward::getItem)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        // With nothing to show, it falls back to an instant open.
        if (displayItems.isEmpty()) {
            player.sendMessage("§cNo Items for animation configured");
            openCrateInstant(player, crate);
            return;
        }

        // The result is fixed before the animation starts. The spinning items are only for show.
        CrateReward finalReward = rollReward(crate.getRewards());
        if (finalReward == null) {
            player.sendMessage("§cChest Empty!");
            return;
        }

        String title = ChatColor.translateAlternateColorCodes('&',
                crate.getDisplayName() != null ? crate.getDisplayName() : crate.getId());

        // 27 slots make three rows. The marker in slot 4, top row middle, points down at slot 13,
        // the middle of spinning slots 10 to 16.
        Inventory inv = Bukkit.createInventory(null, 27, title + " §8(Roulette)");
        player.openInventory(inv);

        ItemStack marker = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        ItemMeta markerMeta = marker.getItemMeta();
        if (markerMeta != null) {
            markerMeta.setDisplayName("§e⬇ Your reward ⬇");
            marker.setItemMeta(markerMeta);
        }
        inv.setItem(4, marker);

        int[] slots = new int[]{10, 11, 12, 13, 14, 15, 16};
        // Runs every 2 ticks. After 40 runs, about 80 ticks or 4 seconds at 20 ticks a second, it
        // stops, shows the result in slot 13, and 20 ticks later closes the inventory and gives
        // the reward.
        new BukkitRunnable() {
            int ticks = 0;

            @Override
            public void run() {
                // A player who logs out during the spin gets nothing, and the task just ends.
                if (!player.isOnline()) {
                    cancel();
                    return;
                }

                // Closing the roulette early still hands out the rolled reward
                if (player.getOpenInventory().getTopInventory() != inv) {
                    cancel();
                    giveReward(player, finalReward);
                    return;
                }

                ticks++;

                for (int slot : slots) {
                    ItemStack random = displayItems.get(
                            ThreadLocalRandom.current().nextInt(displayItems.size())
                    ).clone();
                    random.setAmount(1);
                    inv.setItem(slot, random);
                }

                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1f);

                if (ticks >= 40) {
                    cancel();

                    if (finalReward.getItem() != null) {
                        ItemStack show = finalReward.getItem().clone();
                        show.setAmount(1);
                        inv.setItem(13, show);
                    }

                    // The timer is already cancelled at this point, so this close does not reach
                    // the early-close branch and the reward is given once.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            player.closeInventory();
                            giveReward(player, finalReward);
                        }
                    }.runTaskLater(plugin, 20L);
                }
            }
        }.runTaskTimer(plugin, 0L, 2L);
    }

    /**
     * Looks the crate up ignoring case and hands out a clone of its key item with the given
     * amount. Overflow is dropped at the player.
     */
    public void giveKey(Player player, String crateId, int amount) {
        Crate crate = getCrateById(crateId);
        if (crate == null) {
            player.sendMessage("§cThis crate does not exist " + crateId);
            return;
        }

        ItemStack key = crate.getKeyItem().clone();
        key.setAmount(amount);
        // What does not fit is dropped at the player, as with rewards.
        player.getInventory().addItem(key).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
        player.sendMessage("§aYou got " + amount + "x Keys for this §e" + crateId + " §a.");
    }

    /**
     * Same as giveKey, but hands out clones of the crate item.
     */
    public void giveCrate(Player player, String crateId, int amount) {
        Crate crate = getCrateById(crateId);
        if (crate == null) {
            player.sendMessage("§cThis crate does not exist: " + crateId);
            return;
        }

        ItemStack box = crate.getCrateItem().clone();
        box.setAmount(amount);
        player.getInventory().addItem(box).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
        player.sendMessage("§aYou got " + amount + "x Crate §e" + crateId + " §a.");
    }

    /**
     * Creates an empty placed_crates.yml if missing, so loading always has a file to read.
     */
    private void loadPlacedConfig() {
        File folder = plugin.getDataFolder();
        if (!folder.exists()) {
            folder.mkdirs();
        }

        placedFile = new File(folder, "placed_crates.yml");
        if (!placedFile.exists()) {
            try {
                placedFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        placedConfig = YamlConfiguration.loadConfiguration(placedFile);
    }

    /**
     * Clears the 'placed' section and rewrites it from the map on every call, so after a
     * successful save the file matches the map. Save errors are only printed.
     */
    private void savePlacedCrates() {
        if (placedConfig == null || placedFile == null) return;

        placedConfig.set("placed", null);

        for (Map.Entry<Location, String> entry : placedCrates.entrySet()) {
            Location loc = entry.getKey();
            String id = entry.getValue();

            String key = locationToString(loc);
            placedConfig.set("placed." + key + ".crate-id", id);
        }

        try {
            placedConfig.save(placedFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-tags each stored block and spawns its hologram at startup. Entries with a bad key, a world
     * that is not loaded, an unknown crate id or a non-tile block are skipped and left out of the
     * map, so the next save drops them from the file.
     */
    private void loadPlacedCrates() {
        if (placedConfig == null) return;

        ConfigurationSection sec = placedConfig.getConfigurationSection("placed");
        if (sec == null) return;

        for (String key : sec.getKeys(false)) {
            ConfigurationSection cs = sec.getConfigurationSection(key);
            if (cs == null) continue;

            String crateId = cs.getString("crate-id");
            Location loc = stringToLocation(key);
            if (loc == null || loc.getWorld() == null || crateId == null) continue;

            Crate crate = getCrateById(crateId);
            if (crate == null) continue;

            if (loc.getBlock() == null || !(loc.getBlock().getState() instanceof TileState)) {
                continue;
            }

            // The state is a snapshot, so update() is needed to write the restored tag back to the
            // block.
            TileState state = (TileState) loc.getBlock().getState();
            state.getPersistentDataContainer().set(
                    new NamespacedKey(plugin, "crate-id"),
                    PersistentDataType.STRING,
                    crateId
            );
            state.update();

            // The key is built from block coordinates with no yaw or pitch, so it equals the
            // block.getLocation() later passed to unregisterPlacedCrate.
            placedCrates.put(loc, crateId);
            spawnHologram(loc, crate);
        }

        plugin.getLogger().info("[Drugs] Loaded crates: " + placedCrates.size());
    }

    /**
     * Key format is world;x;y;z, for example world;10;64;-5. A world name containing ';' will not
     * split back into four parts and is skipped on load.
     */
    private String locationToString(Location loc) {
        return loc.getWorld().getName() + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ();
    }

    /**
     * Any parse error, or a part count other than four, gives null. An unknown world gives a
     * Location with a null world, which loadPlacedCrates rejects.
     */
    private Location stringToLocation(String s) {
        try {
            String[] parts = s.split(";");
            if (parts.length != 4) return null;
            return new Location(Bukkit.getWorld(parts[0]),
                    Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does not write the block's crate-id tag, and the listeners only act on blocks that carry
     * one.
     */
    public void registerPlacedCrate(Block block, Crate crate) {
        Location loc = block.getLocation();
        placedCrates.put(loc, crate.getId());
        spawnHologram(loc, crate);
        savePlacedCrates();
    }

    /**
     * For a location not in the maps, both removals do nothing, but the file is still rewritten.
     */
    public void unregisterPlacedCrate(Block block) {
        Location loc = block.getLocation();
        placedCrates.remove(loc);
        removeHologram(loc);
        savePlacedCrates();
    }

    /**
     * Spawns an invisible marker armor stand 1.5 blocks above the block's centre (x and z +0.5)
     * with the crate name shown. Without a world, nothing is spawned or recorded.
     */
    private void spawnHologram(Location loc, Crate crate) {
        if (loc.getWorld() == null) return;

        Location hologramLoc = loc.clone().add(0.5, 1.5, 0.5);

        ArmorStand as = (ArmorStand) loc.getWorld().spawnEntity(hologramLoc, EntityType.ARMOR_STAND);
        as.setInvisible(true);
        as.setMarker(true);
        as.setGravity(false);
        as.setCustomNameVisible(true);
        // Not saved with the world: each start spawns the hologram anew from placed_crates.yml.
        as.setPersistent(false);

        String name = crate.getDisplayName() != null ? crate.getDisplayName() : crate.getId();
        as.setCustomName(ChatColor.translateAlternateColorCodes('&', name));

        holograms.put(loc, as.getUniqueId());
    }

    /**
     * Removes the map entry first, then searches the world's loaded entities for that UUID and
     * removes the first match.
     */
    private void removeHologram(Location loc) {
        UUID uuid = holograms.remove(loc);
        if (uuid == null || loc.getWorld() == null) return;

        for (Entity e : loc.getWorld().getEntities()) {
            if (e.getUniqueId().equals(uuid)) {
                e.remove();
                break;
            }
        }
    }
}
