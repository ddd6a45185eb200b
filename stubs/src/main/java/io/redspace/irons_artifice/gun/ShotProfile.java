// Stand-in for Iron's guns' shot profile: base spread and the recoil of one shot (x pitch, y yaw).
package io.redspace.irons_artifice.gun;

import net.minecraft.world.phys.Vec2;

public record ShotProfile(float spread, Vec2 permanentRecoil, Vec2 cameraRecoil) {
}
