// Stand-in for Industrial Upgrade's fluid-table recipe (IU is not served here).
package com.denfop.api.recipe;

import java.util.List;

import net.neoforged.neoforge.fluids.FluidStack;

public class BaseFluidMachineRecipe {

    public final IInputFluid input;
    public final List<FluidStack> output_fluid;

    public BaseFluidMachineRecipe(IInputFluid input, List<FluidStack> output_fluid) {
        this.input = input;
        this.output_fluid = output_fluid;
    }
}
