// Stand-in for the shoulder-surfing mod's camera setup handler: a passenger's camera gets the passenger constraints.
package com.github.exopandora.shouldersurfing.client.event.handler;

import com.github.exopandora.shouldersurfing.api.math.Vec2f;
import com.github.exopandora.shouldersurfing.api.util.EntityHelper;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfingCamera;

import net.minecraft.world.entity.player.Player;

public class SetupCameraRotationEventHandlerImpl {
    public void handle(Player player) {
        if (player.getVehicle() == null) {
            return;
        }
        ShoulderSurfingCamera camera = ShoulderSurfing.getInstance().getCamera();
        Vec2f cameraRot = camera.getRenderRotation();
        Vec2f rotation = EntityHelper.applyPassengerRotationConstraints(player, cameraRot, cameraRot);
        camera.setXRot(rotation.x());
        camera.setYRot(rotation.y());
    }
}
