// Stand-in for Industrial Upgrade's item-table recipe (IU is not served here).
package com.denfop.api.recipe;

public class BaseMachineRecipe {

    public final IInput input;
    public final RecipeOutput output;

    public BaseMachineRecipe(IInput input, RecipeOutput output) {
        this.input = input;
        this.output = output;
    }
}
