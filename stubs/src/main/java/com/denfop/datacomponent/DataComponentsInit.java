// Stand-in for Industrial Upgrade's data components (IU is not served here): the crop id component.
package com.denfop.datacomponent;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

public final class DataComponentsInit {

    public static final Supplier<DataComponentType<Integer>> CROP;

    static {
        DataComponentType<Integer> crop = new DataComponentType<>();
        BuiltInRegistries.DATA_COMPONENT_TYPE.register("industrialupgrade:crop", crop);
        CROP = () -> crop;
    }

    private DataComponentsInit() {
    }
}
