// Stand-in for Iron's guns' recoil helper: a shot's permanent and camera recoil.
package io.redspace.irons_artifice.utils;

import io.redspace.irons_artifice.gun.ShotProfile;

import net.minecraft.world.phys.Vec2;

public final class RecoilHelper {
    private RecoilHelper() {
    }

    public static Vec2 calculatePermanentRecoil(ShotProfile shotProfile) {
        return shotProfile.permanentRecoil();
    }

    public static Vec2 calculateCameraRecoil(ShotProfile shotProfile) {
        return shotProfile.cameraRecoil();
    }
}
