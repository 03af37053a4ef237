/*
 * Shows a centred HUD pill below the boss bars that counts down to a labyrinth horde or, while it
 * runs, shows how long is left. The receiver hands each payload to the client via execute, and
 * przyjmij turns its tick counts into an absolute wall-clock deadline and a total length in
 * milliseconds, both kept in static fields. Each frame compares those fields with the current time
 * to pick the label, colours, blinking frame and bar fill. Disconnecting sets the state to 0, so
 * nothing is drawn until the next payload.
 */
package talrivo.client.labirynt;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import talrivo.client.boss.PaskiBossowHud;
import talrivo.client.gui.Pigulki;
import talrivo.common.network.labirynt.HordaPayload;

/**
 * Licznik hordy labiryntu na HUD-zie, pod paskami bossów: odlicza czas do hordy albo pokazuje, ile jeszcze
 * potrwa. Stan przychodzi z serwera w {@link HordaPayload}.
 */
public final class LicznikHordy implements HudElement {

    private static final int WYSOKOSC = 15;
    private static final int PROMIEN = 7;

    /**
     * Od ilu milisekund przed hordą licznik ostrzega.
     */
    static final long OSTRZEZENIE_MS = 10_000L;

    private static final int KREM = 0xFFE8DCC8;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int CZERWONY = 0xFFFF6B6B;
    private static final int RAMKA_ALARM = 0xFFD22E28;
    private static final int BIALY = 0xFFFFFFFF;
    private static final int PASEK_TLO = 0xFF2A2B36;
    private static final String IKONA = "⚔";

    /**
     * Stan z ostatniego {@link HordaPayload}: 0 — licznik ukryty, 2 — horda trwa, inny — odliczanie do hordy.
     */
    private static int stan = 0;
    /**
     * celMs is an absolute System.currentTimeMillis deadline; caloscMs starts at 1 and przyjmij
     * never sets it lower.
     */
    private static long celMs;
    private static long caloscMs = 1L;

    private LicznikHordy() {
    }

    /**
     * Rejestruje odbiór stanu hordy, czyszczenie po rozłączeniu i element HUD-a.
     */
    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(HordaPayload.TYPE,
                (ladunek, kontekst) -> kontekst.client().execute(() -> przyjmij(ladunek, System.currentTimeMillis())));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> stan = 0);
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "licznik_hordy"), new LicznikHordy());
    }

    static void przyjmij(HordaPayload ladunek, long teraz) {
        stan = ladunek.stan();
        // A tick is taken as 50 ms, so 200 ticks left gives a deadline 10 000 ms after arrival,
        // exactly the warning threshold.
        celMs = teraz + ladunek.tikow() * 50L;
        caloscMs = Math.max(1L, ladunek.calosc() * 50L);
    }

    /**
     * Zapis czasu jako minuty:sekundy, z sekundami zaokrąglonymi w górę.
     */
    static String czas(long ms) {
        // Rounds up: 1 ms shows 0:01, 61 000 ms shows 1:01, and negative values show 0:00.
        long sekund = (Math.max(0, ms) + 999) / 1000;
        return sekund / 60 + ":" + (sekund % 60 < 10 ? "0" : "") + sekund % 60;
    }

    /**
     * Wypełnienie paska: gdy horda trwa, maleje wraz z pozostałym czasem; przy odliczaniu rośnie.
     */
    static float pasek(int stan, long zostalo, long calosc) {
        float ulamek = Math.clamp(zostalo / (float) Math.max(1L, calosc), 0f, 1f);
        // Example: 3 000 of 12 000 ms left gives 0.25, so a running horde fills a quarter of the
        // bar and a countdown fills three quarters.
        return stan == 2 ? ulamek : 1f - ulamek;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // Draws nothing in state 0, outside a world, or while the debug screen is open.
        if (stan == 0 || mc.level == null || mc.player == null
                || mc.getDebugOverlay().showDebugScreen()) {
            return;
        }
        long teraz = System.currentTimeMillis();
        long zostalo = Math.max(0L, celMs - teraz);
        boolean trwa = stan == 2;
        // The alarm covers the whole running horde and the last 10 seconds of the countdown.
        boolean alarm = trwa || zostalo <= OSTRZEZENIE_MS;
        String napis = trwa ? "Horda! " : "Horda za ";
        String zegar = czas(zostalo);

        Font font = mc.font;
        // Width is the icon, a 4 px gap, the label and the clock, padded by the radius on each
        // side, so the text starts at x0 + PROMIEN.
        int szer = PROMIEN + font.width(IKONA) + 4 + font.width(napis) + font.width(zegar) + PROMIEN;
        int x0 = (g.guiWidth() - szer) / 2;
        // Sits just below the boss bars, but never above y = 5.
        int y0 = Math.max(5, PaskiBossowHud.dol());
        // Tuż przed hordą ramka miga.
        boolean miga = !trwa && alarm && (teraz / 300) % 2 == 0;
        int ramka = (trwa || miga) ? RAMKA_ALARM : 0xFF4C4E60;
        Pigulki.okno(g, x0, y0, x0 + szer, y0 + WYSOKOSC, PROMIEN, 0xF01B1C26, ramka);

        int x = x0 + PROMIEN;
        g.text(font, IKONA, x, y0 + 4, BIALY, true);
        x += font.width(IKONA) + 4;
        g.text(font, napis, x, y0 + 4, trwa ? CZERWONY : KREM, true);
        x += font.width(napis);
        g.text(font, zegar, x, y0 + 4, trwa ? BIALY : (alarm ? CZERWONY : ZLOTO), true);

        int px0 = x0 + 6;
        int px1 = x0 + szer - 6;
        int py = y0 + WYSOKOSC - 3;
        g.fill(px0, py, px1, py + 1, PASEK_TLO);
        // The 1 px bar spans the pill minus 6 px on each side; its fill is that span times pasek,
        // rounded.
        int wypelnione = Math.round((px1 - px0) * pasek(stan, zostalo, caloscMs));
        if (wypelnione > 0) {
            g.fill(px0, py, px0 + wypelnione, py + 1, (trwa || alarm) ? RAMKA_ALARM : ZLOTO);
        }
    }
}
