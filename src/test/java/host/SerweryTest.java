package host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.mixin.Ladowarka;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/** The network's chat and queue service stand-in, through the start (two clients in one JVM). */
class SerweryTest {
    private static Ladowarka klient(String nick) throws Exception {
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
        Object sesja = ((Optional<?>) gra.uruchom("talrivo.client.gateway.GatewaySession", "active")).orElseThrow();
        Object model = sesja.getClass().getMethod("chat").invoke(sesja);
        List<String> wynik = new ArrayList<>();
        for (Object r : (List<?>) model.getClass().getMethod("conversations").invoke(model)) {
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
        String out = play(klient("Ela"), "gateway\nwait 1500");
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
        assertTrue(rozmowy(ola).stream().anyMatch(r -> r.startsWith("grupowy [Ala, Ola, Ela]")), rozmowy(ola).toString());
    }
}
