/*
 * Replaces Shoulder Surfing's passenger rotation constraint for players riding a horse. For other
 * vehicles, and for horse riders who are aiming or following the crosshair target, the original
 * constraint is applied unchanged. Otherwise the unconstrained cameraRot is returned, so the
 * camera can orbit freely while AbstractHorseMixin steers the horse from the movement keys.
 */
package com.obvotec.sbgc.mixin;

import com.github.exopandora.shouldersurfing.api.math.Vec2f;
import com.github.exopandora.shouldersurfing.api.util.EntityHelper;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;
import com.github.exopandora.shouldersurfing.client.event.handler.SetupCameraRotationEventHandlerImpl;

import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(SetupCameraRotationEventHandlerImpl.class)
public abstract class ShoulderSurfingHorsePassengerMixin {

    @Redirect(
        method = "handle",
        at = @At(
            value = "INVOKE",
            target = "Lcom/github/exopandora/shouldersurfing/api/util/EntityHelper;applyPassengerRotationConstraints(Lnet/minecraft/world/entity/player/Player;Lcom/github/exopandora/shouldersurfing/api/math/Vec2f;Lcom/github/exopandora/shouldersurfing/api/math/Vec2f;)Lcom/github/exopandora/shouldersurfing/api/math/Vec2f;"
        )
    )
    private Vec2f sbgc$handleHorsePassengerRotation(Player player, Vec2f cameraRot, Vec2f cameraRotO) {
        // instanceof is false for a null vehicle, so players who are not riding also get the
        // original constraint.
        if (!(player.getVehicle() instanceof AbstractHorse)) {
            return EntityHelper.applyPassengerRotationConstraints(player, cameraRot, cameraRotO);
        }

        ShoulderSurfing ss = ShoulderSurfing.getInstance();

        if (!ss.isAiming() && !ss.isLookFollowingCrosshairTarget()) {
            // Riding a horse without aiming: skip the passenger constraints and keep the free camera rotation.
            return cameraRot;
        }

        return EntityHelper.applyPassengerRotationConstraints(player, cameraRot, cameraRotO);
    }
}
