/*
 * Mod entry point: on construction it registers the Config spec as a common config, so the two
 * mounted multipliers are loaded from and saved to that config file.
 */
package com.obvotec.sbgc;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(GunslingerCompat.MODID)
public class GunslingerCompat {

    public static final String MODID = "sbgc";

    /**
     * Shared logger, also used by the client-only class.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public GunslingerCompat(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        LOGGER.info("[GunslingerCompat] Loaded");
    }
}
