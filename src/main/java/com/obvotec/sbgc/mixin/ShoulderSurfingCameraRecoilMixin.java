/*
 * Runs at the end of the vanilla camera's alignWithEntity, and only while shoulder surfing. It
 * sets the camera rotation to Shoulder Surfing's render rotation offset by Iron's recoil cursors,
 * interpolated between the previous and current tick by partialTick and read through
 * RecoilManagerAccessor.
 */
package com.obvotec.sbgc.mixin;

import com.github.exopandora.shouldersurfing.api.client.IShoulderSurfing;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfingCamera;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class ShoulderSurfingCameraRecoilMixin {
    @Shadow
    abstract void setRotation(float yRot, float xRot);

    @Inject(
            method = "alignWithEntity",
            at = @At("TAIL")
    )
    private void sbgc$applyIronsRecoilToShoulderSurfing(float partialTick, CallbackInfo ci) {
        if (!IShoulderSurfing.getInstance().isShoulderSurfing()) {
            return;
        }

        // For example, a previous cursor of 2 and a current cursor of 4 at partialTick 0.25 give
        // 2.5.
        float pitch = Mth.lerp(
                partialTick,
                RecoilManagerAccessor.sbgc$getPitchCursorO(),
                RecoilManagerAccessor.sbgc$getPitchCursor()
        );

        float yaw = Mth.lerp(
                partialTick,
                RecoilManagerAccessor.sbgc$getYawCursorO(),
                RecoilManagerAccessor.sbgc$getYawCursor()
        );

        // With no recoil offset, the rotation alignWithEntity already set is kept.
        if (pitch == 0.0F && yaw == 0.0F) {
            return;
        }

        ShoulderSurfingCamera ssCamera = ShoulderSurfing.getInstance().getCamera();

        // setRotation takes yaw first and pitch second. Pitch is subtracted so a positive cursor
        // tilts the view up, matching RecoilManagerMixin.
        setRotation(
                ssCamera.getRenderRotation().y() + yaw,
                ssCamera.getRenderRotation().x() - pitch
        );
    }
}
