/*
 * Runs the black market end to end through commands and inventory clicks. It covers selling the
 * held item, buying from the opened market, money moving between balances and telling an offline
 * seller on join. It also covers the sales statistics commands and each refusal. The static
 * helpers lsd, sell and offerOf are shared with BlackMarketPagesTest.
 */
package de.zalmeria.drugs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalmeria.drugs.handler.CreatedItems;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class BlackMarketTest extends PluginTest {

    static ItemStack lsd(int amount) {
        // Built through CreatedItems so the stack carries the plugin's own tags; a plain stack
        // such as DIRT is refused by the sell command.
        ItemStack lsd = CreatedItems.createLSD(plugin, plugin.getPluginConfig());
        lsd.setAmount(amount);
        return lsd;
    }

    static List<String> sell(StandInPlayer seller, ItemStack item, String price) {
        // The sell command sells whatever the player holds, so the item goes into the main hand
        // first and the chat replies are returned.
        seller.getInventory().setItemInMainHand(item);
        return run(seller, "drugs blackmarket sell " + price);
    }

    /** The raw slot of the open market that offers the seller's item. */
    static int offerOf(StandInPlayer buyer, String seller) {
        ItemStack[] shown = buyer.getOpenInventory().getTopInventory().getContents();
        // Only slots 0–44 hold offers; slots 45 and 53 carry the page arrows.
        for (int slot = 0; slot < 45; slot++) {
            // Colours are stripped because toItemStack writes the line as §7Seller: §e<name>.
            if (shown[slot] != null && shown[slot].hasItemMeta() && shown[slot].getItemMeta().getLore().stream()
                    .anyMatch(line -> ChatColor.stripColor(line).equals("Seller: " + seller))) {
                return slot;
            }
        }
        // A missing offer fails the test here, not later with a bad slot.
        throw new AssertionError("no offer of " + seller);
    }

    @Test
    void aBoughtOfferMovesItemAndMoneyAndTheOfflineSellerIsToldOnJoin() {
        StandInPlayer seller = server.join("Dealer");
        StandInPlayer buyer = server.join("Buyer");
        assertEquals(List.of("[Drugs] You inserted your item for 10 $"), sell(seller, lsd(3), "10"));
        // A successful sale takes the item out of the seller's hand.
        assertEquals(Material.AIR, seller.getInventory().getItemInMainHand().getType());
        // The seller leaves before the purchase, so the purchase notice can only reach them
        // through the join at the end.
        server.quit(seller);

        // 25 deposited minus the price of 10 leaves the buyer 15, and the seller gains 10.
        server.getEconomy().depositPlayer(buyer, 25);
        run(buyer, "drugs blackmarket");
        assertEquals("§eBlack Market", buyer.getOpenInventory().getTitle());
        int slot = offerOf(buyer, "Dealer");
        assertTrue(buyer.getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getLore().stream()
                .anyMatch(line -> ChatColor.stripColor(line).equals("Price: 10 $")));

        // The click is cancelled, so the displayed copy stays in the market; the 3 LSD counted
        // next come from the purchase itself.
        assertTrue(server.click(buyer, slot).isCancelled());
        assertEquals(3, count(buyer, lsd(1)));
        assertEquals(15, server.getEconomy().getBalance(buyer));
        assertEquals(10, server.getEconomy().getBalance(seller));

        seller = server.join("Dealer");
        // The notice names amount, item and price: 3 x LSD = 10$.
        assertTrue(told(seller).stream().anyMatch(m -> m.endsWith("3 x LSD = 10$")));

        // The purchase counts as one sale for the seller, which the top and list commands rank.
        assertEquals(List.of("[Drugs] Your total sales 1"), run(seller, "drugs blackmarket mysales"));
        assertEquals(List.of("Top 10 Sales:", "1. Dealer: 1 sales"), run(buyer, "drugs blackmarket top"));
        assertEquals(List.of("[Drugs] Page: 1/1", "1. Dealer: 1 sales"), run(buyer, "drugs blackmarket list 1"));
        // A single ranked seller fills one page, so page 2 is invalid.
        assertEquals(List.of("[Drugs] Invalid Page"), run(buyer, "drugs blackmarket list 2"));
    }

    @Test
    void aShroomOfferIsBoughtAndADrugtestCanBeOffered() {
        StandInPlayer seller = server.join("Grower");
        StandInPlayer buyer = server.join("Tripper");
        // Shroom items are accepted for sale as well as LSD.
        sell(seller, CreatedItems.getShroomItem(plugin), "5");
        server.getEconomy().depositPlayer(buyer, 100);
        run(buyer, "drugs blackmarket");
        server.click(buyer, offerOf(buyer, "Grower"));
        assertEquals(1, count(buyer, CreatedItems.getShroomItem(plugin)));
        assertEquals(5, server.getEconomy().getBalance(seller));

        // A drugtest can also be put on sale.
        assertEquals(List.of("[Drugs] You inserted your item for 5 $"),
                sell(seller, CreatedItems.createDrugtest(plugin, plugin.getPluginConfig()), "5"));
    }

    @Test
    void anOfferThatCannotBeHandedOverStaysWholeWithItsSeller() {
        StandInPlayer seller = server.join("Supplier");
        StandInPlayer buyer = server.join("Hoarder");
        server.getEconomy().depositPlayer(buyer, 10);
        sell(seller, lsd(3), "10");

        // Changing lsd_name between sale and purchase makes the purchase fail, and the config is
        // restored right after.
        plugin.getPluginConfig().set("lsd_name", "&dRenamed LSD");
        run(buyer, "drugs blackmarket");
        server.click(buyer, offerOf(buyer, "Supplier"));
        assertEquals(List.of("[Drugs] Failed to retrieve the original item."), told(buyer));
        plugin.getPluginConfig().set("lsd_name", "&dLSD");

        // 35 full DIRT stacks plus 62 LSD in slot 35 leave room for only 2 more LSD, while the
        // offer holds 3.
        for (int slot = 0; slot < 35; slot++) {
            buyer.getInventory().setItem(slot, new ItemStack(Material.DIRT, 64));
        }
        buyer.getInventory().setItem(35, lsd(62));
        run(buyer, "drugs blackmarket");
        server.click(buyer, offerOf(buyer, "Supplier"));
        assertEquals(List.of("[Drugs] You don't have enough space in your inventory."), told(buyer));
        // The refused purchase is all or nothing: the buyer keeps 62 LSD and the whole balance of
        // 10.
        assertEquals(62, count(buyer, lsd(1)));
        assertEquals(10, server.getEconomy().getBalance(buyer));
        run(buyer, "drugs blackmarket");
        // The offer stays whole at 3 items, not split into what would have fit.
        assertEquals(3, buyer.getOpenInventory().getTopInventory().getItem(offerOf(buyer, "Supplier")).getAmount());
    }

    @Test
    void refusedSalesAndPurchases() {
        StandInPlayer seller = server.join("Seller");
        StandInPlayer poor = server.join("Poor");
        assertEquals(List.of("[Drugs] Only items created by this plugin can be sold."),
                sell(seller, new ItemStack(Material.DIRT), "5"));
        // A negative price is rejected.
        assertEquals(List.of("[Drugs] Price valuation failed."), sell(seller, lsd(1), "-1"));
        // A price that is not a number yields the usage text.
        assertTrue(sell(seller, lsd(1), "cheap").get(0).contains("Usage: /drugs blackmarket"));
        // Refused sales leave the item in the seller's hand.
        assertEquals(1, count(seller, lsd(1)));

        sell(seller, lsd(1), "50");
        run(poor, "drugs blackmarket");
        // Poor has no deposit, so the price of 50 cannot be paid and nothing is handed over.
        server.click(poor, offerOf(poor, "Seller"));
        assertEquals(List.of("[Drugs] Not enough money"), told(poor));
        assertEquals(0, count(poor, lsd(1)));
    }
}
