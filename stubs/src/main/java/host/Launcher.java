// The stand-in host's launcher: loads the mods that the mods.toml files name, as a NeoForge client does, and ticks them.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Launcher {
    private static Map<String, ModContainer> containers;

    private Launcher() {
    }

    /** Arguments: --username NAME --gameDir DIR. */
    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        load(options.get("--username"), Path.of(options.get("--gameDir")));
        for (int tick = 0; tick < 3; tick++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    /** Each META-INF/neoforge.mods.toml on the class path, parsed, by its address. */
    static Map<URL, Config> modsTomls() throws IOException {
        Map<URL, Config> tomls = new LinkedHashMap<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            tomls.put(url, new TomlParser().parse(url));
        }
        return tomls;
    }

    /**
     * Loads the mods once per JVM: constructs their client {@code @Mod} classes with the mod bus and
     * their container, registers their {@code @EventBusSubscriber} classes and posts client setup.
     */
    public static synchronized Map<String, ModContainer> load(String username, Path gameDir) throws Exception {
        if (containers != null) {
            return containers;
        }
        containers = new HashMap<>();
        Minecraft.getInstance().user = new User(username);
        // One mod bus is built here and shared by every loaded mod, whereas NeoForge gives each
        // mod its own bus.
        IEventBus modBus = BusBuilder.builder().build();
        for (Map.Entry<URL, Config> toml : modsTomls().entrySet()) {
            List<Class<?>> annotated = annotatedClasses(Path.of(toml.getKey().toURI()).getParent().getParent());
            for (Config mod : toml.getValue().<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                ModContainer container = new ModContainer(modId, gameDir.resolve("config"));
                containers.put(modId, container);
                for (Class<?> type : annotated) {
                    Mod entry = type.getAnnotation(Mod.class);
                    if (entry != null && entry.value().equals(modId) && List.of(entry.dist()).contains(Dist.CLIENT)) {
                        // This takes the first public constructor and gives Dist.CLIENT to any
                        // parameter that is neither IEventBus nor ModContainer, whereas FML
                        // rejects a constructor with an unsupported parameter type.
                        Constructor<?> constructor = type.getConstructors()[0];
                        constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                                .map(parameter -> parameter == IEventBus.class ? modBus : parameter == ModContainer.class ? container : Dist.CLIENT)
                                .toArray());
                    }
                }
                for (Class<?> type : annotated) {
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                        modBus.register(type);
                        NeoForge.EVENT_BUS.register(type);
                    }
                }
            }
        }
        // Only client setup is posted, once all mods are built; the common setup event that
        // NeoForge also sends never arrives.
        modBus.post(new FMLClientSetupEvent());
        return containers;
    }

    /** The classes under root with a NeoForge annotation, found without loading any other (Mixin refuses loading a mixin). */
    private static List<Class<?>> annotatedClasses(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class")).sorted()::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                boolean[] annotated = {false};
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        annotated[0] |= descriptor.startsWith("Lnet/neoforged/fml/common/");
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
                if (annotated[0]) {
                    classes.add(Class.forName(reader.getClassName().replace('/', '.')));
                }
            }
        }
        return classes;
    }
}
