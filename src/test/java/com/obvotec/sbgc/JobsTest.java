/*
 * Tests the mod's client behaviour after loading it once per JVM through host.Launcher, with
 * stderr captured into log during that load. Each test starts from reset(), which clears the
 * shared singletons (ShoulderSurfing state, movement keys, recoil cursors) and mounts a fresh
 * LocalPlayer on a new horse. Tests then act on the mod through client ticks posted to
 * NeoForge.EVENT_BUS, or through direct calls on the horse, camera, GunplayManager and
 * RecoilManager. Each test checks a worked number. Because all this state is static and shared, a
 * test only holds if reset() ran first.
 */
package com.obvotec.sbgc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.exopandora.shouldersurfing.api.client.Perspective;
import com.github.exopandora.shouldersurfing.api.client.world.phys.OffsetPickContext;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;
import com.github.exopandora.shouldersurfing.client.event.handler.SetupCameraRotationEventHandlerImpl;
import com.leclowndu93150.horseimprovements.config.HorseImprovementsConfig;
import com.obvotec.sbgc.mixin.RecoilManagerAccessor;

import host.Launcher;
import io.redspace.irons_artifice.client.RecoilManager;
import io.redspace.irons_artifice.gun.ShotProfile;
import io.redspace.irons_artifice.item.GunplayManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 13: the mod loaded once through the stand-in launcher, its mixins applied by the agent. */
class JobsTest {
    /**
     * Set once in load() and shared by every test; container is the mod's own container, used by
     * job3.
     */
    static Path gameDir;
    static String log;
    static ModContainer container;

    final ShoulderSurfing ss = ShoulderSurfing.getInstance();
    final Options keys = Minecraft.getInstance().options;
    LocalPlayer player;
    AbstractHorse horse;

    @BeforeAll
    static void load() throws Exception {
        // A new temporary directory per run, so job2 sees the config file the mod wrote at this
        // load and not one from an earlier run.
        gameDir = Files.createTempDirectory("sbgc");
        // The log checks of job1 need the mod's output from loading, so System.err is swapped for
        // a buffer for the load only; the finally block restores it even if loading throws.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            // Launcher.load returns its cached map on any later call, so output is captured only
            // on this first call.
            container = Launcher.load("Tester", gameDir).get("sbgc");
        } finally {
            System.setErr(err);
        }
        log = out.toString();
    }

    @BeforeEach
    void reset() {
        // Ticking with no player first ends any scope state a previous test left behind; job5's
        // second case shows that a player-less tick leaves the view as it is but forgets the view
        // to return to.
        Minecraft.getInstance().player = null;
        tick();
        // ShoulderSurfing starts in FIRST_PERSON, so every test sets the shoulder view explicitly.
        ss.changePerspective(Perspective.SHOULDER_SURFING);
        ss.aiming = false;
        ss.cameraDecoupled = false;
        // Key states live in the singleton Options and would otherwise leak from job6 and job7
        // into later tests.
        for (KeyMapping key : new KeyMapping[] {keys.keyUp, keys.keyDown, keys.keyLeft, keys.keyRight}) {
            key.setDown(false);
        }
        player = new LocalPlayer();
        Minecraft.getInstance().player = player;
        horse = new AbstractHorse() { };
        // Riding makes the mounted-only paths apply (spread and recoil multipliers, horse
        // steering); job10's decoupled case dismounts.
        player.startRiding(horse);
        // The cursors are static, and job11 and job12 set them directly, so both current and
        // previous values are zeroed.
        RecoilManager.pitchCursorO = RecoilManager.pitchCursor = RecoilManager.yawCursorO = RecoilManager.yawCursor = 0.0F;
    }

    static void tick() {
        // Reaches the mod's subscribers that Launcher.load registered on the game bus.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @Test
    void job1And4LoadingLogsAndClientSetupLogsTheUser() {
        assertTrue(log.contains("[GunslingerCompat] Loaded"), log);
        assertTrue(log.contains("HELLO FROM CLIENT SETUP"), log);
        assertTrue(log.contains("MINECRAFT NAME >> Tester"), log);
    }

    @Test
    void job2ConfigFileIsWrittenReadAndCorrected() throws Exception {
        // The defaults written at load: movement spread 0.25, recoil 0.5, with the comment for the
        // 0.0 case.
        String written = Files.readString(gameDir.resolve("config/sbgc-common.toml"));
        assertTrue(written.contains("movementSpreadMultiplier = 0.25") && written.contains("recoilMultiplier = 0.5"), written);
        assertTrue(written.contains("#0.0 = no recoil while mounted."), written);

        // A second config directory whose recoilMultiplier of 3 is out of range: the valid 0.5 is
        // read as written, while 3 is brought to 1.0 rather than to the default 0.5.
        Path other = Files.createDirectories(Files.createTempDirectory("sbgc").resolve("config"));
        Files.writeString(other.resolve("sbgc-common.toml"), "[mounted]\nmovementSpreadMultiplier = 0.5\nrecoilMultiplier = 3\n");
        try {
            new ModContainer("sbgc", other).registerConfig(ModConfig.Type.COMMON, Config.SPEC);
            assertEquals(0.5, Config.MOUNTED_MOVEMENT_SPREAD_MULTIPLIER.get());
            assertEquals(1.0, Config.MOUNTED_RECOIL_MULTIPLIER.get());
        } finally {
            // Registers the spec again on the game directory, so later tests read the defaults
            // written at load and not the values of this test.
            new ModContainer("sbgc", gameDir.resolve("config")).registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        }
    }

    @Test
    void job3ConfigScreenIsForThisMod() {
        // The screen built by the registered factory must belong to this mod's container; a null
        // parent screen is enough here.
        var screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
        assertSame(container, ((ConfigurationScreen) screen).mod);
    }

    @Test
    void job5ScopingSwitchesToFirstPersonAndBack() {
        // Yaw 10: scoping switches to first person and adds 0.3 degrees; unscoping restores the
        // shoulder view and takes the 0.3 away again, back to 10.
        player.setYRot(10.0F);
        player.usingItem = true;
        tick();
        assertEquals(Perspective.FIRST_PERSON, Perspective.current());
        assertEquals(10.3F, player.getYRot(), 1e-4F);
        player.usingItem = false;
        tick();
        assertEquals(Perspective.SHOULDER_SURFING, Perspective.current());
        assertEquals(10.0F, player.getYRot(), 1e-4F);
    }

    @Test
    void job5PerspectiveChangedMeanwhileOrNoPlayerIsLeftAlone() {
        player.usingItem = true;
        tick();
        // The view changes while scoped, so unscoping leaves THIRD_PERSON_BACK, and the 0.3
        // degrees added on scoping stay on the yaw.
        ss.changePerspective(Perspective.THIRD_PERSON_BACK);
        player.usingItem = false;
        tick();
        assertEquals(Perspective.THIRD_PERSON_BACK, Perspective.current());
        assertEquals(0.3F, player.getYRot(), 1e-4F);

        ss.changePerspective(Perspective.SHOULDER_SURFING);
        player.usingItem = true;
        tick();
        // A tick with no player forgets the scope, so the unscoping tick afterwards keeps first
        // person.
        Minecraft.getInstance().player = null;
        tick();
        Minecraft.getInstance().player = player;
        player.usingItem = false;
        tick();
        assertEquals(Perspective.FIRST_PERSON, Perspective.current());
    }

    @Test
    void job6HorseSteersAgainstTheCameraYaw() {
        // Camera yaw 90 with forward held: the horse turns from 0 toward it by only 8 degrees in
        // one call.
        ss.getCamera().setYRot(90.0F);
        keys.keyUp.setDown(true);
        horse.tickRidden(player, null);
        assertEquals(8.0F, horse.getYRot());
    }

    @Test
    void job6SteeringBranches() {
        // Forward and left turn the other way, 8 degrees per call: two calls give -16.
        keys.keyUp.setDown(true);
        keys.keyLeft.setDown(true);
        horse.tickRidden(player, null);
        horse.tickRidden(player, null);
        assertEquals(-16.0F, horse.getYRot());

        // With no key held, the horse keeps its heading.
        keys.keyUp.setDown(false);
        keys.keyLeft.setDown(false);
        horse.tickRidden(player, null);
        assertEquals(-16.0F, horse.getYRot());

        // In first person, the horse takes the rider's yaw of 45 directly.
        player.setYRot(45.0F);
        ss.changePerspective(Perspective.FIRST_PERSON);
        horse.tickRidden(player, null);
        assertEquals(45.0F, horse.getYRot());

        // A rider that is not the local player sets the horse's yaw to its own 30, even in the
        // shoulder view.
        Player other = new Player();
        other.setYRot(30.0F);
        ss.changePerspective(Perspective.SHOULDER_SURFING);
        horse.tickRidden(other, null);
        assertEquals(30.0F, horse.getYRot());
    }

    @Test
    void job7SpeedRisesWhileAKeyIsHeldAndFallsAfter() {
        // These static config fields are not restored by reset(). Holding a key raises speed by
        // 0.4 per call, capped at 1.0 (0.4, 0.8, 1.0); releasing it lowers speed by 0.3, giving
        // 0.7.
        HorseImprovementsConfig.acceleration = 0.4F;
        HorseImprovementsConfig.deceleration = 0.3F;
        keys.keyDown.setDown(true);
        for (float speed : new float[] {0.4F, 0.8F, 1.0F}) {
            assertEquals(speed, horse.getRiddenInput(player, null).z, 1e-6);
        }
        keys.keyDown.setDown(false);
        assertEquals(0.7F, horse.getRiddenInput(player, null).z, 1e-6);

        // For another rider, its own forward input of 0.6 passes through unchanged.
        Player other = new Player();
        other.zza = 0.6F;
        assertEquals(0.6F, horse.getRiddenInput(other, null).z, 1e-6);
    }

    @Test
    void job8RiderFacingIsHeldAfterAimingThenFollowsTheHorse() {
        // Aiming records the rider's yaw of 30. After aiming stops, body and head stay at 30 for
        // 20 calls, although the yaw is now 60. On the next call they follow the horse's body
        // rotation of 100.
        horse.yBodyRot = 100.0F;
        player.setYRot(30.0F);
        ss.aiming = true;
        horse.positionRider(player, Entity::setPos);
        ss.aiming = false;
        player.setYRot(60.0F);
        for (int tick = 0; tick < 20; tick++) {
            horse.positionRider(player, Entity::setPos);
            assertEquals(30.0F, player.yBodyRot);
            assertEquals(30.0F, player.yHeadRot);
        }
        horse.positionRider(player, Entity::setPos);
        assertEquals(100.0F, player.yHeadRot);
    }

    @Test
    void job9MountedMovementSpreadIsCut() {
        // On a grounded horse, the movement term of 2.2 is kept at the configured quarter: 2.2 -
        // 1.65 = 0.55 = 2.2 × 0.25.
        horse.onGround = true;
        player.setPos(0.3, 0.0, 0.0);
        assertEquals(1.0F + 2.2F - 1.65F, GunplayManager.getSpreadForEntity(new ShotProfile(1.0F, null, null), player), 1e-5F);
    }

    @Test
    void job9SpreadBranches() {
        // The horse is not on the ground here, so the airborne penalty is part of the expected
        // sum.
        player.setPos(0.1, 0.0, 0.0);
        assertEquals(1.0F + GunplayManager.AIRBORNE_PENALTY + 0.7F, GunplayManager.getSpreadForEntity(new ShotProfile(1.0F, null, null), player), 1e-5F);
        player.setPos(0.3, 0.0, 0.0);
        // A base spread far below zero makes the sum negative, whatever the movement term, and the
        // result is floored at 0.
        assertEquals(0.0F, GunplayManager.getSpreadForEntity(new ShotProfile(-GunplayManager.AIRBORNE_PENALTY - 3.0F, null, null), player));
    }

    @Test
    void job10MountedRecoilIsHalved() {
        // Mounted, so both recoils are halved by the default multiplier of 0.5. Permanent (4, 2)
        // moves the pitch to -2 and the yaw to 1; camera recoil (6, 8) moves the cursors to 3 and
        // 4.
        RecoilManager.applyRecoil(new ShotProfile(0.0F, new Vec2(4.0F, 2.0F), new Vec2(6.0F, 8.0F)));
        assertEquals(-2.0F, player.getXRot());
        assertEquals(1.0F, player.getYRot());
        assertEquals(3.0F, RecoilManagerAccessor.sbgc$getPitchCursor());
        assertEquals(4.0F, RecoilManagerAccessor.sbgc$getYawCursor());
    }

    @Test
    void job10DecoupledCameraTakesThePermanentRecoil() {
        // Dismounted and decoupled: the full permanent recoil goes to the shoulder camera (pitch
        // -4, yaw +2), and the player's pitch stays at 0.
        ss.cameraDecoupled = true;
        ss.getCamera().setXRot(0.0F);
        ss.getCamera().setYRot(0.0F);
        player.startRiding(null);
        RecoilManager.applyRecoil(new ShotProfile(0.0F, new Vec2(4.0F, 2.0F), new Vec2(0.0F, 0.0F)));
        assertEquals(0.0F, player.getXRot());
        assertEquals(-4.0F, ss.getCamera().getXRot());
        assertEquals(2.0F, ss.getCamera().getYRot());
    }

    @Test
    void job11RecoilCursorsTurnTheShoulderCamera() {
        ss.getCamera().setXRot(10.0F);
        ss.getCamera().setYRot(20.0F);
        Camera camera = new Camera();
        camera.entity = player;
        player.setYRot(50.0F);
        RecoilManager.pitchCursor = 4.0F;
        RecoilManager.yawCursorO = 2.0F;
        RecoilManager.yawCursor = 6.0F;
        // At partial tick 0.5 the cursors interpolate to yaw 2 + 0.5 × 4 = 4 and pitch 0 + 0.5 × 4
        // = 2. The camera takes the shoulder camera's rotation, turned by them: yaw 20 + 4 = 24,
        // pitch 10 - 2 = 8.
        camera.alignWithEntity(0.5F);
        assertEquals(24.0F, camera.getYRot());
        assertEquals(8.0F, camera.getXRot());

        // The shoulder camera keeps (10, 20) through reset(), but with both cursors at zero the
        // camera takes the player's own rotation (50, 0).
        reset();
        camera.entity = player;
        player.setYRot(50.0F);
        camera.alignWithEntity(0.5F);
        assertEquals(50.0F, camera.getYRot());
        assertEquals(0.0F, camera.getXRot());
    }

    @Test
    void job12PickRayFollowsTheShoulderCamera() {
        ss.getCamera().setXRot(0.0F);
        ss.getCamera().setYRot(90.0F);
        Camera camera = new Camera();
        camera.entity = player;
        RecoilManager.pitchCursor = 5.0F;
        camera.alignWithEntity(1.0F);
        // A ray of length 10 lying exactly along -x means a pitch of 0 at yaw 90. The pick follows
        // the shoulder camera's own rotation, without the 5 degrees of the pitch cursor.
        Vec3 ray = OffsetPickContext.calcRay(camera, 10.0);
        assertEquals(-10.0, ray.x, 1e-5);
        assertEquals(0.0, ray.y, 1e-5);
    }

    @Test
    void job13HorsePassengerCameraIsFreeUnlessAimingOrOnAnotherVehicle() {
        var handler = new SetupCameraRotationEventHandlerImpl();
        ss.getCamera().setYRot(150.0F);
        // On the horse (yaw 0), a camera yaw of 150 is left free. Aiming applies the passenger
        // limit and clamps the yaw to 105.
        handler.handle(player);
        assertEquals(150.0F, ss.getCamera().getYRot());
        ss.aiming = true;
        handler.handle(player);
        assertEquals(105.0F, ss.getCamera().getYRot());

        ss.aiming = false;
        ss.getCamera().setYRot(150.0F);
        // On a vehicle other than a horse, the limit applies without aiming.
        player.startRiding(new Entity());
        handler.handle(player);
        assertEquals(105.0F, ss.getCamera().getYRot());
    }
}
