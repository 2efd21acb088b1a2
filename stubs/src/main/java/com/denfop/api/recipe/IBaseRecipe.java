// Stand-in for Industrial Upgrade's machine description (IU is not served here).
package com.denfop.api.recipe;

public interface IBaseRecipe {

    int getSize();

    boolean consume();

    boolean require();

    boolean workbench();
}
