// Stand-in for Industrial Upgrade's recipe input (IU is not served here).
package com.denfop.api.recipe;

import com.denfop.recipe.IInputItemStack;

import java.util.List;

import net.neoforged.neoforge.fluids.FluidStack;

public interface IInput {

    boolean hasFluids();

    FluidStack getFluid();

    List<IInputItemStack> getInputs();
}
