package talrivo.client.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;

import talrivo.client.gui.FeedRenderer;
import talrivo.client.gui.PokazScreen;
import talrivo.common.network.chwalenie.ChwaleniePayload;
import talrivo.common.network.chwalenie.PokazPayload;
import talrivo.common.network.chwalenie.PokazZadaniePayload;

/**
 * Wysyłanie wiadomości: podmiana wpisanych placeholderów na znaczniki.
 *
 * Wiadomość przechodzi przez {@link #przygotuj}: {@code [eq]} zastępuje się
 * {@code [eq#123456]}, a Seba dostaje pakiet
 * {@link talrivo.common.network.chwalenie.ChwaleniePayload} z nonce i rodzajami.
 *
 * Na odbiorze {@code [eq#...]} pokazywane jest jako etykieta, a klik w nią
 * prosi o podgląd, który otwiera PokazScreen.
 */
public final class Chwalenie {

    /**
     * Wpisane placeholdery: {@code [eq]}, {@code [inv]}, {@code [ekwipunek]},
     * {@code [item]}, {@code [przedmiot]}, {@code [ec]}, {@code [enderchest]},
     * {@code [skrzynka]}, {@code [shulker]}.
     */
    private static final Pattern WPISANE = Pattern.compile(
            "\\[(eq|inv|ekwipunek|item|przedmiot|ec|enderchest|skrzynka|shulker)\\]",
            Pattern.CASE_INSENSITIVE);

    /** Zamienniki nazw na rodzaj migawki. */
    private static final Map<String, String> ZAMIENNIKI = Map.of(
            "inv", "eq",
            "ekwipunek", "eq",
            "przedmiot", "item",
            "enderchest", "ec",
            "shulker", "skrzynka");

    /** {@code [eq#123456]} w tekście przychodzącym. */
    private static final Pattern ZNACZNIK = Pattern.compile(
            "\\[(eq|item|ec|skrzynka)#(\\d{6})\\]", Pattern.CASE_INSENSITIVE);

    /** Podpis, który widzi gracz zamiast znacznika. */
    private static final Map<String, String> PODPISY = Map.of(
            "eq", "Ekwipunek",
            "item", "Przedmiot",
            "ec", "Ender chest",
            "skrzynka", "Shulker");

    /** Kody formatowania etykiety. */
    private static final String STYL = "§f";
    private static final String KONIEC = "§r";

    /** Odstęp wokół podpisu. */
    private static final String ODDECH = " ";

    private Chwalenie() {}

    /**
     * Podmienia placeholdery i wysyła Sebie pakiet z nonce i rodzajami. Gdy nie ma
     * placeholderów albo pakietu nie da się wysłać, zwraca wiadomość bez zmian.
     */
    public static String przygotuj(String wiadomosc) {
        // With no placeholder, or when the server cannot receive the payload, the text goes out
        // exactly as typed.
        if (wiadomosc == null || !WPISANE.matcher(wiadomosc).find()
                || !ClientPlayNetworking.canSend(ChwaleniePayload.TYPE)) {
            return wiadomosc;
        }
        // The nonce is always six digits, from 100000 to 999999, which matches \d{6} in ZNACZNIK.
        int nonce = 100_000 + ThreadLocalRandom.current().nextInt(900_000);
        Zamiana zamiana = zamien(wiadomosc, nonce);
        // Kinds are joined with commas, e.g. "eq,item".
        ClientPlayNetworking.send(new ChwaleniePayload(nonce, String.join(",", zamiana.rodzaje())));
        return zamiana.tekst();
    }

    /** Tekst ze znacznikami oraz rodzaje w kolejności pierwszego wystąpienia. */
    public record Zamiana(String tekst, List<String> rodzaje) {}

    /** Czysta podmiana, bez wysyłania. */
    static Zamiana zamien(String wiadomosc, int nonce) {
        List<String> rodzaje = new ArrayList<>();
        Matcher m = WPISANE.matcher(wiadomosc);
        StringBuilder wynik = new StringBuilder();
        while (m.find()) {
            // Locale.ROOT keeps the lowercasing independent of the system locale, so "[INV]" maps
            // to "eq".
            String wpisany = m.group(1).toLowerCase(Locale.ROOT);
            String rodzaj = ZAMIENNIKI.getOrDefault(wpisany, wpisany);
            // Każdy rodzaj trafia na listę tylko raz.
            if (!rodzaje.contains(rodzaj)) rodzaje.add(rodzaj);
            // Example with nonce 123456: "Mam [inv] i [EQ]" becomes "Mam [eq#123456] i
            // [eq#123456]", and the kinds are ["eq"]. All markers from one message share the
            // nonce.
            m.appendReplacement(wynik, Matcher.quoteReplacement("[" + rodzaj + "#" + nonce + "]"));
        }
        m.appendTail(wynik);
        return new Zamiana(wynik.toString(), List.copyOf(rodzaje));
    }

    /** Zamienia znaczniki w tekście na etykiety do pokazania. */
    public static String doWyswietlenia(String tekst) {
        // Text without '#' cannot hold a marker, so it is returned unchanged.
        if (tekst == null || tekst.indexOf('#') < 0) return tekst;
        Matcher m = ZNACZNIK.matcher(tekst);
        StringBuilder wynik = new StringBuilder();
        while (m.find()) m.appendReplacement(wynik,
                Matcher.quoteReplacement(etykieta(podpis(m.group(1)))));
        m.appendTail(wynik);
        return wynik.toString();
    }

    /** Pozycje (początek, koniec) etykiet w tekście z {@link #doWyswietlenia}. */
    public static List<int[]> etykiety(String tekst) {
        List<int[]> wynik = new ArrayList<>();
        // Every label starts with STYL, so text without '§' has none.
        if (tekst == null || tekst.indexOf('§') < 0) return wynik;
        for (String podpis : PODPISY.values()) {
            String szukany = etykieta(podpis);
            int indeks = 0;
            while ((indeks = tekst.indexOf(szukany, indeks)) >= 0) {
                wynik.add(new int[] {indeks, indeks + szukany.length()});
                // The search resumes after each hit. The list is grouped by label kind, not sorted
                // by position.
                indeks += szukany.length();
            }
        }
        return wynik;
    }

    /** Etykieta podpisu z kodami formatowania. */
    static String etykieta(String podpis) {
        // For example "Ekwipunek" becomes "§f Ekwipunek §r".
        return STYL + " " + podpis + " " + KONIEC;
    }

    /** Podpis dla rodzaju znacznika, albo "[?]" dla nieznanego. */
    private static String podpis(String rodzaj) {
        return PODPISY.getOrDefault(rodzaj.toLowerCase(Locale.ROOT), "[?]");
    }

    /**
     * Czy kliknięto etykietę w wierszu. Gdy tak i jest pasujący znacznik, wysyła
     * prośbę o podgląd.
     */
    public static boolean klik(Font font, FeedRenderer.Row row, int poczatekX, double mouseX) {
        if (row.message() == null || row.message().author() == null || row.text() == null) {
            return false;
        }
        String tekst = row.text();
        for (var wpis : PODPISY.entrySet()) {
            String szukany = etykieta(wpis.getValue());
            int indeks = 0;
            while ((indeks = tekst.indexOf(szukany, indeks)) >= 0) {
                // The bounds are pixel widths of the text before the label and of the label
                // itself. Both ends count as a hit.
                int x0 = poczatekX + font.width(tekst.substring(0, indeks));
                int x1 = x0 + font.width(szukany);
                if (mouseX < x0 || mouseX > x1) {
                    indeks += szukany.length();
                    continue;
                }
                // Numer żądania bierzemy ze znacznika w oryginalnym tekście wiadomości.
                Matcher m = ZNACZNIK.matcher(row.message().text());
                while (m.find()) {
                    if (m.group(1).equalsIgnoreCase(wpis.getKey())) {
                        // The click counts as handled even when the request cannot be sent.
                        if (ClientPlayNetworking.canSend(PokazZadaniePayload.TYPE)) {
                            ClientPlayNetworking.send(new PokazZadaniePayload(
                                    row.message().author(), Integer.parseInt(m.group(2)), wpis.getKey()));
                        }
                        return true;
                    }
                }
                // A label was hit but the message has no marker of that kind.
                return false;
            }
        }
        return false;
    }

    /** Otwiera ekran podglądu z odpowiedzi Seby. */
    public static void przyjmij(PokazPayload payload) {
        Minecraft.getInstance().gui.setScreen(new PokazScreen(payload));
    }
}
