// Stand-in for Industrial Upgrade's fluid-recipe input (IU is not served here).
package com.denfop.api.recipe;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public interface IInputFluid {

    List<FluidStack> getInputs();

    /** The item the recipe takes beside its fluids, or null. */
    ItemStack getStack();
}
