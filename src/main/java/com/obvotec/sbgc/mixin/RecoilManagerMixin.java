/*
 * Intercepts both recoil calculations inside Iron's applyRecoil and scales each by the mounted
 * multiplier when the local player rides something. When Shoulder Surfing's camera is decoupled,
 * the permanent recoil is instead added directly to the Shoulder Surfing camera, and zero is
 * handed back to applyRecoil.
 */
package com.obvotec.sbgc.mixin;

import com.github.exopandora.shouldersurfing.api.client.IShoulderSurfing;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfingCamera;
import com.obvotec.sbgc.Config;

import io.redspace.irons_artifice.client.RecoilManager;
import io.redspace.irons_artifice.gun.ShotProfile;
import io.redspace.irons_artifice.utils.RecoilHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(RecoilManager.class)
public abstract class RecoilManagerMixin {

    @Redirect(
            method = "applyRecoil",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/redspace/irons_artifice/utils/RecoilHelper;calculatePermanentRecoil(Lio/redspace/irons_artifice/gun/ShotProfile;)Lnet/minecraft/world/phys/Vec2;"
            )
    )
    private static Vec2 sbgc$reduceMountedPermanentRecoil(ShotProfile shotProfile) {
        // The original calculation runs first, so only its result is changed.
        Vec2 recoil = RecoilHelper.calculatePermanentRecoil(shotProfile);

        LocalPlayer player = Minecraft.getInstance().player;

        // With the default multiplier 0.5, both pitch and yaw recoil are halved.
        if (player != null && player.getVehicle() != null) {
            float multiplier = Config.MOUNTED_RECOIL_MULTIPLIER.get().floatValue();
            recoil = recoil.scale(multiplier);
        }

        if (player != null && IShoulderSurfing.getInstance().isShoulderSurfing() && ShoulderSurfing.getInstance().isCameraDecoupled()) {
            ShoulderSurfingCamera camera = ShoulderSurfing.getInstance().getCamera();

            // x is pitch and y is yaw. Pitch is subtracted because negative pitch looks up in
            // Minecraft, so the kick raises the view.
            camera.setXRot(camera.getXRot() - recoil.x);
            camera.setYRot(camera.getYRot() + recoil.y);

            // Returning zero means applyRecoil adds no further permanent recoil on top of what was
            // applied to the Shoulder Surfing camera here.
            return new Vec2(0.0F, 0.0F);
        }

        return recoil;
    }

    @Redirect(
            method = "applyRecoil",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/redspace/irons_artifice/utils/RecoilHelper;calculateCameraRecoil(Lio/redspace/irons_artifice/gun/ShotProfile;)Lnet/minecraft/world/phys/Vec2;"
            )
    )
    private static Vec2 sbgc$reduceMountedCameraRecoil(ShotProfile shotProfile) {
        // Camera recoil only gets the mounted scaling; unlike permanent recoil, it is never moved
        // onto the Shoulder Surfing camera.
        Vec2 recoil = RecoilHelper.calculateCameraRecoil(shotProfile);

        LocalPlayer player = Minecraft.getInstance().player;

        if (player != null && player.getVehicle() != null) {
            float multiplier = Config.MOUNTED_RECOIL_MULTIPLIER.get().floatValue();
            return recoil.scale(multiplier);
        }

        return recoil;
    }
}
