// Stand-in for the shoulder-surfing mod's camera: its own rotation, rendered as it is.
package com.github.exopandora.shouldersurfing.client;

import com.github.exopandora.shouldersurfing.api.math.Vec2f;

public class ShoulderSurfingCamera {
    private float xRot;
    private float yRot;

    public Vec2f getRenderRotation() {
        return new Vec2f(xRot, yRot);
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }
}
