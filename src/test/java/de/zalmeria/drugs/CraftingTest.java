/*
 * Checks the recipes built from crafting.yml. Each of the 17 recipes must be held back without its
 * drugs.craft.<prefix> permission and give the expected item with it. A plugin ingredient matches
 * only the plugin's own item, not a plain stack of its material. Each custom weed gets its own
 * joint recipe. The grid helper rebuilds a 3×3 grid from the same config keys the plugin reads.
 */
package de.zalmeria.drugs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalmeria.drugs.config.CraftingConfiguration;
import de.zalmeria.drugs.crates.DrugItemResolver;
import de.zalmeria.drugs.handler.CreatedItems;
import de.zalmeria.drugs.manager.CustomWeedManager;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CraftingTest extends PluginTest {
    /** crafting.yml prefix (and permission) of each of the 17 recipes, with the item it makes. */
    private static final Map<String, String> RECIPES = Map.ofEntries(
            Map.entry("joint", "joint"), Map.entry("papes", "papes"), Map.entry("longpape", "longpapes"),
            Map.entry("drugtest", "drugtest"), Map.entry("meth", "meth"), Map.entry("hydrogen", "hydrogen"),
            Map.entry("lsd", "lsd"), Map.entry("lysergicacid", "lysergicacid"), Map.entry("sodium", "sodium"),
            Map.entry("propanolamine", "propanolamine"), Map.entry("ecstasy", "ecstasy"),
            Map.entry("isosafrole", "isosafrole"), Map.entry("piperonal", "piperonal"),
            Map.entry("safrole", "safrole"), Map.entry("phenyl", "phenyl"), Map.entry("speed", "speed"),
            Map.entry("heroin", "heroin"));

    /** The grid crafting.yml gives for a prefix: vanilla materials, or the plugin's items for %id%. */
    static ItemStack[] grid(String prefix) {
        CraftingConfiguration crafting = new CraftingConfiguration(plugin);
        ItemStack[] grid = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            // Keys prefix_material_a to _i fill slots 0 to 8 in order, so joint_material_c goes to
            // slot 2. A missing key defaults to AIR.
            String value = crafting.getString(prefix + "_material_" + (char) ('a' + i), "AIR");
            // A value such as %id% has every percent sign removed and is resolved to the plugin's
            // item. Any other value is a material name, and AIR becomes an empty slot.
            grid[i] = value.startsWith("%")
                    ? DrugItemResolver.resolveDrugItem(value.replace("%", ""), plugin, plugin.getPluginConfig())
                    : Material.getMaterial(value) == Material.AIR ? null : new ItemStack(Material.getMaterial(value));
        }
        return grid;
    }

    static boolean crafts(ItemStack result) {
        // A null or AIR result means no recipe matched.
        return result != null && result.getType() != Material.AIR;
    }

    @Test
    void eachRecipeIsHeldBackWithoutItsPermission() {
        StandInPlayer crafter = server.join("Crafter");
        for (Map.Entry<String, String> recipe : RECIPES.entrySet()) {
            ItemStack expected = DrugItemResolver.resolveDrugItem(recipe.getValue(), plugin, plugin.getPluginConfig());
            ItemStack[] grid = grid(recipe.getKey());

            // The same grid is crafted with the permission denied and then granted, so any
            // difference in the result comes from the permission alone.
            crafter.setPermission("drugs.craft." + recipe.getKey(), false);
            assertTrue(!crafts(server.craft(crafter, grid)), recipe.getKey() + " without permission");

            crafter.setPermission("drugs.craft." + recipe.getKey(), true);
            ItemStack result = server.craft(crafter, grid);
            // isSimilar also compares the item's meta, so a vanilla item of the right material
            // would fail.
            assertTrue(crafts(result) && result.isSimilar(expected), recipe.getKey() + " with permission");
        }
    }

    @Test
    void aPluginIngredientTakesOnlyThePluginItem() {
        StandInPlayer crafter = server.join("Op");
        // As an operator the crafter passes every permission check, so only the ingredients
        // decide.
        crafter.setOp(true);
        ItemStack[] grid = grid("joint");
        assertTrue(crafts(server.craft(crafter, grid)));

        // The test relies on the joint's first slot holding a plugin item; a plain stack of the
        // same material must not match.
        grid[0] = new ItemStack(grid[0].getType());
        assertTrue(!crafts(server.craft(crafter, grid)));
    }

    @Test
    void eachCustomWeedGetsAJointRecipe() {
        StandInPlayer crafter = server.join("WeedCrafter");
        CustomWeedManager weeds = new CustomWeedManager(plugin);
        // Paper, weed and paper form the top row, and the zippo takes the centre slot 4.
        ItemStack[] grid = {new ItemStack(Material.PAPER), weeds.createWeedItem(weeds.getWeed("Purple Haze")),
                new ItemStack(Material.PAPER), null, CreatedItems.createZippo(plugin, plugin.getPluginConfig()), null, null, null, null};
        ItemStack joint = server.craft(crafter, grid);
        // The joint is named after the weed used.
        assertEquals("Purple Haze Joint", name(joint));
        // A plain stack of the zippo's material in the centre breaks the recipe.
        grid[4] = new ItemStack(grid[4].getType());
        assertTrue(!crafts(server.craft(crafter, grid)));
        // Custom weed recipes are registered under keys custom_weed_<n>; the test pins the result
        // of custom_weed_2 to model data 2002.
        assertEquals(2002, Bukkit.getRecipe(new NamespacedKey(plugin, "custom_weed_2")).getResult().getItemMeta().getCustomModelData());
        assertNotNull(Bukkit.getRecipe(new NamespacedKey(plugin, "custom_weed_1")));
    }
}
