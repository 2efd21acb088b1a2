/*
 * Connects script callers to the IU recipe tables. Item and fluid ids arrive as strings with
 * counts, are resolved through the game's built-in registries into ItemStack or FluidStack, and
 * are then written to or removed from the global Recipes.recipes holder and its fluid core. The
 * methods that take a machine name and change recipes first run check, and they return false or 0
 * instead of throwing; every failed id lookup is logged. The query methods read both the item list
 * and the fluid list for a machine and render each recipe as text. All state lives in the shared
 * Recipes.recipes, so calls made before it is set are ignored.
 */
package com.obravan.recipe;

import com.denfop.api.Recipes;
import com.denfop.api.recipe.BaseFluidMachineRecipe;
import com.denfop.api.recipe.BaseMachineRecipe;
import com.denfop.api.recipe.IBaseRecipe;
import com.denfop.api.recipe.IInput;
import com.denfop.api.recipe.IInputFluid;
import com.denfop.api.recipe.Input;
import com.denfop.api.recipe.InputFluid;
import com.denfop.api.recipe.RecipeOutput;
import com.denfop.api.recipe.RecipesCore;
import com.denfop.api.recipe.RecipesFluidCore;
import com.denfop.blockentity.mechanism.BlockEntityInoculator;
import com.denfop.datacomponent.DataComponentsInit;
import com.denfop.recipe.IInputItemStack;
import com.denfop.recipe.InputItemStack;
import com.denfop.recipes.CentrifugeRecipe;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

import org.slf4j.Logger;

/**
 * KubeJS Industrial Upgrade —— 脚本访问 IU 配方的入口。
 *
 * <p>公开方法只接受 id 字符串与数量，在 Java 侧通过注册表解析成
 * {@link ItemStack} / {@link FluidStack} 后再写入 IU 的配方表。</p>
 */
public final class IURecipeBridge {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The class holds only static methods and is never instantiated.
     */
    private IURecipeBridge() {
    }

    /** IU 配方系统是否已初始化。 */
    public static boolean isReady() {
        // Readiness only means the global holder is non-null; it says nothing about whether a
        // given machine is registered.
        return Recipes.recipes != null;
    }

    /**
     * 以 {@link RecipesCore} 形式返回配方实现；未初始化或类型不符时返回 null。
     */
    private static RecipesCore core() {
        // The pattern match yields null both when the holder is unset and when it is some
        // implementation other than RecipesCore, so callers that need RecipesCore-only members
        // (manager list, removeAll, the maps) test for null.
        return Recipes.recipes instanceof RecipesCore c ? c : null;
    }

    /**
     * Shared guard for the machine-keyed mutators. Initialization is tested before the name, so an
     * uninitialized system still logs which machine call was dropped. With recipes ready,
     * check("") logs the empty-name warning and returns false.
     */
    private static boolean check(String machine) {
        if (Recipes.recipes == null) {
            LOGGER.warn("[KubeJS IU] IU 配方系统尚未初始化，本次调用（机器 {}）被忽略", machine);
            return false;
        }
        if (machine == null || machine.isEmpty()) {
            LOGGER.warn("[KubeJS IU] 机器名为空");
            return false;
        }
        return true;
    }

    /**
     * 把物品 id 字符串解析为 {@link ItemStack}。
     * 失败返回 null（已警告）。
     */
    private static ItemStack stack(String id, int count) {
        // Null or empty ids and non-positive counts are rejected up front, so a count of 0 or -3
        // never reaches the ItemStack constructor.
        if (id == null || id.isEmpty() || count <= 0) {
            LOGGER.warn("[KubeJS IU] 无效的物品参数: {} x{}", id, count);
            return null;
        }
        // ResourceLocation.parse throws on malformed ids; the catch turns that into a logged null
        // instead of an exception reaching the script.
        try {
            Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id)).orElse(null);
            // An id that parses but is not registered is reported with its own message, separate
            // from a parse failure.
            if (item == null) {
                LOGGER.warn("[KubeJS IU] 未知物品 id: {}", id);
                return null;
            }
            return new ItemStack(item, count);
        } catch (Exception e) {
            LOGGER.warn("[KubeJS IU] 物品 id 解析失败: {} ({})", id, e.toString());
            return null;
        }
    }

    /**
     * Mirrors stack for fluids, with the amount in millibuckets, and applies the same three
     * rejections: null id, empty id, non-positive amount.
     */
    private static FluidStack fluid(String id, int mb) {
        if (id == null || id.isEmpty() || mb <= 0) {
            LOGGER.warn("[KubeJS IU] 无效的流体参数: {} x{}mB", id, mb);
            return null;
        }
        try {
            Fluid f = BuiltInRegistries.FLUID.getOptional(ResourceLocation.parse(id)).orElse(null);
            if (f == null) {
                LOGGER.warn("[KubeJS IU] 未知流体 id: {}", id);
                return null;
            }
            return new FluidStack(f, mb);
        } catch (Exception e) {
            LOGGER.warn("[KubeJS IU] 流体 id 解析失败: {} ({})", id, e.toString());
            return null;
        }
    }

    /**
     * Reverse registry lookup used only for display; callers pass stacks taken from recipe lists
     * or resolved earlier.
     */
    private static String itemId(ItemStack s) {
        return BuiltInRegistries.ITEM.getKey(s.getItem()).toString();
    }

    private static String fluidId(FluidStack s) {
        return BuiltInRegistries.FLUID.getKey(s.getFluid()).toString();
    }

    // =========================================================================
    // 查询
    // =========================================================================

    /** 所有已注册的机器名 key；未就绪时返回空数组。 */
    public static String[] listMachines() {
        RecipesCore c = core();
        if (c == null) {
            return new String[0];
        }
        // The manager list holds the machine keys known to RecipesCore. A null list becomes an
        // empty array, so callers can always iterate.
        List<String> names = c.getMap_recipe_managers();
        return names == null ? new String[0] : names.toArray(new String[0]);
    }

    /**
     * 描述指定机器的槽位/消耗/必需/工作台；未就绪或未注册时返回提示文本。
     */
    public static String describeMachine(String machine) {
        // Uses the generic holder rather than core(), so it also works when the holder is not a
        // RecipesCore. It returns text rather than null so dumpMachines can log it directly.
        if (Recipes.recipes == null || machine == null) {
            return "未就绪";
        }
        IBaseRecipe r = Recipes.recipes.getRecipe(machine);
        if (r == null) {
            return "未注册（名字写错了？用 /kubejs_iu machines 查）";
        }
        return "槽位=" + r.getSize() + " 消耗=" + r.consume()
                + " 必需=" + r.require() + " 工作台=" + r.workbench();
    }

    /** 指定机器当前的普通 + 流体配方条数合计。 */
    public static int countRecipes(String machine) {
        // A machine may have only item recipes or only fluid recipes, so each list is null-checked
        // and adds 0 when absent. For example, 3 item recipes and no fluid list give 3.
        if (Recipes.recipes == null || machine == null) {
            return 0;
        }
        int n = 0;
        List<BaseMachineRecipe> items = Recipes.recipes.getRecipeList(machine);
        if (items != null) {
            n += items.size();
        }
        RecipesFluidCore fc = Recipes.recipes.getRecipeFluid();
        if (fc != null) {
            List<BaseFluidMachineRecipe> fs = fc.getRecipeList(machine);
            if (fs != null) {
                n += fs.size();
            }
        }
        return n;
    }

    /** 指定机器下每条配方（物品表与流体表）的可读描述。 */
    public static String[] listRecipes(String machine) {
        // Item-table entries come first, then fluid-table entries, each in the order of its
        // underlying list and rendered by its own describer.
        List<String> out = new ArrayList<>();
        if (Recipes.recipes == null || machine == null) {
            return new String[0];
        }
        List<BaseMachineRecipe> items = Recipes.recipes.getRecipeList(machine);
        if (items != null) {
            for (BaseMachineRecipe r : items) {
                out.add(describe(r));
            }
        }
        RecipesFluidCore fc = Recipes.recipes.getRecipeFluid();
        if (fc != null) {
            List<BaseFluidMachineRecipe> fs = fc.getRecipeList(machine);
            if (fs != null) {
                for (BaseFluidMachineRecipe r : fs) {
                    out.add(describeFluid(r));
                }
            }
        }
        return out.toArray(new String[0]);
    }

    /**
     * 把 ItemStack 上的 {@link DataComponentPatch} 渲染成可读片段，供描述/诊断用；
     * 没有 patch 时返回空串。
     */
    private static String components(ItemStack stack) {
        // Returning "" for empty stacks and patch-free stacks lets describe append the result
        // without checking it.
        if (stack == null || stack.isEmpty()) {
            return "";
        }
        DataComponentPatch patch = stack.getComponentsPatch();
        if (patch.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(" {");
        boolean first = true;
        // Patch values are Optionals. A present value is an added or changed component; an empty
        // one marks a component removed relative to the item defaults.
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue; // 被显式移除的组件（patch 语义），跳过
            }
            if (!first) {
                sb.append(", ");
            }
            // The key is printed through the component-type registry and the value through its own
            // toString.
            sb.append(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()))
                    .append('=')
                    .append(entry.getValue().get());
            first = false;
        }
        // If every entry was a removal, nothing followed " {", so the builder is dropped and "" is
        // returned rather than " {}".
        if (first) {
            return "";
        }
        return sb.append('}').toString();
    }

    /** 一条普通配方的可读字符串，如 {@code 1000mB minecraft:water + #minecraft:logs x1 -> minecraft:diamond x1}。 */
    private static String describe(BaseMachineRecipe r) {
        StringBuilder sb = new StringBuilder();
        // The fluid part goes first and only when the input reports fluids and a stack exists. The
        // separator logic below uses the builder length, so a recipe with no fluid starts directly
        // with its first item.
        if (r.input != null && r.input.hasFluids()) {
            FluidStack fs = r.input.getFluid();
            if (fs != null) {
                sb.append(fs.getAmount()).append("mB ").append(fluidId(fs));
            }
        }
        List<IInputItemStack> ins = r.input == null ? null : r.input.getInputs();
        if (ins != null) {
            for (IInputItemStack in : ins) {
                // " + " is inserted only when something precedes it, whether the fluid or an
                // earlier item.
                if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // Tag inputs print as #namespace:path with the required amount. Otherwise the
                // first acceptable stack stands in for the input, "?" is printed if the list is
                // empty, and the count shown is the input's amount rather than that stack's count.
                if (in.hasTag() && in.getTag() != null) {
                    sb.append('#').append(in.getTag().location()).append(" x").append(in.getAmount());
                } else {
                    List<ItemStack> stacks = in.getInputs();
                    String name = stacks != null && !stacks.isEmpty() ? itemId(stacks.get(0)) : "?";
                    sb.append(name).append(" x").append(in.getAmount());
                    if (stacks != null && !stacks.isEmpty()) {
                        sb.append(components(stacks.get(0)));
                    }
                }
            }
        }
        // The arrow is always appended, so a recipe with no output still renders as "inputs -> ".
        sb.append(" -> ");
        if (r.output != null && r.output.items != null) {
            boolean first = true;
            for (ItemStack s : r.output.items) {
                if (!first) {
                    sb.append(" + ");
                }
                sb.append(itemId(s)).append(" x").append(s.getCount()).append(components(s));
                first = false;
            }
            // Output metadata, such as energy or temperature written by add or applyMeta, is
            // appended as [key=value, ...] using each tag's SNBT text. An energy of 100 shows as
            // energy=100.0d.
            CompoundTag meta = r.output.metadata;
            if (meta != null && !meta.isEmpty()) {
                sb.append(" [");
                boolean firstKey = true;
                for (String key : meta.getAllKeys()) {
                    if (!firstKey) {
                        sb.append(", ");
                    }
                    sb.append(key).append('=').append(meta.get(key));
                    firstKey = false;
                }
                sb.append(']');
            }
        }
        return sb.toString();
    }

    /** 一条流体配方的可读字符串。 */
    private static String describeFluid(BaseFluidMachineRecipe r) {
        // Lists fluid inputs as amount then id. A separate item stack on the input is only marked
        // " + item" without its id. Outputs print id then amount, as in "minecraft:lava x2000mB".
        StringBuilder sb = new StringBuilder();
        if (r.input != null) {
            List<FluidStack> ins = r.input.getInputs();
            if (ins != null) {
                for (FluidStack fs : ins) {
                    if (sb.length() > 0) {
                        sb.append(" + ");
                    }
                    sb.append(fs.getAmount()).append("mB ").append(fluidId(fs));
                }
            }
            if (r.input.getStack() != null) {
                sb.append(" + item");
            }
        }
        sb.append(" -> ");
        List<FluidStack> outs = r.output_fluid;
        if (outs != null) {
            boolean first = true;
            for (FluidStack fs : outs) {
                if (!first) {
                    sb.append(" + ");
                }
                sb.append(fluidId(fs)).append(" x").append(fs.getAmount()).append("mB");
                first = false;
            }
        }
        return sb.toString();
    }

    /**
     * 把每台机器的名字、描述和配方条数逐行打到日志，返回机器数。
     */
    public static int dumpMachines() {
        // Goes through listMachines, so it returns 0 and logs nothing when the holder is not a
        // RecipesCore. Each line calls countRecipes, which reads both tables.
        String[] names = listMachines();
        for (String n : names) {
            LOGGER.info("[KubeJS IU] {} | {} | 配方 {} 条",
                    n, describeMachine(n), countRecipes(n));
        }
        return names.length;
    }

    // =========================================================================
    // 配方增加
    // =========================================================================

    /**
     * 单物品输入 → 单物品输出。
     * <pre>IURecipeBridge.addItemRecipe("pulverizer", "minecraft:cobblestone", 1, "minecraft:andesite", 1);</pre>
     */
    public static boolean addItemRecipe(String machine, String in, int inCount,
                                        String out, int outCount) {
        // Both ids are resolved before anything is written, so a bad input or output leaves the
        // tables untouched. Energy and temperature of 0 make add write no metadata keys.
        if (!check(machine)) {
            return false;
        }
        ItemStack i = stack(in, inCount);
        ItemStack o = stack(out, outCount);
        if (i == null || o == null) {
            return false;
        }
        return add(machine, Collections.singletonList(i), o, 0D, 0);
    }

    /**
     * 标签输入：{@code "#minecraft:logs"}（或没 {@code #} 就按普通 id）输出。
     * 由 Java 侧解析 tag → 逐物品展开成多条配方。返回添加成功的配方条数。
     */
    public static int addItemRecipeTag(String machine, String tagOrItem, int inCount,
                                       String out, int outCount) {
        // The output is resolved first, so a bad output aborts before any tag expansion.
        if (!check(machine)) {
            return 0;
        }
        ItemStack o = stack(out, outCount);
        if (o == null) {
            return 0;
        }
        // The count is checked here because this branch builds stacks directly instead of going
        // through stack().
        if (tagOrItem != null && tagOrItem.startsWith("#")) {
            if (inCount <= 0) {
                LOGGER.warn("[KubeJS IU] 无效的物品参数: {} x{}", tagOrItem, inCount);
                return 0;
            }
            try {
                // substring(1) drops the marker, so "#minecraft:logs" becomes the item tag key
                // minecraft:logs.
                TagKey<Item> key = TagKey.create(Registries.ITEM,
                        ResourceLocation.parse(tagOrItem.substring(1)));
                Optional<HolderSet.Named<Item>> tag = BuiltInRegistries.ITEM.getTag(key);
                // An empty Optional means the tag is not bound in the item registry.
                if (tag.isEmpty()) {
                    LOGGER.warn("[KubeJS IU] 标签不存在或为空: {}", tagOrItem);
                    return 0;
                }
                // Each tag member becomes its own single-input recipe, and the same o object is
                // passed to every add call. The returned count only includes successful adds, so a
                // tag of 4 items normally yields 4.
                int n = 0;
                for (Holder<Item> h : tag.get()) {
                    ItemStack in = new ItemStack(h.value(), inCount);
                    if (add(machine, Collections.singletonList(in), o, 0D, 0)) {
                        n++;
                    }
                }
                LOGGER.info("[KubeJS IU] 标签 {} 展开成 {} 条配方（机器 {}）", tagOrItem, n, machine);
                return n;
            } catch (Exception e) {
                LOGGER.warn("[KubeJS IU] 标签解析失败: {} ({})", tagOrItem, e.toString());
                return 0;
            }
        }
        // 普通 id（没 #）
        return add(machine, Collections.singletonList(stack(tagOrItem, inCount)), o, 0D, 0)
                ? 1 : 0;
    }

    /**
     * 单物品输入 → 单物品输出，带能量。
     */
    public static boolean addMachineRecipe(String machine, String in, int inCount,
                                           String out, int outCount, double energy) {
        // Same path as addItemRecipe, but the energy is forwarded; add stores it only when it is
        // positive.
        if (!check(machine)) {
            return false;
        }
        ItemStack i = stack(in, inCount);
        ItemStack o = stack(out, outCount);
        if (i == null || o == null) {
            return false;
        }
        return add(machine, Collections.singletonList(i), o, energy, 0);
    }

    /**
     * 多物品输入 → 单物品输出（无能量 / 无温度）。
     * <pre>IURecipeBridge.addMultiRecipe("machine", new String[]{"minecraft:apple"}, new int[]{2}, "minecraft:stick", 2);</pre>
     */
    public static boolean addMultiRecipe(String machine, String[] inIds, int[] inCounts,
                                         String out, int outCount) {
        // Energy 0 and temperature 0 are treated by add as absent.
        return addMultiRecipe(machine, inIds, inCounts, out, outCount, 0D, 0);
    }

    /** 能量版。 */
    public static boolean addMultiRecipe(String machine, String[] inIds, int[] inCounts,
                                         String out, int outCount, double energy) {
        return addMultiRecipe(machine, inIds, inCounts, out, outCount, energy, 0);
    }

    /**
     * 能量 / 温度版。
     */
    public static boolean addMultiRecipe(String machine, String[] inIds, int[] inCounts,
                                         String out, int outCount,
                                         double energy, int temperature) {
        if (!check(machine)) {
            return false;
        }
        // Lengths are compared before any lookup, so ids of length 2 with counts of length 1 fail
        // without logging unknown-id warnings.
        if (inIds == null || inCounts == null
                || inIds.length == 0 || inIds.length != inCounts.length) {
            LOGGER.warn("[KubeJS IU] 输入数组不合法（机器 {}）：id 与数量必须一一对应", machine);
            return false;
        }

        List<ItemStack> ins = new ArrayList<>();
        // The loop stops at the first unresolvable id and nothing is written.
        for (int k = 0; k < inIds.length; k++) {
            ItemStack s = stack(inIds[k], inCounts[k]);
            if (s == null) {
                return false;
            }
            ins.add(s);
        }

        ItemStack o = stack(out, outCount);
        if (o == null) {
            return false;
        }

        return add(machine, ins, o, energy, temperature);
    }

    /**
     * Wraps each stack in InputItemStack and appends one BaseMachineRecipe to the item table. It
     * returns false on an empty list or a null element; a null element reaches here when
     * addItemRecipeTag's plain-id branch passes a failed stack() result. Otherwise it returns true
     * once addRecipe has been called.
     */
    private static boolean add(String machine, List<ItemStack> ins, ItemStack out,
                               double energy, int temperature) {
        if (ins.isEmpty()) {
            return false;
        }
        List<IInputItemStack> inputs = new ArrayList<>();
        for (ItemStack s : ins) {
            if (s == null) {
                return false;
            }
            inputs.add(new InputItemStack(s));
        }
        IInput input = new Input(inputs);
        CompoundTag nbt = new CompoundTag();
        // Only positive values are stored, so energy of 0 or below leaves the tag without an
        // energy key.
        if (energy > 0D) {
            nbt.putDouble("energy", energy);
        }
        // The cast to short wraps values above 32767; a temperature of 40000 is stored as -25536.
        if (temperature > 0) {
            // 温度以 short 存入 NBT
            nbt.putShort("temperature", (short) temperature);
        }
        // The output array always holds exactly one stack on this path.
        RecipeOutput output = new RecipeOutput(nbt, new ItemStack[]{out});
        // Calling Recipes.recipes directly is possible because check has already confirmed it is
        // non-null.
        Recipes.recipes.addRecipe(machine, new BaseMachineRecipe(input, output));
        return true;
    }

    /**
     * 流体 → 流体。{@code FluidStack} 由 id + mB 在 Java 侧拼。
     * <pre>IURecipeBridge.addFluidRecipe("machine", "minecraft:water", 1000, "minecraft:lava", 2000);</pre>
     */
    public static boolean addFluidRecipe(String machine,
                                         String inFluid, int inMb,
                                         String outFluid, int outMb) {
        // Fluid-to-fluid recipes go into the fluid core's table, not the item table, so
        // listRecipes shows them through describeFluid. The method returns false when there is no
        // fluid core.
        if (!check(machine)) {
            return false;
        }
        FluidStack in = fluid(inFluid, inMb);
        FluidStack out = fluid(outFluid, outMb);
        if (in == null || out == null) {
            return false;
        }
        RecipesFluidCore fc = Recipes.recipes.getRecipeFluid();
        if (fc == null) {
            return false;
        }
        IInputFluid input = new InputFluid(new FluidStack[]{in});
        fc.addRecipe(machine, new BaseFluidMachineRecipe(input,
                Collections.singletonList(out)));
        return true;
    }

    /**
     * 流体 + 单物品 → 物品。
     * <pre>IURecipeBridge.addFluidItemRecipe("machine", "minecraft:water", 1000, "minecraft:sand", 1, "minecraft:clay_ball", 1);</pre>
     */
    public static boolean addFluidItemRecipe(String machine,
                                             String fluid, int mb,
                                             String in, int inCount,
                                             String out, int outCount) {
        // Fluid plus item recipes live in the item table through a fluid-carrying Input. The
        // metadata tag is empty, so these recipes carry no energy or temperature.
        if (!check(machine)) {
            return false;
        }
        FluidStack fs = fluid(fluid, mb);
        ItemStack i = stack(in, inCount);
        ItemStack o = stack(out, outCount);
        if (fs == null || i == null || o == null) {
            return false;
        }
        IInput input = new Input(fs, new IInputItemStack[]{new InputItemStack(i)});
        RecipeOutput output = new RecipeOutput(new CompoundTag(), new ItemStack[]{o});
        Recipes.recipes.addRecipe(machine, new BaseMachineRecipe(input, output));
        return true;
    }

    /**
     * 统一入口：多物品输入 + 可选流体输入 + 多物品产出 + 可选流体产出 + meta。
     *
     * <p>meta 为 {@code "k=v,k2=v2"} 形式：</p>
     * <ul>
     *   <li>{@code temperature} 以 short 写入 NBT</li>
     *   <li>{@code energy} 以 double 写入 NBT</li>
     *   <li>其它键按 int → double → String 顺序尝试</li>
     * </ul>
     *
     * <p>{@code inFluid} / {@code outFluid} 留空（null、空串或数量不大于 0）即不使用流体。
     * 流体产出只有在同时给了流体输入时才会写入流体表。</p>
     *
     * @return 0 表示失败，1 表示只写入了物品表，2 表示物品表与流体表都已写入
     */
    public static int addRecipeEx(String machine,
                                  String[] inIds, int[] inCounts,
                                  String inFluid, int inMb,
                                  String[] outIds, int[] outCounts,
                                  String outFluid, int outMb,
                                  String meta) {
        if (!check(machine)) {
            return 0;
        }
        // Input and output arrays are both validated before any registry lookup.
        if (inIds == null || inCounts == null
                || inIds.length == 0 || inIds.length != inCounts.length) {
            LOGGER.warn("[KubeJS IU] addRecipeEx 输入数组不合法（机器 {}）：id 与数量必须一一对应", machine);
            return 0;
        }
        if (outIds == null || outCounts == null
                || outIds.length == 0 || outIds.length != outCounts.length) {
            LOGGER.warn("[KubeJS IU] addRecipeEx 产出数组不合法（机器 {}）", machine);
            return 0;
        }

        // 物品输入
        List<IInputItemStack> itemIns = new ArrayList<>();
        // Plain stacks are kept alongside the wrappers because the optional fluid-table recipe
        // needs the first item as an ItemStack.
        List<ItemStack> rawIns = new ArrayList<>();
        for (int k = 0; k < inIds.length; k++) {
            ItemStack s = stack(inIds[k], inCounts[k]);
            if (s == null) return 0;
            itemIns.add(new InputItemStack(s));
            rawIns.add(s);
        }
        // 物品产出
        ItemStack[] outs = new ItemStack[outIds.length];
        // All outputs are resolved before anything is written, so one bad output id returns 0 with
        // no table changed.
        for (int k = 0; k < outIds.length; k++) {
            ItemStack s = stack(outIds[k], outCounts[k]);
            if (s == null) return 0;
            outs[k] = s;
        }
        // 可选流体输入：留空 = 不使用
        boolean hasInFluid = inFluid != null && !inFluid.isEmpty() && inMb > 0;
        FluidStack inFluidStack = null;
        // A null or empty fluid id, or mB of 0 or below, quietly means "no fluid". A non-empty id
        // that fails to resolve aborts with 0.
        if (hasInFluid) {
            inFluidStack = fluid(inFluid, inMb);
            if (inFluidStack == null) return 0;
        }

        // meta → NBT
        CompoundTag nbt = new CompoundTag();
        // Null or blank meta leaves the tag empty, which the log line below reports as "无".
        applyMeta(nbt, meta);

        // 物品表
        IInput input = hasInFluid
                ? new Input(inFluidStack, itemIns.toArray(new IInputItemStack[0]))
                : new Input(itemIns);
        // The item-table recipe is written before the optional fluid step, so any later fluid
        // failure still returns 1 with this recipe in place.
        Recipes.recipes.addRecipe(machine, new BaseMachineRecipe(
                input, new RecipeOutput(nbt, outs)));
        int added = 1;
        LOGGER.info("[KubeJS IU] +{} 物品表 (meta={})",
                machine, nbt.isEmpty() ? "无" : nbt.toString());

        // 可选流体产出：另写一条流体表配方，以首个物品输入和流体输入为输入
        boolean hasOutFluid = outFluid != null && !outFluid.isEmpty() && outMb > 0;
        if (hasOutFluid) {
            // Without a fluid input there is nothing to build the InputFluid from, so the output
            // fluid is dropped with a warning.
            if (!hasInFluid) {
                LOGGER.warn("[KubeJS IU] addRecipeEx 给了流体产出却没有流体输入（机器 {}），跳过流体表",
                        machine);
                return added;
            }
            FluidStack outFluidStack = fluid(outFluid, outMb);
            RecipesFluidCore fc = Recipes.recipes.getRecipeFluid();
            // An unresolvable output fluid or a missing fluid core also returns 1, not 0.
            if (outFluidStack == null || fc == null) {
                return added;
            }
            // get(0) always exists because inIds was checked to be non-empty and every entry
            // resolved. Only the first item is used: inputs sand and gravel with water give a
            // fluid recipe of sand plus water.
            IInputFluid fluidIn = new InputFluid(rawIns.get(0), new FluidStack[]{inFluidStack});
            fc.addRecipe(machine, new BaseFluidMachineRecipe(
                    fluidIn, Collections.singletonList(outFluidStack)));
            added = 2;
            LOGGER.info("[KubeJS IU] +{} 流体表", machine);
        }
        return added;
    }

    /** 解析 "k=v,k2=v2"；值优先试 int，再试 double，都失败按 String 存。 */
    private static void applyMeta(CompoundTag nbt, String meta) {
        if (nbt == null || meta == null || meta.trim().isEmpty()) {
            return;
        }
        // Splitting on commas with no escaping means a value cannot itself contain a comma. A
        // later duplicate key overwrites the earlier one in the tag.
        for (String pair : meta.split(",")) {
            int eq = pair.indexOf('=');
            // eq <= 0 skips both pairs without "=" (such as "foo") and pairs with an empty key
            // (such as "=5").
            if (eq <= 0) continue;
            // Key and value are trimmed, so " energy = 50 " gives key energy and value "50".
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (key.isEmpty()) continue;
            // 单独识别几个常用键的类型；其它按 int → double → String 顺序试
            if ("temperature".equals(key)) {
                // The value is parsed as an int and cast to short. Non-integers such as "1.5" are
                // dropped silently, and values over 32767 wrap.
                try {
                    nbt.putShort(key, (short) Integer.parseInt(value));
                } catch (NumberFormatException ignored) {
                }
            } else if ("energy".equals(key)) {
                // "100" is stored as the double 100.0; unparsable text drops the key.
                try {
                    nbt.putDouble(key, Double.parseDouble(value));
                } catch (NumberFormatException ignored) {
                }
            } else {
                // "3" becomes an int, "2.5" a double, and "abc" a string. An empty value, as in
                // "k=", fails both parses and is stored as an empty string.
                try {
                    nbt.putInt(key, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    try {
                        nbt.putDouble(key, Double.parseDouble(value));
                    } catch (NumberFormatException e2) {
                        nbt.putString(key, value);
                    }
                }
            }
        }
    }

    // =========================================================================
    // 其它机器的捷径 API（全走字符串 id）
    // =========================================================================

    /** 离心机：物品 → 物品。 */
    public static boolean addCentrifugeRecipe(String in, int inCount,
                                              String out, int outCount) {
        // Takes no machine name and does not run check; resolved stacks go straight to
        // CentrifugeRecipe.addcentrifuge.
        ItemStack i = stack(in, inCount);
        ItemStack o = stack(out, outCount);
        if (i == null || o == null) {
            return false;
        }
        CentrifugeRecipe.addcentrifuge(i, o);
        return true;
    }

    /** 接种器配方：输入物品 → 带 cropId 组件的作物物品。 */
    public static boolean addSeedBagRecipe(String in, int cropId) {
        // The input count is fixed at 1. The crop id is set as a component on the output stack
        // before the stack is handed to the inoculator, so the recipe's result carries it. An
        // unregistered crop item makes the method return false.
        ItemStack i = stack(in, 1);
        ItemStack o = stack("industrialupgrade:crops/crop", 1);
        if (i == null || o == null) {
            return false;
        }
        o.set(DataComponentsInit.CROP.get(), cropId);
        BlockEntityInoculator.addRecipe(i, o);
        return true;
    }

    // =========================================================================
    // 删改 / 覆盖 / 重载（在 Java 侧拼物品后转调 RecipesCore）
    // 删除类方法只返回 boolean；clearMachine 返回清空前的条数
    // =========================================================================

    /**
     * 按输入物品删该机器下的物品配方（底层 {@code removeRecipe(name, itemStack)}）。
     */
    public static boolean removeByInput(String machine, String in, int inCount) {
        // core() and check must both pass. A true result means the request was forwarded, not that
        // a matching recipe existed.
        RecipesCore c = core();
        if (!check(machine) || c == null) {
            return false;
        }
        ItemStack i = stack(in, inCount);
        if (i == null) {
            return false;
        }
        c.removeRecipe(machine, i);
        return true;
    }

    /** 按输出物品删物品配方（同 {@link #removeByInput}，底层另一重载）。 */
    public static boolean removeByOutput(String machine, String out, int outCount) {
        RecipesCore c = core();
        if (!check(machine) || c == null) {
            return false;
        }
        ItemStack o = stack(out, outCount);
        if (o == null) {
            return false;
        }
        // The output is wrapped in a RecipeOutput with empty metadata to select the removeRecipe
        // overload that takes an output.
        RecipeOutput ro = new RecipeOutput(new CompoundTag(), new ItemStack[]{o});
        c.removeRecipe(machine, ro);
        return true;
    }

    /**
     * 清空机器的所有配方：物品表、{@code map_fluid_input}，以及流体核心里的
     * {@code map_recipes_fluid} 和 {@code map_recipe_managers_itemStack}。
     *
     * <p>返回清空前的配方条数（物品表 + 流体表）。</p>
     */
    public static int clearMachine(String machine) {
        RecipesCore c = core();
        if (!check(machine) || c == null) {
            return 0;
        }
        // The count is taken before removal, so it reports what existed; 3 item recipes and 1
        // fluid recipe give 4.
        int before = countRecipes(machine);
        c.removeAll(machine);
        // After removeAll, the machine's entries in the fluid-input map and in the fluid core's
        // two maps are removed by key.
        c.map_fluid_input.remove(machine);
        RecipesFluidCore fc = c.getRecipeFluid();
        if (fc != null) {
            fc.map_recipes_fluid.remove(machine);
            fc.map_recipe_managers_itemStack.remove(machine);
        }
        return before;
    }

    /** 单独清流体表（物品表不动）。 */
    public static boolean removeFluidRecipe(String machine) {
        RecipesCore c = core();
        if (!check(machine) || c == null) {
            return false;
        }
        RecipesFluidCore fc = c.getRecipeFluid();
        if (fc == null) {
            return false;
        }
        // Both fluid-core maps keyed by the machine are cleared; the item table and
        // map_fluid_input are left as they are.
        fc.map_recipes_fluid.remove(machine);
        fc.map_recipe_managers_itemStack.remove(machine);
        return true;
    }

    /**
     * 覆盖物品配方——等效于 {@code clearMachine(machine)} 后 {@code addItemRecipe(...)}。
     */
    public static boolean replaceItemRecipe(String machine, String in, int inCount,
                                            String out, int outCount) {
        // clearMachine also wipes the fluid table. Clearing happens before any id is resolved, so
        // an unknown id leaves the machine with no recipes and returns false.
        clearMachine(machine);
        return addItemRecipe(machine, in, inCount, out, outCount);
    }

    /** 流体版覆盖；等效于 {@code removeFluidRecipe(machine) + addFluidRecipe(...)}。物品表不动。 */
    public static boolean replaceFluidRecipe(String machine,
                                             String inFluid, int inMb,
                                             String outFluid, int outMb) {
        // The fluid table is emptied before the new fluids are resolved, so invalid fluid ids
        // leave it empty and return false.
        removeFluidRecipe(machine);
        return addFluidRecipe(machine, inFluid, inMb, outFluid, outMb);
    }

    /**
     * 让 IU 按给定类名重新加载配方。
     */
    public static boolean reloadRecipes(String className) {
        // Only needs a RecipesCore and a non-empty name; it skips check because there is no
        // machine name. The class name is forwarded unchanged.
        RecipesCore c = core();
        if (c == null || className == null || className.isEmpty()) {
            return false;
        }
        c.reloadRecipes(className);
        return true;
    }
}
