/*
 * Builds an options screen of nine on/off rows that reads each current state from OpcjeKlienta and
 * writes every toggle back through OpcjeKlienta.ustaw, which saves the file at once. The last row
 * pairs the dodge toggle with a key button: clicking it sets nasluch, and the next keyPressed
 * rebinds UnikKlienta.KLAWISZ instead of reaching normal key handling. Every vertical position
 * comes from gora() and CALOSC, so the button column and the hint lines drawn in
 * extractRenderState must be changed together. init adjusts window scaling through SkalaOkna and
 * removed undoes it; closing returns to the screen passed to the constructor.
 */
package talrivo.client.opcje;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import talrivo.client.gui.SkalaOkna;
import talrivo.client.unik.UnikKlienta;
import talrivo.client.wyscigi.OczkoWyscigu;
import talrivo.client.wyscigi.WyscigiKlienta;

/**
 * Ekran opcji KLIENTA — lista przycisków z przełącznikami.
 * Każdy przycisk = jedna niezależna opcja.
 */
public final class OpcjeScreen extends Screen {

    /**
     * Full row width; split rows use two 153-wide buttons, the second starting at x + 157, so
     * together they end exactly at 310 with a 4-pixel gap.
     */
    private static final int SZER = 310;

    private static final int WYS = 20;

    /**
     * Row step: a 20-pixel button plus a 2-pixel gap.
     */
    private static final int KROK = 22;

    /** Liczba wierszy przycisków w liście. */
    private static final int WIERSZE = 9;

    /**
     * Opaque ARGB colour; the leading FF alpha is needed or the text would be drawn transparent.
     */
    private static final int PRZYGASZONY = 0xFF9A9088; // szary tekst podpowiedzi

    private static final String[] DOPISEK = {
            "Unik działa w labiryncie. Klawisz zmienisz też w sterowaniu gry.",
            "Poświatę włącza też /borders."
    };

    /**
     * Screen shown again by onClose.
     */
    private final Screen rodzic;

    /**
     * Kept so keyPressed can restore the label after a key is captured.
     */
    private Button przyciskKlawisza;

    /**
     * True from a click on the key button until the next key press, which is then consumed as the
     * new binding.
     */
    private boolean nasluch;

    public OpcjeScreen(final Screen rodzic) {
        super(Component.literal("TalriVo — opcje"));
        this.rodzic = rodzic;
    }

    @Override
    protected void init() {
        // Passes the content size: the title step above plus the CALOSC block plus a 4-pixel
        // margin.
        SkalaOkna.dopasuj(this, SZER, KROK + CALOSC + 4);
        final int x = this.width / 2 - SZER / 2;
        // Each row advances y by KROK; gora() keeps the block centred.
        int y = gora();

        this.addRenderableWidget(CycleButton.onOffBuilder(OpcjeKlienta.poswiata())
                .create(x, y, SZER, WYS, Component.literal("Poświata granic działek (/borders)"),
                        (przycisk, wartosc) -> OpcjeKlienta.ustaw(OpcjeKlienta.KLUCZ_POSWIATY, wartosc)));

        y += KROK;

        this.addRenderableWidget(CycleButton.onOffBuilder(OpcjeKlienta.cudzeZwierzaki())
                .create(x, y, SZER, WYS, Component.literal("Zwierzaki innych graczy"),
                        (przycisk, wartosc) -> OpcjeKlienta.ustaw(OpcjeKlienta.KLUCZ_CUDZE_ZWIERZAKI, wartosc)));

        y += KROK;

        this.addRenderableWidget(CycleButton.onOffBuilder(OpcjeKlienta.odglosyZwierzakow())
                .create(x, y, SZER, WYS, Component.literal("Odgłosy zwierzaków (szczekanie, miauczenie…)"),
                        (przycisk, wartosc) -> OpcjeKlienta.ustaw(OpcjeKlienta.KLUCZ_ODGLOSY_ZWIERZAKOW, wartosc)));

        y += KROK;

        this.addRenderableWidget(CycleButton.onOffBuilder(OpcjeKlienta.kolysaniePoTrunkach())
                .create(x, y, SZER, WYS, Component.literal("Kołysanie obrazu po trunkach"),
                        (przycisk, wartosc) -> OpcjeKlienta.ustaw(OpcjeKlienta.KLUCZ_KOLYSANIE, wartosc)));

        y += KROK;

        this.addRenderableWidget(CycleButton.onOffBuilder(OpcjeKlienta.kameraWyscigu())
                .create(x, y, SZER, WYS, Component.literal("Kamera wyścigu „jak w GTA” (wył. — trybuna)"),
                        (przycisk, wartosc) -> {
                            OpcjeKlienta.ustaw(OpcjeKlienta.KLUCZ_KAMERA_WYSCIGU, wartosc);
                            // Called after the save, so it runs with the new value already stored.
                            WyscigiKlienta.wyslijWidok();
                        }));

        y += KROK;

        this.addRenderableWidget(CycleButton.onOffBuilder(OpcjeKlienta.powiadomieniaWyscigow())
                .create(x, y, SZER, WYS, Component.literal("Psotka o wyścigach (gonitwy, wyniki)"),
                        (przycisk, wartosc) -> {
                            OpcjeKlienta.ustaw(OpcjeKlienta.KLUCZ_POWIADOMIENIA_WYSCIGOW, wartosc);
                            if (!wartosc) {
                                // Wyłączone — chowa to, co już jest wyświetlane.
                                OczkoWyscigu.wyczysc();
                            }
                        }));

        y += KROK;

        this.addRenderableWidget(CycleButton.onOffBuilder(OpcjeKlienta.lotBezPoslizgu())
                .create(x, y, SZER, WYS, Component.literal("Lot bez poślizgu (stój po puszczeniu klawisza)"),
                        (przycisk, wartosc) -> OpcjeKlienta.ustaw(OpcjeKlienta.KLUCZ_LOT_BEZ_POSLIZGU, wartosc)));

        y += KROK;

        this.addRenderableWidget(CycleButton.onOffBuilder(OpcjeKlienta.unikPodwojny())
                .create(x, y, SZER, WYS, Component.literal("Unik podwójnym S / A / D"),
                        (przycisk, wartosc) -> OpcjeKlienta.ustaw(OpcjeKlienta.KLUCZ_UNIK_PODWOJNY, wartosc)));

        y += KROK;

        // Ninth row: y is not advanced here because the key button shares this line on the right
        // half.
        this.addRenderableWidget(CycleButton.onOffBuilder(OpcjeKlienta.unikKlawisz())
                .create(x, y, 153, WYS, Component.literal("Klawisz uniku"),
                        (przycisk, wartosc) -> OpcjeKlienta.ustaw(OpcjeKlienta.KLUCZ_UNIK_KLAWISZ, wartosc)));

        // Klawisz uniku: przycisk łapiący kolejne naciśnięcie.
        this.przyciskKlawisza = this.addRenderableWidget(
                Button.builder(podpisKlawisza(), przycisk -> {
                    this.nasluch = true;
                    przycisk.setMessage(Component.literal("> naciśnij klawisz (Esc = brak) <"));
                }).bounds(x + SZER / 2 + 2, y, 153, WYS).build());

        // Extra 10 pixels before Gotowe; the same 10 appears in CALOSC and in extractRenderState.
        y += KROK + 10;

        // Gotowe zamykają ekran i wracają do ekranu-rodzica.
        this.addRenderableWidget(Button.builder(Component.literal("Gotowe"), przycisk -> this.onClose())
                .bounds(this.width / 2 - 100, y, 200, WYS).build());
    }

    /**
     * An unbound key shows "brak" instead of an empty name.
     */
    private static Component podpisKlawisza() {
        return UnikKlienta.KLAWISZ.isUnbound()
                ? Component.literal("Klawisz: brak")
                : Component.literal("Klawisz: ").append(UnikKlienta.KLAWISZ.getTranslatedKeyMessage());
    }

    @Override
    public boolean keyPressed(final KeyEvent wejscie) {
        // While listening, every key, Esc included, returns true here, so Esc does not reach
        // super.keyPressed and close the screen.
        if (this.nasluch) {
            this.nasluch = false;
            // Esc (41) = żaden klawisz — wychodzi z nasłuchu BEZ bindowania.
            UnikKlienta.KLAWISZ.setKey(wejscie.key() == 41
                    ? InputConstants.UNKNOWN
                    : InputConstants.getKey(wejscie));
            KeyMapping.resetMapping(); // inaczej stary klawisz może dalej się „trzymać"
            // Persists the binding in the game's own options, separately from klient.properties.
            Minecraft.getInstance().options.save();
            // Replaces the "naciśnij klawisz" prompt with the new binding.
            this.przyciskKlawisza.setMessage(podpisKlawisza());
            return true;
        }
        return super.keyPressed(wejscie);
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor karta, final int mysz_x, final int mysz_y, final float czesc) {
        super.extractRenderState(karta, mysz_x, mysz_y, czesc);
        karta.text(this.font, this.title, this.width / 2 - this.font.width(this.title) / 2,
                gora() - 18, 0xFFFFFFFF, true);
        // 198 is 9 * KROK, so this is top + rows + 10 gap + Gotowe height + 6, the same sum CALOSC
        // uses before the hint lines; changing the row count means updating both.
        int y = gora() + 198 + 10 + WYS + 6; // pod przyciskiem Gotowe
        for (final String linia : DOPISEK) {
            karta.text(this.font, linia, this.width / 2 - this.font.width(linia) / 2, y, PRZYGASZONY, true);
            y += 10;
        }
    }

    /** CALOSC: wiersze przycisków, przycisk Gotowe z odstępami i linie dopisku. */
    private static final int CALOSC = 9 * KROK + 10 + WYS + 6 + DOPISEK.length * 10;

    private int gora() {
        // Centres CALOSC vertically, shifted 9 down; the minimum of 22 keeps the title, drawn at
        // gora() - 18, on screen. Example: height 240 gives CALOSC 254, (240 - 254) / 2 + 9 = 2,
        // so 22 is used; height 400 gives 73 + 9 = 82.
        return Math.max(22, (this.height - CALOSC) / 2 + 9);
    }

    @Override
    public void removed() {
        // Undoes the scaling applied in init before the screen is torn down.
        SkalaOkna.przywroc(this);
        super.removed();
    }

    @Override
    public void onClose() {
        // Shows the parent screen instead of only closing this one.
        Minecraft.getInstance().gui.setScreen(this.rodzic);
    }
}
