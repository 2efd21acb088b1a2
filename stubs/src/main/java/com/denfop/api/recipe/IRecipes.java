// Stand-in for Industrial Upgrade's recipe system type (IU is not served here).
package com.denfop.api.recipe;

import java.util.List;

public interface IRecipes {

    /** The machine registered under name, or null. */
    IBaseRecipe getRecipe(String name);

    /** The item recipes of a machine, or null when it has none. */
    List<BaseMachineRecipe> getRecipeList(String name);

    RecipesFluidCore getRecipeFluid();

    void addRecipe(String name, BaseMachineRecipe recipe);
}
