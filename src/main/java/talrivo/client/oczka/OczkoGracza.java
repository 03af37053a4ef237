/*
 * Drives one player's bubble in the overlay. Server teleport payloads and countdown calls write a
 * StanOczka held in prosba, and each update also tells the inherited stan to pin the bubble open,
 * hide it, or show the change once as news. Drawing and key handling then read prosba at the
 * current wall-clock time: tresc builds text and buttons from its frame, trzymaj keeps the bubble
 * out while something waits for an answer, and przechwytuje answers with the TAK/NIE keys.
 * Spouses, as judged by SlubyKlienta, get a pink accent and heart decorations.
 */
package talrivo.client.oczka;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import talrivo.client.gui.OkraglaGlowka;
import talrivo.client.sluby.SlubyKlienta;
import talrivo.client.teleport.OczkoTeleportu;
import talrivo.client.teleport.StanOczka;
import talrivo.common.network.teleport.ProsbaTeleportuPayload;

/**
 * Oczko gracza: glowka ze skorki ({@link Glowki#skora}), a gdy to malzonek — serduszka przy
 * glowie. Pokazuje prosby o teleport i odliczanie do skoku, z przyciskami odpowiedzi.
 */
public final class OczkoGracza extends Oczko {

    /**
     * Head size in pixels. awatar centres a 16×16 head on (cx, cy), and ozdoba uses half of it to
     * put the fixed heart at the head's lower edge.
     */
    private static final int GLOWA = 16;

    /** Tla przyciskow: zielone dla przyjecia, ciemnoczerwone dla reszty. */
    private static final int TLO_TAK = 0xFF1E3C2A;
    private static final int TLO_NIE = 0xFF3C1E22;

    private final String nick;
    /**
     * Starts null and is filled from payloads that carry a player id. A payload without one leaves
     * the earlier id in place, so awatar keeps the skin it already knows.
     */
    private volatile UUID uuid;

    /** Stan prosby o teleport z tym graczem. */
    private final StanOczka prosba = new StanOczka();

    OczkoGracza(String nick) {
        this.nick = nick;
    }

    /** Nowy stan prosby o teleport z tym graczem. */
    void prosba(ProsbaTeleportuPayload ladunek) {
        long teraz = System.currentTimeMillis();
        // Maps each payload state onto the phase of the same name, except KONIEC, which clears the
        // request to BRAK.
        StanOczka.Faza faza = switch (ladunek.stan()) {
            case PRZYCHODZACA -> StanOczka.Faza.PRZYCHODZACA;
            case WYSLANA -> StanOczka.Faza.WYSLANA;
            case PRZYJETA -> StanOczka.Faza.PRZYJETA;
            case ODRZUCONA -> StanOczka.Faza.ODRZUCONA;
            case WYGASLA -> StanOczka.Faza.WYGASLA;
            case ANULOWANA -> StanOczka.Faza.ANULOWANA;
            case KONIEC -> StanOczka.Faza.BRAK;
        };
        if (ladunek.gracz() != null) {
            uuid = ladunek.gracz();
        }
        // BRAK wipes the request details and hides the bubble. Returning here skips the ustaw
        // below, which would otherwise store the ending payload's player, nick and seconds.
        if (faza == StanOczka.Faza.BRAK) {
            prosba.ustaw(teraz, faza, null, null, 0);
            stan.schowaj(teraz);
            return;
        }
        prosba.ustaw(teraz, faza, ladunek.gracz(), ladunek.nick(), ladunek.sekund());
        if (faza == StanOczka.Faza.PRZYCHODZACA || faza == StanOczka.Faza.WYSLANA) {
            stan.otworzNaStale(teraz); // Do odpowiedzi dymek zostaje wysuniety.
        } else {
            // PRZYJETA/ODRZUCONA/WYGASLA/ANULOWANA: zwykla nowina.
            stan.nowy(teraz, 1);
        }
    }

    /** Otwiera odliczanie do skoku. */
    void odliczanie(UUID glowa, String cel, int sekund) {
        long teraz = System.currentTimeMillis();
        // Unlike prosba, the countdown always replaces the stored id, even with null.
        uuid = glowa;
        prosba.ustaw(teraz, StanOczka.Faza.ODLICZANIE, glowa, cel, sekund);
        stan.otworzNaStale(teraz);
    }

    /** Czy trwa odliczanie. */
    boolean odlicza() {
        return prosba.odliczanie(System.currentTimeMillis());
    }

    /** Skok sie udal: dymek znika. Przerwany: dymek pokazuje przerwanie jako nowine. */
    void koniecOdliczania(boolean skok) {
        long teraz = System.currentTimeMillis();
        if (skok) {
            prosba.schowaj(teraz);
            stan.schowaj(teraz);
        } else {
            // An interrupted jump keeps the bubble, showing PRZERWANY once as news with no player,
            // target or seconds.
            prosba.ustaw(teraz, StanOczka.Faza.PRZERWANY, null, null, 0);
            stan.nowy(teraz, 1);
        }
    }

    /** Obsluga klawiszy odpowiedzi; zwraca, czy klawisz zostal zuzyty. */
    boolean przechwytuje(KeyEvent zdarzenie) {
        boolean tak = OczkoTeleportu.TAK.matches(zdarzenie);
        boolean nie = OczkoTeleportu.NIE.matches(zdarzenie);
        // Keys other than the two answer bindings are not consumed, so other handlers still
        // receive them.
        if (!tak && !nie) {
            return false;
        }
        long teraz = System.currentTimeMillis();
        // An incoming request takes either key: TAK accepts and NIE refuses, both through
        // odpowiedz with the tak flag.
        if (prosba.przychodzaca(teraz)) {
            OczkoTeleportu.odpowiedz(prosba, tak);
            return true;
        }
        if (nie && prosba.wyslana(teraz)) {
            // Wyslana prosbe mozna tez cofnac.
            OczkoTeleportu.odpowiedz(prosba, false);
            return true;
        }
        // A matching key with nothing to answer, for example TAK while this player's own request
        // is pending, is not consumed.
        return false;
    }

    @Override
    public String tytul() {
        return nick;
    }

    @Override
    public int akcent() {
        // Pink for a spouse, light blue otherwise. The nick is checked on every call, so the
        // colour follows SlubyKlienta as it changes.
        return SlubyKlienta.malzonek(nick) ? 0xFFFF86B4 : 0xFF7FD3FF;
    }

    @Override
    protected void ozdoba(GuiGraphicsExtractor graphics, int cx, int cy, double rozwiniecie) {
        if (!SlubyKlienta.malzonek(nick)) {
            return;
        }
        Font font = Minecraft.getInstance().font;
        // Stale serce w prawym dolnym rogu glowy.
        serce(graphics, font, cx + 9, cy + GLOWA / 2f, 1, 0xFFFFFFFF);
        // Once the bubble is more than half unrolled, only the fixed heart is drawn. The floating
        // hearts appear only while it is collapsed or nearly so.
        if (rozwiniecie > 0.5) {
            return;
        }
        long teraz = System.currentTimeMillis();
        // Trzy serduszka unoszace sie nad zwinietym dymkiem.
        for (int i = 0; i < 3; i++) {
            // Each heart runs a 2100 ms cycle shifted by 700 ms per index, so the three are a
            // third of a cycle apart. For example, at teraz = 1050 heart 0 has faza 0.5 and alpha
            // 255, while heart 1 has faza 1750/2100 ≈ 0.83.
            double faza = ((teraz + i * 700L) % 2100L) / 2100.0;
            int alfa = (int) Math.round(255 * Math.sin(Math.PI * faza));
            // Near-invisible hearts at the start and end of a cycle are skipped. Alpha falls below
            // 16 when sin(π·faza) is under about 0.063.
            if (alfa < 16) {
                continue;
            }
            // Hearts sit 9 px apart around cx, each swaying ±1.5 px sideways with its own phase
            // offset.
            float x = cx - 9 + i * 9
                    + (float) Math.sin(faza * Math.PI * 2 + i) * 1.5f;
            // Starts 2 px above the bubble's top edge, which is SREDNICA/2 above the centre, and
            // rises 10 px over one cycle.
            float y = cy - SREDNICA / 2f - 2 - (float) (faza * 10);
            // Scales grow 0.55, 0.65 and 0.75 across the three hearts. The alpha goes into the top
            // byte of a white colour.
            serce(graphics, font, x, y, 0.55f + i * 0.1f, (alfa << 24) | 0xFFFFFF);
        }
    }

    private static void serce(GuiGraphicsExtractor graphics, Font font, float cx, float cy, float skala,
                              int kolor) {
        // Push and pop keep the translate and scale local to this glyph. Drawing at (-4, -4) in
        // scaled space keeps the glyph roughly centred on (cx, cy) at any scale.
        graphics.pose().pushMatrix();
        graphics.pose().translate(cx, cy);
        graphics.pose().scale(skala, skala);
        graphics.text(font, "❤", -4, -4, kolor, false);
        graphics.pose().popMatrix();
    }

    @Override
    protected boolean istnieje() {
        // The bubble exists only while the request frame is visible.
        return prosba.klatka(System.currentTimeMillis()).widoczna();
    }

    @Override
    public void awatar(GuiGraphicsExtractor graphics, int cx, int cy) {
        // uuid may still be null when only the nick is known; it is passed to Glowki.skora as it
        // stands.
        OkraglaGlowka.rysuj(graphics, Glowki.skora(nick, uuid), cx - GLOWA / 2, cy - GLOWA / 2, GLOWA);
    }

    @Override
    protected boolean trzymaj() {
        // Sprawa do zalatwienia trzyma dymek wysuniety.
        long teraz = System.currentTimeMillis();
        return prosba.przychodzaca(teraz) || prosba.wyslana(teraz) || prosba.odliczanie(teraz);
    }

    @Override
    protected double wysuniecie(long teraz) {
        return prosba.klatka(teraz).wysuniecie();
    }

    @Override
    protected Tresc tresc(long teraz) {
        StanOczka.Klatka k = prosba.klatka(teraz);
        // No visible frame means no content at all, so null is returned instead of an empty body.
        if (!k.widoczna()) {
            return null;
        }
        List<Component> linie = new ArrayList<>();
        for (String linia : OczkoTeleportu.tresc(k)) {
            linie.add(Component.literal(linia));
        }
        String[] napisy = OczkoTeleportu.przyciski(k.faza(),
                OczkoTeleportu.nazwaKlawisza(OczkoTeleportu.TAK), OczkoTeleportu.nazwaKlawisza(OczkoTeleportu.NIE));
        List<Przycisk> przyciski = new ArrayList<>();
        for (int i = 0; i < napisy.length; i++) {
            // Przy przychodzacej prosbie pierwszy przycisk przyjmuje.
            boolean tak = k.faza() == StanOczka.Faza.PRZYCHODZACA && i == 0;
            przyciski.add(new Przycisk(napisy[i], tak ? 0xFF63D27F : 0xFFE24B4A,
                    tak ? TLO_TAK : TLO_NIE,
                    () -> OczkoTeleportu.odpowiedz(prosba, tak)));
        }
        // The title is the nick, and the two text fields after it are left empty. Ring and accent
        // come from the same frame as the lines.
        return new Tresc(nick, "", "", linie, przyciski, k.pierscien(), OczkoTeleportu.akcent(k.faza()));
    }

    @Override
    protected void otworz() {
        // Klik w samo tlo nic nie robi.
    }

}
