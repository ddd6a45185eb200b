/*
 * Mixin accessor for RecoilManager's static recoil cursors, both current and previous tick for
 * pitch and yaw, so the camera mixin can interpolate them each frame.
 */
package com.obvotec.sbgc.mixin;

import io.redspace.irons_artifice.client.RecoilManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecoilManager.class)
public interface RecoilManagerAccessor {

    @Accessor("pitchCursorO")
    static float sbgc$getPitchCursorO() {
        // Mixin supplies the real bodies; the throw is reached only if the accessor is not
        // applied.
        throw new AssertionError();
    }

    @Accessor("yawCursorO")
    static float sbgc$getYawCursorO() {
        throw new AssertionError();
    }

    @Accessor("pitchCursor")
    static float sbgc$getPitchCursor() {
        throw new AssertionError();
    }

    @Accessor("yawCursor")
    static float sbgc$getYawCursor() {
        throw new AssertionError();
    }
}
