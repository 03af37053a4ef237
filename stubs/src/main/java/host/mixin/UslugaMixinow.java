// The host's mixin service: a plain stand-in for what the mod loader hands the Mixin library (classes, class bytes, resources, properties).
package host.mixin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;

/**
 * The Mixin library's view of the host: classes come from the current {@link Ladowarka}, class
 * bytes from the host's classpath as they are on disk. Started once per JVM by
 * {@link #przygotuj}, which also adds the mixin configs that fabric.mod.json names.
 */
public final class UslugaMixinow extends org.spongepowered.asm.service.MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider {

    private static boolean gotowe;
    /** The mod's mixin configs as handed to the library. */
    private static final Map<String, byte[]> KONFIGURACJE = new HashMap<>();
    private static IMixinTransformer transformator;
    private static volatile Ladowarka biezaca;

    /** Starts Mixin (client side) with MixinExtras and adds the mod's configs; once per JVM. */
    static synchronized void przygotuj(Ladowarka ladowarka, PrintStream out) throws Exception {
        biezaca = ladowarka;
        if (gotowe) return;
        System.setProperty("mixin.bootstrapService", Rozruch.class.getName());
        System.setProperty("mixin.service", UslugaMixinow.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String konfiguracja : konfiguracje(ladowarka.getParent())) {
            KONFIGURACJE.put(konfiguracja, tylkoObecne(konfiguracja, out));
            Mixins.addConfiguration(konfiguracja);
            out.println("[start] mixin config " + konfiguracja);
        }
        MixinExtrasBootstrap.init();
        // The loader moves the library from its start phase to the default one before the game.
        Method faza = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        faza.setAccessible(true);
        faza.invoke(null, MixinEnvironment.Phase.INIT);
        faza.invoke(null, MixinEnvironment.Phase.DEFAULT);
        gotowe = true;
    }

    /** The "mixins" entries of every fabric.mod.json on the classpath (a name, or {"config": name}). */
    private static List<String> konfiguracje(ClassLoader zrodlo) throws IOException {
        List<String> wynik = new ArrayList<>();
        for (URL url : Collections.list(zrodlo.getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (!mod.has("mixins")) continue;
                for (JsonElement e : mod.getAsJsonArray("mixins")) {
                    wynik.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                }
            }
        }
        return wynik;
    }

    /**
     * The config with each mixin whose class is not in the build left out, and printed as an
     * error (a required config would otherwise fail whole on the first one).
     */
    private static byte[] tylkoObecne(String konfiguracja, PrintStream out) throws IOException {
        ClassLoader zrodlo = UslugaMixinow.class.getClassLoader();
        JsonObject json;
        try (InputStream in = zrodlo.getResourceAsStream(konfiguracja)) {
            if (in == null) throw new IOException("mixin config " + konfiguracja + " is not on the classpath");
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pakiet = json.get("package").getAsString();
        for (String strona : List.of("mixins", "client", "server")) {
            if (!json.has(strona)) continue;
            JsonArray obecne = new JsonArray();
            for (JsonElement mixin : json.getAsJsonArray(strona)) {
                String klasa = pakiet + "." + mixin.getAsString();
                if (zrodlo.getResource(klasa.replace('.', '/') + ".class") != null) obecne.add(mixin);
                else out.println("[start] mixin error: " + klasa + " is not in the build, not applied");
            }
            json.add(strona, obecne);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Runs the class bytes through the Mixin transformer. */
    static byte[] przeksztalc(String nazwa, byte[] bajty) {
        return transformator.transformClassBytes(nazwa, nazwa, bajty);
    }

    @Override
    public void offer(IMixinInternal wewnetrzny) {
        super.offer(wewnetrzny);
        if (wewnetrzny instanceof IMixinTransformerFactory fabryka) {
            transformator = fabryka.createTransformer();
        }
    }

    @Override public String getName() { return "TalriVo host"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    /**
     * The transformer provider, class tracker and audit trail are all fixed as null, and the
     * platform-agent list is fixed as empty.
     */
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_21; }

    /**
     * A config name that przygotuj stored gives its filtered copy from KONFIGURACJE, so the
     * library reads the config without the mixins whose classes are absent. Any other name falls
     * through to the host's class loader.
     */
    @Override
    public InputStream getResourceAsStream(String nazwa) {
        byte[] konfiguracja = KONFIGURACJE.get(nazwa);
        if (konfiguracja != null) return new java.io.ByteArrayInputStream(konfiguracja);
        return UslugaMixinow.class.getClassLoader().getResourceAsStream(nazwa);
    }

    /**
     * The library gets a fixed, empty classpath here. Classes and bytes are found through
     * findClass and getClassNode instead.
     */
    @Override public URL[] getClassPath() { return new URL[0]; }

    @Override
    public Class<?> findClass(String nazwa) throws ClassNotFoundException {
        return findClass(nazwa, true);
    }

    @Override
    public Class<?> findClass(String nazwa, boolean inicjuj) throws ClassNotFoundException {
        return Class.forName(nazwa, inicjuj, biezaca);
    }

    @Override
    public Class<?> findAgentClass(String nazwa, boolean inicjuj) throws ClassNotFoundException {
        return Class.forName(nazwa, inicjuj, UslugaMixinow.class.getClassLoader());
    }

    @Override
    public ClassNode getClassNode(String nazwa) throws ClassNotFoundException, IOException {
        return getClassNode(nazwa, true, 0);
    }

    @Override
    public ClassNode getClassNode(String nazwa, boolean transformacje) throws ClassNotFoundException, IOException {
        return getClassNode(nazwa, transformacje, 0);
    }

    /**
     * The transformacje flag is ignored here, although the Mixin interface uses it to ask for the
     * class with transformers run: the node is always built from the bytes as they are on disk.
     * flagi goes straight to ASM's ClassReader.accept as its parsing options.
     */
    @Override
    public ClassNode getClassNode(String nazwa, boolean transformacje, int flagi) throws ClassNotFoundException, IOException {
        byte[] bajty = Ladowarka.bajty(UslugaMixinow.class.getClassLoader(), nazwa.replace('/', '.'));
        if (bajty == null) throw new ClassNotFoundException(nazwa);
        ClassNode wezel = new ClassNode();
        new ClassReader(bajty).accept(wezel, flagi);
        return wezel;
    }

    /** Names this service to the library (system property mixin.bootstrapService). */
    public static final class Rozruch implements IMixinServiceBootstrap {
        @Override public String getName() { return "TalriVo host"; }
        @Override public String getServiceClassName() { return UslugaMixinow.class.getName(); }
        @Override public void bootstrap() {}
    }

    /** The library's global properties, kept in a map (found through META-INF/services). */
    public static final class Wlasciwosci implements IGlobalPropertyService {
        private static final Map<String, Object> WARTOSCI = Collections.synchronizedMap(new HashMap<>());

        private record Klucz(String nazwa) implements IPropertyKey {}

        @Override public IPropertyKey resolveKey(String nazwa) { return new Klucz(nazwa); }

        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey klucz) { return (T) WARTOSCI.get(((Klucz) klucz).nazwa()); }

        @Override public void setProperty(IPropertyKey klucz, Object wartosc) { WARTOSCI.put(((Klucz) klucz).nazwa(), wartosc); }

        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey klucz, T domyslna) {
            return (T) WARTOSCI.getOrDefault(((Klucz) klucz).nazwa(), domyslna);
        }

        @Override public String getPropertyString(IPropertyKey klucz, String domyslna) {
            Object wartosc = WARTOSCI.get(((Klucz) klucz).nazwa());
            return wartosc == null ? domyslna : wartosc.toString();
        }
    }
}
