// Stand-in for NeoForge's FluidStack (NeoForge is not served here): a fluid and an amount in mB.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;

public record FluidStack(Fluid getFluid, int getAmount) {
}
