/*
 * Checks that a RynekStanPayload arriving before its screen opens is applied only by the screen
 * whose menu has the same window id. wGrze runs through Ladowarka and first connects with
 * Start.play. It feeds a state for window 6 and opens window 7, which must not show that message.
 * It then feeds a state for window 8 and opens window 8, which must show it.
 */
package talrivo.client.gui.rynek;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Start;
import host.mixin.Ladowarka;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

import talrivo.common.network.rynek.RynekStanPayload;
import talrivo.common.rynek.RynekMenu;

/** Runs through the host's start (mixins applied, connected), as the screen asks the server when it opens. */
class RynekScreenTest {

    @Test
    void aStateThatComesBeforeTheScreenIsAppliedOnlyToItsOwnWindow() throws Exception {
        Ladowarka.nowa(System.out).uruchom(RynekScreenTest.class.getName(), "wGrze");
    }

    static void wGrze() throws Exception {
        Start.play("connect localhost");
        RynekScreen.przyjmij(stan(6, "Inne okno"));
        // Window 7 differs from the stored state's window 6, so its first frame must not contain
        // that state's message.
        assertFalse(otworz(7).contains("Inne okno"));
        RynekScreen.przyjmij(stan(8, "Witaj na rynku"));
        List<String> tekst = otworz(8);
        assertTrue(tekst.contains("Witaj na rynku"), tekst.toString());
    }

    /**
     * Builds a RynekMenu with the given window id over a fresh player's inventory, a 36-slot
     * container and a 1-slot container. It makes that RynekScreen the current screen and returns
     * the text of one drawn frame.
     */
    private static List<String> otworz(int okno) {
        Inventory eq = new Player(new ClientLevel()).getInventory();
        RynekMenu menu = new RynekMenu(okno, eq, new SimpleContainer(36), new SimpleContainer(1), null, false);
        RynekScreen ekran = new RynekScreen(menu, eq, Component.literal("Rynek"));
        // The screen is set as current before drawing, so its width and height are known when the
        // frame is sized from them.
        Minecraft.getInstance().gui.setScreen(ekran);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(ekran.width, ekran.height);
        ekran.extractRenderState(g, -1, -1, 0);
        return g.drawnText();
    }

    /**
     * Only the window id and the message vary. Every other field is a fixed value that just lets
     * the payload be built.
     */
    private static RynekStanPayload stan(int okno, String komunikat) {
        return new RynekStanPayload(okno, 0, 0, 1, List.of(), 1000, 5, 0, 10, 7, true, 0, 10, 0, 0, 0,
                false, komunikat);
    }
}
