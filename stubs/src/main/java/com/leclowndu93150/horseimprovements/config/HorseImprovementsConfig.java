// Stand-in for the horse-improvements mod's config: speed change per tick while a key is held or not.
package com.leclowndu93150.horseimprovements.config;

public final class HorseImprovementsConfig {
    public static float acceleration = 0.1F;
    public static float deceleration = 0.1F;

    private HorseImprovementsConfig() {
    }
}
