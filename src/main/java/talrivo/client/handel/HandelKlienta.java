package talrivo.client.handel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import talrivo.client.gui.handel.HandelScreen;
import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.network.handel.HandelCzatWiadomoscPayload;
import talrivo.common.network.handel.HandelKoniecPayload;
import talrivo.common.network.handel.HandelStanPayload;

/**
 * Stan handlu po <b>stronie klienta</b>.
 *
 * <p>Przyjmuje pakiety {@code HandelCzatWiadomoscPayload}, {@code HandelStanPayload}
 * i {@code HandelKoniecPayload}; ekran i HUD odczytują stan przez metody tej klasy,
 * podając numer menu ({@code containerId}).
 */
public final class HandelKlienta {

    /** Maks. wiadomości w historii czatu handlu. */
    public static final int MAKS_LINII = 100;

    /** Aktualnie śledzone menu handlu ({@code containerId}). */
    private static int okno;
    /**
     * Must be true for any query to match. After clearing, okno is 0 with this false, so no number
     * matches, not even a real containerId of 0.
     */
    private static boolean jest;

    /**
     * Stays null until a state arrives for the tracked menu. It is reset whenever that menu
     * changes.
     */
    private static HandelStanPayload stan;

    /** Jedna wiadomość czatu. */
    public record LiniaCzatu(HandelCzatWiadomoscPayload.Rodzaj rodzaj, String tekst) {}

    /**
     * Holds at most MAKS_LINII lines, oldest first. CZAT_WIDOK is a read-only live view, so
     * callers watch wersjaCzatu to see changes.
     */
    private static final List<LiniaCzatu> CZAT = new ArrayList<>();
    private static final List<LiniaCzatu> CZAT_WIDOK =
        Collections.unmodifiableList(CZAT);

    /** Licznik wiadomości od partnera nieprzeczytanych przy zamkniętym czacie. */
    private static int nieprzeczytane;

    /** Monotoniczna wersja czatu — rośnie przy każdej zmianie historii. */
    private static long wersjaCzatu;
    /**
     * Never reset, so each version value, including the one set by a clear, is newer than all
     * earlier ones.
     */
    private static long licznikWersji;

    /** Ostatnia zgłoszona przez serwer blokada całości i moment jej nadejścia. */
    private static int blokadaCalosc;
    /**
     * Local wall-clock time at which the current rewizja first arrived.
     */
    private static long blokadaOdMs;

    /** Ostatnia wiadomość systemowa/błędu z momentem nadejścia. */
    private static LiniaCzatu komunikat;
    private static long komunikatMs;

    private HandelKlienta() {}

    /**
     * Przyjmuje stan oferty. Przy zmianie rewizji blokada całości jest odliczana od nowa.
     */
    public static void przyjmijStan(HandelStanPayload p) {
        if (p == null) return;
        // Must run before the rewizja check. Switching menus nulls stan, so a new menu always
        // restarts the countdown.
        przestaw(p.okno());
        // A repeated rewizja keeps the countdown running from its first arrival. A negative
        // blokadaMs is clamped to 0.
        if (stan == null || stan.rewizja() != p.rewizja()) {
            blokadaCalosc = Math.max(0, p.blokadaMs());
            blokadaOdMs = System.currentTimeMillis();
        }
        stan = p;
        // Only a screen whose menu has this containerId is notified.
        HandelScreen ekran = otwarte(p.okno());
        if (ekran != null) ekran.naStan(p);
    }

    /**
     * Przyjmuje wiadomość czatu. Historia jest przycinana do {@link #MAKS_LINII}; wiadomości
     * systemowe i błędy zapamiętywane są też jako „świeży komunikat”.
     */
    public static void przyjmijCzat(HandelCzatWiadomoscPayload p) {
        if (p == null) return;
        przestaw(p.okno());
        LiniaCzatu linia = new LiniaCzatu(p.rodzaj(),
                p.tekst() == null ? "" : p.tekst());
        // Drops the oldest line, keeping the size at or below MAKS_LINII.
        if (CZAT.size() >= MAKS_LINII) CZAT.remove(0);
        CZAT.add(linia);
        wersjaCzatu = ++licznikWersji;

        if (p.rodzaj() == HandelCzatWiadomoscPayload.Rodzaj.SYSTEM
                || p.rodzaj() == HandelCzatWiadomoscPayload.Rodzaj.BLAD) {
            komunikat = linia;
            komunikatMs = System.currentTimeMillis();
        }
        HandelScreen ekran = otwarte(p.okno());
        // A partner line counts as unread when no matching screen is open or its chat is hidden.
        if (p.rodzaj() == HandelCzatWiadomoscPayload.Rodzaj.PARTNERA
                && (ekran == null || !ekran.czatWidoczny())) {
            nieprzeczytane++;
        }
        if (ekran != null) ekran.naCzat(p);
    }

    /**
     * Przyjmuje zakończenie handlu: czyści stan śledzonego menu, pokazuje komunikat
     * w pasku akcji ({@code setOverlayMessage}) i odtwarza dźwięk zależny od powodu.
     */
    public static void koniec(HandelKoniecPayload p) {
        if (p == null) return;

        // Clears only if the end refers to the tracked menu. The message and sound play either
        // way.
        if (jest && okno == p.okno()) wyczysc();

        Minecraft klient = Minecraft.getInstance();
        String tekst = CzatHandluTekst.bezKodow(p.komunikat());
        if (!tekst.isEmpty()) {
            klient.gui.hud.setOverlayMessage(Component.literal(tekst), false);
        }
        // Level-up sound for a completed trade; the villager refusal for every other reason.
        if (p.powod() == HandelKoniecPayload.Powod.ZAKONCZONA) {
            klient.getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1.2f, 0.5f));
        } else {
            klient.getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0f, 0.6f));
        }
    }

    // ---- odczyt stanu (dla Screen i Overlay) -----------------------------

    /** Bieżący stan oferty dla danego menu, albo {@code null}. */
    public static HandelStanPayload stan(int okno) {
        return dotyczy(okno) ? stan : null;
    }

    /** Pełna historia czatu (bieżące menu), albo pusta. */
    public static List<LiniaCzatu> czat(int okno) {
        return dotyczy(okno) ? CZAT_WIDOK : List.of();
    }

    /** Monotoniczny znacznik wersji historii. */
    public static long wersjaCzatu(int okno) {
        return dotyczy(okno) ? wersjaCzatu : 0L;
    }

    /** Wiadomości partnera nieprzeczytane przy zamkniętym czacie. */
    public static int nieprzeczytane(int okno) {
        return dotyczy(okno) ? nieprzeczytane : 0;
    }

    /** Zeruje licznik nieprzeczytanych. */
    public static void zerujNieprzeczytane(int okno) {
        if (dotyczy(okno)) nieprzeczytane = 0;
    }

    /** Zgłoszona blokada całości ostatniej rewizji. */
    public static int blokadaCaloscMs(int okno) {
        return dotyczy(okno) ? blokadaCalosc : 0;
    }

    /**
     * Ile jeszcze zostało blokady całości — odliczane <b>lokalnie</b> od chwili nadejścia stanu.
     */
    public static int blokadaZostaloMs(int okno) {
        if (!dotyczy(okno)) return 0;
        long minelo = System.currentTimeMillis() - blokadaOdMs;
        // Example: blokadaCalosc 3000 and 1200 ms elapsed gives 1800. From 3000 ms on it stays 0.
        return (int) Math.max(0L, blokadaCalosc - minelo);
    }

    /**
     * Ostatnia wiadomość systemowa/błędu nie starsza niż {@code maksWiekMs} dla
     * bieżącego menu, albo {@code null}.
     */
    public static LiniaCzatu swiezyKomunikat(int okno, long maksWiekMs) {
        if (!dotyczy(okno) || komunikat == null) return null;
        // The comparison is strict, so a maksWiekMs of 0 or less never returns a message.
        return System.currentTimeMillis() - komunikatMs < maksWiekMs ? komunikat : null;
    }

    // ---- stan sesji ------------------------------------------------------

    /** Czyści cały stan sesji handlu. */
    public static void wyczysc() {
        jest = false;
        okno = 0;
        stan = null;
        CZAT.clear();
        // The version also moves on a clear, so views keyed on it refresh.
        wersjaCzatu = ++licznikWersji;
        nieprzeczytane = 0;
        blokadaCalosc = 0;
        blokadaOdMs = 0L;
        komunikat = null;
        komunikatMs = 0L;
    }

    private static boolean dotyczy(int numer) {
        return jest && okno == numer;
    }

    /** Zmiana menu (nowy handel) — czyści poprzednią sesję. */
    private static void przestaw(int numer) {
        // The same menu keeps its history. A different number wipes everything, then adopts the
        // number.
        if (!dotyczy(numer)) {
            wyczysc();
            okno = numer;
            jest = true;
        }
    }

    /** Otwarte menu handlu dla numeru, lub {@code null}. */
    private static HandelScreen otwarte(int numer) {
        return Minecraft.getInstance().gui.screen() instanceof HandelScreen ekran
                && ekran.getMenu().containerId == numer
                ? ekran : null;
    }
}
