package de.zalmeria.drugs.manager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One offer of the black market: the stack (tagged with its unique_id), who sells it and for how
 * much.
 */
public class MarketItem {
    private final String seller;
    private final ItemStack itemStack;
    private final int price;

    public MarketItem(String seller, ItemStack itemStack, int price) {
        this.seller = seller;
        this.itemStack = itemStack;
        this.price = price;
    }

    public String getSeller() {
        return seller;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public int getPrice() {
        return price;
    }

    public String getDisplayName() {
        return itemStack.getItemMeta().getDisplayName();
    }

    /**
     * The stack as the market shows it: its lore ends with the "Seller: <name>" and
     * "Price: <price> $" lines that BlackMarketManager.handlePurchase reads back.
     */
    public ItemStack toItemStack() {
        ItemStack shown = itemStack.clone();
        ItemMeta meta = shown.getItemMeta();
        List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
        lore.add("§7Seller: §e" + seller);
        lore.add("§7Price: §6" + price + " $");
        meta.setLore(lore);
        shown.setItemMeta(meta);
        return shown;
    }
}
