/*
 * Client-only counterpart of the mod entry point. It lets NeoForge build a configuration screen
 * from this mod's registered configs, and on client setup it logs a greeting and the current
 * user's name.
 */
package com.obvotec.sbgc;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = GunslingerCompat.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = GunslingerCompat.MODID, value = Dist.CLIENT)
public class GunslingerCompatClient {
    public GunslingerCompatClient(ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        GunslingerCompat.LOGGER.info("HELLO FROM CLIENT SETUP");
        GunslingerCompat.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
