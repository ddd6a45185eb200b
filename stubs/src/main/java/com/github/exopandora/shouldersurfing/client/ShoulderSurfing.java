// Stand-in for the shoulder-surfing mod's client state: perspective, aiming, a decoupled camera and the camera.
package com.github.exopandora.shouldersurfing.client;

import com.github.exopandora.shouldersurfing.api.client.IShoulderSurfing;
import com.github.exopandora.shouldersurfing.api.client.Perspective;

public class ShoulderSurfing implements IShoulderSurfing {
    private static final ShoulderSurfing INSTANCE = new ShoulderSurfing();

    private final ShoulderSurfingCamera camera = new ShoulderSurfingCamera();
    public Perspective perspective = Perspective.FIRST_PERSON;
    public boolean aiming;
    public boolean lookFollowingCrosshairTarget;
    public boolean cameraDecoupled;

    public static ShoulderSurfing getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isShoulderSurfing() {
        return perspective == Perspective.SHOULDER_SURFING;
    }

    @Override
    public void changePerspective(Perspective perspective) {
        this.perspective = perspective;
    }

    public void changePerspective(Perspective perspective, boolean fireEvents) {
        changePerspective(perspective);
    }

    public ShoulderSurfingCamera getCamera() {
        return camera;
    }

    public boolean isAiming() {
        return aiming;
    }

    public boolean isLookFollowingCrosshairTarget() {
        return lookFollowingCrosshairTarget;
    }

    public boolean isCameraDecoupled() {
        return cameraDecoupled;
    }
}
