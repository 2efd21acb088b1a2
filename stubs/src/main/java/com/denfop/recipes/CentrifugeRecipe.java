// Stand-in for Industrial Upgrade's centrifuge recipes (IU is not served here).
package com.denfop.recipes;

import com.denfop.api.Recipes;
import com.denfop.api.recipe.BaseMachineRecipe;
import com.denfop.api.recipe.Input;
import com.denfop.api.recipe.RecipesCore;
import com.denfop.api.recipe.RecipeOutput;
import com.denfop.recipe.InputItemStack;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class CentrifugeRecipe {

    private CentrifugeRecipe() {
    }

    /** Loads the built-in centrifuge recipes into an emptied centrifuge. */
    public static void init(RecipesCore core) {
        core.removeAll("centrifuge");
        addcentrifuge(stack("gravel", 1), stack("flint", 1));
        addcentrifuge(stack("sand", 2), stack("clay_ball", 1));
    }

    public static void addcentrifuge(ItemStack in, ItemStack out) {
        Recipes.recipes.addRecipe("centrifuge", new BaseMachineRecipe(
                new Input(List.of(new InputItemStack(in))), new RecipeOutput(new CompoundTag(), out)));
    }

    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }
}
