// Stand-in for FML's mod loading (not NeoForge code): finds @Mod classes, builds the mod bus and posts registration in host order.
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Loader {
    private static final String MOD_DESCRIPTOR = "Lnet/neoforged/fml/common/Mod;";
    /** Registries in the order the host fires them. */
    public static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(
            Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB);
    private static Loader loaded;

    private final IEventBus modBus;
    private final Map<String, Object> mods = new LinkedHashMap<>();
    private final Map<ResourceLocation, List<ItemStack>> creativeTabEntries = new LinkedHashMap<>();

    private Loader(IEventBus modBus) { this.modBus = modBus; }

    /** Loads every @Mod on the classpath once; later calls return the same result (registries are global). */
    public static synchronized Loader load() {
        if (loaded != null) return loaded;
        Loader l = new Loader(BusBuilder.builder().markerType(IModBusEvent.class).build());
        Items.AIR.getClass(); // vanilla blocks and items first
        for (Class<?> c : findModClasses()) l.construct(c);
        // Only the five registries in REGISTRY_ORDER get a RegisterEvent, in that fixed order;
        // NeoForge posts one for every registry, so entries a mod adds to any other registry stay
        // unregistered with this stub.
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) l.modBus.post(RegisterEvent.of(key));
        l.modBus.post(new RegisterCapabilitiesEvent());
        l.modBus.post(new RegisterPayloadHandlersEvent());
        // These client registrations are always posted, as on the client dist; a dedicated
        // NeoForge server does not fire them.
        l.modBus.post(new RegisterMenuScreensEvent());
        l.modBus.post(new EntityRenderersEvent.RegisterRenderers());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, RegistryAccess.EMPTY));
            l.creativeTabEntries.put(BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab), List.copyOf(tab.getDisplayItems()));
        }
        loaded = l;
        return l;
    }

    private void construct(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        Language.getInstance().loadNamespace(mod.value());
        try {
            Object instance;
            Constructor<?> ctor;
            // Constructors are tried as (IEventBus, Dist), (IEventBus) and (), with Dist always
            // CLIENT; unlike FML, a constructor that also takes a ModContainer is not found, and
            // loading fails with IllegalStateException.
            if ((ctor = find(modClass, IEventBus.class, Dist.class)) != null) instance = ctor.newInstance(modBus, Dist.CLIENT);
            else if ((ctor = find(modClass, IEventBus.class)) != null) instance = ctor.newInstance(modBus);
            else if ((ctor = find(modClass)) != null) instance = ctor.newInstance();
            else throw new IllegalStateException("No usable constructor on @Mod class " + modClass.getName());
            mods.put(mods.containsKey(mod.value()) ? mod.value() + "/" + modClass.getSimpleName() : mod.value(), instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    private static Constructor<?> find(Class<?> c, Class<?>... params) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor(params);
            ctor.setAccessible(true);
            return ctor;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Classes annotated @Mod in classpath directories and in jars that carry META-INF/neoforge.mods.toml. */
    private static List<Class<?>> findModClasses() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Loader.class.getClassLoader();
        Set<Path> roots = new LinkedHashSet<>();
        try {
            for (Enumeration<URL> e = cl.getResources(""); e.hasMoreElements(); ) {
                URL u = e.nextElement();
                if ("file".equals(u.getProtocol())) roots.add(Paths.get(u.toURI()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the classpath", e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath());
        }
        Set<String> names = new TreeSet<>();
        for (Path root : roots) {
            try {
                if (Files.isDirectory(root)) scanDir(root, names);
                else if (root.toString().endsWith(".jar") && Files.isRegularFile(root)) scanJar(root, names);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot scan " + root, e);
            }
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            try {
                Class<?> c = Class.forName(n, false, cl);
                if (c.isAnnotationPresent(Mod.class)) out.add(c);
            } catch (ClassNotFoundException | LinkageError e) {
                // not loadable from here: not a mod of this build
            }
        }
        return out;
    }

    private static void scanDir(Path root, Set<String> names) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                if (hasModDescriptor(Files.readAllBytes(p))) {
                    String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                    names.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
                }
            }
        }
    }

    private static void scanJar(Path jar, Set<String> names) throws IOException {
        try (JarFile jf = new JarFile(jar.toFile())) {
            // Jars count only when they carry META-INF/neoforge.mods.toml, while classpath
            // directories are scanned without it; FML finds mods through that file, not by
            // searching class bytes for the annotation.
            if (jf.getEntry("META-INF/neoforge.mods.toml") == null) return;
            for (Enumeration<JarEntry> e = jf.entries(); e.hasMoreElements(); ) {
                JarEntry je = e.nextElement();
                if (!je.getName().endsWith(".class")) continue;
                try (InputStream in = jf.getInputStream(je)) {
                    if (hasModDescriptor(in.readAllBytes())) names.add(je.getName().substring(0, je.getName().length() - 6).replace('/', '.'));
                }
            }
        }
    }

    private static boolean hasModDescriptor(byte[] classFile) {
        return new String(classFile, StandardCharsets.ISO_8859_1).contains(MOD_DESCRIPTOR);
    }

    /** Mod id → constructed @Mod instance. */
    public Map<String, Object> mods() { return Collections.unmodifiableMap(mods); }

    /** Ids registered in the given registry under a namespace, in registration order. */
    public static List<ResourceLocation> ids(Registry<?> registry, String namespace) {
        List<ResourceLocation> out = new ArrayList<>();
        for (ResourceLocation id : registry.keySet()) if (id.getNamespace().equals(namespace)) out.add(id);
        return out;
    }

    public List<ResourceLocation> blocks(String namespace) { return ids(BuiltInRegistries.BLOCK, namespace); }

    public List<ResourceLocation> items(String namespace) { return ids(BuiltInRegistries.ITEM, namespace); }

    public List<ResourceLocation> blockEntityTypes(String namespace) { return ids(BuiltInRegistries.BLOCK_ENTITY_TYPE, namespace); }

    /** Payload id → its registration (codec, direction, handler). */
    public Map<ResourceLocation, PayloadRegistrar.Registration<?>> payloads() { return PayloadRegistrar.registered(); }

    /** Creative tab id → the stacks its generator accepted. */
    public Map<ResourceLocation, List<ItemStack>> creativeTabEntries() { return Collections.unmodifiableMap(creativeTabEntries); }
}
