/*
 * Checks that the plot bubble shows the owner of the plot the player stands on, and "Twoja
 * działka" on the player's own plot. Ownership is judged against the nick of the client session.
 * The test therefore sets the Minecraft user field to "Ja" by reflection, sets a level and player,
 * and loads a plot list for the current dimension. For each position klatka ticks the panel twice
 * with a pause between, draws a frame and returns the drawn text. The finally block restores the
 * user, the level, the player and the static plot state for other tests.
 */
package talrivo.client.dzialki;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;

import talrivo.common.network.DzialkiListaPayload;

class PanelDzialkiTest {

    @Test
    void babelPokazujeWlascicielaDzialkiPodNogami() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        // The user field is set by reflection, so the old value is kept and put back in the
        // finally block.
        Field user = Minecraft.class.getDeclaredField("user");
        user.setAccessible(true);
        Object dawny = user.get(mc);
        user.set(mc, new User("Ja", UUID.randomUUID(), "", Optional.empty(), Optional.empty()));
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, new GameProfile(UUID.randomUUID(), "Ja"), null);
        try {
            // The list is keyed by the current level's dimension id, or the panel would not match
            // it to the level; the owner names are listed as "Obcy", then "Ja".
            DzialkiKlienta.ustaw(new DzialkiListaPayload(mc.level.dimension().identifier().toString(),
                    List.of("Obcy", "Ja"), List.of(
                            new DzialkiListaPayload.Wpis(0, 0, 0, 0x336699, false, false, 0L, 0L, 0L, 0L),
                            new DzialkiListaPayload.Wpis(2, 0, 1, 0x993366, false, false, 0L, 0L, 0L, 0L))));
            // x 5 falls inside the Obcy plot, and x 40 below falls inside the plot owned by Ja.
            mc.player.setPos(5, 64, 5);
            List<String> tekst = klatka(mc);
            assertTrue(tekst.contains("Działka") && tekst.contains("Obcy"), tekst.toString());
            // On one's own plot the bubble says so instead of the nick.
            mc.player.setPos(40, 64, 5);
            tekst = klatka(mc);
            assertTrue(tekst.contains("Twoja działka"), tekst.toString());
            assertFalse(tekst.contains("Obcy"), tekst.toString());
        } finally {
            DzialkiKlienta.wyczysc();
            mc.player = null;
            mc.level = null;
            user.set(mc, dawny);
        }
    }

    /** One tick of the panel, then what a frame draws once the old bubble has slid out. */
    private static List<String> klatka(Minecraft mc) throws InterruptedException {
        // The first tick picks up the new position; the 250 ms pause lets the old bubble finish
        // sliding out, so the second tick shows the new one.
        PanelDzialki.tick(mc);
        Thread.sleep(250);
        PanelDzialki.tick(mc);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(320, 240);
        PanelDzialki.rysuj(g);
        return g.drawnText();
    }
}
