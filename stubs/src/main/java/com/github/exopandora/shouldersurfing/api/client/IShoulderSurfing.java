// Stand-in for the shoulder-surfing mod's API: whether its view is on, and changing perspective.
package com.github.exopandora.shouldersurfing.api.client;

import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;

public interface IShoulderSurfing {
    static IShoulderSurfing getInstance() {
        return ShoulderSurfing.getInstance();
    }

    boolean isShoulderSurfing();

    void changePerspective(Perspective perspective);
}
