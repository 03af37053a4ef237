/*
 * Draws the fight bar at the top of the screen for the fight that WalkiKlienta.dlaPaska() returns.
 * extractRenderState picks one of two layouts. A two-sided fight gets two wide cards with a timer
 * block between them. A group fight gets a row of compact cards and a timer strip below. Both
 * layouts read the same Walka snapshot and the current fight tick, and both end with either the
 * player's action buttons or a result box once the fight is over.
 */
package talrivo.client.zwierzaki;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import talrivo.TalriVoClient;
import talrivo.client.gui.Pigulki;
import talrivo.common.network.zwierzaki.WalkaStartPayload;
import talrivo.common.network.zwierzaki.ZwierzakWalkaPayload;
import talrivo.common.zadania.RodzajMisji;
import talrivo.common.zwierzaki.Gatunek;
import talrivo.common.zwierzaki.RangaZwierzaka;
import talrivo.common.zwierzaki.WalkaZasady;

/** Pasek walki u góry ekranu. Przy umiejętnościach pokazuje klawisz oraz pasek odnowienia. Przy walce
 *  jeden na jednego rysuje dwie karty; przy walce grupowej — wszystkich uczestników. */
public final class WalkaHud implements HudElement {
    /**
     * Layout sizes in GUI pixels: the compact card, the wide card, the gap between cards, the
     * width of the timer block and the buttons, and the top margin.
     */
    private static final int MALA_SZER = 72, MALA_WYS = 30, MALA_ODSTEP = 3,
            MIEDZY_DRUZYNAMI = 18, KARTA_SZER = 124, KARTA_WYS = 34,
            SRODEK = 34, PRZYCISK_SZER = 84, PRZYCISK_WYS = 15, GORA = 4;
    /**
     * Colours in ARGB form, with the alpha byte first.
     */
    private static final int TLO = 0xE0151317, RAMKA = 0xFF4A4048, ZLOTO = 0xFFE0B25A,
            TEKST = 0xFFF0E8DC, SZARY = 0xFF9A9088, POLE = 0xFF2B272E,
            ZIELONY = 0xFF8BE28B, ZOLTY = 0xFFF0C04A, CZERWONY = 0xFFE06A5A,
            NIEBIESKI = 0xFF7FD3FF;

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn unless TalriVoClient.onTalriVo() is true and there is a fight to show.
        if (!TalriVoClient.onTalriVo()) return;
        WalkiKlienta.Walka w = WalkiKlienta.dlaPaska();
        if (w == null) return;
        Font font = mc.font;
        int teraz = WalkiKlienta.teraz();
        // The fight tick t drives every timer, cooldown and status check below.
        int t = w.tikWalki(teraz);
        if (w.grupowa()) {
            grupowa(g, font, w, t);
            return;
        }

        // A participant always sees their own side on the left; mojaStrona is negative when only
        // watching.
        int lewa = w.mojaStrona == 1 ? 1 : 0; // przy obserwacji zawsze p0 po lewej
        int cx = g.guiWidth() / 2;
        int x0 = cx - SRODEK / 2 - KARTA_SZER, x1 = cx + SRODEK / 2;

        g.nextStratum();
        // A card is marked as the opponent only when the player takes part and the card is not
        // their own side, so a spectator sees neither card's skill countdown.
        karta(g, font, w, lewa, x0, t, w.mojaStrona >= 0 && lewa != w.mojaStrona);
        karta(g, font, w, 1 - lewa, x1, t, w.mojaStrona >= 0 && (1 - lewa) != w.mojaStrona);

        // Środkowy blok: ikona i czas; pod nim rodzaj walki (albo wynik).
        Pigulki.okno(g, cx - SRODEK / 2 + 3, GORA, cx + SRODEK / 2 - 3,
                GORA + KARTA_WYS, 5, TLO, RAMKA);
        g.centeredText(font, "⚔", cx, GORA + 5, ZLOTO);
        // Seconds left out of 1800 ticks, rounded up at 20 ticks per second: t=0 gives 90 (1:30),
        // t=1781 gives 1, and t=1800 gives 0.
        int zostalo = Math.max(0, (1800 - t + 19) / 20);
        g.centeredText(font, w.koniec ? "—"
                        : (zostalo / 60) + ":" + String.format("%02d", zostalo % 60), cx, GORA + 20,
                zostalo <= 10 && !w.koniec ? CZERWONY : SZARY);
        // Only mode 1 adds the stake to the mode label.
        String tryb = WalkaZasady.tryb(w.tryb) + (w.tryb == 1
                ? " · " + RodzajMisji.liczba(w.stawka) : "");
        int y = GORA + KARTA_WYS + 3;
        if (w.koniec) {
            wynik(g, font, w, cx, y);
        } else {
            g.centeredText(font, tryb, cx, y, SZARY);
            // Only a participant gets the action buttons.
            if (w.mojaStrona >= 0) przyciski(g, font, w, cx, y + 11, t);
        }
    }

    /** Walka grupowa: wiersz ciasnych kart — najpierw swoi (w walce drużynowej cała nasza drużyna),
     *  potem wrogowie; kto padł, szary. */
    private static void grupowa(GuiGraphicsExtractor g, Font font, WalkiKlienta.Walka w, int t) {
        // Karty: najpierw swoi, potem reszta. W walce drużynowej nasza drużyna (ja + sojusznicy), potem wrogowie.
        List<Integer> kolejnosc = new ArrayList<>();
        // A spectator groups cards by the team of side 0.
        int mojaDruzyna = w.mojaStrona >= 0 ? w.druzyny[w.mojaStrona] : w.druzyny[0];
        boolean druzyny = w.tryb == 5;
        // Own side first, then same-team allies. Outside mode 5 every other side counts here, so
        // naszych equals n. Example: in mode 5 with n=4, druzyny {0,1,0,1} and mojaStrona=1, the
        // order is [1,3] and then [0,2].
        if (w.mojaStrona >= 0) kolejnosc.add(w.mojaStrona);
        for (int s = 0; s < w.n; s++)
            if (s != w.mojaStrona && (!druzyny || w.druzyny[s] == mojaDruzyna)) kolejnosc.add(s);
        int naszych = kolejnosc.size();
        if (druzyny) {
            for (int s = 0; s < w.n; s++) if (w.druzyny[s] != mojaDruzyna) kolejnosc.add(s);
        }
        // The total row width includes 15 extra pixels for the crossed-swords gap, used only in
        // team mode.
        int szer = w.n * MALA_SZER + (w.n - 1) * MALA_ODSTEP
                + (druzyny ? 15 : 0);
        int cx = g.guiWidth() / 2;
        int x = cx - szer / 2;

        g.nextStratum();
        for (int i = 0; i < kolejnosc.size(); i++) {
            // The gap goes in just before the first enemy card.
            if (druzyny && i == naszych) { // wizualne „kontra" między drużynami
                g.centeredText(font, "⚔", x + 15 / 2 - 2, MALA_WYS / 2,
                        ZLOTO);
                x += 15;
            }
            malaKarta(g, font, w, kolejnosc.get(i), x, t);
            x += MALA_SZER + MALA_ODSTEP;
        }

        int y = GORA + MALA_WYS + 3;
        if (w.koniec) {
            wynik(g, font, w, cx, y);
            return;
        }
        // Pasek pod kartami: czas i akcja.
        int zostalo = Math.max(0, (1800 - t + 19) / 20);
        String zegar = "⚔ " + zostalo / 60 + ":" + String.format("%02d", zostalo % 60)
                + " · " + WalkaZasady.tryb(w.tryb)
                + (w.stawka > 0 ? " · wpisowe " + RodzajMisji.liczba(w.stawka) : "");
        int zw = font.width(zegar) + 14;
        Pigulki.okno(g, cx - zw / 2, y, cx + zw / 2, y + 13, 5, TLO, RAMKA);
        g.centeredText(font, zegar, cx, y + 3, zostalo <= 10 ? CZERWONY : SZARY);
        // Buttons appear while the player's own pet is still fighting. A participant whose pet is
        // out gets a note instead, and a spectator gets neither.
        if (w.walczeJa()) {
            przyciski(g, font, w, cx, y + 16, t);
        } else if (w.mojaStrona >= 0) {
            g.centeredText(font, "Twój zwierzak odpadł — patrz do końca.", cx, y + 17, SZARY);
        }
    }

    /** Ciasna karta jednego zwierzaka: imię poziom, paseczek HP, status. Poległy — szary. */
    private static void malaKarta(GuiGraphicsExtractor g, Font font,
                                  WalkiKlienta.Walka w, int s, int x, int t) {
        WalkaStartPayload.Strona st = w.strony[s];
        boolean moja = s == w.mojaStrona;
        boolean padl = w.padl[s];
        Pigulki.okno(g, x, GORA, x + MALA_SZER, GORA + MALA_WYS, 5, TLO,
                moja ? ZLOTO : RAMKA);

        // Colour comes from rarity, but a fallen pet is always grey.
        int kolor = padl ? SZARY : RangaZwierzaka.kolor(st.rzadkosc());
        String poziom = " " + st.poziom();
        // The level is measured first so that only the name gets shortened.
        String imie = przytnij(font, st.imie(), MALA_SZER - 8 - font.width(poziom));
        g.text(font, imie, x + 4, GORA + 4, kolor, true);
        g.text(font, poziom, x + 4 + font.width(imie), GORA + 4, SZARY, true);

        int bx = x + 4, bw = MALA_SZER - 8, by = GORA + 14;
        // Math.max(1, …) guards a zero maximum, and the clamp keeps the share in 0..1. Example: 30
        // of 80 HP gives 0.375, which is a yellow bar round(64*0.375)=24 px wide.
        float udzial = padl ? 0f : Math.clamp((float) w.zycie[s] / Math.max(1, st.zycieMax()), 0f, 1f);
        Pigulki.okno(g, bx, by, bx + bw, by + 4, 2, POLE, 0xFF5A545E);
        int pw = Math.round(bw * udzial);
        int kolorPaska = udzial > 0.5f ? ZIELONY : udzial > 0.25f ? ZOLTY : CZERWONY;
        // Fills of 2 px or less are not drawn.
        if (pw > 2) Pigulki.okno(g, bx, by, bx + pw, by + 4, 2, kolorPaska, kolorPaska);

        String stan; int kolorStanu;
        // Status priority: fallen, then stunned, then defending; otherwise the owner's nick.
        if (padl) { stan = "pokonany"; kolorStanu = CZERWONY; }
        else if (w.ogluszonyDo[s] > t) { stan = "ogłuszony"; kolorStanu = ZOLTY; }
        else if (w.obronaDo[s] > t) { stan = "obrona"; kolorStanu = NIEBIESKI; }
        else { stan = st.nick(); kolorStanu = SZARY; }
        g.text(font, przytnij(font, stan, MALA_SZER - 8), x + 4, GORA + 20, kolorStanu, false);
    }

    /** Karta jednego zwierzaka: imię + poziom, pasek HP, status i stan umiejętności. */
    private static void karta(GuiGraphicsExtractor g, Font font, WalkiKlienta.Walka w,
                              int s, int x, int t, boolean przeciwnik) {
        WalkaStartPayload.Strona st = w.strony[s];
        boolean moja = s == w.mojaStrona;
        Pigulki.okno(g, x, GORA, x + KARTA_SZER, GORA + KARTA_WYS, 5, TLO,
                moja ? ZLOTO : RAMKA);

                // Unlike the compact card, this card keeps the rarity colour even at zero HP.
                int kolor = RangaZwierzaka.kolor(st.rzadkosc());
        String poziom = " " + st.poziom();
        String imie = przytnij(font, st.imie(), KARTA_SZER - 10 - font.width(poziom));
        g.text(font, imie, x + 5, GORA + 4, kolor, true);
        g.text(font, poziom, x + 5 + font.width(imie), GORA + 4, SZARY, true);

        // Pasek zdrowia.
        int bx = x + 5, by = GORA + 15, bw = KARTA_SZER - 10;
        float udzial = Math.clamp((float) w.zycie[s] / Math.max(1, st.zycieMax()), 0f, 1f);
        Pigulki.okno(g, bx, by, bx + bw, by + 5, 2, POLE, 0xFF5A545E);
        int pw = Math.round(bw * udzial);
        int kolorPaska = udzial > 0.5f ? ZIELONY : udzial > 0.25f ? ZOLTY : CZERWONY;
        if (pw > 2) Pigulki.okno(g, bx, by, bx + pw, by + 5, 2, kolorPaska, kolorPaska);
        // Raw HP text, for example "30/80".
        String zycie = w.zycie[s] + "/" + st.zycieMax();
        g.text(font, zycie, x + 5, GORA + 23, SZARY, false);

        // Prawa strona: stan — co mu wisi (ogłuszony/obrona/trucizna) albo gotowość umiejętności.
        String stan; int kolorStanu;
        // Stun wins over defence, and defence over poison. Only when none of these is active does
        // the card show skill readiness (opponent card) or a name.
        if (w.ogluszonyDo[s] > t) { stan = "ogłuszony"; kolorStanu = ZOLTY; }
        else if (w.obronaDo[s] > t) { stan = "obrona"; kolorStanu = NIEBIESKI; }
        else if (w.truciznaDo[s] > t) { stan = "zatruty"; kolorStanu = 0xFF9BE05A; }
        else if (przeciwnik) {
            // Ticks until the skill is ready, rounded up to seconds; a value of 0 or less shows as
            // ready, in red on the opponent's card.
            int za = (w.umiejetnoscOd[s] - t + 19) / 20;
            stan = za <= 0 ? "⚡ gotowa" : "⚡ " + za + " s";
            kolorStanu = za <= 0 ? CZERWONY : SZARY;
        } else { stan = (w.tryb == 3 && st.wlasciciel().equals(ZwierzakWalkaPayload.NIKT))
                ? "Trener" : st.nick(); kolorStanu = SZARY; }
        // Right-aligned against the card's inner edge.
        g.text(font, stan, x + KARTA_SZER - 5 - font.width(stan), GORA + 23, kolorStanu, false);
    }

    /** Rząd przycisków: umiejętność, obrona, doping. */
    private static void przyciski(GuiGraphicsExtractor g, Font font,
                                  WalkiKlienta.Walka w, int cx, int y, int t) {
        int s = w.mojaStrona;
        Gatunek gatunek = Gatunek.poId(w.strony[s].gatunek());
        // Centres three buttons with 4 px gaps: 3*84+8=260, so the row starts at cx-130.
        int x = cx - (PRZYCISK_SZER * 3 + 2 * 4) / 2;
        // The first two buttons count down from full cooldowns of 200 and 160 ticks. Doping has no
        // cooldown (0 of 1) and shows only whether it was used.
        przycisk(g, font, x, y, WalkiKlienta.UMIEJETNOSC, WalkaZasady.umiejetnosc(gatunek),
                w.umiejetnoscOd[s] - t, 200, false,
                w.ogluszonyDo[s] > t);
        przycisk(g, font, x + PRZYCISK_SZER + 4, y, WalkiKlienta.OBRONA, "Obrona",
                w.obronaOd[s] - t, 160, false, w.ogluszonyDo[s] > t);
        przycisk(g, font, x + (PRZYCISK_SZER + 4) * 2, y, WalkiKlienta.DOPING, "Doping", 0, 1,
                w.doping[s], w.ogluszonyDo[s] > t);
    }

    private static void przycisk(GuiGraphicsExtractor g, Font font, int x, int y,
                                 KeyMapping klawisz, String nazwa, int zaIle, int pelne,
                                 boolean zuzyty, boolean ogluszony) {
        // A button is ready, with a gold frame and a lit key, only when its cooldown is over, it
        // is unused and the pet is not stunned.
        boolean gotowy = zaIle <= 0 && !zuzyty && !ogluszony;
        Pigulki.okno(g, x, y, x + PRZYCISK_SZER, y + PRZYCISK_WYS, 5, TLO,
                gotowy ? ZLOTO : RAMKA);
        // Ciemny pas od lewej, kurczący się w miarę odnowienia.
        if (zaIle > 0 && pelne > 0) {
            // The darkening shrinks with the remaining cooldown. Example: 100 of 200 ticks left
            // covers round(82*0.5)=41 px.
            int w = Math.round((PRZYCISK_SZER - 2) * Math.min(1f, (float) zaIle / pelne));
            g.fill(x + 1, y + 1, x + 1 + w, y + PRZYCISK_WYS - 1, 0x80000000);
        }
        // The key's display name is upper-cased and cut to at most 3 characters so it fits the key
        // chip.
        String k = klawisz.getTranslatedKeyMessage().getString().toUpperCase(Locale.ROOT);
        if (k.length() > 3) k = k.substring(0, 3);
        int kw = font.width(k) + 6;
        Pigulki.okno(g, x + 3, y + 3, x + 3 + kw, y + PRZYCISK_WYS - 3, 2, 0xFF3A2C10,
                gotowy ? 0xFFFFD052 : 0xFF6A6268);
        g.text(font, k, x + 6, y + 4, gotowy ? 0xFFFFD052 : SZARY, false);
        // Label priority: "użyty", then the seconds left rounded up, then the action name.
        String opis = zuzyty ? "użyty" : zaIle > 0 ? ((zaIle + 19) / 20) + " s" : nazwa;
        opis = przytnij(font, opis, PRZYCISK_SZER - kw - 10);
        g.text(font, opis, x + 3 + kw + 4, y + 4, gotowy ? TEKST : SZARY, false);
    }

    private static void wynik(GuiGraphicsExtractor g, Font font, WalkiKlienta.Walka w,
                              int cx, int y) {
        String napis; int kolor;
        // Codes 3 and 2 of zwyciezca are checked before any per-side win, so they override a
        // participant's win or loss.
        if (w.zwyciezca == 3) { napis = "Walka przerwana"; kolor = SZARY; }
        else if (w.zwyciezca == 2) { napis = "Remis"; kolor = ZOLTY; }
        else if (w.mojaStrona >= 0) {
            boolean wygrana = WalkiKlienta.wygrala(w, w.mojaStrona);
            napis = wygrana ? "Wygrana!" : "Przegrana"; kolor = wygrana ? ZIELONY : CZERWONY;
        } else {
            // Walka bez naszego udziału: wymienia zwycięzców.
            List<String> imiona = new ArrayList<>();
            // A spectator sees every winning side's pet name, joined with " i "; with no winner
            // the text is "Koniec walki".
            for (int s = 0; s < w.n; s++) if (WalkiKlienta.wygrala(w, s)) imiona.add(w.strony[s].imie());
            napis = imiona.isEmpty() ? "Koniec walki" : "Wygrywa " + String.join(" i ", imiona);
            kolor = ZLOTO;
        }
        // The box is wide enough for the longer of the headline and the extra result line. It
        // grows from 14 to 25 px tall when that line is not empty.
        int szer = Math.max(font.width(napis), font.width(w.wynik)) + 16;
        int wys = w.wynik.isEmpty() ? 14 : 25;
        Pigulki.okno(g, cx - szer / 2, y, cx + szer / 2, y + wys, 5, TLO, kolor);
        g.centeredText(font, napis, cx, y + 3, kolor);
        if (!w.wynik.isEmpty()) g.centeredText(font, w.wynik, cx, y + 14, TEKST);
    }

    /**
     * Text that fits is returned unchanged. Otherwise characters are dropped from the end until
     * the text plus "…" fits, and the result can shrink to just "…".
     */
    private static String przytnij(Font font, String tekst, int szer) {
        if (font.width(tekst) <= szer) return tekst;
        String t = tekst;
        while (!t.isEmpty() && font.width(t + "…") > szer) t = t.substring(0, t.length() - 1);
        return t + "…";
    }
}
