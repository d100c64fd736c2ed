// Stand-in for NeoForge FML 4 (not served here): finds the mods on the classpath, constructs them and posts their registration events.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonParser;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import software.bernie.geckolib.animatable.GeoItem;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final List<ModContainer> MODS = new ArrayList<>();
    // The client registration events as posted, holding what the mods registered into them.
    public static final List<Event> CLIENT_EVENTS = new ArrayList<>();

    // Loads every mod of the classpath once: construct, subscribers, registries, setup, payloads (and client events).
    public static synchronized void load(Dist dist) {
        if (!MODS.isEmpty()) return;
        // The event bus logs through log4j-api; no log4j-core here, so its simple logger without a startup complaint.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        FMLEnvironment.dist = dist;
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            loadLanguage();
            for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Config config;
                try (Reader in = new InputStreamReader(toml.openStream())) { config = new TomlParser().parse(in); }
                Path root = root(toml, 2);
                List<Class<?>> classes = new ArrayList<>();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(p).toString().replace('/', '.');
                        if (!name.endsWith("-info.class")) classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
                for (Config mod : config.<List<Config>>get("mods")) construct(mod.get("modId"), classes, dist);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) postEvent(new RegisterEvent(registry.key(), registry));
        for (ModContainer mod : MODS) {
            Map<String, Integer> made = new java.util.LinkedHashMap<>();
            for (Registry<?> registry : BuiltInRegistries.REGISTRY)
                for (var id : registry.keySet())
                    if (id.getNamespace().equals(mod.getModId())) made.merge(registry.key().location().getPath(), 1, Integer::sum);
            LOGGER.info("Registered {} entries: {}", mod.getModId(), made);
        }
        // Setup runs on this thread, mod after mod, with its enqueued work right after, whereas
        // FML dispatches this event to mods in parallel.
        postEvent(new FMLCommonSetupEvent()).runEnqueuedWork();
        postEvent(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) loadClient();
    }

    // The client part of loading.
    private static void loadClient() {
        BlockColors blockColors = new BlockColors();
        RegisterClientExtensionsEvent extensions = new RegisterClientExtensionsEvent();
        RegisterClientReloadListenersEvent reloads = new RegisterClientReloadListenersEvent();
        CLIENT_EVENTS.addAll(List.of(new RegisterParticleProvidersEvent(), new EntityRenderersEvent.RegisterRenderers(),
                new RegisterColorHandlersEvent.Block(blockColors), new RegisterColorHandlersEvent.Item(new ItemColors(), blockColors),
                extensions, new RegisterItemDecorationsEvent(new HashMap<>()),
                reloads, new ModelEvent.RegisterAdditional(new HashSet<>())));
        CLIENT_EVENTS.forEach(ModLoader::postEvent);
        // GeckoLib's part: each GeoItem's renderer becomes its client extension.
        for (Item item : BuiltInRegistries.ITEM)
            if (item instanceof GeoItem geo) geo.createGeoRenderer(provider -> extensions.registerItem(new IClientItemExtensions() {
                @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() { return provider.getGeoItemRenderer(); }
            }, item));
        // The resource reload at the client's start: each listener reads assets/<namespace>/<path> from the classpath.
        ResourceManager resources = id -> Optional.ofNullable(ModLoader.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath()))
                .orElseThrow(() -> new FileNotFoundException(id.toString()));
        // Only ResourceManagerReloadListener instances run here; any other
        // PreparableReloadListener registered is skipped, unlike a real reload, which runs them
        // all.
        for (PreparableReloadListener listener : reloads.listeners)
            if (listener instanceof ResourceManagerReloadListener reload) reload.onResourceManagerReload(resources);
    }

    // Reads each mod's configs from <folder>/<modid>-<type>.toml (the server folder's config/).
    public static void loadConfigs(Path folder) {
        for (ModContainer mod : MODS)
            mod.configs.forEach((type, spec) -> spec.load(folder.resolve(mod.getModId() + "-" + type.name().toLowerCase() + ".toml")));
    }

    // Posts an event on every mod's bus.
    public static <T extends Event> T postEvent(T event) {
        for (ModContainer mod : MODS) mod.getEventBus().post(event);
        return event;
    }

    private static void construct(String modId, List<Class<?>> classes, Dist dist) throws ReflectiveOperationException {
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId) {
            @Override public IEventBus getEventBus() { return bus; }
        };
        MODS.add(container);
        ModList.get().add(container);
        Map<Class<?>, Object> values = Map.of(IEventBus.class, bus, ModContainer.class, container, Dist.class, dist);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            // Only the first public constructor is used, and any parameter type other than
            // IEventBus, ModContainer or Dist receives null. FML instead searches for a
            // constructor it can fill and fails on an unsupported parameter.
            Constructor<?> constructor = type.getConstructors()[0];
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(values::get).toArray());
            LOGGER.info("Constructed mod {} ({})", modId, type.getName());
        }
        subscribe(container, classes, dist);
    }

    // Registers the subscribers for a dist.
    private static void subscribe(ModContainer mod, List<Class<?>> classes, Dist dist) {
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !List.of(subscriber.value()).contains(dist)
                    || !(subscriber.modid().isEmpty() || subscriber.modid().equals(mod.getModId()))) continue;
            // The annotation's bus setting is not read. Each static listener goes to the mod bus
            // when its event type is an IModBusEvent, and to NeoForge.EVENT_BUS otherwise.
            for (Method method : type.getDeclaredMethods())
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()))
                    listen(mod.getEventBus(), method, method.getParameterTypes()[0].asSubclass(Event.class));
        }
    }

    private static <T extends Event> void listen(IEventBus modBus, Method method, Class<T> type) {
        SubscribeEvent info = method.getAnnotation(SubscribeEvent.class);
        method.setAccessible(true);
        (IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS).addListener(info.priority(), info.receiveCanceled(), type, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error r) throw r;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    // Every assets/<namespace>/lang/en_us.json on the classpath resolves translation keys.
    private static void loadLanguage() throws Exception {
        Map<String, String> lang = new HashMap<>();
        for (Path assets : classpathFolders("assets")) {
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList())
                    try (Reader in = Files.newBufferedReader(file)) {
                        JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                    }
            }
        }
        MutableComponent.translator = key -> lang.getOrDefault(key, key);
    }

    // The folders of that name at the roots of the classpath (directories and jars).
    public static List<Path> classpathFolders(String name) {
        try {
            List<Path> folders = new ArrayList<>();
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources(name))) folders.add(root(url, 0));
            return folders;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the classpath folders " + name, e);
        }
    }

    // The path of a classpath resource (in a folder or a jar), up by the given number of levels.
    private static Path root(URL url, int up) throws Exception {
        URI uri = url.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                // already open
            }
        }
        Path path = Path.of(uri);
        for (int i = 0; i < up; i++) path = path.getParent();
        return path;
    }
}
