/*
 * Tests the console command path. The mod is built once through its constructor with a new bus and
 * container, and its stderr output is kept. Before each test, a fresh recipe system is started and
 * RegisterCommandsEvent is posted on NeoForge.EVENT_BUS, so the commands land in a new dispatcher.
 * Each command then runs with a source whose replies go into a list, and the tests check the int
 * result, the reply lines and the captured log.
 */
package com.obravan.command;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.denfop.api.recipe.RecipesCore;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.obravan.ObraVan;
import com.obravan.recipe.IURecipeBridge;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The console jobs: the mod as the loader constructs it, commands through the dispatcher. */
class ObraVanCommandTest {

    /**
     * Filled once for the whole class, because the mod is built only once; the ready check reads
     * it.
     */
    private static String startLog;
    /**
     * JUnit makes a new test instance per test method, so each test registers into an empty
     * dispatcher.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /**
     * Every line a command sends back to its source, in order; like the dispatcher, it is fresh
     * for each test.
     */
    private final List<String> replies = new ArrayList<>();

    @BeforeAll
    static void loadMod() {
        // Builds the mod as the loader does, with a new bus and container, while capturing stderr
        // for the ready-message check.
        startLog = log(() -> new ObraVan(BusBuilder.builder().build(), new ModContainer()));
    }

    @BeforeEach
    void startServer() {
        // A new recipe system each time, so a recipe added in one test, such as the fluid recipe,
        // never shows up in another test's counts.
        RecipesCore.start();
        // Posted after the mod exists, so the command tree is registered into this test's
        // dispatcher.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** What the log (stderr) gets while the action runs. */
    private static String log(Runnable action) {
        // Saved so that the finally block restores stderr even when the action throws.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed has reached the buffer before toString reads it.
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    private int run(String command) throws CommandSyntaxException {
        // Every reply goes into replies; the returned int is the command's own result, which the
        // tests compare with counts.
        return dispatcher.execute(command, new CommandSourceStack(replies::add));
    }

    @Test
    void modRegistersCommandOnGameBusAndLogsReady() throws CommandSyntaxException {
        assertTrue(startLog.contains("[KubeJS IU] 桥梁已就绪"), startLog);
        // 4 is the number of machines that RecipesCore.start registers.
        assertEquals(4, run("kubejs_iu machines"));
        // An unknown subcommand word makes dispatch throw instead of returning 0.
        assertThrows(CommandSyntaxException.class, () -> run("kubejs_iu nosuch"));
    }

    @Test
    void machinesListsEachWithDescriptionAndCount() throws CommandSyntaxException {
        assertEquals(4, run("kubejs_iu machines"));
        // Machines are listed in the order they were registered, and only centrifuge starts with
        // recipes: its 2 built-ins.
        assertEquals(List.of("IU 机器共 4 个：",
                "  macerator  槽位=1 消耗=true 必需=false 工作台=false  配方 0 条",
                "  compressor  槽位=1 消耗=true 必需=false 工作台=false  配方 0 条",
                "  centrifuge  槽位=1 消耗=true 必需=true 工作台=false  配方 2 条",
                "  inoculator  槽位=2 消耗=true 必需=true 工作台=true  配方 0 条"), replies);
    }

    @Test
    void recipesListsItemTableThenFluidTable() throws CommandSyntaxException {
        // This goes into the fluid table, so the listing below gets a third line after the two
        // item recipes.
        IURecipeBridge.addFluidRecipe("centrifuge", "minecraft:water", 1000, "minecraft:lava", 10);
        assertEquals(3, run("kubejs_iu recipes centrifuge"));
        assertEquals(List.of("centrifuge 共 3 条配方：",
                "  minecraft:gravel x1 -> minecraft:flint x1",
                "  minecraft:sand x2 -> minecraft:clay_ball x1",
                "  1000mB minecraft:water -> minecraft:lava x10mB"), replies);
        // A well-formed name that is not registered gives 0; a missing argument instead makes
        // dispatch throw.
        assertEquals(0, run("kubejs_iu recipes nosuch"));
        assertThrows(CommandSyntaxException.class, () -> run("kubejs_iu recipes"));
    }

    @Test
    void dumpWritesEachMachineToLog() {
        // The per-machine lines go to stderr, which is captured here; the source gets only one
        // summary reply.
        String log = log(() -> assertEquals(4, assertDoesNotThrow(() -> run("kubejs_iu dump"))));
        assertEquals(List.of("已把 4 个机器的配方统计写入日志"), replies);
        assertTrue(log.contains("[KubeJS IU] centrifuge | 槽位=1 消耗=true 必需=true 工作台=false | 配方 2 条"), log);
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of prefix occurrences: one per machine, 4.
        assertEquals(4, log.split("\\[KubeJS IU] ", -1).length - 1, log);
    }
}
