// The stand-in server: a crafting grid (3x3 WORKBENCH or a player's 2x2 CRAFTING) with the result in slot 0.
package standin;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public final class StandInCraftingInventory extends StandInInventory implements CraftingInventory {
    private Recipe recipe;

    StandInCraftingInventory(InventoryType type, InventoryHolder holder) {
        super(type, type == InventoryType.WORKBENCH ? 10 : 5, "Crafting", holder);
    }

    @Override
    public ItemStack getResult() {
        return getItem(0);
    }

    @Override
    public void setResult(ItemStack newResult) {
        setItem(0, newResult);
    }

    @Override
    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[getSize() - 1];
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = getItem(i + 1);
        }
        return matrix;
    }

    @Override
    public void setMatrix(ItemStack[] contents) {
        if (contents.length > getSize() - 1) {
            throw new IllegalArgumentException("Invalid matrix size; expected " + (getSize() - 1) + " or less");
        }
        for (int i = 0; i < getSize() - 1; i++) {
            setItem(i + 1, i < contents.length ? contents[i] : null);
        }
    }

    /**
     * Gives only the recipe last passed to setRecipe, or null, and never works it out from the
     * grid; Bukkit reports the recipe the grid's items currently form.
     */
    @Override
    public Recipe getRecipe() {
        return recipe;
    }

    void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }
}
