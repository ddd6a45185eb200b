// Stand-in for Iron's guns' gun item: an entity scopes while it uses its gun.
package io.redspace.irons_artifice.item;

import net.minecraft.world.entity.LivingEntity;

public class GunItem {
    public static boolean isScoping(LivingEntity entity) {
        return entity.usingItem;
    }
}
