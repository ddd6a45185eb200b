// Stand-in for the shoulder-surfing mod's perspectives.
package com.github.exopandora.shouldersurfing.api.client;

import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;

public enum Perspective {
    FIRST_PERSON,
    THIRD_PERSON_BACK,
    SHOULDER_SURFING;

    public static Perspective current() {
        return ShoulderSurfing.getInstance().perspective;
    }
}
