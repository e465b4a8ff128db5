/*
 * Runs a paged chest-style black market where players list plugin-made items for a price, and
 * others buy them with Vault economy money. insertItem splits the held stack into listings of at
 * most 64, tags each with a random unique_id, and files them under the seller's name in
 * marketItems. openBlackMarket renders one page of all listings, and onInventoryClick turns clicks
 * on that view into page turns or handlePurchase calls. handlePurchase reads seller and price back
 * from the clicked stack's lore, removes the listing by unique_id, moves the money and re-renders
 * the market for everyone viewing it. Listings survive restarts through saveMarketItems and
 * loadMarketItems.
 */
package de.zalmeria.drugs.manager;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.config.Configuration;
import de.zalmeria.drugs.handler.CreatedItems;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class BlackMarketManager implements Listener {
    private final Economy economy;
    private final Drugs plugin;
    private final Configuration config;
    /**
     * Listings grouped by seller name; the market shows them in the order getAllItems flattens
     * this map, so page contents depend on map iteration order.
     */
    private final Map<String, List<MarketItem>> marketItems = new HashMap<>();
    /**
     * Keyed by a name that checkExpiredItems compares against listing display names, with the
     * value a start time in epoch milliseconds.
     */
    private final Map<String, Long> itemTimestamps = new HashMap<>();
    /**
     * Sale messages for sellers who were offline when bought from, held in memory until
     * onPlayerJoin delivers and drops them.
     */
    private final Map<UUID, List<String>> offlineNotifications = new HashMap<>();
    /**
     * Per-seller sale counts incremented by handlePurchase and read by the top and paged sales
     * lists; showMySales instead reads the count kept by salesDataManager.
     */
    private Map<UUID, Integer> playerSales = new HashMap<>();
    /**
     * Last market page opened by each player, so the arrow clicks know which page to move from.
     */
    private final Map<UUID, Integer> openPages = new HashMap<>();
    private final SalesDataManager salesDataManager;
    /**
     * Listing lifetime in seconds, compared against millisecond timestamps in checkExpiredItems.
     */
    private long itemExpirationTime;

    public BlackMarketManager(SalesDataManager salesDataManager, Drugs plugin, Economy economy, Configuration config) {
        this.economy = economy;
        this.config = config;
        this.plugin = plugin;
        // The default of 86400 seconds is one day when the configuration has no value for this
        // key.
        this.itemExpirationTime = config.getLong("blackmarket_expiration_time", 86400L); // in seconds
        this.salesDataManager = salesDataManager;
    }

    /**
     * Builds a fresh 54-slot inventory for the requested page, where the first 45 slots hold
     * listings and the bottom row holds only the navigation arrows. A page below 1 is treated as
     * page 1, and the page actually shown is recorded in openPages for the click handler.
     */
    public void openBlackMarket(Player player, int page) {
        int inventorySize = 54;
        // The title doubles as the market's identity: onInventoryClick and
        // closeAndUpdateBlackMarketForAll recognise the view only by comparing against this same
        // message.
        Inventory inventory = Bukkit.createInventory(null, inventorySize, plugin.getMessageHandler().getMessage("blackmarket_name").orElse("§eBlack Market"));

        List<MarketItem> items = getAllItems();

        // Messages come from the message handler with a built-in fallback, and %prefix% is
        // replaced by the configured prefix; the same pattern repeats for every message below.
        if (items.isEmpty()) {
            player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_empty").orElse("%prefix% §eBlack Market is empty.").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix").orElse("§0§l[§3§lDrugs§0§l]")));
            return;
        }

        // 45 listings per page leaves the last row of 9 slots free for the arrows.
        int maxItemsPerPage = inventorySize - 9;

        if (page < 1) {
            page = 1;
        }
        // Example: with 50 listings, page 2 gives startIndex 45 and endIndex min(90, 50) = 50, so
        // listings 45 to 49 are shown.
        int startIndex = (page - 1) * maxItemsPerPage;
        int endIndex = Math.min(startIndex + maxItemsPerPage, items.size());

        // A page past the end, such as page 3 for 50 listings, sends a message and opens nothing,
        // leaving the previous page recorded.
        if (startIndex >= items.size()) {
            player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_no_site").orElse("%prefix% §eThis site is not available.").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix").orElse("§0§l[§3§lDrugs§0§l]")));
            return;
        }

        // addItem fills from slot 0, and at most 45 items are added, so listings stay out of the
        // arrow slots 45 and 53.
        for (int i = startIndex; i < endIndex; i++) {
            if (i >= 0 && i < items.size()) {
                inventory.addItem(items.get(i).toItemStack());
            } else {
                Bukkit.getLogger().warning("Invalid Index: " + i);
            }
        }

        // Only pages after the first get a back arrow, placed in slot 45, which onInventoryClick
        // reads as page minus one.
        if (page > 1) {
            ItemStack previousPage = new ItemStack(Material.ARROW);
            ItemMeta meta = previousPage.getItemMeta();
            meta.setDisplayName(plugin.getMessageHandler().getMessage("blackmarket_back_page")
                    .orElse("§ePrevious Page"));
            previousPage.setItemMeta(meta);
            inventory.setItem(inventorySize - 9, previousPage);
        }

        // A forward arrow appears only when listings remain past this page; with 50 listings page
        // 1 gets one, and page 2 does not.
        if (endIndex < items.size()) {
            ItemStack nextPage = new ItemStack(Material.ARROW);
            ItemMeta meta = nextPage.getItemMeta();
            meta.setDisplayName(plugin.getMessageHandler().getMessage("blackmarket_next_page")
                    .orElse("§eNext Page"));
            nextPage.setItemMeta(meta);
            inventory.setItem(inventorySize - 1, nextPage);
        }

        player.openInventory(inventory);
        // Recorded after opening, so the stored page is the one now on screen.
        openPages.put(player.getUniqueId(), page);
    }

    /**
     * Buys the clicked listing. Seller and price come from the stack's lore, the listing is found
     * by its unique_id tag, and the buyer gets a fresh plugin item of the same amount. Every
     * failed check sends a message and returns before money moves.
     */
    public void handlePurchase(Player player, ItemStack clickedItem) {
        if (clickedItem == null || !clickedItem.hasItemMeta()) {
            player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_no_meta")
                    .orElse("%prefix% §eItem has no meta").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]")));
            return;
        }

        ItemMeta meta = clickedItem.getItemMeta();
        // Lore is required because seller and price are read only from it.
        if (meta == null || meta.getLore() == null) {
            player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_no_lore")
                    .orElse("%prefix% §eItem has no lore.").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]")));
            return;
        }

        List<String> lore = meta.getLore();
        UUID sellerUUID = null;
        int price = -1;

        // Colour codes are stripped first, so a line such as "Price: 250 $" in gold parses to 250.
        // If several lines match, the last one wins.
        for (String line : lore) {
            String strippedLine = ChatColor.stripColor(line);
            if (strippedLine.startsWith("Seller: ")) {
                String sellerName = strippedLine.replace("Seller: ", "");
                OfflinePlayer seller = Bukkit.getOfflinePlayer(sellerName);
                // getOfflinePlayer by name returns an object even for unknown names, so only a
                // player who has joined before or is online counts as a seller.
                if (seller.hasPlayedBefore() || seller.isOnline()) {
                    sellerUUID = seller.getUniqueId();
                }
            }
            if (strippedLine.startsWith("Price: ")) {
                try {
                    // A price line that does not parse after removing the label and " $" aborts
                    // the whole purchase immediately.
                    price = Integer.parseInt(strippedLine.replace("Price: ", "").replace(" $", ""));
                } catch (NumberFormatException e) {
                    player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_failed_price")
                            .orElse("%prefix% §ePrice valuation failed.").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                                    .orElse("§0§l[§3§lDrugs§0§l]")));
                    return;
                }
            }
        }

        // A missing or unknown seller, or no price line at all (price stays -1), falls through to
        // the generic failure message.
        if (sellerUUID != null && price >= 0) {
            if (economy.has(player, price)) {

                // The tag under the plugin's "unique_id" key is the one insertItem gives each
                // listing, and it is what ties the clicked copy to the stored listing.
                String uniqueId = meta.getPersistentDataContainer().get(new NamespacedKey(plugin, "unique_id"), PersistentDataType.STRING);
                if (uniqueId == null) {
                    player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_no_unique_identifier").orElse("%prefix% §eThe item has no unique identifier").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]")));
                    return;
                }

                ItemStack copiedItem = clickedItem.clone();
                // Looked up before the offer is removed and paid, so an unknown item leaves both as they were.
                ItemStack pluginItem = getOriginalItem(clickedItem);
                if (pluginItem == null) {
                    player.sendMessage(plugin.getMessageHandler().getMessage("failed_retrieve_original").orElse("%prefix% §eFailed to retrieve the original item.").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]")));
                    return;
                }

                // Removal doubles as the availability check: if another buyer already took this
                // listing, it is gone and the purchase stops before any withdrawal.
                boolean itemRemoved = removeItemFromMarketById(uniqueId);
                if (!itemRemoved) {
                    player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_not_available").orElse("%prefix% §eItem expired.").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]")));
                    return;
                }

                // The buyer is charged only after the listing is removed; the branch below refunds
                // this if the items do not fit.
                economy.withdrawPlayer(player, price);

                // The buyer receives the factory-built item rather than the clicked display copy,
                // sized to the listed amount.
                pluginItem.setAmount(copiedItem.getAmount());

                // addItem returns whatever could not be placed; an empty map means the whole stack
                // fit.
                Map<Integer, ItemStack> remainingItems = player.getInventory().addItem(pluginItem);

                if (!remainingItems.isEmpty()) {
                    player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_no_inv_space").orElse("%prefix% §eYou don't have enough space in your inventory.").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]")));
                    // Refunded before the stack is taken back and relisted, and the seller has not
                    // been paid at this point.
                    economy.depositPlayer(player, price);

                    ItemStack unsoldItem = remainingItems.values().iterator().next();
                    // The part that fit is taken back, so the whole stack is offered again for its price.
                    ItemStack keptItem = unsoldItem.clone();
                    // Example: a listing of 64 where only 40 fit leaves 24 unsold, so 64 - 24 = 40
                    // are removed from the buyer and the stack is reset to 64.
                    keptItem.setAmount(copiedItem.getAmount() - unsoldItem.getAmount());
                    player.getInventory().removeItem(keptItem);
                    unsoldItem.setAmount(copiedItem.getAmount());
                    ItemMeta unsoldMeta = unsoldItem.getItemMeta();
                    if (unsoldMeta != null) {
                        // The relisted stack keeps the old unique_id, so the listing can still be
                        // bought through the same tag.
                        unsoldMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "unique_id"), PersistentDataType.STRING, uniqueId);
                        unsoldItem.setItemMeta(unsoldMeta);

                        // The listing is filed under the seller's current name for that UUID,
                        // which may differ from the name in the old lore.
                        String sellerName = Bukkit.getOfflinePlayer(sellerUUID).getName();
                        marketItems.computeIfAbsent(sellerName, k -> new ArrayList<>())
                                .add(new MarketItem(sellerName, unsoldItem, price));
                    }
                    return;
                }

                player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_purchase")
                        .orElse("%prefix% §eYou purchased").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                                .orElse("§0§l[§3§lDrugs§0§l]")) + " " + copiedItem.getAmount() + " x " + pluginItem.getItemMeta().getDisplayName() + " = " + price + "$");

                // An online seller is paid and told at once; an offline seller's account is
                // credited and the message is queued for the next join.
                OfflinePlayer seller = Bukkit.getOfflinePlayer(sellerUUID);
                if (seller.isOnline()) {
                    Player onlineSeller = seller.getPlayer();
                    economy.depositPlayer(onlineSeller, price);
                    onlineSeller.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_sold")
                            .orElse("%prefix% §eYou sold").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                                    .orElse("§0§l[§3§lDrugs§0§l]")) + " " + pluginItem.getItemMeta().getDisplayName() + " = " + price + "$");
                } else {
                    economy.depositPlayer(seller, price);
                    List<String> notifications = offlineNotifications.getOrDefault(sellerUUID, new ArrayList<>());
                    notifications.add(plugin.getMessageHandler().getMessage("blackmarket_sold_off")
                            .orElse("%prefix% §eYou sold").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                                    .orElse("§0§l[§3§lDrugs§0§l]")) + " " + copiedItem.getAmount() + " x " + pluginItem.getItemMeta().getDisplayName() + " = " + price + "$");
                    offlineNotifications.put(sellerUUID, notifications);
                }

                // Every player with the market open is moved to page 1 so that no one keeps a view
                // showing the sold listing.
                closeAndUpdateBlackMarketForAll();

                // Both counters go up by one per purchase, whatever the amount or price.
                playerSales.put(sellerUUID, playerSales.getOrDefault(sellerUUID, 0) + 1);
                salesDataManager.setSalesCount(sellerUUID, salesDataManager.getSalesCount(sellerUUID) + 1);
            } else {
                player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_no_money")
                        .orElse("%prefix% §eNot enough money").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                                .orElse("§0§l[§3§lDrugs§0§l]")));
            }
        } else {
            player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_purchase_failed")
                    .orElse("%prefix% §ePurchase of the item failed").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]")));
        }
    }

    /**
     * Lists the whole stack in the player's main hand. The stack is cut into listings of at most
     * 64, each priced at the full given price, so 130 items at 100 become three listings of 64, 64
     * and 2, each costing 100.
     */
    public void insertItem(Player player, int price) {
        ItemStack heldItem = player.getInventory().getItemInMainHand();

        // Zero is accepted, so items can be listed for free; only negative prices are refused.
        if (price < 0) {
            player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_failed_price")
                    .orElse("%prefix% §ePrice valuation failed.")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]")));
            return;
        }

        // Checked before anything is split or taken from the player, so a refused item stays in
        // hand.
        if (!isAllowedItem(heldItem)) {
            player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_only_pl_items")
                    .orElse("%prefix% §eOnly items created by this plugin can be sold.")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]")));
            return;
        }

        int totalAmount = heldItem.getAmount();

        while (totalAmount > 0) {
            int stackSize = Math.min(totalAmount, 64);
            totalAmount -= stackSize;

            ItemStack marketItemStack = heldItem.clone();
            marketItemStack.setAmount(stackSize);
            ItemMeta meta = marketItemStack.getItemMeta();
            // Each listing gets its own random unique_id, which is how handlePurchase tells
            // identical-looking stacks apart.
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "unique_id"), PersistentDataType.STRING, UUID.randomUUID().toString());
            marketItemStack.setItemMeta(meta);

            MarketItem marketItem = new MarketItem(player.getName(), marketItemStack, price);
            marketItems.computeIfAbsent(player.getName(), k -> new ArrayList<>()).add(marketItem);
        }

        // The held stack is removed only after every listing has been added to marketItems.
        player.getInventory().removeItem(heldItem);
        player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_item_listed")
                .orElse("%prefix% §eYou inserted your item for")
                .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                        .orElse("§0§l[§3§lDrugs§0§l]")) + " " + ChatColor.GOLD + price + " $");
    }

    /**
     * Compares each stored start time with the current time and drops the listings whose display
     * name matches an expired entry.
     */
    public void checkExpiredItems() {
        long currentTime = System.currentTimeMillis();

        for (Map.Entry<String, Long> entry : itemTimestamps.entrySet()) {
            long timeDifference = currentTime - entry.getValue();

            // Both sides are in milliseconds: the configured seconds are multiplied by 1000, so
            // the default 86400 becomes 86,400,000.
            if (timeDifference > itemExpirationTime * 1000) {
                String itemName = entry.getKey();

                // This removes every listing with that display name from every seller, not just
                // one listing.
                marketItems.forEach((seller, items) -> items.removeIf(item -> item.getDisplayName().equals(itemName)));

                Player seller = Bukkit.getPlayer(itemName);

                if (seller != null && seller.isOnline()) {
                    seller.getInventory().addItem(new ItemStack(Material.DIRT));
                    seller.sendMessage(ChatColor.RED + "Your item " + itemName + " has expired and has been returned.");
                }
            }
        }
    }

    /**
     * Accepts an item only if its display name equals the display name of one of the items built
     * by the CreatedItems factories. Matching is by display name alone, and the reference items
     * are rebuilt on each call.
     */
    private boolean isAllowedItem(ItemStack item) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
            return false;
        }
        String displayName = item.getItemMeta().getDisplayName();

        return displayName.equals(CreatedItems.createHydrogen(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createLSD(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createLysergicAcid(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createNatrium(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createpropanolamine(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createcigarette(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createGlue(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createjoint(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createLongPapes(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.getPapeItem(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createZippo(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.getSuperSeedItem(plugin).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.getCocainePlantItem(plugin).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.getTobaccoPlant(plugin).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.getSuperWheatItem(plugin).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.getShroomItem(plugin).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.getCocaineItem(plugin).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.getTobaccoItem(plugin).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createXTC(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createIsoSafrole(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createpiperonal(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createSafrole(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createPhenyl(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createSpeed(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createLiquid(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createHeroin(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createSyringe(plugin, config).getItemMeta().getDisplayName()) ||
                displayName.equals(CreatedItems.createDrugtest(plugin, config).getItemMeta().getDisplayName());

    }

    /**
     * Flattens all sellers' lists into one new list, which is the index space both paging and
     * saving use.
     */
    private List<MarketItem> getAllItems() {
        return marketItems.values().stream().flatMap(Collection::stream).collect(Collectors.toList());
    }

    /**
     * Every click in the black market is cancelled. The arrows in slots 45 and 53 turn the page,
     * and any other item clicked in the market itself is bought.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Views are recognised by title alone, and every click in a matching view is cancelled,
        // including clicks in the player's own inventory below it.
        if (!event.getView().getTitle().equals(plugin.getMessageHandler().getMessage("blackmarket_name").orElse("§eBlack Market"))) {
            return;
        }
        event.setCancelled(true);
        ItemStack clicked = event.getCurrentItem();
        // Only clicks on a real item in the market's own top inventory go on to paging or buying.
        if (!(event.getWhoClicked() instanceof Player player) || event.getClickedInventory() != event.getView().getTopInventory()
                || clicked == null || clicked.getType() == Material.AIR) {
            return;
        }
        // Falls back to page 1 if this player has no recorded page.
        int page = openPages.getOrDefault(player.getUniqueId(), 1);
        // Slots 45 and 53 are the arrow slots set in openBlackMarket; an item in those slots that
        // is not an arrow is treated as a purchase.
        if (event.getRawSlot() == 45 && clicked.getType() == Material.ARROW) {
            openBlackMarket(player, page - 1);
        } else if (event.getRawSlot() == 53 && clicked.getType() == Material.ARROW) {
            openBlackMarket(player, page + 1);
        } else {
            handlePurchase(player, clicked);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();

        // The queued messages are removed as they are sent, so each is shown once.
        if (offlineNotifications.containsKey(playerUUID)) {
            List<String> notifications = offlineNotifications.remove(playerUUID);
            for (String message : notifications) {
                player.sendMessage(ChatColor.YELLOW + message);
            }
        }
    }

    private void removeItemFromMarket(ItemStack itemStack) {
        String uniqueId = itemStack.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "unique_id"), PersistentDataType.STRING);
        marketItems.values().forEach(itemList -> itemList.removeIf(item -> {
            String itemUniqueId = item.getItemStack().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "unique_id"), PersistentDataType.STRING);
            return uniqueId != null && uniqueId.equals(itemUniqueId);
        }));
    }

    /**
     * Maps a market stack back to a freshly built plugin item by comparing display names in the
     * same order as isAllowedItem. The first name match wins, and null is returned when nothing
     * matches, which handlePurchase treats as a failure.
     */
    private ItemStack getOriginalItem(ItemStack marketItem) {
        String displayName = marketItem.getItemMeta().getDisplayName();

        if (displayName.equals(CreatedItems.createHydrogen(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createHydrogen(plugin, config);
        } else if (displayName.equals(CreatedItems.createLSD(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createLSD(plugin, config);
        } else if (displayName.equals(CreatedItems.createLysergicAcid(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createLysergicAcid(plugin, config);
        } else if (displayName.equals(CreatedItems.createNatrium(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createNatrium(plugin, config);
        } else if (displayName.equals(CreatedItems.createpropanolamine(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createpropanolamine(plugin, config);
        } else if (displayName.equals(CreatedItems.createcigarette(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createcigarette(plugin, config);
        } else if (displayName.equals(CreatedItems.createGlue(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createGlue(plugin, config);
        } else if (displayName.equals(CreatedItems.createjoint(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createjoint(plugin, config);
        } else if (displayName.equals(CreatedItems.createLongPapes(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createLongPapes(plugin, config);
        } else if (displayName.equals(CreatedItems.getPapeItem(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.getPapeItem(plugin, config);
        } else if (displayName.equals(CreatedItems.createZippo(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createZippo(plugin, config);
        } else if (displayName.equals(CreatedItems.getSuperSeedItem(plugin).getItemMeta().getDisplayName())) {
            return CreatedItems.getSuperSeedItem(plugin);
        } else if (displayName.equals(CreatedItems.getCocainePlantItem(plugin).getItemMeta().getDisplayName())) {
            return CreatedItems.getCocainePlantItem(plugin);
        } else if (displayName.equals(CreatedItems.getTobaccoPlant(plugin).getItemMeta().getDisplayName())) {
            return CreatedItems.getTobaccoPlant(plugin);
        } else if (displayName.equals(CreatedItems.getSuperWheatItem(plugin).getItemMeta().getDisplayName())) {
            return CreatedItems.getSuperWheatItem(plugin);
        } else if (displayName.equals(CreatedItems.getShroomItem(plugin).getItemMeta().getDisplayName())) {
            return CreatedItems.getShroomItem(plugin);
        } else if (displayName.equals(CreatedItems.getCocaineItem(plugin).getItemMeta().getDisplayName())) {
            return CreatedItems.getCocaineItem(plugin);
        } else if (displayName.equals(CreatedItems.getTobaccoItem(plugin).getItemMeta().getDisplayName())) {
            return CreatedItems.getTobaccoItem(plugin);
        } else if (displayName.equals(CreatedItems.createXTC(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createXTC(plugin, config);
        } else if (displayName.equals(CreatedItems.createIsoSafrole(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createIsoSafrole(plugin, config);
        } else if (displayName.equals(CreatedItems.createpiperonal(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createpiperonal(plugin, config);
        } else if (displayName.equals(CreatedItems.createSafrole(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createSafrole(plugin, config);
        } else if (displayName.equals(CreatedItems.createPhenyl(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createPhenyl(plugin, config);
        } else if (displayName.equals(CreatedItems.createSpeed(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createSpeed(plugin, config);
        } else if (displayName.equals(CreatedItems.createLiquid(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createLiquid(plugin, config);
        } else if (displayName.equals(CreatedItems.createHeroin(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createHeroin(plugin, config);
        } else if (displayName.equals(CreatedItems.createSyringe(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createSyringe(plugin, config);
        } else if (displayName.equals(CreatedItems.createDrugtest(plugin, config).getItemMeta().getDisplayName())) {
            return CreatedItems.createDrugtest(plugin, config);
        }

        return null;
    }

    /**
     * Removes at most one listing, the first across all sellers whose tag equals uniqueId, and
     * reports whether one was found. A seller's list may be left empty in the map.
     */
    private boolean removeItemFromMarketById(String uniqueId) {
        for (List<MarketItem> itemList : marketItems.values()) {
            Iterator<MarketItem> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                MarketItem marketItem = iterator.next();
                String itemUniqueId = marketItem.getItemStack().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "unique_id"), PersistentDataType.STRING);
                if (uniqueId.equals(itemUniqueId)) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Closes and reopens the market on page 1 for each online player whose open view has the
     * market title, so it reflects the current listings.
     */
    private void closeAndUpdateBlackMarketForAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getOpenInventory() != null && player.getOpenInventory().getTitle().equals(plugin.getMessageHandler()
                    .getMessage("blackmarket_name").orElse("§eBlack Market"))) {
                player.closeInventory();
                openBlackMarket(player, 1);
            }
        }
    }

    /**
     * Rewrites market_items.yml from scratch on each call. The items section is cleared first so
     * that listings removed since the last save do not survive.
     */
    public void saveMarketItems() {
        File file = new File(plugin.getDataFolder(), "market_items.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.set("items", null);
        List<MarketItem> allItems = getAllItems();
        for (int i = 0; i < allItems.size(); i++) {
            MarketItem item = allItems.get(i);
            // Keys are positional (item0, item1, ...), so they are renumbered on every save and
            // carry no identity; the unique_id lives inside the serialized stack.
            String path = "items.item" + i;
            config.set(path + ".seller", item.getSeller());
            config.set(path + ".price", item.getPrice());
            config.set(path + ".itemStack", item.getItemStack().serialize());
        }

        try {
            // A failed write is only printed, and the in-memory market is left unchanged.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads each entry under items back into a listing. Entries are appended to whatever is
     * already in marketItems, so loading twice without a restart lists everything twice.
     */
    public void loadMarketItems() {
        File file = new File(plugin.getDataFolder(), "market_items.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        if (config.contains("items")) {
            for (String key : config.getConfigurationSection("items").getKeys(false)) {
                String seller = config.getString("items." + key + ".seller");
                // getInt gives 0 when an entry has no price, which makes that listing free.
                int price = config.getInt("items." + key + ".price");
                // Rebuilds the stack from the map written by serialize in saveMarketItems, so the
                // unique_id tag is restored with its meta.
                ItemStack itemStack = ItemStack.deserialize(config.getConfigurationSection("items." + key + ".itemStack").getValues(false));

                MarketItem item = new MarketItem(seller, itemStack, price);
                addItemToMarket(item);
            }
        }
    }

    /**
     * Files the listing under its seller name, creating that seller's list on first use.
     */
    public void addItemToMarket(MarketItem item) {
        marketItems.computeIfAbsent(item.getSeller(), k -> new ArrayList<>()).add(item);
    }

    /**
     * Reports the count from salesDataManager, which can differ from the in-memory playerSales
     * used by the ranking lists.
     */
    public void showMySales(Player player) {
        UUID playerUUID = player.getUniqueId();
        int salesCount = salesDataManager.getSalesCount(playerUUID);
        player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_your_score")
                .orElse("%prefix% §eYour total sales")
                .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                        .orElse("§0§l[§3§lDrugs§0§l]")) + " " + salesCount);
    }

    /**
     * Ranks sellers by playerSales in descending order and prints at most the top 10. Only online
     * players are shown by name; the rest appear as "Offline player".
     */
    public void showTopSales(Player player) {
        List<Map.Entry<UUID, Integer>> sortedSales = new ArrayList<>(playerSales.entrySet());
        sortedSales.sort((entry1, entry2) -> entry2.getValue().compareTo(entry1.getValue()));

        player.sendMessage(ChatColor.GREEN + "Top 10 Sales:");
        for (int i = 0; i < Math.min(10, sortedSales.size()); i++) {
            UUID playerUUID = sortedSales.get(i).getKey();
            Player topPlayer = Bukkit.getPlayer(playerUUID);
            int sales = sortedSales.get(i).getValue();
            player.sendMessage((i + 1) + ". " + (topPlayer != null ? topPlayer.getName() : "Offline player") + ": " + sales + " sales");
        }
    }

    /**
     * Shows the same ranking as showTopSales, 10 per page. Example: 23 sellers give ceil(2.3) = 3
     * pages, and page 3 lists ranks 21 to 23.
     */
    public void showSalesList(Player player, int page) {
        List<Map.Entry<UUID, Integer>> sortedSales = new ArrayList<>(playerSales.entrySet());
        sortedSales.sort((entry1, entry2) -> entry2.getValue().compareTo(entry1.getValue()));

        int totalPlayers = sortedSales.size();
        int totalPages = (int) Math.ceil(totalPlayers / 10.0);

        // With no recorded sales totalPages is 0, so every page number is rejected.
        if (page > totalPages || page < 1) {
            player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_invalid_page").orElse("%prefix% §eInvalid Page").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                    .orElse("§0§l[§3§lDrugs§0§l]")));
            return;
        }

        // Ranks are printed as i + 1 over the whole list, so numbering continues across pages
        // instead of restarting at 1.
        int start = (page - 1) * 10;
        int end = Math.min(page * 10, totalPlayers);

        player.sendMessage(plugin.getMessageHandler().getMessage("blackmarket_sales_pages " + page + "/" + totalPages)
                .orElse("%prefix% §ePage:").replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                        .orElse("§0§l[§3§lDrugs§0§l]")) + " " + page + "/" + totalPages);
        for (int i = start; i < end; i++) {
            UUID playerUUID = sortedSales.get(i).getKey();
            Player listedPlayer = Bukkit.getPlayer(playerUUID);
            int sales = sortedSales.get(i).getValue();
            player.sendMessage((i + 1) + ". " + (listedPlayer != null ? listedPlayer.getName() : "Offline player") + ": " + sales + " sales");
        }
    }
}
