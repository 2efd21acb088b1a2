// Stand-in for Industrial Upgrade's inoculator (IU is not served here): only its recipe entry.
package com.denfop.blockentity.mechanism;

import com.denfop.api.Recipes;
import com.denfop.api.recipe.BaseMachineRecipe;
import com.denfop.api.recipe.Input;
import com.denfop.api.recipe.RecipeOutput;
import com.denfop.recipe.InputItemStack;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class BlockEntityInoculator {

    private BlockEntityInoculator() {
    }

    public static void addRecipe(ItemStack in, ItemStack out) {
        Recipes.recipes.addRecipe("inoculator", new BaseMachineRecipe(
                new Input(List.of(new InputItemStack(in))), new RecipeOutput(new CompoundTag(), out)));
    }
}
