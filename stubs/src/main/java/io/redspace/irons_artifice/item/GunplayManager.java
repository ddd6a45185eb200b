// Stand-in for Iron's guns' gunplay rules: a shot's spread plus the airborne and movement penalties.
package io.redspace.irons_artifice.item;

import io.redspace.irons_artifice.gun.ShotProfile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class GunplayManager {
    public static final float AIRBORNE_PENALTY = 5.0F;

    public static float getSpreadForEntity(ShotProfile shotProfile, Entity entity) {
        float spread = shotProfile.spread();
        if (!entity.onGround()) {
            spread += AIRBORNE_PENALTY;
        }
        float speed = (float) new Vec3(entity.getX(), entity.getY(), entity.getZ())
                .subtract(entity.xOld, entity.yOld, entity.zOld).length();
        return spread + Mth.clamp(7.5F * speed - 0.05F, 0.0F, 20.0F);
    }
}
