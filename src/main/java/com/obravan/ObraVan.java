/*
 * Mod entry point: NeoForge constructs it at load, and it subscribes the command registration to
 * the game event bus and logs how to reach the recipe bridge.
 */
package com.obravan;

import com.obravan.command.ObraVanCommand;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * KubeJS IU 模组入口。
 *
 * <p>KubeJS 侧通过 {@link com.obravan.recipe.IURecipeBridge} 访问 IU 机器配方，
 * 并提供 `/kubejs_iu` 指令用于游戏内查询机器与配方。
 */
@Mod(ObraVan.MOD_ID)
public class ObraVan {

    public static final String MOD_ID = "kubejs_iu";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ObraVan(IEventBus modEventBus, ModContainer modContainer) {
        // 指令走游戏事件总线（game bus）。
        NeoForge.EVENT_BUS.addListener(ObraVanCommand::register);

        LOGGER.info("[KubeJS IU] 桥梁已就绪。KubeJS 侧用 Java.loadClass('com.obravan.recipe.IURecipeBridge') 调用；游戏内用 /kubejs_iu machines 查看机器名。");
    }
}
