// Stand-in for Industrial Upgrade's recipe input (IU is not served here): items, with an optional fluid.
package com.denfop.api.recipe;

import com.denfop.recipe.IInputItemStack;

import java.util.List;

import net.neoforged.neoforge.fluids.FluidStack;

public class Input implements IInput {

    private final FluidStack fluid;
    private final List<IInputItemStack> inputs;

    public Input(List<IInputItemStack> inputs) {
        this(null, inputs.toArray(new IInputItemStack[0]));
    }

    public Input(FluidStack fluid, IInputItemStack... inputs) {
        this.fluid = fluid;
        this.inputs = List.of(inputs);
    }

    @Override
    public boolean hasFluids() {
        return fluid != null;
    }

    @Override
    public FluidStack getFluid() {
        return fluid;
    }

    @Override
    public List<IInputItemStack> getInputs() {
        return inputs;
    }
}
