// Stand-in for the Bukkit API, written for this project: what a recipe slot accepts.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

/**
 * Bukkit's RecipeChoice also extends Predicate of ItemStack and Cloneable and offers getItemStack
 * and clone; this stub declares only test.
 */
public interface RecipeChoice {
    boolean test(ItemStack item);

    /** Accepts any stack of one of the materials. */
    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        public MaterialChoice(Material... choices) {
            this(Arrays.asList(choices));
        }

        public MaterialChoice(List<Material> choices) {
            if (choices.isEmpty() || choices.stream().anyMatch(m -> m == null || m.isAir())) {
                throw new IllegalArgumentException("Cannot have empty or air choice");
            }
            this.choices = new ArrayList<>(choices);
        }

        public List<Material> getChoices() {
            return new ArrayList<>(choices);
        }

        @Override
        public boolean test(ItemStack item) {
            return item != null && choices.contains(item.getType());
        }
    }

    /** Accepts a stack similar to one of the items. */
    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices;

        public ExactChoice(ItemStack... stacks) {
            this(Arrays.asList(stacks));
        }

        public ExactChoice(List<ItemStack> stacks) {
            if (stacks.isEmpty() || stacks.stream().anyMatch(s -> s == null || s.getType().isAir())) {
                throw new IllegalArgumentException("Cannot have empty or air choice");
            }
            this.choices = new ArrayList<>();
            stacks.forEach(s -> choices.add(s.clone()));
        }

        public List<ItemStack> getChoices() {
            return new ArrayList<>(choices);
        }

        @Override
        public boolean test(ItemStack item) {
            return item != null && choices.stream().anyMatch(item::isSimilar);
        }
    }
}
