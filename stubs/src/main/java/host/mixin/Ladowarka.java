// The host's transforming class loader: a plain stand-in for the mod loader's, loading the game's stand-ins, the host and the mod through the Mixin transformer.
package host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Defines the game's, the loader's, the map mods', the host's and the mod's classes itself, each
 * passed through the Mixin transformer; libraries (Mixin, gson, netty, JUnit…) and this package
 * come from the parent. Each loader holds its own copy of the game and the mod, so every start
 * (also every test that boots through the start) begins fresh.
 */
public final class Ladowarka extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static final String[] WLASNE = {"net.minecraft.", "com.mojang.", "net.fabricmc.", "xaero.",
            "com.terraformersmc.", "org.anti_ad.", "talrivo.", "host."};

    final PrintStream out;

    private Ladowarka(ClassLoader rodzic, PrintStream out) {
        super("talrivo-mixin", rodzic);
        this.out = out;
    }

    /** A new loader over the host's classpath, with Mixin started (once per JVM). */
    public static Ladowarka nowa(PrintStream out) throws Exception {
        Ladowarka ladowarka = new Ladowarka(Ladowarka.class.getClassLoader(), out);
        UslugaMixinow.przygotuj(ladowarka, out);
        return ladowarka;
    }

    /** Whether the class was loaded through a Ladowarka (so its mixins are applied). */
    public static boolean wNiej(Class<?> klasa) {
        return klasa.getClassLoader() instanceof Ladowarka;
    }

    /**
     * Calls the static method (found by name and argument count) of the class as loaded through
     * this loader, with this loader as the thread's context class loader. What the method throws
     * is thrown on.
     */
    public Object uruchom(String klasa, String metoda, Object... argumenty) throws Exception {
        Thread watek = Thread.currentThread();
        ClassLoader dawny = watek.getContextClassLoader();
        watek.setContextClassLoader(this);
        try {
            Class<?> typ = Class.forName(klasa, true, this);
            for (Method m : typ.getDeclaredMethods()) {
                if (m.getName().equals(metoda) && Modifier.isStatic(m.getModifiers())
                        && m.getParameterCount() == argumenty.length) {
                    m.setAccessible(true);
                    return m.invoke(null, argumenty);
                }
            }
            throw new NoSuchMethodException(klasa + "." + metoda);
        } catch (InvocationTargetException blad) {
            if (blad.getCause() instanceof Exception e) throw e;
            if (blad.getCause() instanceof Error e) throw e;
            throw blad;
        } finally {
            watek.setContextClassLoader(dawny);
        }
    }

    @Override
    protected Class<?> loadClass(String nazwa, boolean rozwiaz) throws ClassNotFoundException {
        if (!wlasna(nazwa)) return super.loadClass(nazwa, rozwiaz);
        synchronized (getClassLoadingLock(nazwa)) {
            Class<?> klasa = findLoadedClass(nazwa);
            if (klasa == null) {
                byte[] bajty = bajty(getParent(), nazwa);
                if (bajty == null) throw new ClassNotFoundException(nazwa);
                try {
                    bajty = UslugaMixinow.przeksztalc(nazwa, bajty);
                } catch (RuntimeException | Error blad) {
                    out.println("[start] mixin error in " + nazwa + ": " + przyczyny(blad));
                    throw blad;
                }
                klasa = defineClass(nazwa, bajty, 0, bajty.length);
            }
            if (rozwiaz) resolveClass(klasa);
            return klasa;
        }
    }

    private static boolean wlasna(String nazwa) {
        if (nazwa.startsWith("host.mixin.")) return false;
        // The chat service stand-in is one per JVM: every client loaded here talks to the same one.
        if (nazwa.startsWith("host.ChatService")) return false;
        for (String pakiet : WLASNE) {
            if (nazwa.startsWith(pakiet)) return true;
        }
        return false;
    }

    private static String przyczyny(Throwable blad) {
        StringBuilder opis = new StringBuilder(String.valueOf(blad));
        for (Throwable t = blad.getCause(); t != null && t != t.getCause(); t = t.getCause()) {
            opis.append(" <- ").append(t);
        }
        return opis.toString();
    }

    /** The class file's bytes as found on the classpath of the given loader, or null. */
    static byte[] bajty(ClassLoader zrodlo, String nazwa) throws ClassNotFoundException {
        try (InputStream in = zrodlo.getResourceAsStream(nazwa.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException blad) {
            throw new ClassNotFoundException(nazwa, blad);
        }
    }
}
