/*
 * Drives client starts, each in its own Ladowarka, against the chat service and the update server,
 * and checks their logs. The chat tests give each client a nick, connect it and exchange public,
 * private and group lines. They then read the client's screens, its HUD or, by reflection, its
 * chat model. The updater test instead packs the compiled mod into a jar, starts a second JVM
 * pointed at a local port, scripts its console over stdin and inspects the output file and the
 * game directory.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.mixin.Ladowarka;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/** The network's servers' stand-ins through the start: the chat and queue service, the update server. */
class SerweryTest {
    private static Ladowarka klient(String nick) throws Exception {
        // The nick goes into a JVM-wide property before the start runs, so klient calls must not
        // overlap; the empty script only starts the client.
        System.setProperty("host.user", nick);
        Ladowarka gra = Ladowarka.nowa(System.out);
        gra.uruchom("host.Start", "play", "");
        return gra;
    }

    private static String play(Ladowarka gra, String script) throws Exception {
        return (String) gra.uruchom("host.Start", "play", script);
    }

    /** The client's conversations as "type participants: texts" (read from its own chat model). */
    private static List<String> rozmowy(Ladowarka gra) throws Exception {
        // orElseThrow fails the test when no gateway session is active. Every accessor below is
        // found by name at run time, so a renamed method breaks this helper only when the test
        // runs.
        Object sesja = ((Optional<?>) gra.uruchom("talrivo.client.gateway.GatewaySession", "active")).orElseThrow();
        Object model = sesja.getClass().getMethod("chat").invoke(sesja);
        List<String> wynik = new ArrayList<>();
        for (Object r : (List<?>) model.getClass().getMethod("conversations").invoke(model)) {
            // Each entry is the type, the participants and a colon, followed by every message text
            // with a space before it.
            StringBuilder s = new StringBuilder(r.getClass().getMethod("type").invoke(r) + " "
                    + r.getClass().getMethod("participants").invoke(r) + ":");
            for (Object m : (Iterable<?>) r.getClass().getMethod("messages").invoke(r)) {
                s.append(' ').append(m.getClass().getMethod("text").invoke(m));
            }
            wynik.add(s.toString());
        }
        return wynik;
    }

    @Test
    void sessionAdmittedByTheService() throws Exception {
        String out = play(klient("Ela"), "gateway\nwait 3000");
        assertTrue(out.contains("kicked: [TALRIVO]"), out);
        // Admitted: the client reconnects to the game server on its own, with the admission token.
        assertTrue(out.matches("(?s).*kicked: .*handshake nowy-serwer\\.example.*[0-9a-f]{8}-[0-9a-f]{4}.*connected to nowy-serwer\\.example.*"), out);
    }

    @Test
    void twoClientsChat() throws Exception {
        Ladowarka ala = klient("Ala");
        Ladowarka ola = klient("Ola");
        play(ala, "connect nowy-serwer.example\ntick 2");
        play(ola, "connect nowy-serwer.example\ntick 2");

        play(ala, "chat hello all\ntick 2");
        String okno = play(ola, "key key.chat\nscreen\nesc");
        assertTrue(okno.contains("text hello all"), okno);

        play(ala, "wait 1100\nchat /msg Ola psst\ntick 2");
        assertTrue(rozmowy(ola).stream().anyMatch(r -> r.startsWith("prywatny") && r.contains("psst")), rozmowy(ola).toString());

        play(ala, "wait 1100\nchat /party Ola Ela\ntick 2");
        // The /party line names Ola and Ela; Ola's list must hold a group conversation whose
        // participants start with Ala and Ela.
        assertTrue(rozmowy(ola).stream().anyMatch(r -> r.startsWith("grupowy [Ala, Ela]")), rozmowy(ola).toString());
    }

    /** Private messages the player saw live are not announced as missed when the next conversation list comes. */
    @Test
    void liveMessagesAreNotMissed() throws Exception {
        Ladowarka ada = klient("Ada");
        Ladowarka bob = klient("Bob");
        play(ada, "connect nowy-serwer.example\ntick 2");
        play(bob, "connect nowy-serwer.example\ntick 2\nchat /msg Ada raz\nwait 1100\nchat /msg Ada dwa\ntick 2");
        // Ada opens the chat and sees both lines live, before Bob's /party line brings a new
        // conversation list.
        play(ada, "key key.chat\ntick 2\nesc");
        play(bob, "wait 1100\nchat /party Ada Cyryl\ntick 2");
        String hud = play(ada, "tick 2\nhud");
        assertTrue(hud.contains("dwa") && !hud.contains("nie było"), hud);
    }

    /** Private messages that came while the player was out of the game are announced at the next join. */
    @Test
    void messagesOutOfTheGameAreAnnounced() throws Exception {
        Ladowarka ula = klient("Ula");
        Ladowarka jan = klient("Jan");
        play(ula, "gateway\nwait 3000");
        play(jan, "connect nowy-serwer.example\ntick 2\nchat /msg Ula raz\nwait 1100\nchat /msg Ula dwa\ntick 2");
        play(ula, "key key.chat\ntick 2\nesc\ndisconnect");
        // These two lines arrive while Ula is disconnected, so the announcement at her next
        // gateway join counts exactly 2.
        play(jan, "wait 1100\nchat /msg Ula trzy\nwait 1100\nchat /msg Ula cztery\ntick 2");
        String hud = play(ula, "gateway\nwait 3000\nhud");
        assertTrue(hud.contains("nie było: 2"), hud);
        // Once that announcement is gone, the next private line, while those two are still unread, brings no second one.
        play(jan, "wait 6500\nchat /msg Ula piec\ntick 2");
        hud = play(ula, "wait 1000\nhud");
        assertTrue(hud.contains("piec") && !hud.contains("nie było"), hud);
    }

    /**
     * The updater only runs for a mod loaded from a jar, so this start runs in its own JVM with
     * the mod packed as the loader finds it; the update server's jar is not signed by the pinned key.
     */
    @Test
    void updaterRefusesTheUnsignedJar(@org.junit.jupiter.api.io.TempDir Path gra) throws Exception {
        // Finds the compiled main classes folder through the fabric.mod.json it holds, then packs
        // it with forward-slash entry names, as jar paths need.
        Path klasy = Path.of(SerweryTest.class.getResource("/fabric.mod.json").toURI()).getParent();
        Path jar = gra.resolve("talrivo.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> pliki = Files.walk(klasy)) {
            for (Path p : (Iterable<Path>) pliki.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new JarEntry(klasy.relativize(p).toString().replace(File.separatorChar, '/')));
                Files.copy(p, out);
                out.closeEntry();
            }
        }
        // The new jar comes first, and the classes folder and test classes are left out, so the
        // mod is loaded only from the jar.
        List<String> sciezka = new ArrayList<>(List.of(jar.toString()));
        for (String s : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator)) {
            if (!Path.of(s).toAbsolutePath().equals(klasy.toAbsolutePath()) && !s.contains("test-classes")) sciezka.add(s);
        }
        int port;
        // Port 0 lets the system pick a free port; the socket is closed before the child JVM uses
        // the number.
        try (ServerSocket wolny = new ServerSocket(0)) {
            port = wolny.getLocalPort();
        }
        Process start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dtalrivo.aktualizacje.adres=http://127.0.0.1:" + port + "/mod/",
                "-cp", String.join(File.pathSeparator, sciezka), "host.Start")
                .directory(gra.toFile()).redirectErrorStream(true).redirectOutput(gra.resolve("out.txt").toFile()).start();
        try (OutputStream in = start.getOutputStream()) {
            // Starts an update server offering 200, waits, clicks "Aktualizuj teraz" and quits,
            // with screen dumps showing each step.
            in.write("update-server 200\nwait 3000\nscreen\nclick Aktualizuj teraz\nwait 3000\nscreen\nquit\n".getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the start may end before reading everything
        }
        boolean skonczyl = start.waitFor(60, TimeUnit.SECONDS);
        // Always kills the child, so a start still running after 60 seconds does not outlive the
        // test; skonczyl records whether it ended in time.
        start.destroyForcibly();
        String out = Files.readString(gra.resolve("out.txt"));
        assertTrue(skonczyl, out);
        assertTrue(out.contains("jest już 200"), out);
        assertTrue(out.contains("plik nie ma podpisu"), out);
        // The refused update must leave no talrivo-200.jar in the game's aktualizacja folder.
        assertTrue(Files.notExists(gra.resolve("aktualizacja/talrivo-200.jar")), out);
    }
}
