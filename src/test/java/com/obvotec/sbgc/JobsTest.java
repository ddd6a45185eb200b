package com.obvotec.sbgc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.exopandora.shouldersurfing.api.client.Perspective;
import com.github.exopandora.shouldersurfing.client.ShoulderSurfing;

import host.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 5: the mod loaded once through the stand-in launcher, its mixins applied by the agent. */
class JobsTest {
    static Path gameDir;
    static String log;
    static ModContainer container;

    final ShoulderSurfing ss = ShoulderSurfing.getInstance();
    final Options keys = Minecraft.getInstance().options;
    LocalPlayer player;

    @BeforeAll
    static void load() throws Exception {
        gameDir = Files.createTempDirectory("sbgc");
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            container = Launcher.load("Tester", gameDir).get("sbgc");
        } finally {
            System.setErr(err);
        }
        log = out.toString();
    }

    @BeforeEach
    void reset() {
        Minecraft.getInstance().player = null;
        tick();
        ss.changePerspective(Perspective.SHOULDER_SURFING);
        ss.aiming = false;
        ss.cameraDecoupled = false;
        for (var key : new net.minecraft.client.KeyMapping[] {keys.keyUp, keys.keyDown, keys.keyLeft, keys.keyRight}) {
            key.setDown(false);
        }
        player = new LocalPlayer();
        Minecraft.getInstance().player = player;
    }

    static void tick() {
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
        String written = Files.readString(gameDir.resolve("config/sbgc-common.toml"));
        assertTrue(written.contains("movementSpreadMultiplier = 0.25") && written.contains("recoilMultiplier = 0.5"), written);
        assertTrue(written.contains("#0.0 = no recoil while mounted."), written);

        Path other = Files.createDirectories(Files.createTempDirectory("sbgc").resolve("config"));
        Files.writeString(other.resolve("sbgc-common.toml"), "[mounted]\nmovementSpreadMultiplier = 0.5\nrecoilMultiplier = 3\n");
        try {
            new ModContainer("sbgc", other).registerConfig(ModConfig.Type.COMMON, Config.SPEC);
            assertEquals(0.5, Config.MOUNTED_MOVEMENT_SPREAD_MULTIPLIER.get());
            assertEquals(1.0, Config.MOUNTED_RECOIL_MULTIPLIER.get());
        } finally {
            new ModContainer("sbgc", gameDir.resolve("config")).registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        }
    }

    @Test
    void job3ConfigScreenIsForThisMod() {
        var screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
        assertSame(container, ((ConfigurationScreen) screen).mod);
    }

    @Test
    void job5ScopingSwitchesToFirstPersonAndBack() {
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
        ss.changePerspective(Perspective.THIRD_PERSON_BACK);
        player.usingItem = false;
        tick();
        assertEquals(Perspective.THIRD_PERSON_BACK, Perspective.current());
        assertEquals(0.3F, player.getYRot(), 1e-4F);

        ss.changePerspective(Perspective.SHOULDER_SURFING);
        player.usingItem = true;
        tick();
        Minecraft.getInstance().player = null;
        tick();
        Minecraft.getInstance().player = player;
        player.usingItem = false;
        tick();
        assertEquals(Perspective.FIRST_PERSON, Perspective.current());
    }
}
