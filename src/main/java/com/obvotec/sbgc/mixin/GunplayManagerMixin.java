/*
 * Adjusts Iron's gun spread for entities riding something. One redirect makes the ground check in
 * getSpreadForEntity use the vehicle's state. A RETURN hook then subtracts an estimated movement
 * penalty, scaled by one minus the configured multiplier, from the final spread.
 */
package com.obvotec.sbgc.mixin;

import com.obvotec.sbgc.Config;

import io.redspace.irons_artifice.gun.ShotProfile;
import io.redspace.irons_artifice.item.GunplayManager;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GunplayManager.class)
public abstract class GunplayManagerMixin {

    @Redirect(
            method = "getSpreadForEntity",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/Entity;onGround()Z"
            )
    )
    private static boolean sbgc$useVehicleGroundState(Entity entity) {
        // For a passenger, the vehicle's ground state replaces the rider's own, so a mount
        // standing on the ground counts as grounded.
        Entity vehicle = entity.getVehicle();

        if (vehicle != null) {
            return vehicle.onGround();
        }

        return entity.onGround();
    }

    @Inject(
            method = "getSpreadForEntity",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void sbgc$reduceMountedMovementSpread(
            ShotProfile shotProfile,
            Entity entity,
            CallbackInfoReturnable<Float> cir
    ) {
        if (entity.getVehicle() == null) {
            return;
        }

        // Per-tick displacement, taken from the current position minus the previous-tick position;
        // because the rider moves with the vehicle, this captures mounted motion.
        Vec3 reconstructedDeltaMovement = new Vec3(
                entity.getX(),
                entity.getY(),
                entity.getZ()
        ).subtract(entity.xOld, entity.yOld, entity.zOld);

        float entitySpeed = (float) reconstructedDeltaMovement.length();

        // At a speed of 0.1 or below, the spread is returned unchanged.
        if (entitySpeed <= 0.1F) {
            return;
        }

        float penaltyPerMovement = 7.5F;
        float maxMovementPenalty = 20.0F;

        // The penalty is 7.5 × speed − 0.05, clamped to 0–20. For example, speed 0.4 gives 2.95,
        // and with the default multiplier 0.25, 2.95 × 0.75 = 2.2125 is removed.
        float movementPenalty = Mth.clamp(
                penaltyPerMovement * entitySpeed - 0.05F,
                0,
                maxMovementPenalty
        );

        float mountedMultiplier = Config.MOUNTED_MOVEMENT_SPREAD_MULTIPLIER.get().floatValue();
        float amountToRemove = movementPenalty * (1.0F - mountedMultiplier);

        float originalSpread = cir.getReturnValue();
        // Floored at zero so the subtraction can never produce a negative spread.
        float modifiedSpread = Math.max(0.0F, originalSpread - amountToRemove);

        cir.setReturnValue(modifiedSpread);
    }
}
