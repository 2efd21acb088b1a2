// Stand-in for Industrial Upgrade's fluid recipe table (IU is not served here).
package com.denfop.api.recipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class RecipesFluidCore {

    public final Map<String, List<BaseFluidMachineRecipe>> map_recipes_fluid = new HashMap<>();
    /** The items that a machine's fluid recipes take beside their fluids. */
    public final Map<String, List<ItemStack>> map_recipe_managers_itemStack = new HashMap<>();

    /** The fluid recipes of a machine, or null when it has none. */
    public List<BaseFluidMachineRecipe> getRecipeList(String name) {
        return map_recipes_fluid.get(name);
    }

    public void addRecipe(String name, BaseFluidMachineRecipe recipe) {
        map_recipes_fluid.computeIfAbsent(name, k -> new ArrayList<>()).add(recipe);
        if (recipe.input.getStack() != null) {
            map_recipe_managers_itemStack.computeIfAbsent(name, k -> new ArrayList<>()).add(recipe.input.getStack());
        }
    }
}
