package host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.mixin.Ladowarka;

import org.junit.jupiter.api.Test;

/** The start boots the mod's entrypoints and runs console lines (a piped script). */
class StartTest {
    @Test
    void bootsAndConnects() throws Exception {
        String out = (String) Ladowarka.nowa(System.out).uruchom("host.Start", "play", "connect localhost\nscreen");
        assertTrue(out.contains("[start] client started; title screen open"), out);
        assertTrue(out.contains("connected to localhost"), out);
    }
}
