/*
 * Runs the host start in a loader and connects to localhost, registering the furniture when it is
 * missing. It then plays a script of use and attack commands and checks the printed log.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.mixin.Ladowarka;

import org.junit.jupiter.api.Test;

/** The console's use and attack drive the mod's furniture on the stand-in levels. */
class GraczTest {
    @Test
    void meblaUzywaIRozbija() throws Exception {
        Ladowarka ladowarka = Ladowarka.nowa(System.out);
        ladowarka.uruchom("host.Start", "play", "connect localhost");
        // Until the main entrypoint is in the build, the start has not registered the furniture.
        if (ladowarka.uruchom("talrivo.common.meble.Meble", "typPojemnika") == null) {
            ladowarka.uruchom("talrivo.common.meble.Meble", "zarejestruj");
        }
        // The uses toggle the lamp at 0 64 0 and open the chest at 3 64 0. Esc leaves the chest
        // screen before the lamp is attacked with the attack key held for 50 ticks.
        String out = (String) ladowarka.uruchom("host.Start", "play",
                "use talrivo:lampa_stojaca 0 64 0\nuse talrivo:skrzynia_kuferek 3 64 0\nesc\nattack talrivo:lampa_stojaca 0 64 0"
                        + "\nhold key.attack\ntick 50");
        assertTrue(out.contains("server use SUCCESS"), out);
        assertTrue(out.contains("block 0 64 0: Block{talrivo:lampa_stojaca}{facing=SOUTH, pali=true} -> Block{talrivo:lampa_stojaca}{facing=SOUTH, pali=false}"), out);
        assertTrue(out.contains("menu ChestMenu"), out);
        assertTrue(out.contains("server attack broke"), out);
    }
}
