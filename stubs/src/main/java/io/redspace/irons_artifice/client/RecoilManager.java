// Stand-in for Iron's guns' client recoil: permanent recoil turns the player, camera recoil moves the cursors.
package io.redspace.irons_artifice.client;

import io.redspace.irons_artifice.gun.ShotProfile;
import io.redspace.irons_artifice.utils.RecoilHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec2;

public class RecoilManager {
    public static float pitchCursorO;
    public static float yawCursorO;
    public static float pitchCursor;
    public static float yawCursor;

    public static void applyRecoil(ShotProfile shotProfile) {
        LocalPlayer player = Minecraft.getInstance().player;
        Vec2 permanent = RecoilHelper.calculatePermanentRecoil(shotProfile);
        player.setXRot(player.getXRot() - permanent.x);
        player.setYRot(player.getYRot() + permanent.y);
        Vec2 camera = RecoilHelper.calculateCameraRecoil(shotProfile);
        pitchCursor += camera.x;
        yawCursor += camera.y;
    }
}
