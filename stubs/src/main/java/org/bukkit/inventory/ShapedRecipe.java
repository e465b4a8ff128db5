// Stand-in for the Bukkit API, written for this project: a recipe whose ingredients sit in a fixed shape.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack output;
    private String[] rows = new String[0];
    private final Map<Character, RecipeChoice> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.output = result.clone();
    }

    /** One to three rows of equal length (one to three chars); each char is a slot, ' ' an empty one. */
    public ShapedRecipe shape(String... shape) {
        if (shape.length < 1 || shape.length > 3
                || Arrays.stream(shape).anyMatch(r -> r.isEmpty() || r.length() > 3 || r.length() != shape[0].length())) {
            throw new IllegalArgumentException("Crafting recipes need 1 to 3 rows of 1 to 3 equal-length columns");
        }
        rows = shape.clone();
        Map<Character, RecipeChoice> kept = new HashMap<>();
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                kept.put(c, ingredients.get(c));
            }
        }
        ingredients.clear();
        ingredients.putAll(kept);
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        return setIngredient(key, new RecipeChoice.MaterialChoice(ingredient));
    }

    public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
        if (!ingredients.containsKey(key)) {
            throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        }
        ingredients.put(key, ingredient);
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    /** Each shape char with its choice; null for a char without an ingredient. */
    public Map<Character, RecipeChoice> getChoiceMap() {
        return new HashMap<>(ingredients);
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        return output.clone();
    }
}
