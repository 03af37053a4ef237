/*
 * Shows two buttons that select a connection target by name, "gra" or "test", through
 * ConnectionTarget.wybierz with the gateway session. On success TalriVoClient reconnects to
 * ConnectionTarget.address(); on failure the player goes back to GatewayScreen with the same
 * session. A centred fixed-size panel is drawn in the background, and the buttons are placed
 * inside it from the same size constants. Esc opens the multiplayer server list.
 */
package talrivo.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.chat.Component;

import talrivo.TalriVoClient;
import talrivo.client.gateway.ConnectionTarget;
import talrivo.client.gateway.GatewaySession;

/**
 * Dokąd się łączysz: do gry TalriVo albo na serwer testowy.
 */
public final class WyborSerweraScreen extends Screen {
    /**
     * Panel size read by both init and extractBackground, so the buttons stay inside the drawn
     * box.
     */
    private static final int SZER = 240;
    private static final int WYS = 118;
    private static final int TLO_EKRANU = -15068138;
    private static final int TLO = -267054313;
    private static final int RAMKA = -11911096;
    private static final int ZLOTO = -2051494;
    private static final int PRZYGASZONY = -6647672;

    private final GatewaySession sesja;

    public WyborSerweraScreen(GatewaySession sesja) {
        super(Component.literal("Gdzie chcesz wejść?"));
        this.sesja = sesja;
    }

    private void wybierz(String cel) {
        if (ConnectionTarget.wybierz(cel, sesja)) {
            // The address is read only after wybierz has succeeded.
            TalriVoClient.reconnectToVelocity(ConnectionTarget.address());
        } else {
            // Nie udało się wybrać celu — wracamy do ekranu bramki.
            minecraft.gui.setScreen(new GatewayScreen(sesja));
        }
    }

    @Override
    protected void init() {
        // Buttons start 42 px below the panel top, under the title at 10 and the subtitle at 24,
        // with 12 px side margins.
        int x = (width - SZER) / 2 + 12;
        int y = (height - WYS) / 2 + 42;
        int szer = SZER - 24;
        addRenderableWidget(new PrzyciskPigulki(x, y, szer, 18, Component.literal("TalriVo"),
                PrzyciskPigulki.Styl.GLOWNY, b -> wybierz("gra")));
        addRenderableWidget(new PrzyciskPigulki(x, y + 22, szer, 18, Component.literal("Serwer testowy"),
                PrzyciskPigulki.Styl.CICHY, b -> wybierz("test")));
    }

    @Override
    public void onClose() {
        // Esc cofa do listy serwerów.
        minecraft.gui.setScreen(new JoinMultiplayerScreen(new TitleScreen()));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, TLO_EKRANU);
        int x = (width - SZER) / 2;
        int y = (height - WYS) / 2;
        Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);
        g.text(font, title.getString(), x + 12, y + 10, ZLOTO, false);
        g.text(font, "Masz dostęp do serwera testowego.", x + 12, y + 24, PRZYGASZONY, false);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
