// Stand-in for the shoulder-surfing mod's pick context: the pick ray along the camera's forward vector.
package com.github.exopandora.shouldersurfing.api.client.world.phys;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

public class OffsetPickContext {
    public static Vec3 calcRay(Camera camera, double distance) {
        Vector3fc forward = camera.forwardVector();
        return new Vec3(forward.x() * distance, forward.y() * distance, forward.z() * distance);
    }
}
