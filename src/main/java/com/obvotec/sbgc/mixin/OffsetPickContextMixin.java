/*
 * Redirects the one forward-vector lookup in Shoulder Surfing's offset pick ray while shoulder
 * surfing is active. Targeting then follows the Shoulder Surfing camera's own pitch and yaw rather
 * than the vanilla camera's rotation, which ShoulderSurfingCameraRecoilMixin offsets by recoil.
 */
package com.obvotec.sbgc.mixin;

import com.github.exopandora.shouldersurfing.api.client.IShoulderSurfing;
import com.github.exopandora.shouldersurfing.api.client.world.phys.OffsetPickContext;
import com.github.exopandora.shouldersurfing.api.math.Vec2f;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(OffsetPickContext.class)
public abstract class OffsetPickContextMixin {

    /**
     * While shoulder surfing, builds the pick ray from the shoulder surfing camera's render rotation
     * instead of Camera.forwardVector().
     */
    @Redirect(
        method = "calcRay",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/Camera;forwardVector()Lorg/joml/Vector3fc;"
        )
    )
    private static Vector3fc sbgc$useUnrecoiledSsrDirection(Camera camera) {
        if (!IShoulderSurfing.getInstance().isShoulderSurfing()) {
            return camera.forwardVector();
        }

        Vec2f rotation = ShoulderSurfing.getInstance().getCamera().getRenderRotation();

        float pitch = rotation.x();
        float yaw = rotation.y();

        // Pitch and yaw in degrees become a unit direction vector, copied into a JOML float vector
        // because the redirected call must return a Vector3fc.
        Vec3 direction = Vec3.directionFromRotation(pitch, yaw);
        return new Vector3f((float) direction.x, (float) direction.y, (float) direction.z);
    }
}
