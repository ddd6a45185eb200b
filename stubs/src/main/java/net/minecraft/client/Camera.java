// Stand-in for Minecraft's camera: a rotation taken from its entity and the forward vector of it.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class Camera {
    public Entity entity;
    private float yRot;
    private float xRot;
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);

    public void alignWithEntity(float partialTick) {
        // partialTick is ignored here; Minecraft interpolates the rotation from last tick's by it.
        setRotation(entity.getYRot(), entity.getXRot());
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        Vec3 direction = Vec3.directionFromRotation(xRot, yRot);
        forwards.set(direction.x, direction.y, direction.z);
    }

    public Vector3fc forwardVector() {
        return forwards;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }
}
