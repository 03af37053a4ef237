package talrivo.client.wyscigi;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.input.KeyEvent;

import talrivo.common.wyscigi.FizykaBiegu;

/**
 * Sterowanie zawodnikiem w wyścigu z klawiatury: gaz, hamulec, skręty oraz
 * impulsowe skok, zryw i rzut. Przechwycone klawisze nie trafiają do świata.
 */
public final class SterowanieWyscigu {

    private SterowanieWyscigu() {
    }

    /** Czy klawisze trafiają do wyścigu zamiast do świata. */
    private static boolean aktywne;

    private static boolean gaz;
    private static boolean hamulec;
    private static boolean lewo;
    private static boolean prawo;
    /** Logiczne przyciski (bity {@link FizykaBiegu}), nie stan klawiatury: skok i rzut są impulsowe. */
    private static int liczniki;

    public static boolean aktywne() {
        return aktywne;
    }

    /**
     * Włącza albo wyłącza sterowanie. Przy zmianie puszcza trzymane kierunki
     * i wszystkie klawisze świata.
     */
    static void ustaw(boolean teraz) {
        if (teraz == aktywne) {
            return;
        }
        aktywne = teraz;
        pusc();
        // Releases world keys held at the moment of switching, so none stays pressed in the other
        // mode.
        KeyMapping.releaseAll();
    }

    /** Puszcza kierunki, ale nie liczniki. */
    static void pusc() {
        // Pending impulse presses stay queued and are not cleared here.
        gaz = hamulec = lewo = prawo = false;
    }

    /** Bieżący stan przycisków. */
    static int klawisze() {
        return przytrzymane(gaz, hamulec, lewo, prawo) | liczniki;
    }

    /** Stan klawiatury jako bitmapa przycisków. */
    static int przytrzymane(boolean gaz, boolean hamulec, boolean lewo, boolean prawo) {
        int b = 0;
        if (gaz) b |= 1;
        if (hamulec) b |= 2;
        // These must match the FizykaBiegu bits: left is LEWO (4), right is PRAWO (8).
        if (lewo) b |= FizykaBiegu.LEWO;
        if (prawo) b |= FizykaBiegu.PRAWO;
        return b;
    }

    /**
     * Łapie klawisz, zanim obsłuży go Minecraft. {@code true} znaczy, że klawisz
     * został przejęty przez wyścig.
     *
     * <p>{@code akcja}: 1 — wciśnięcie, 0 — puszczenie, inna — powtórzenie przy
     * trzymaniu. Powtórzenie liczy się tylko dla ruchu, nie dla skoku, zrywu i rzutu.
     */
    public static boolean przechwytuje(KeyEvent klawisz, int akcja) {
        if (!aktywne) {
            return false;
        }
        Options o = Minecraft.getInstance().options;
        // A key repeat counts as held for movement.
        boolean wcisniete = akcja != 0;
        boolean nowe = akcja == 1; // powtórzenie nie może uruchamiać impulsu drugi raz
        if (o.keyUp.matches(klawisz)) {
            gaz = wcisniete;
        } else if (o.keyDown.matches(klawisz)) {
            hamulec = wcisniete;
        } else if (o.keyLeft.matches(klawisz)) {
            lewo = wcisniete;
        } else if (o.keyRight.matches(klawisz)) {
            prawo = wcisniete;
        } else if (o.keyJump.matches(klawisz)) {
            // Only a fresh press registers an impulse. A held key does not queue more.
            if (nowe) liczniki = FizykaBiegu.nacisnij(liczniki, 4);
        } else if (o.keySprint.matches(klawisz)) {
            if (nowe) liczniki = FizykaBiegu.nacisnij(liczniki, 6);
        } else if (o.keyDrop.matches(klawisz)) {
            if (nowe) liczniki = FizykaBiegu.nacisnij(liczniki, 8);
        } else {
            // Other keys pass through to the game even while racing is active.
            return false;
        }
        return true;
    }
}
