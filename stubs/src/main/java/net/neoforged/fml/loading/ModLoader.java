// Stand-in for FML's mod loading, once per JVM: each META-INF/neoforge.mods.toml on the class path names a mod; its
// @Mod class gets a mod bus and a ModContainer, its MOD-bus @EventBusSubscriber classes are registered, then the
// registration, payload and GUI-layer events are fired on each mod bus.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Only registration, payload and GUI-layer events are fired, and RegisterEvent only for the seven
 * listed registries. FML also sends setup events such as FMLCommonSetupEvent, which no mod bus
 * gets here.
 */
public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {}

    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        net.minecraft.server.Bootstrap.bootStrap();
        List<IEventBus> buses = new ArrayList<>();
        try {
            ClassLoader loader = ModLoader.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                // Mods packed in jars are skipped, so only a mods.toml in a class directory is
                // read, while FML also loads jar mods.
                if (!url.getProtocol().equals("file")) continue;
                Config toml;
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { toml = new TomlParser().parse(reader); }
                List<Config> mods = toml.get("mods");
                Path root = Path.of(url.toURI()).getParent().getParent();
                List<Class<?>> classes = new ArrayList<>();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(f).toString().replace('/', '.').replace('\\', '.');
                        classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
                for (Config mod : mods) {
                    String modId = mod.get("modId");
                    ModList.get().ids().add(modId);
                    IEventBus bus = BusBuilder.builder().build();
                    ModContainer container = new ModContainer(modId, bus);
                    for (Class<?> c : classes) {
                        EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                        // The annotation's Dist list is ignored and an empty modid matches no mod.
                        // FML skips subscribers meant for the other side and takes an empty modid
                        // as the owning mod's.
                        if (sub != null && sub.bus() == EventBusSubscriber.Bus.MOD && sub.modid().equals(modId)) bus.register(c);
                    }
                    for (Class<?> c : classes) {
                        Mod annotation = c.getAnnotation(Mod.class);
                        if (annotation != null && annotation.value().equals(modId))
                            c.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
                    }
                    buses.add(bus);
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) { throw new IllegalStateException("Mod loading failed", e); }
        for (ResourceLocation id : List.of("block", "item", "entity_type", "mob_effect", "enchantment", "creative_mode_tab", "block_type").stream().map(ResourceLocation::withDefaultNamespace).toList())
            for (IEventBus bus : buses) bus.post(new RegisterEvent(BuiltInRegistries.byKey(id)));
        for (IEventBus bus : buses) { bus.post(new RegisterPayloadHandlersEvent()); bus.post(new RegisterGuiLayersEvent()); }
    }
}
