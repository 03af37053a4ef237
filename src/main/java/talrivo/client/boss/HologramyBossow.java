/*
 * Keeps the set of boss holograms the server last announced and draws their text every frame
 * through the shared PanelSwiata. zarejestruj wires three hooks: each received payload goes to
 * przyjmij, a disconnect calls wyczysc, and rysuj is added as a PanelSwiata render hook. przyjmij
 * replaces the whole list and stamps every entry with the receipt time. rysuj turns that stamp
 * into elapsed whole seconds and rebuilds a hologram's rasterized text only when that second
 * changes.
 */
package talrivo.client.boss;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import talrivo.client.hologramy.PanelSwiata;
import talrivo.common.network.boss.BossHologramyPayload;
import talrivo.common.network.boss.CzasBossa;

/**
 * Hologramy bossów — sam tekst, rysowany w miejscu, które serwer ogłosił
 * w {@link BossHologramyPayload}.
 *
 * <p>Tekst rysuje wspólny {@link PanelSwiata}.
 *
 * <p>Odliczanie liczone jest <b>lokalnie</b> od chwili odebrania pakietu, więc
 * płynie bez pakietów co sekundę.
 */
public final class HologramyBossow {

    /** Zasięg, w którym hologramy są widoczne. */
    private static final double ZASIEG = 64.0;

    private static final List<Postawiony> POSTAWIONE = new ArrayList<>();
    /**
     * The level the current list was received in; rysuj draws nothing while mc.level is a
     * different object, so entries from an earlier world are never drawn in a new one before its
     * first payload.
     */
    private static ClientLevel poziom;

    private HologramyBossow() {}

    /** Rejestruje odbiór ogłoszeń i rysowanie hologramów. */
    public static void zarejestruj() {
        // execute runs przyjmij on the client thread, where rysuj also reads the list.
        ClientPlayNetworking.registerGlobalReceiver(BossHologramyPayload.TYPE,
                (payload, kontekst) -> kontekst.client()
                        .execute(() -> przyjmij(payload)));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> wyczysc());
        PanelSwiata.dodaj(HologramyBossow::rysuj);
    }

    /** Zastępuje zestaw aktywnych hologramów (serwer przysyła stan pełny). */
    public static void przyjmij(BossHologramyPayload payload) {
        ClientLevel teraz = Minecraft.getInstance().level;
        // With no level loaded the payload is dropped and the previous list stays as it was.
        if (teraz == null) {
            return;
        }
        poziom = teraz;
        // The payload carries the full state, so an empty hologram list removes every hologram.
        POSTAWIONE.clear();
        // One timestamp for the whole payload keeps all its countdowns ticking in step.
        long odebrano = System.currentTimeMillis();
        for (BossHologramyPayload.Hologram h : payload.hologramy()) {
            POSTAWIONE.add(new Postawiony(h, odebrano));
        }
    }

    /** Znika wszystko — przy wyjściu ze świata. */
    public static void wyczysc() {
        POSTAWIONE.clear();
        poziom = null;
    }

    /** Hook renderu {@link PanelSwiata}: rysuje każdy aktywny hologram. */
    private static void rysuj(LevelRenderContext kontekst) {
        Minecraft mc = Minecraft.getInstance();
        if (POSTAWIONE.isEmpty() || mc.level == null || mc.level != poziom) {
            return;
        }
        long teraz = System.currentTimeMillis();
        for (Postawiony p : POSTAWIONE) {
            BossHologramyPayload.Hologram h = p.hologram;
            // alfa at or below zero means the hologram is out of ZASIEG range, so it is skipped
            // before any text is built.
            float alfa = PanelSwiata.zOdleglosci(kontekst, h.x(), h.y(), h.z(), ZASIEG);
            if (alfa <= 0F) {
                continue;
            }
            // Integer division floors the elapsed time, e.g. 2500 ms after receipt gives 2.
            int minelo = (int) ((teraz - p.odebrano) / 1000L);
            // sekundaRysunku starts at -1, so the first visible frame always builds the text;
            // after that the text is rebuilt at most once per second.
            if (p.rysunek == null || minelo != p.sekundaRysunku) {
                p.sekundaRysunku = minelo;
                p.rysunek = PanelSwiata.zLinii(mc.font,
                        PanelSwiata.linie(mc.font, tekst(h, minelo), 0),
                        h.doLewej(), PanelSwiata.TLO, PanelSwiata.KONTUR);
            }
            // A scale of zero or less falls back to 1.
            float skala = h.skala() > 0F ? h.skala() : 1F;
            PanelSwiata.rysuj(kontekst, h.x(), h.y(), h.z(), p.rysunek,
                    skala, PanelSwiata.doKamery(PanelSwiata.kamera(kontekst)), alfa);
        }
    }

    /** Tekst hologramu z lokalnie liczonym odliczaniem. */
    static Component tekst(BossHologramyPayload.Hologram h, int minelo) {
        MutableComponent wynik = Component.empty();
        for (int i = 0; i < h.linie().size(); i++) {
            if (i > 0) {
                wynik.append(Component.literal("\n"));
            }
            for (BossHologramyPayload.Kawalek k : h.linie().get(i).kawalki()) {
                String tekst = k.tekst();
                // A negative doKoncaSekund marks a piece without a countdown; otherwise {czas}
                // becomes the remaining seconds, e.g. 90 with minelo 5 formats 85.
                if (k.doKoncaSekund() >= 0) {
                    tekst = tekst.replace("{czas}",
                            CzasBossa.format(k.doKoncaSekund() - minelo));
                }
                MutableComponent kawalek = Component.literal(tekst)
                        .withStyle(styl -> styl.withColor(k.kolor() & 0xFFFFFF));
                if (k.gruby()) {
                    kawalek = kawalek.withStyle(styl -> styl.withBold(true));
                }
                wynik.append(kawalek);
            }
        }
        return wynik;
    }

    /** Hologram wraz z lokalnie trzymanym, zrasteryzowanym tekstem. */
    private static final class Postawiony {

        final BossHologramyPayload.Hologram hologram;
        final long odebrano;
        int sekundaRysunku = -1;
        PanelSwiata.Rysunek rysunek;

        Postawiony(BossHologramyPayload.Hologram hologram, long odebrano) {
            this.hologram = hologram;
            this.odebrano = odebrano;
        }
    }
}
