/*
 * Defines a NeoForge config spec with two mounted-combat multipliers, each limited to 0.0–1.0. The
 * main mod class registers the spec as a common config, and the spread and recoil mixins read the
 * values each time they run.
 */
package com.obvotec.sbgc;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.DoubleValue MOUNTED_MOVEMENT_SPREAD_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MOUNTED_RECOIL_MULTIPLIER;

    static {
        var builder = new ModConfigSpec.Builder();

        // Every value defined between push and pop goes into the "mounted" section, so the keys
        // end up as mounted.movementSpreadMultiplier and mounted.recoilMultiplier.
        builder.push("mounted");

        MOUNTED_MOVEMENT_SPREAD_MULTIPLIER = builder
                .comment(
                        "Multiplier applied to Iron's movement spread penalty while mounted.",
                        "0.5 = 50% of the normal movement spread penalty.",
                        "1.0 = no reduction.",
                        "0.0 = no movement spread penalty while mounted."
                )
                .defineInRange("movementSpreadMultiplier", 0.25, 0.0, 1.0);

        MOUNTED_RECOIL_MULTIPLIER = builder
                .comment(
                        "Multiplier applied to Iron's recoil while mounted.",
                        "0.5 = 50% recoil.",
                        "1.0 = normal recoil.",
                        "0.0 = no recoil while mounted."
                )
                .defineInRange("recoilMultiplier", 0.5, 0.0, 1.0);

        builder.pop();

        SPEC = builder.build();
    }

    private Config() {
    }

}
