/*
 * Makes horse riding camera-relative for the local player while Shoulder Surfing is active,
 * keeping per-horse state in the unique fields. The tickRidden redirect turns the movement keys
 * into a target yaw and turns the horse toward it by at most a fixed step each tick. The
 * getRiddenInput hook replaces the rider's input with a forward-only speed that ramps up and down
 * using Horse Improvements' acceleration and deceleration. As a result, direction comes only from
 * the rotation and speed comes only from the input. positionRider keeps the rider's head following
 * the horse, except while aiming and for a short hold afterward.
 */
package com.obvotec.sbgc.mixin;

import com.github.exopandora.shouldersurfing.api.client.IShoulderSurfing;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;
import com.leclowndu93150.horseimprovements.config.HorseImprovementsConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractHorse.class)
public abstract class AbstractHorseMixin {
    
    /**
     * Degrees per tick. It is both the largest turn toward the target and the amount the target
     * moves while steering diagonally, so a target 30° away takes four ticks to reach.
     */
    @Unique private static final float sbgc$TURN_SPEED = 8.0f;
    
    /**
     * Forward input between 0 and 1, ramped each tick by getRiddenInput and reset to 0 whenever
     * shoulder surfing is off.
     */
    @Unique private float sbgc$currentSpeed = 0.0f;
    @Unique private float sbgc$targetYaw = 0.0f;
    /**
     * When false, the target must be reseeded from the horse's current yaw before use.
     */
    @Unique private boolean sbgc$hasTargetYaw = false;
    
    /**
     * Key states from the previous tick, used to detect fresh presses. They are cleared on
     * fallback, so a key still held when camera-relative mode resumes counts as a new press.
     */
    @Unique private boolean sbgc$wasUpPressed = false;
    @Unique private boolean sbgc$wasDownPressed = false;
    @Unique private boolean sbgc$wasLeftPressed = false;
    @Unique private boolean sbgc$wasRightPressed = false;

    /**
     * Countdown (set to 20 while aiming) during which the rider's head and body stay at
     * shotLookYaw.
     */
    @Unique private int sbgc$shotLookTicks = 0;
    @Unique private float sbgc$shotLookYaw = 0.0f;
    
    @Shadow
    protected abstract Vec2 getRiddenRotation(LivingEntity controller);
    
    /**
     * Replaces the rotation tickRidden would get from getRiddenRotation. This applies only for the
     * local player while shoulder surfing; otherwise the tracking state is reset and the vanilla
     * rotation is used.
     */
    @Redirect(method = "tickRidden", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/animal/equine/AbstractHorse;getRiddenRotation(Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/world/phys/Vec2;"))
    private Vec2 sbgc$getCameraRelativeRotation(AbstractHorse horse, LivingEntity controller) {
        if (controller instanceof LocalPlayer && IShoulderSurfing.getInstance().isShoulderSurfing()) {

            Minecraft mc = Minecraft.getInstance();

            boolean up = mc.options.keyUp.isDown();
            boolean down = mc.options.keyDown.isDown();
            boolean left = mc.options.keyLeft.isDown();
            boolean right = mc.options.keyRight.isDown();

            // A press counts as new only on the tick the key goes down, so holding a key does not
            // re-aim at the camera every tick and the camera can swing freely while the horse
            // keeps its heading.
            boolean newUpPress = up && !sbgc$wasUpPressed;
            boolean newDownPress = down && !sbgc$wasDownPressed;
            boolean newLeftPress = left && !sbgc$wasLeftPressed;
            boolean newRightPress = right && !sbgc$wasRightPressed;

            // Seeding from the horse's facing makes the diagonal steering below adjust from where
            // the horse actually points.
            if (!sbgc$hasTargetYaw) {
                sbgc$targetYaw = horse.getYRot();
                sbgc$hasTargetYaw = true;
            }

            // XOR requires exactly one side key, since left and right together cancel out and fall
            // through to the fresh-press branch.
            boolean forwardSteering = up && !down && (left ^ right);
            boolean reverseSteering = down && !up && (left ^ right);

            if (forwardSteering) {
                if (left) {
                    sbgc$targetYaw = Mth.wrapDegrees(sbgc$targetYaw - sbgc$TURN_SPEED);
                } else {
                    sbgc$targetYaw = Mth.wrapDegrees(sbgc$targetYaw + sbgc$TURN_SPEED);
                }
            } else if (reverseSteering) {
                // While backing up, the turn signs are swapped relative to forward steering.
                if (left) {
                    sbgc$targetYaw = Mth.wrapDegrees(sbgc$targetYaw + sbgc$TURN_SPEED);
                } else {
                    sbgc$targetYaw = Mth.wrapDegrees(sbgc$targetYaw - sbgc$TURN_SPEED);
                }
            } else {
                boolean newDirectionPress = newUpPress || newDownPress || newLeftPress || newRightPress;
                if (newDirectionPress) {
                    float forward = 0.0f;
                    float rightInput = 0.0f;

                    if (up) forward += 1.0f;
                    if (down) forward -= 1.0f;
                    if (right) rightInput += 1.0f;
                    if (left) rightInput -= 1.0f;

                    // The sums can both be zero when opposite keys cancel, for example forward and
                    // back held together, and then the target is left unchanged.
                    if (forward != 0.0f || rightInput != 0.0f) {
                        float cameraYaw = ShoulderSurfing.getInstance().getCamera().getRenderRotation().y();
                        // atan2(right, forward) gives the input's angle from the camera's forward
                        // direction: forward alone is 0°, right alone is 90°, back alone is 180°,
                        // and forward plus left is -45°. With the camera at 100° and right held,
                        // the target is 190°, which wraps to -170°.
                        float inputYaw = (float) Math.toDegrees(Math.atan2(rightInput, forward));
                        sbgc$targetYaw = Mth.wrapDegrees(cameraYaw + inputYaw);
                        sbgc$hasTargetYaw = true;
                    }
                }
            }

            // Recorded after all the checks above, so that next tick's fresh-press test compares
            // against this tick.
            sbgc$wasUpPressed = up;
            sbgc$wasDownPressed = down;
            sbgc$wasLeftPressed = left;
            sbgc$wasRightPressed = right;

            boolean anyDirectionHeld = up || down || left || right;
            // With no keys held, the target is pinned to the current facing and the horse's own
            // rotation is returned, so it never keeps turning toward an old target after release.
            if (!anyDirectionHeld) {
                sbgc$targetYaw = horse.getYRot();
                sbgc$hasTargetYaw = true;
                return new Vec2(horse.getXRot(), horse.getYRot());
            }

            float currentYaw = horse.getYRot();
            // wrapDegrees takes the short way round: with target 170 and current -170 the
            // difference is -20, not 340.
            float difference = Mth.wrapDegrees(sbgc$targetYaw - currentYaw);

            // Continuing that example, the horse turns to -178 and then to -186, which wraps to
            // 174, and so on until it reaches the target.
            float newYaw = currentYaw + Mth.clamp(difference, -sbgc$TURN_SPEED, sbgc$TURN_SPEED);
            newYaw = Mth.wrapDegrees(newYaw);

            return new Vec2(horse.getXRot(), newYaw);
        }
        
        // Outside camera-relative riding, the next activation must reseed the target and see every
        // held key as a fresh press.
        sbgc$hasTargetYaw = false;
        sbgc$wasUpPressed = false;
        sbgc$wasDownPressed = false;
        sbgc$wasLeftPressed = false;
        sbgc$wasRightPressed = false;
        
        return getRiddenRotation(controller);
    }
    
    /**
     * Runs at HEAD and cancels the vanilla input calculation only when it sets a return value.
     * Other riders are left untouched, and when shoulder surfing is off the speed is reset and the
     * vanilla input is used.
     */
    @Inject(method = "getRiddenInput", at = @At("HEAD"), cancellable = true)
    private void sbgc$getCameraRelativeInput(Player controller, Vec3 selfInput, CallbackInfoReturnable<Vec3> cir) {
        if (!(controller instanceof LocalPlayer)) {
            return;
        }
        
        if (!IShoulderSurfing.getInstance().isShoulderSurfing()) {
            sbgc$currentSpeed = 0.0f;
            return;
        }

        Minecraft mc = Minecraft.getInstance();

        boolean moving = mc.options.keyUp.isDown() || mc.options.keyDown.isDown() || 
                         mc.options.keyLeft.isDown() || mc.options.keyRight.isDown();

        if (moving) {
            // Speed is capped at 1.0 and floored at 0.0. The ramp rates come from Horse
            // Improvements' config, so every held tick adds one acceleration step.
            sbgc$currentSpeed = Math.min(sbgc$currentSpeed + HorseImprovementsConfig.acceleration, 1.0f);
        } else {
            sbgc$currentSpeed = Math.max(sbgc$currentSpeed - HorseImprovementsConfig.deceleration, 0.0f);
        }

        // Only z, the forward component, is set, so the horse always moves along its own yaw,
        // which the tickRidden redirect controls.
        cir.setReturnValue(new Vec3(0, 0, sbgc$currentSpeed));
    }

    /**
     * Runs at TAIL, after the passenger has been positioned.
     */
    @Inject(method = "positionRider", at = @At("TAIL"))
    private void sbgc$keepRiderFacingHorse(Entity passenger, Entity.MoveFunction moveFunction, CallbackInfo ci) {
        if (passenger instanceof LocalPlayer player) {
            if (!IShoulderSurfing.getInstance().isShoulderSurfing()) {
                return;
            }

            ShoulderSurfing ss = ShoulderSurfing.getInstance();
            // While aiming or following the crosshair target, the player's rotation is left alone
            // and its yaw is recorded, arming a 20-tick hold.
            if (ss.isAiming() || ss.isLookFollowingCrosshairTarget()) {
                sbgc$shotLookYaw = Mth.wrapDegrees(player.getYRot());
                sbgc$shotLookTicks = 20;
                return;
            }

            // After aiming ends, head and body yaw are held at the last aimed yaw for up to 20
            // ticks. The previous-tick values are set too, so interpolation does not blend from an
            // older angle.
            if (sbgc$shotLookTicks > 0) {
                sbgc$shotLookTicks--;

                player.yBodyRot = sbgc$shotLookYaw;
                player.yBodyRotO = sbgc$shotLookYaw;
                player.yHeadRot = sbgc$shotLookYaw;
                player.yHeadRotO = sbgc$shotLookYaw;
                return;
            }

            // Cast through Object because the mixin class is not statically an AbstractHorse; at
            // runtime this is the horse instance.
            AbstractHorse horse = (AbstractHorse) (Object) this;
            // Only the head yaw follows the horse's body yaw; the body rotation is left as it is.
            player.yHeadRot = horse.yBodyRot;
        }
    }
}
