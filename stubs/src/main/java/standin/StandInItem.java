// The stand-in server: a dropped item entity.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

final class StandInItem extends StandInEntity implements Item {
    private ItemStack stack;

    StandInItem(Location location, ItemStack stack) {
        super(UUID.randomUUID(), location);
        this.stack = stack.clone();
    }

    @Override
    public EntityType getType() {
        return EntityType.ITEM;
    }

    @Override
    public ItemStack getItemStack() {
        return stack;
    }

    @Override
    public void setItemStack(ItemStack stack) {
        this.stack = stack.clone();
    }
}
