package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import talrivo.TalriVoClient;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.common.network.zadania.NagrodaPayload;

/**
 * TalriVo: komunikaty o nagrodach w HUD, rysowane jako pigułki {@link PigulkaPaska}
 * ułożone w kolejkę nad paskiem. Najnowszy wpis jest na dole, starsze przesuwają się
 * płynnie w górę; wpis zaczyna żyć dopiero, gdy HUD jest widoczny.
 */
public final class PigulkiNagrod implements HudElement {
    /** Czas życia wpisu. */
    static final long ZYCIE_MS = 5_000;
    /** Czas pojawiania się. */
    private static final long WEJSCIE_MS = 150;
    /** Czas wygaszania na końcu życia. */
    private static final long WYGASZANIE_MS = 500;
    /** Najwięcej wpisów naraz. */
    private static final int MAKS = 4;
    private static final int ODSTEP = 3;

    /** Stała czasowa płynnego dojazdu pozycji. */
    private static final float DOJAZD_MS = 70;
    /** Kolor podpisu źródła nagrody. */
    private static final int PODPIS = 0xffe0b25a;

    private static final class Wpis {
        final Component zdanie;
        /** Chwila pierwszego pokazania; {@code -1} = jeszcze nie pokazany. */
        long od = -1;
        /** Bieżąca (ułamkowa) pozycja w kolejce; {@code -1} = jeszcze nie ustawiona. */
        float miejsce = -1;
        Wpis(Component zdanie) { this.zdanie = zdanie; }
    }

    /**
     * Index 0 holds the newest entry and the last index the oldest.
     */
    private static final List<Wpis> WPISY = new ArrayList<>();
    /** Bieżące podniesienie kolejki nad paskiem. */
    private static float podniesienie;
    /** Czas poprzedniej klatki ({@link System#currentTimeMillis()}); {@code 0} = brak. */
    private static long ostatniaKlamerka;

    /** Dodaje nowy wpis na początek kolejki, odrzucając najstarsze ponad limit. */
    public static void przyjmij(NagrodaPayload ładunek) {
        // The newest entry goes to the front. Beyond four entries the oldest are dropped, whether
        // or not they have been shown yet.
        WPISY.add(0, new Wpis(zdanie(ładunek.zrodlo(), ładunek.tresc())));
        while (WPISY.size() > MAKS) WPISY.remove(WPISY.size() - 1);
    }

    /** Usuwa wszystkie wpisy. */
    public static void wyczysc() {
        WPISY.clear();
        podniesienie = 0;
    }

    /** Zdanie «Źródło: {tresc}». */
    static Component zdanie(String zrodlo, Component tresc) {
        // A null source would throw in a String switch, so it is mapped to fall through to the
        // default label.
        String s = switch (zrodlo == null ? "" : zrodlo) {
            case "zadania" -> "Zadania";
            case "kolekcja" -> "Kolekcja";
            case "zwierzak" -> "Zwierzak";
            default -> "Nagroda";
        };
        return Component.empty()
                .append(Component.literal(s + ": ").withColor(PODPIS & 0xFFFFFF))
                .append(tresc);
    }

    /** Krycie 0-255 wpisu w danym wieku: pojawianie się, pełne krycie, wygaszanie. */
    static int krycie(long wiek) {
        // At age 75 ms the opacity is 75/150 = 0.5, giving 128. At age 4800 ms, 200 ms remain:
        // 200/500 = 0.4, giving 102.
        if (wiek < 0 || wiek >= ZYCIE_MS) return 0;
        float k = Math.min(1f, wiek / (float) WEJSCIE_MS);
        if (ZYCIE_MS - wiek < WYGASZANIE_MS) k = Math.min(k, (ZYCIE_MS - wiek) / (float) WYGASZANIE_MS);
        return Math.round(255 * k);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker td) {
        if (WPISY.isEmpty()) return;
        // Outside TalriVo the queue is emptied, not just hidden.
        if (!TalriVoClient.onTalriVo()) { wyczysc(); return; }
        Minecraft mc = Minecraft.getInstance();
        long teraz = System.currentTimeMillis();
        // krok dojazdu niezależny od liczby klatek; odstęp ograniczony do 250 ms
        long dt = Math.max(0, Math.min(250, teraz - ostatniaKlamerka));
        float krok = ostatniaKlamerka == 0 ? 1
                : 1 - (float) Math.exp(-dt / DOJAZD_MS);
        ostatniaKlamerka = teraz;
        // Entries are started only while no screen is open or the chat is open.
        boolean czyny = mc.gui.screen() == null || KropelkaHud.czatOtwarty();
        // Only started entries expire by age. Unstarted ones wait, unless they are pushed out by
        // the limit.
        WPISY.removeIf(p -> p.od >= 0 && teraz - p.od >= ZYCIE_MS);
        // gdy pigułka paska jest widoczna, kolejka unosi się nad nią
        float cel = PigulkaPaska.krycie(mc.gui.hud, td) > 8 ? 20 : 0;
        podniesienie += (cel - podniesienie) * krok;
        int dol = g.guiHeight() - 77 - Math.round(podniesienie);
        g.nextStratum();
        int i = 0;
        for (Wpis p : WPISY) {
            if (p.od < 0) {
                // An unstarted entry skips the slot counter, so the entries above it close up.
                if (!czyny) continue;
                p.od = teraz;
            }
            // A new entry is placed straight into its slot and only later moves are eased.
            p.miejsce = p.miejsce < 0 ? i : p.miejsce + (i - p.miejsce) * krok;
            int krycie = krycie(teraz - p.od);
            // A nearly transparent entry is not drawn but still keeps its slot.
            if (krycie > 8) {
                // Each slot is 20 px. Slot 0, the newest entry, sits lowest.
                int y0 = dol - Math.round(p.miejsce * 20);
                PigulkaPaska.rysuj(g, mc.font, p.zdanie, PigulkaPaska.Rodzaj.NAGRODA,
                        PigulkaPaska.Rodzaj.NAGRODA.kontur, y0, krycie);
            }
            i++;
        }
    }
}
