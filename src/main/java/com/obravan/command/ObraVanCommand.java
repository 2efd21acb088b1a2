/*
 * Builds the /kubejs_iu Brigadier tree when RegisterCommandsEvent fires. Each of the three
 * subcommands calls a static IURecipeBridge method, echoes the result to the caller through send,
 * and returns a count as the command result. Nothing is cached, so every run queries the bridge
 * again.
 */
package com.obravan.command;

import com.obravan.recipe.IURecipeBridge;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * `/kubejs_iu` 指令集。
 *
 * <ul>
 *   <li>`/kubejs_iu machines` —— 列出 IU 机器名、描述与配方数量。
 *   <li>`/kubejs_iu recipes &lt;machine&gt;` —— 列出该机器的所有配方（一行一条）。
 *   <li>`/kubejs_iu dump` —— 把机器的配方统计写入日志。
 * </ul>
 *
 * <p>不带 `.requires(...)`，任何人都可用。
 */
public final class ObraVanCommand {

    private ObraVanCommand() {}

    /**
     * Subscribed in the mod constructor; the whole tree is rebuilt and registered each time the
     * event fires.
     */
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        LiteralArgumentBuilder<CommandSourceStack> root =
                Commands.literal("kubejs_iu")
                        .then(Commands.literal("machines")
                                .executes(ctx -> {
                                    // Each listed name triggers two more bridge calls,
                                    // describeMachine and countRecipes, so 3 machines give one
                                    // header plus 3 lines, 4 messages in all.
                                    String[] names = IURecipeBridge.listMachines();
                                    send(ctx.getSource(), "IU 机器共 " + names.length + " 个：");
                                    for (String n : names) {
                                        send(ctx.getSource(), "  " + n
                                                + "  " + IURecipeBridge.describeMachine(n)
                                                + "  配方 " + IURecipeBridge.countRecipes(n) + " 条");
                                    }
                                    // Brigadier takes the returned int as the result count, so an
                                    // empty machine list reports 0.
                                    return names.length;
                                }))
                        .then(Commands.literal("recipes")
                                .then(Commands.argument("machine", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String machine = StringArgumentType.getString(ctx, "machine");
                                            // The name goes to the bridge exactly as typed; an
                                            // empty array just prints a header saying 0.
                                            String[] lines = IURecipeBridge.listRecipes(machine);
                                            send(ctx.getSource(), machine + " 共 " + lines.length + " 条配方：");
                                            for (String l : lines) {
                                                send(ctx.getSource(), "  " + l);
                                            }
                                            return lines.length;
                                        })))
                        .then(Commands.literal("dump")
                                .executes(ctx -> {
                                    // Only the machine count returned by dumpMachines reaches the
                                    // player; the statistics themselves are not echoed.
                                    int n = IURecipeBridge.dumpMachines();
                                    send(ctx.getSource(), "已把 " + n + " 个机器的配方统计写入日志");
                                    return n;
                                }));

        dispatcher.register(root);
    }

    private static void send(CommandSourceStack source, String text) {
        // The message is built lazily by the supplier; false keeps it from being broadcast to
        // other operators.
        source.sendSuccess(() -> Component.literal(text), false);
    }
}
