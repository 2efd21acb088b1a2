// Stand-in for Industrial Upgrade's fluid-recipe input (IU is not served here).
package com.denfop.api.recipe;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public class InputFluid implements IInputFluid {

    private final ItemStack stack;
    private final List<FluidStack> inputs;

    public InputFluid(FluidStack... inputs) {
        this(null, inputs);
    }

    public InputFluid(ItemStack stack, FluidStack... inputs) {
        this.stack = stack;
        this.inputs = List.of(inputs);
    }

    @Override
    public List<FluidStack> getInputs() {
        return inputs;
    }

    @Override
    public ItemStack getStack() {
        return stack;
    }
}
