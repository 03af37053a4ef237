package host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.mixin.Ladowarka;

import org.junit.jupiter.api.Test;

/** The network's servers' stand-ins through the start: the chat and queue service, the update server. */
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

    @Test
    void chat() throws Exception {
        Ladowarka ala = klient("Ala");
        Ladowarka ola = klient("Ola");
        System.out.println(play(ala, "connect nowy-serwer.example\ntick 2"));
        System.out.println(play(ola, "connect nowy-serwer.example\ntick 2"));
        System.out.println(play(ala, "chat hello all\ntick 2"));
        System.out.println(play(ola, "tick 2\nhud\nkey key.chat\nscreen\nesc"));
        System.out.println(play(ala, "chat /msg Ola psst\ntick 2"));
        System.out.println(play(ola, "tick 2\nhud\nkey key.chat\nscreen\nesc"));
        System.out.println(play(ala, "chat /party Ola Ela\ntick 2"));
        System.out.println(play(ola, "tick 2\nhud\nkey key.chat\nscreen\nesc"));
    }
}
