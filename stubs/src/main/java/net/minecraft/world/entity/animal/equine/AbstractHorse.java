// Stand-in for Minecraft's horse: turning to its rider's rotation, the rider's input and placing the rider.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHorse extends LivingEntity {

    public void tickRidden(Player controller, Vec3 travelVector) {
        Vec2 rotation = this.getRiddenRotation(controller);
        setXRot(rotation.x);
        setYRot(rotation.y);
        yBodyRot = getYRot();
        yHeadRot = getYRot();
    }

    protected Vec2 getRiddenRotation(LivingEntity controller) {
        return new Vec2(controller.getXRot() * 0.5F, controller.getYRot());
    }

    /**
     * Input passes unscaled here; Minecraft halves the horse's strafing and quarters backward
     * input.
     */
    public Vec3 getRiddenInput(Player controller, Vec3 selfInput) {
        return new Vec3(controller.xxa, 0.0, controller.zza);
    }

    public void positionRider(Entity passenger, Entity.MoveFunction moveFunction) {
        moveFunction.accept(passenger, getX(), getY() + 1.0, getZ());
    }
}
