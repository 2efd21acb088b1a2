// Stand-in for Industrial Upgrade's recipe system (IU is not served here): its machines, their
// item recipes and the fluid table, with what the bridge calls.
package com.denfop.api.recipe;

import com.denfop.api.Recipes;
import com.denfop.recipes.CentrifugeRecipe;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.slf4j.Logger;

public class RecipesCore implements IRecipes {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The fluids that a machine's item recipes take. */
    public final Map<String, List<Fluid>> map_fluid_input = new HashMap<>();
    private final Map<String, IBaseRecipe> machines = new LinkedHashMap<>();
    private final Map<String, List<BaseMachineRecipe>> recipes = new HashMap<>();
    private final RecipesFluidCore fluids = new RecipesFluidCore();

    private record Machine(int getSize, boolean consume, boolean require, boolean workbench)
            implements IBaseRecipe {
    }

    /** IU starting: its machines, the crop item and the built-in recipes; then Recipes.recipes is set. */
    public static void start() {
        RecipesCore core = new RecipesCore();
        core.machines.put("macerator", new Machine(1, true, false, false));
        core.machines.put("compressor", new Machine(1, true, false, false));
        core.machines.put("centrifuge", new Machine(1, true, true, false));
        core.machines.put("inoculator", new Machine(2, true, true, true));
        BuiltInRegistries.ITEM.register("industrialupgrade:crops/crop", new Item());
        Recipes.recipes = core;
        CentrifugeRecipe.init(core);
    }

    @Override
    public IBaseRecipe getRecipe(String name) {
        return machines.get(name);
    }

    @Override
    public List<BaseMachineRecipe> getRecipeList(String name) {
        return recipes.get(name);
    }

    @Override
    public RecipesFluidCore getRecipeFluid() {
        return fluids;
    }

    @Override
    public void addRecipe(String name, BaseMachineRecipe recipe) {
        recipes.computeIfAbsent(name, k -> new ArrayList<>()).add(recipe);
        if (recipe.input.hasFluids()) {
            map_fluid_input.computeIfAbsent(name, k -> new ArrayList<>()).add(recipe.input.getFluid().getFluid());
        }
    }

    public List<String> getMap_recipe_managers() {
        return new ArrayList<>(machines.keySet());
    }

    /** Removes the recipes that take this item among their inputs. */
    public void removeRecipe(String name, ItemStack input) {
        remove(name, r -> r.input.getInputs().stream()
                .anyMatch(in -> items(in.getInputs()).contains(input.getItem())));
    }

    /** Removes the recipes that give these output items. */
    public void removeRecipe(String name, RecipeOutput output) {
        remove(name, r -> items(r.output.items).equals(items(output.items)));
    }

    private static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::getItem).toList();
    }

    private void remove(String name, Predicate<BaseMachineRecipe> match) {
        List<BaseMachineRecipe> list = recipes.get(name);
        if (list != null) {
            list.removeIf(match);
        }
    }

    public void removeAll(String name) {
        recipes.remove(name);
    }

    /** Runs the named recipe class's init again, which empties its machine and adds its recipes anew. */
    public void reloadRecipes(String className) {
        try {
            Class.forName(className).getMethod("init", RecipesCore.class).invoke(null, this);
        } catch (ReflectiveOperationException e) {
            LOGGER.warn("No recipe class {} to reload ({})", className, e.toString());
        }
    }
}
