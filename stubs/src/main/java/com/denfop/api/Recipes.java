// Stand-in for Industrial Upgrade's recipe API holder (IU is not served here): null until IU starts.
package com.denfop.api;

import com.denfop.api.recipe.IRecipes;

public final class Recipes {

    public static IRecipes recipes;

    private Recipes() {
    }
}
