// Stand-in for the Bukkit API, written for this project: a player picked a trade of a merchant (never fired here).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.MerchantInventory;

public class TradeSelectEvent extends InventoryEvent {
    public TradeSelectEvent(InventoryView transaction, int newIndex) {
        super(transaction);
    }

    @Override
    public MerchantInventory getInventory() {
        return (MerchantInventory) super.getInventory();
    }
}
