/*
 * Each client tick, this switches from shoulder surfing to first person when the player starts
 * scoping with a gun, then back to shoulder surfing when scoping stops. A static flag marks that
 * this handler made the switch, so only a view it changed itself is restored.
 */
package com.obvotec.sbgc;

import com.github.exopandora.shouldersurfing.api.client.IShoulderSurfing;
import com.github.exopandora.shouldersurfing.api.client.Perspective;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;

import io.redspace.irons_artifice.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = GunslingerCompat.MODID, value = Dist.CLIENT)
public final class ScopePerspectiveHandler {

    /**
     * Set only when this handler forces first person, and cleared on restore, when there is no
     * player, or when the view leaves first person mid-scope.
     */
    private static boolean switchedForScope = false;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        final IShoulderSurfing ssr = IShoulderSurfing.getInstance();

        // Clearing here keeps a stale switch from being undone after the player reappears.
        if (player == null) {
            switchedForScope = false;
            return;
        }
        final boolean scoping = GunItem.isScoping(player);

        // Scoping outside shoulder surfing leaves the flag false, so nothing is restored later.
        if (scoping && !switchedForScope && ssr.isShoulderSurfing()) {
            ShoulderSurfing.getInstance().changePerspective(Perspective.FIRST_PERSON, false);
            // The 0.3 yaw added here is subtracted on restore, so the net rotation is unchanged.
            player.setYRot(player.getYRot() + 0.3F);
            switchedForScope = true;
        }
        if (switchedForScope) {
            if (!scoping) {
                // If the player picked another perspective meanwhile, it is kept and only the flag
                // clears.
                if (Perspective.current() == Perspective.FIRST_PERSON) {
                    player.setYRot(player.getYRot() - 0.3F);
                    ssr.changePerspective(Perspective.SHOULDER_SURFING);
                }
                switchedForScope = false;
            } else if (Perspective.current() != Perspective.FIRST_PERSON) {
                switchedForScope = false; // perspective left first person while still scoping
            }
        }
    }
}
