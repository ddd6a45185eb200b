// Stand-in for the shoulder-surfing mod's entity helper: keeps a passenger's camera yaw within 105 degrees of its vehicle.
package com.github.exopandora.shouldersurfing.api.util;

import com.github.exopandora.shouldersurfing.api.math.Vec2f;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public final class EntityHelper {
    private EntityHelper() {
    }

    public static Vec2f applyPassengerRotationConstraints(Player player, Vec2f cameraRot, Vec2f cameraRotO) {
        float vehicleYaw = player.getVehicle().getYRot();
        float offset = Mth.clamp(Mth.wrapDegrees(cameraRot.y() - vehicleYaw), -105.0F, 105.0F);
        return new Vec2f(cameraRot.x(), vehicleYaw + offset);
    }
}
