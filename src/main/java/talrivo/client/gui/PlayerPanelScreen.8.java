package talrivo.client.gui;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import net.minecraft.client.gui.screens.Screen;

import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.handel.KwotaHandlu;

/** Panel gracza: tablice informacji. */
public final class PlayerPanelScreen extends Screen {

    /** Rodzaje zdarzeń ukryte na osi czasu; czat domyślnie wyłączony. */
    private static final Set<String> WYLACZONE_FILTRY = new HashSet<>(Set.of("czat"));

    private final JsonObject dane;

    private record Komorka(String tekst, int kolor) {}

    /** Tablica: tytuł, wiersze, przewijanie i pasek filtrów. */
    static final class Tablica {
        final String tytul;
        final int kolorTytulu;
        final List<Wiersz> wiersze = new ArrayList<>();
        final List<Filtr> filtry = new ArrayList<>();
        int przewiniecie;
        int x;
        int y;
        int szerokosc;
        int wysokosc;

        Tablica(String tytul, int kolorTytulu) {
            this.tytul = tytul;
            this.kolorTytulu = kolorTytulu;
        }

        /** Y pierwszej linii treści (pod tytułem i ewentualnym paskiem filtrów). */
        int gora() {
            // 14 px for the title, plus 12 px for the filter bar only when the board has filters.
            // Example: y=40 gives 54 without filters and 66 with them.
            return y + 14 + (filtry.isEmpty() ? 0 : 12);
        }

        int mieszczaSie() {
            // Rows that fit below the content top, leaving 4 px at the bottom and using 10 px per
            // row. Never below 1. Example: y=0, wysokosc=100 with filters gives gora=26, so
            // (100-26-4)/10 = 7 rows.
            return Math.max(1, (y + wysokosc - gora() - 4) / 10);
        }

        boolean pod(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + szerokosc && mouseY >= y && mouseY < y + wysokosc;
        }
    }

    private Tablica osCzasu;

    /** Wiersz z czasem zdarzenia, do grupowania po dniach. */
    private record ZDniem(long t, Wiersz wiersz) {}

    /** Dziennik walk: liczniki z 30 dni i lista walk pogrupowana po dniach. */
    private Tablica walkiHistorii(JsonObject historia) {
        Tablica t = new Tablica("Walki PvP", -20386);
        JsonObject w = obiekt(historia, "walki");
        // An error for the fights section takes priority. A top-level history error returns the
        // board with no rows at all, not even the 30-day counters.
        if (w.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(w, "blad", ""), -2065814).zPodpowiedzia(tekst(w, "blad", "")));
            return t;
        }
        if (historia.has("blad")) {
            return t;
        }
        t.wiersze.add(Wiersz.zwykly("30 dni", -2567477)
                .zKomorkami(new Komorka(liczba(w, "zabojstwa_30d") + " zab.", -10235265),
                        new Komorka(liczba(w, "smierci_30d") + " śm.", -30086)));
        for (JsonElement uwaga : tablica(w, "uwagi")) {
            t.wiersze.add(Wiersz.zwykly("! " + uwaga.getAsString(), -11398).zPodpowiedzia(uwaga.getAsString()));
        }
        List<ZDniem> wpisy = new ArrayList<>();
        for (JsonElement e : tablica(w, "lista")) {
            JsonObject walka = e.getAsJsonObject();
            boolean zabil = prawda(walka, "zabil");
            String z = CzatHandluTekst.bezKodow(tekst(walka, "z", "?"));
            long pkt = liczba(walka, "pkt");
            // A refusal always shows 0 pkt, whatever pkt holds. Otherwise the sign is written
            // separately from the absolute value, so -5 becomes "−5 pkt" using a typographic
            // minus.
            Komorka punkty = walka.has("odmowa") ? new Komorka("0 pkt", -5726319)
                    : new Komorka((pkt >= 0 ? "+" : "−") + Math.abs(pkt) + " pkt",
                            pkt >= 0 ? -10235265 : -30086);
            List<String> szczegoly = new ArrayList<>();
            if (walka.has("odmowa")) szczegoly.add("Bez punktów: " + tekst(walka, "odmowa", ""));
            if (walka.has("bron")) szczegoly.add("Broń: " + tekst(walka, "bron", ""));
            if (walka.has("swiat")) szczegoly.add("Świat: " + tekst(walka, "swiat", ""));
            wpisy.add(new ZDniem(liczba(walka, "t"), Wiersz.wciety(
                    godzina(liczba(walka, "t")) + (zabil ? "  ⚔ zabił " : "  ✝ zginął od ") + z,
                    walka.has("odmowa") ? -5726319 : (zabil ? -10235265 : -30086), 1)
                    .zKomorkami(punkty).zNickiem(z)
                    .zPodpowiedzia(szczegoly.isEmpty() ? null : String.join("\n", szczegoly))));
        }
        poDniach(t, "hist:walki", wpisy, 2, null);
        // The placeholder is appended after the day grouping, so it appears last on the board.
        if (wpisy.isEmpty()) t.wiersze.add(Wiersz.zwykly("Brak zapisanych walk.", -5726319));
        return t;
    }

    private Tablica czatHistorii(JsonObject historia) {
        Tablica t = new Tablica("Czat", -5726319);
        // A missing chat key means the viewer may not see this player's chat, not that the chat is
        // empty.
        if (!historia.has("czat")) {
            t.wiersze.add(Wiersz.zwykly("Czat gracza widzi ekipa z czat.historia.", -5726319));
            return t;
        }
        JsonObject c = obiekt(historia, "czat");
        if (c.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(c, "blad", ""), -2065814).zPodpowiedzia(tekst(c, "blad", "")));
            return t;
        }
        if (!prawda(c, "prywatne")) {
            t.wiersze.add(Wiersz.zwykly("Tylko czat publiczny — prywatne wymagają czat.historia.prywatne.",
                    -5726319));
        }
        List<ZDniem> wpisy = new ArrayList<>();
        for (JsonElement e : tablica(c, "lista")) {
            JsonObject wiadomosc = e.getAsJsonObject();
            boolean usunieta = prawda(wiadomosc, "usunieta");
            String tresc = tekst(wiadomosc, "tresc", "");
            String linia = godzina(liczba(wiadomosc, "t")) + "  [" + tekst(wiadomosc, "gdzie", "?") + "] " + tresc
                    + (usunieta ? " (usunięta)" : "");
            // A deleted message keeps the grey colour even when it is also private.
            int kolor = usunieta ? -9475484 : (prawda(wiadomosc, "prywatna") ? -8730625 : -2567477);
            wpisy.add(new ZDniem(liczba(wiadomosc, "t"), Wiersz.wciety(linia, kolor, 1).zPodpowiedzia(tresc)));
        }
        poDniach(t, "hist:czat", wpisy, 1, null);
        if (wpisy.isEmpty()) t.wiersze.add(Wiersz.zwykly("Brak wiadomości.", -5726319));
        return t;
    }

    /** Dziennik bloków: zmiany na działkach i spawnie. */
    private Tablica blokiHistorii(JsonObject historia) {
        Tablica t = new Tablica("Bloki na działkach i spawnie", -10235265);
        JsonObject b = obiekt(historia, "bloki");
        // The section's own error is shown before checking whether the section or its list exists.
        // A missing key or a missing list both give the same "not responding" row.
        if (b.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(b, "blad", ""), -2065814).zPodpowiedzia(tekst(b, "blad", "")));
            return t;
        }
        if (!historia.has("bloki") || !b.has("lista")) {
            t.wiersze.add(Wiersz.zwykly("Dziennik bloków nie odpowiada.", -5726319));
            return t;
        }
        t.wiersze.add(Wiersz.zwykly(liczba(b, "dni") + " dni", -5726319)
                .zKomorkami(etykieta("postawił"), etykieta("zniszczył"), etykieta("otworzył")));
        t.wiersze.add(Wiersz.zwykly("razem", -2567477)
                .zKomorkami(ile(liczba(b, "postawil_30d"), ""), ile(liczba(b, "zniszczyl_30d"), ""),
                        ile(liczba(b, "otworzyl_30d"), ""))
                .zPodpowiedzia("Wiadra: " + liczba(b, "wylal_30d") + ".\nW grze: /inspect włącza inspektora "
                        + "— klik w blok pokazuje jego historię."));
        List<ZDniem> wpisy = new ArrayList<>();
        for (JsonElement e : tablica(b, "lista")) {
            JsonObject wpis = e.getAsJsonObject();
            String akcja = tekst(wpis, "akcja", "?");
            String gdzie = liczba(wpis, "x") + " " + liczba(wpis, "y") + " " + liczba(wpis, "z");
            wpisy.add(new ZDniem(liczba(wpis, "t"), Wiersz.wciety(
                    godzina(liczba(wpis, "t")) + "  " + czasownikBloku(akcja) + " " + tekst(wpis, "blok", "?"),
                    kolorAkcjiBloku(akcja), 1)
                    .zKomorkami(new Komorka(gdzie, -5726319))
                    .zPodpowiedzia(gdzie + " (" + tekst(wpis, "swiat", "?") + ")")));
        }
        poDniach(t, "hist:bloki", wpisy, 1, null);
        if (wpisy.isEmpty()) t.wiersze.add(Wiersz.zwykly("Brak wpisów.", -5726319));
        return t;
    }

    /** Dziennik AFK i skryptów. */
    private Tablica afkHistorii(JsonObject historia) {
        Tablica t = new Tablica("AFK i skrypty", -11398);
        JsonObject a = obiekt(historia, "afk");
        if (a.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(a, "blad", ""), -2065814).zPodpowiedzia(tekst(a, "blad", "")));
            return t;
        }
        // Same order as the blocks board: the error first, then a missing section or list.
        if (!historia.has("afk") || !a.has("lista")) {
            t.wiersze.add(Wiersz.zwykly("Brak danych o AFK.", -5726319));
            return t;
        }
        long skryptow = liczba(a, "skryptow_30d");
        t.wiersze.add(Wiersz.zwykly("30 dni", -2567477)
                .zKomorkami(czasGry(liczba(a, "minut_30d")),
                        new Komorka(skryptow + " skr.", skryptow > 0 ? -11398 : -5726319)));
        List<ZDniem> wpisy = new ArrayList<>();
        for (JsonElement e : tablica(a, "lista")) {
            JsonObject wpis = e.getAsJsonObject();
            String rodzaj = tekst(wpis, "rodzaj", "?");
            boolean skrypt = rodzaj.equals("SKRYPT");
            // Only SKRYPT, RECZNY and BEZCZYNNY have their own labels. Any other kind, including
            // the "?" default, reads "bez ruchu".
            String linia = godzina(liczba(wpis, "t")) + "  "
                    + (skrypt ? "SKRYPT" : rodzaj.equals("RECZNY") ? "/afk"
                            : rodzaj.equals("BEZCZYNNY") ? "bezczynny" : "bez ruchu")
                    + (wpis.has("opis") ? " — " + tekst(wpis, "opis", "") : "");
            wpisy.add(new ZDniem(liczba(wpis, "t"), Wiersz.wciety(linia,
                    skrypt ? -11398 : -5726319, 1)
                    .zKomorkami(czasGry(liczba(wpis, "min"))).zPodpowiedzia(tekst(wpis, "opis", ""))));
        }
        poDniach(t, "hist:afk", wpisy, 1, null);
        if (wpisy.isEmpty()) t.wiersze.add(Wiersz.zwykly("Nigdy nie był AFK dłużej niż próg.", -5726319));
        return t;
    }

    private static String czasownikBloku(String akcja) {
        return switch (akcja) {
            case "POSTAWIL" -> "postawił";
            case "ZNISZCZYL" -> "zniszczył";
            case "OTWORZYL" -> "otworzył";
            case "WYLAL" -> "wylał";
            case "NABRAL" -> "nabrał";
            // Unknown actions are shown lower-cased. Locale.ROOT keeps the letters independent of
            // the user's locale.
            default -> akcja.toLowerCase(Locale.ROOT);
        };
    }

    private static int kolorAkcjiBloku(String akcja) {
        return switch (akcja) {
            case "POSTAWIL" -> -10235265;
            case "ZNISZCZYL" -> -30086;
            case "WYLAL" -> -11398;
            // NABRAL, OTWORZYL and unknown actions share the neutral colour.
            default -> -2567477;
        };
    }

    /** Zdarzenie z metką źródła, do osi czasu. */
    private record Zdarzenie(long t, String filtr, Wiersz wiersz) {}

    /** Oś czasu: kary + ekonomia + wymiany + PvP + sesje + czat + bloki + AFK, najnowsze zdarzenia na górze. */
    private void wypelnijOsCzasu() {
        List<Zdarzenie> zdarzenia = new ArrayList<>();
        for (JsonElement e : tablica(dane, "kary")) {
            JsonObject kara = e.getAsJsonObject();
            // Lower-cased before the name and colour lookups. A missing type becomes an empty
            // string.
            String typ = tekst(kara, "typ", "").toLowerCase(Locale.ROOT);
            String tekst = nazwaTypu(typ) + " · " + tekst(kara, "powod", "—") + " · nadał " + tekst(kara, "nadal", "?")
                    + (prawda(kara, "zdjeta") ? " · zdjęta" : "");
            zdarzenia.add(new Zdarzenie(liczba(kara, "t"), "kary",
                    Wiersz.zwykly(tekst, prawda(kara, "zdjeta") ? -9475484 : kolorTypu(typ)).zPodpowiedzia(tekst)));
        }
        for (JsonElement e : tablica(obiekt(dane, "ekonomia"), "operacje")) {
            JsonObject op = e.getAsJsonObject();
            // Internal operations never reach the timeline.
            if (prawda(op, "wewnetrzna")) continue;
            long kwota = liczba(op, "kwota");
            boolean ustaw = prawda(op, "ustaw");
            String kat = tekst(op, "kat", "?");
            // Null when the operation names no counterpart, so no nick is attached below.
            String z = op.has("z") ? CzatHandluTekst.bezKodow(tekst(op, "z", "?")) : null;
            String tekst = kat + " · " + tekst(op, "opis", "") + (z != null ? " " + z : "")
                    + (liczba(op, "ile") > 1 ? " ×" + liczba(op, "ile") : "");
            Wiersz w = Wiersz.zwykly(tekst, ustaw ? -11398 : (kwota >= 0 ? -10235265 : -30086))
                    .zKomorkami(ustaw ? new Komorka("= " + KwotaHandlu.format(kwota), -11398) : kwota(kwota))
                    .zPodpowiedzia(tekst);
            // The plot category gets its own filter, separate from general economy.
            zdarzenia.add(new Zdarzenie(liczba(op, "t"), "Działki".equals(kat) ? "dzialki" : "ekonomia",
                    z == null ? w : w.zNickiem(z)));
        }
        for (JsonElement e : tablica(dane, "wymiany")) {
            // Entries that are not JSON objects are skipped here. The other loops call
            // getAsJsonObject directly, which Gson rejects for non-objects.
            if (!e.isJsonObject()) continue;
            JsonObject wymiana = e.getAsJsonObject();
            String z = CzatHandluTekst.bezKodow(tekst(wymiana, "z", "?"));
            String tekst = "Wymiana z " + z + (prawda(wymiana, "blad") ? " — BŁĄD (zwrot)" : "");
            zdarzenia.add(new Zdarzenie(liczba(wymiana, "t"), "wymiany",
                    Wiersz.zwykly(tekst, prawda(wymiana, "blad") ? -2065814 : -2051494).zNickiem(z)));
        }
        JsonObject historia = obiekt(dane, "historia");
        for (JsonElement e : tablica(obiekt(historia, "walki"), "lista")) {
            JsonObject walka = e.getAsJsonObject();
            boolean zabil = prawda(walka, "zabil");
            String z = CzatHandluTekst.bezKodow(tekst(walka, "z", "?"));
            long pkt = liczba(walka, "pkt");
            zdarzenia.add(new Zdarzenie(liczba(walka, "t"), "pvp",
                    Wiersz.zwykly((zabil ? "⚔ Zabił " : "✝ Zginął od ") + z, zabil ? -10235265 : -30086)
                            .zNickiem(z)
                            .zKomorkami(walka.has("odmowa")
                                    ? new Komorka("0 pkt", -5726319)
                                    : new Komorka((pkt >= 0 ? "+" : "−") + Math.abs(pkt) + " pkt",
                                            pkt >= 0 ? -10235265 : -30086))));
        }
        for (JsonElement e : tablica(obiekt(historia, "sesje"), "lista")) {
            JsonObject sesja = e.getAsJsonObject();
            boolean trwa = prawda(sesja, "trwa");
            String tekst = trwa ? "W grze (trwa)"
                    : "Gra do " + (sesja.has("do") ? godzina(liczba(sesja, "do")) : "?");
            Wiersz w = Wiersz.zwykly(tekst, trwa ? -10235265 : -8730625);
            zdarzenia.add(new Zdarzenie(liczba(sesja, "t"), "sesje",
                    sesja.has("min") ? w.zKomorkami(czasGry(liczba(sesja, "min"))) : w));
        }
        for (JsonElement e : tablica(obiekt(historia, "czat"), "lista")) {
            JsonObject wiadomosc = e.getAsJsonObject();
            String tresc = tekst(wiadomosc, "tresc", "");
            String tekst = "[" + tekst(wiadomosc, "gdzie", "?") + "] " + tresc;
            zdarzenia.add(new Zdarzenie(liczba(wiadomosc, "t"), "czat",
                    Wiersz.zwykly(tekst, -5726319).zPodpowiedzia(tresc)));
        }
        for (JsonElement e : tablica(obiekt(historia, "bloki"), "lista")) {
            JsonObject wpis = e.getAsJsonObject();
            String akcja = tekst(wpis, "akcja", "?");
            String tekst = czasownikBloku(akcja) + " " + tekst(wpis, "blok", "?") + " @ " + liczba(wpis, "x")
                    + " " + liczba(wpis, "y") + " " + liczba(wpis, "z");
            zdarzenia.add(new Zdarzenie(liczba(wpis, "t"), "bloki",
                    Wiersz.zwykly(tekst, kolorAkcjiBloku(akcja))));
        }
        for (JsonElement e : tablica(obiekt(historia, "afk"), "lista")) {
            JsonObject wpis = e.getAsJsonObject();
            boolean skrypt = tekst(wpis, "rodzaj", "").equals("SKRYPT");
            String tekst = (skrypt ? "SKRYPT" : "AFK")
                    + (wpis.has("opis") ? " — " + tekst(wpis, "opis", "") : "");
            zdarzenia.add(new Zdarzenie(liczba(wpis, "t"), "afk",
                    Wiersz.zwykly(tekst, skrypt ? -11398 : -5726319).zKomorkami(czasGry(liczba(wpis, "min")))));
        }
        // Newest first. List.sort is stable, so events with equal timestamps keep the order their
        // loops added them: penalties, economy, trades, PvP, sessions, chat, blocks, AFK.
        zdarzenia.sort(Comparator.comparingLong(Zdarzenie::t).reversed());
        // Cleared first so that refilling, for example after a filter toggle, does not duplicate
        // rows.
        osCzasu.wiersze.clear();
        List<ZDniem> wpisy = new ArrayList<>();
        for (Zdarzenie z : zdarzenia) {
            // Disabled kinds are dropped only here, after sorting, so every source is still read
            // on each refill.
            if (WYLACZONE_FILTRY.contains(z.filtr())) continue;
            Wiersz w = z.wiersz();
            // Wiersz wcięty w grupie dnia, poprzedzony godziną.
            wpisy.add(new ZDniem(z.t(), new Wiersz(godzina(z.t()) + "  " + w.tekst(), w.kolor(), w.nick(),
                    w.znaczniki(), 1, false, w.podpowiedz(), w.akcja(), false, null, w.komorki(), null)));
        }
        poDniach(osCzasu, "hist:os", wpisy, 2, null);
        if (osCzasu.wiersze.isEmpty()) osCzasu.wiersze.add(Wiersz.zwykly("Nic w wybranych rodzajach.", -5726319));
        // A filter change can shorten the list, so the scroll offset is pulled back to at most the
        // last row index. The placeholder above keeps the list non-empty, so the upper bound is at
        // least 0.
        osCzasu.przewiniecie = Math.clamp(osCzasu.przewiniecie, 0, Math.max(0, osCzasu.wiersze.size() - 1));
    }
}
