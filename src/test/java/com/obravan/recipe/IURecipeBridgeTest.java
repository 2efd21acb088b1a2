/*
 * Calls the static bridge methods the way a script would. Before each test a fresh recipe system
 * starts with four machines, and centrifuge is seeded with gravel→flint and sand→clay_ball.
 * Results are checked through the bridge's own listing and counts, or by reading the item and
 * fluid tables directly. An add returns true, or the number of recipes or tables written; bad
 * input returns false or 0 and writes nothing. Listings show items as "id xN" and fluids as "NmB
 * id", join inputs with " + ", and put metadata after the recipe as SNBT.
 */
package com.obravan.recipe;

import static com.obravan.recipe.IURecipeBridge.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.denfop.api.Recipes;
import com.denfop.api.recipe.BaseMachineRecipe;
import com.denfop.api.recipe.Input;
import com.denfop.api.recipe.RecipeOutput;
import com.denfop.api.recipe.RecipesCore;
import com.denfop.recipe.InputItemStack;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The script jobs: the bridge called as a script calls it, against IU started fresh. */
class IURecipeBridgeTest {

    /**
     * The two built-in centrifuge recipes as listRecipes shows them; each RecipesCore.start brings
     * them back.
     */
    private static final String GRAVEL = "minecraft:gravel x1 -> minecraft:flint x1";
    private static final String SAND = "minecraft:sand x2 -> minecraft:clay_ball x1";

    @BeforeEach
    void startIU() {
        // Replaces Recipes.recipes with a new core, so no recipe carries over between tests.
        RecipesCore.start();
    }

    private static List<String> lines(String machine) {
        // listRecipes returns an array; wrapping it in a List lets assertEquals compare element by
        // element.
        return List.of(listRecipes(machine));
    }

    @Test
    void queries() {
        assertTrue(isReady());
        // Same order as the machines were registered.
        assertArrayEquals(new String[]{"macerator", "compressor", "centrifuge", "inoculator"}, listMachines());
        assertEquals("槽位=2 消耗=true 必需=true 工作台=true", describeMachine("inoculator"));
        assertEquals("未注册（名字写错了？用 /kubejs_iu machines 查）", describeMachine("nosuch"));
        // Only the 2 built-in item recipes exist at this point.
        assertEquals(2, countRecipes("centrifuge"));
        assertEquals(List.of(GRAVEL, SAND), lines("centrifuge"));
    }

    @Test
    void addItemRecipe() {
        // Macerator starts with no recipes, so the listing holds only this recipe.
        assertTrue(IURecipeBridge.addItemRecipe("macerator", "minecraft:cobblestone", 1, "minecraft:andesite", 1));
        assertEquals(List.of("minecraft:cobblestone x1 -> minecraft:andesite x1"), lines("macerator"));
    }

    @Test
    void addItemRecipeTagExpandsMembersOrTakesPlainId() {
        // The tag holds 3 items, so 3 recipes are written, one per member, each with the same
        // output.
        assertEquals(3, addItemRecipeTag("macerator", "#minecraft:logs", 1, "minecraft:stick", 4));
        assertEquals(List.of("minecraft:oak_log x1 -> minecraft:stick x4", "minecraft:birch_log x1 -> minecraft:stick x4",
                "minecraft:spruce_log x1 -> minecraft:stick x4"), lines("macerator"));
        // This tag gives 0: nothing is written, and no error is raised.
        assertEquals(0, addItemRecipeTag("compressor", "#minecraft:planks", 1, "minecraft:stick", 4));
        // An id without "#" is taken as a single item, which gives one recipe, here with input
        // count 2.
        assertEquals(1, addItemRecipeTag("compressor", "minecraft:apple", 2, "minecraft:stick", 1));
        // An unknown plain id gives 0, so the compressor listing ends up holding only the apple
        // recipe.
        assertEquals(0, addItemRecipeTag("compressor", "minecraft:nosuch", 2, "minecraft:stick", 1));
        assertEquals(List.of("minecraft:apple x2 -> minecraft:stick x1"), lines("compressor"));
    }

    @Test
    void addMachineRecipeCarriesEnergy() {
        assertTrue(addMachineRecipe("macerator", "minecraft:cobblestone", 1, "minecraft:sand", 1, 120));
        // Energy is stored as a double, so it prints with SNBT's d suffix: 120 becomes 120.0d.
        assertEquals(List.of("minecraft:cobblestone x1 -> minecraft:sand x1 [energy=120.0d]"), lines("macerator"));
    }

    @Test
    void addMultiRecipeOverloads() {
        String[] ins = {"minecraft:sand", "minecraft:clay_ball"};
        int[] counts = {2, 1};
        // Three overloads: no metadata, energy only, then energy plus temperature. Each call adds
        // a separate recipe, and all three are kept.
        assertTrue(addMultiRecipe("compressor", ins, counts, "minecraft:diamond", 1));
        assertTrue(addMultiRecipe("compressor", ins, counts, "minecraft:diamond", 1, 500));
        assertTrue(addMultiRecipe("compressor", ins, counts, "minecraft:diamond", 1, 500, 300));
        String recipe = "minecraft:sand x2 + minecraft:clay_ball x1 -> minecraft:diamond x1";
        // Temperature is stored as a short, so it prints as 300s next to energy's 500.0d.
        assertEquals(List.of(recipe, recipe + " [energy=500.0d]", recipe + " [energy=500.0d, temperature=300s]"),
                lines("compressor"));
    }

    @Test
    void addFluidRecipeGoesToFluidTable() {
        assertTrue(addFluidRecipe("compressor", "minecraft:water", 1000, "minecraft:lava", 2000));
        // The input fluid comes first with its amount; the output fluid's amount is written
        // "x2000mB".
        assertEquals(List.of("1000mB minecraft:water -> minecraft:lava x2000mB"), lines("compressor"));
        // Checks that the recipe went into the fluid table itself, not into the item list.
        assertEquals(1, Recipes.recipes.getRecipeFluid().getRecipeList("compressor").size());
    }

    @Test
    void addFluidItemRecipeGoesToItemTable() {
        assertTrue(addFluidItemRecipe("compressor", "minecraft:water", 1000, "minecraft:sand", 1, "minecraft:clay_ball", 1));
        // A recipe that takes both fluid and item lands in the item table, with the fluid listed
        // ahead of the items.
        assertEquals(List.of("1000mB minecraft:water + minecraft:sand x1 -> minecraft:clay_ball x1"), lines("compressor"));
        assertEquals(1, Recipes.recipes.getRecipeList("compressor").size());
    }

    @Test
    void addRecipeExReturnsTablesWritten() {
        String[] ins = {"minecraft:apple", "minecraft:sand"};
        int[] counts = {1, 2};
        String[] outs = {"minecraft:stick"};
        int[] outCounts = {2};
        // 2 means both tables were written: the items plus water give stick in the item table, and
        // water gives lava in the fluid table.
        assertEquals(2, addRecipeEx("compressor", ins, counts, "minecraft:water", 1000, outs, outCounts,
                "minecraft:lava", 500, "energy=120"));
        // In the fluid-table line, the extra item is shown only as the word "item".
        assertEquals(List.of("1000mB minecraft:water + minecraft:apple x1 + minecraft:sand x2 -> minecraft:stick x2 [energy=120.0d]",
                "1000mB minecraft:water + item -> minecraft:lava x500mB"), lines("compressor"));
        // An output fluid without an input fluid writes the item table only.
        assertEquals(1, addRecipeEx("macerator", ins, counts, "", 0, outs, outCounts, "minecraft:lava", 500, null));
        // Passing "" with amount 0 counts as no input fluid, just as null does below.
        assertEquals(List.of("minecraft:apple x1 + minecraft:sand x2 -> minecraft:stick x2"), lines("macerator"));
        // Two inputs but only one count, so the lengths differ and the result is 0.
        assertEquals(0, addRecipeEx("macerator", ins, new int[]{1}, null, 0, outs, outCounts, null, 0, null));
        // An unknown input fluid also gives 0.
        assertEquals(0, addRecipeEx("macerator", ins, counts, "minecraft:nosuch", 10, outs, outCounts, null, 0, null));
        // Only the one successful recipe remains; both failed calls wrote nothing.
        assertEquals(1, countRecipes("macerator"));
    }

    @Test
    void metaIsTypedByKeyThenIntDoubleString() {
        // The metadata string is split on commas and trimmed. "bad" has no "=" and "=x" has an
        // empty key, so both are dropped.
        assertEquals(1, addRecipeEx("macerator", new String[]{"minecraft:apple"}, new int[]{1}, null, 0,
                new String[]{"minecraft:stick"}, new int[]{1}, null, 0,
                "energy=120, temperature=500,tier=2,ratio=1.5,mode=fast,bad,=x,temperature2=70000"));
        // Known keys get fixed types: energy becomes a double and temperature a short (500s).
        // Other keys try int, then double, then string: tier=2 stays an int, ratio=1.5 becomes
        // 1.5d, mode becomes "fast". temperature2=70000 is not the temperature key, so it stays an
        // int.
        assertEquals(List.of("minecraft:apple x1 -> minecraft:stick x1"
                        + " [energy=120.0d, temperature=500s, tier=2, ratio=1.5d, mode=\"fast\", temperature2=70000]"),
                lines("macerator"));
    }

    @Test
    void addCentrifugeRecipe() {
        // Added to centrifuge after the two built-ins, so it lists third.
        assertTrue(IURecipeBridge.addCentrifugeRecipe("minecraft:cobblestone", 1, "minecraft:gravel", 1));
        assertEquals(List.of(GRAVEL, SAND, "minecraft:cobblestone x1 -> minecraft:gravel x1"), lines("centrifuge"));
    }

    @Test
    void addSeedBagRecipeCarriesCropId() {
        assertTrue(addSeedBagRecipe("minecraft:wheat_seeds", 5));
        // The input count is fixed at 1, and the output is the crop item carrying the crop id 5 as
        // a data component.
        assertEquals(List.of("minecraft:wheat_seeds x1 -> industrialupgrade:crops/crop x1 {industrialupgrade:crop=5}"),
                lines("inoculator"));
    }

    @Test
    void removeByInputAndByOutput() {
        assertTrue(removeByInput("centrifuge", "minecraft:gravel", 1));
        assertEquals(List.of(SAND), lines("centrifuge"));
        // Restarting brings back both built-ins, so the removal by output starts from the full
        // set.
        RecipesCore.start();
        // Matches on the output items, so only the sand→clay_ball recipe goes.
        assertTrue(removeByOutput("centrifuge", "minecraft:clay_ball", 1));
        assertEquals(List.of(GRAVEL), lines("centrifuge"));
    }

    @Test
    void clearMachineEmptiesBothTablesButRemoveFluidRecipeKeepsItems() {
        addFluidRecipe("centrifuge", "minecraft:water", 1000, "minecraft:lava", 10);
        // Only the fluid table is emptied; the two item recipes stay.
        assertTrue(removeFluidRecipe("centrifuge"));
        assertEquals(List.of(GRAVEL, SAND), lines("centrifuge"));
        addFluidRecipe("centrifuge", "minecraft:water", 1000, "minecraft:lava", 10);
        // 3 = 2 item recipes + 1 fluid recipe; both tables are emptied.
        assertEquals(3, clearMachine("centrifuge"));
        assertEquals(0, countRecipes("centrifuge"));
    }

    @Test
    void replaceItemAndFluidRecipes() {
        addFluidRecipe("centrifuge", "minecraft:water", 1000, "minecraft:lava", 10);
        // The water→lava fluid recipe is replaced by lava 100mB→water 1mB, and the item recipes
        // are left untouched.
        assertTrue(replaceFluidRecipe("centrifuge", "minecraft:lava", 100, "minecraft:water", 1));
        assertEquals(List.of(GRAVEL, SAND, "100mB minecraft:lava -> minecraft:water x1mB"), lines("centrifuge"));
        assertTrue(replaceItemRecipe("centrifuge", "minecraft:apple", 1, "minecraft:stick", 1));
        // After the item replacement only the new recipe lists, so the fluid recipe added above is
        // gone too.
        assertEquals(List.of("minecraft:apple x1 -> minecraft:stick x1"), lines("centrifuge"));
    }

    @Test
    void reloadRecipesRestoresBuiltIns() {
        clearMachine("centrifuge");
        // Runs the class's init again, which empties centrifuge and adds the built-ins back.
        assertTrue(reloadRecipes("com.denfop.recipes.CentrifugeRecipe"));
        assertEquals(List.of(GRAVEL, SAND), lines("centrifuge"));
        // An unknown class still returns true; the core only logs a warning, and the count stays
        // 2.
        assertTrue(reloadRecipes("com.denfop.recipes.NoSuchRecipe"));
        assertEquals(2, countRecipes("centrifuge"));
    }

    @Test
    void listingShowsArrowWithoutOutput() {
        ItemStack apple = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("apple")), 1);
        Recipes.recipes.addRecipe("macerator",
                new BaseMachineRecipe(new Input(List.of(new InputItemStack(apple))), new RecipeOutput(new CompoundTag())));
        // A recipe with no output items lists as the arrow followed by a trailing space.
        assertEquals(List.of("minecraft:apple x1 -> "), lines("macerator"));
    }

    @Test
    void mistakesWriteNothing() {
        assertFalse(IURecipeBridge.addItemRecipe("", "minecraft:apple", 1, "minecraft:stick", 1));
        assertFalse(IURecipeBridge.addItemRecipe("macerator", "minecraft:apple", 0, "minecraft:stick", 1));
        assertFalse(IURecipeBridge.addItemRecipe("macerator", "minecraft:nosuch", 1, "minecraft:stick", 1));
        // An id written with capitals is not accepted.
        assertFalse(IURecipeBridge.addItemRecipe("macerator", "Minecraft:Apple", 1, "minecraft:stick", 1));
        assertFalse(addMultiRecipe("macerator", new String[]{"minecraft:apple"}, new int[]{1, 2}, "minecraft:stick", 1));
        assertFalse(addMultiRecipe("macerator", new String[0], new int[0], "minecraft:stick", 1));
        // One unknown id among several inputs rejects the whole recipe.
        assertFalse(addMultiRecipe("macerator", new String[]{"minecraft:apple", "minecraft:nosuch"}, new int[]{1, 1},
                "minecraft:stick", 1));
        assertFalse(addFluidRecipe("macerator", "minecraft:water", 1000, "minecraft:nosuch", 1));
        assertFalse(IURecipeBridge.addCentrifugeRecipe("minecraft:apple", 1, "minecraft:nosuch", 1));
        // Removing with an unknown id returns false.
        assertFalse(removeByInput("centrifuge", "minecraft:nosuch", 1));
        // None of the failed calls changed a table.
        assertEquals(0, countRecipes("macerator"));
        assertEquals(2, countRecipes("centrifuge"));
    }

    @Test
    void nothingRunsBeforeIUStarts() {
        // Mimics the time before IU sets Recipes.recipes; the next test's @BeforeEach sets it
        // again.
        Recipes.recipes = null;
        assertFalse(isReady());
        // Each call returns its "not ready" value: false, an empty array, the not-ready text, or
        // 0.
        assertEquals(0, listMachines().length);
        assertEquals("未就绪", describeMachine("centrifuge"));
        assertFalse(IURecipeBridge.addItemRecipe("macerator", "minecraft:apple", 1, "minecraft:stick", 1));
        assertEquals(0, addRecipeEx("macerator", new String[]{"minecraft:apple"}, new int[]{1}, null, 0,
                new String[]{"minecraft:stick"}, new int[]{1}, null, 0, null));
        assertEquals(0, clearMachine("centrifuge"));
        assertFalse(removeFluidRecipe("centrifuge"));
        assertFalse(reloadRecipes("com.denfop.recipes.CentrifugeRecipe"));
    }
}
