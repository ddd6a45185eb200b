// Stand-in for Minecraft's living entity: body and head rotations, movement input and item use.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    /** Strafe and forward input. */
    public float xxa;
    public float zza;
    public boolean usingItem;
}
