package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.handel.KwotaHandlu;

public final class PlayerPanelScreen extends Screen {

    /**
     * All times are shown in the client's system zone, the same zone used to group entries by day.
     */
    private static final DateTimeFormatter GODZINA = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());

    private static final DateTimeFormatter DZIEN = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault());

    private static final DateTimeFormatter PELNA = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneId.systemDefault());

    /**
     * Static, so scroll positions and expanded sections persist across reopening the screen within
     * one client session.
     */
    private static final Map<String, Integer> PRZEWINIECIA = new HashMap<>();

    private static final Map<String, Boolean> ROZWINIECIA = new HashMap<>();

    private final JsonObject dane;

    private record Komorka(String tekst, int kolor) {
    }

    private record Filtr(String klucz, String nazwa, int kolor) {
    }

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

        int gora() {
            // The title takes 14 px; a filter row, when present, adds 12 px more.
            return y + 14 + (filtry.isEmpty() ? 0 : 12);
        }

        int mieszczaSie() {
            // Rows are 10 px high. At least one row always counts as fitting, even in a very short
            // table.
            return Math.max(1, (y + wysokosc - gora() - 4) / 10);
        }

        boolean pod(double mx, double my) {
            // The bounds are half-open, so a point on the right or bottom edge belongs to the
            // neighbor.
            return mx >= x && mx < x + szerokosc && my >= y && my < y + wysokosc;
        }
    }

    private final Map<Zakladka, List<Tablica>> tablice = new HashMap<>();
    private Zakladka zakladka;
    private Tablica osCzasu;

    private final Map<String, Boolean> stanSekcji = new HashMap<>();

    private static String ponadProgiem(JsonArray top) {
        long ponizej = 0;
        long wszystkich = 0;
        for (JsonElement e : top) {
            for (JsonElement x : tablica(e.getAsJsonObject(), "progi")) {
                JsonObject pr = x.getAsJsonObject();
                wszystkich += liczba(pr, "sztuk");
                if (liczba(pr, "p") < 100) ponizej += liczba(pr, "sztuk");
            }
        }
        // Returns an empty string when nothing sold below full price, so the caller can skip the
        // line. p under 100 counts as below full price.
        return ponizej == 0 ? "" : "poniżej pełnej ceny: "
                + KwotaHandlu.format(ponizej) + " szt. (" + procent(ponizej, wszystkich) + ")";
    }

    private static String miejsce(String m, boolean skup) {
        return switch (m) {
            case "skrzynia" -> "magiczna skrzynia";
            case "worek" -> "worek";
            case "sklepikarz" -> "Sklepikarz";
            // The same source name maps to different commands for buyback and for purchases.
            case "komenda" -> skup ? "/sell i /sellall" : "/shop";
            case "smieciarz" -> "Śmieciarz";
            default -> m;
        };
    }

    private Tablica operacjeEkonomii(JsonObject eko) {
        Tablica t = new Tablica("Operacje", 0xFFE0B25A);
        ZoneId strefa = ZoneId.systemDefault();
        Map<LocalDate, JsonObject> dni = new HashMap<>();
        for (JsonElement e : tablica(eko, "dni")) {
            JsonObject d = e.getAsJsonObject();
            dni.put(Instant.ofEpochSecond(liczba(d, "t")).atZone(strefa).toLocalDate(), d);
        }
        LocalDate biezacy = null;
        boolean otwarty = false;
        int grupa = 0;
        JsonArray operacje = tablica(eko, "operacje");
        for (JsonElement element : operacje) {
            JsonObject op = element.getAsJsonObject();
            long t0 = liczba(op, "t");
            LocalDate dzien = t0 > 0 ? Instant.ofEpochSecond(t0).atZone(strefa).toLocalDate() : null;
            // Days are grouped only while operations with the same day arrive next to each other.
            // If the same day shows up again later, it gets a second header with the same key, and
            // both headers toggle together. The grupa == 0 check makes sure the first operation
            // gets a header even when its day is null, because biezacy also starts as null.
            if (grupa == 0 || !Objects.equals(dzien, biezacy)) {
                biezacy = dzien;
                grupa++;
                JsonObject suma = dzien == null ? null : dni.get(dzien);
                String tekst = dzien == null ? "Bez daty" : nazwaDnia(dzien);
                // With no day total for this date, the header has no amount cells.
                Komorka[] komorki = suma == null ? new Komorka[0] : new Komorka[]{
                        kwota(liczba(suma, "przychod")),
                        kwota(-liczba(suma, "wydatki"))
                };
                // Section keys embed the day, so each day's open or closed state is remembered
                // separately; operations without a date share the key ending in "null". Only the
                // first two day groups start open.
                otwarty = sekcja(t, "eko:dzien:" + dzien, grupa <= 2, tekst
                        + (suma != null ? " · " + liczba(suma, "ile") + " op." : ""), 0xFFE07B45,
                        "Suma dnia ze wszystkich operacji (także tych spoza listy). Klik zwija albo rozwija.",
                        komorki);
            }
            // A closed day still gets its header row and still counts toward grupa; only its
            // operation rows are skipped.
            if (!otwarty) continue;
            t.wiersze.add(wierszOperacji(op));
        }
        // This checks the input list, not the rows, so a history where every day is collapsed does
        // not show the empty message.
        if (operacje.isEmpty()) {
            t.wiersze.add(Wiersz.zwykly("Brak operacji w historii.", 0xFFA89F91));
        }
        return t;
    }

    private Wiersz wierszOperacji(JsonObject op) {
        long kwota = liczba(op, "kwota");
        boolean ustaw = prawda(op, "ustaw");
        boolean wewnetrzna = prawda(op, "wewnetrzna");
        String opis = tekst(op, "opis", "");
        String z = op.has("z") ? CzatHandluTekst.bezKodow(tekst(op, "z", "?")) : null;
        StringBuilder linia = new StringBuilder(tekst(op, "kat", "?"));
        if (!opis.isEmpty()) {
            linia.append(" · ").append(opis);
        }
        if (z != null) {
            // When the description already ends with " od" or " do", only a space is added before
            // the name. Otherwise the sign picks the word: zero or positive gives " od", negative
            // gives " do".
            linia.append(opis.endsWith(" od") || opis.endsWith(" do")
                    ? " " : kwota >= 0 ? " od " : " do ").append(z);
        }
        if (op.has("powiazanie")) linia.append(" ⚠");
        long ile = liczba(op, "ile");
        if (ile > 1) linia.append(" ×").append(ile);
        long t0 = liczba(op, "t");
        long od = liczba(op, "od");
        String godzina = t0 > 0 ? GODZINA.format(Instant.ofEpochSecond(t0)) : "?";
        // A set balance shows "= amount" without a sign. An internal transfer is grey but keeps
        // its sign. Everything else is colored by sign through kwota().
        Komorka komorka = ustaw ? new Komorka("= " + KwotaHandlu.format(kwota), 0xFFFFD37A)
                : wewnetrzna ? new Komorka((kwota >= 0 ? "+" : "−") + KwotaHandlu.format(Math.abs(kwota)), 0xFFA89F91)
                : kwota(kwota);
        StringBuilder dymek = new StringBuilder((t0 > 0 ? PELNA.format(Instant.ofEpochSecond(t0)) : "?")
                + " · " + linia);
        if (ile > 1) {
            // With a time range, od is the first and t0 the last operation of the merged entry.
            // Without one, the text depends on w_toku.
            dymek.append("\n").append(ile).append(od > 0
                            ? " takich operacji od " + GODZINA.format(Instant.ofEpochSecond(od)) + " do " + godzina
                            : prawda(op, "w_toku")
                            ? " operacji dziś — suma dnia w toku, do bazy po północy"
                            : " operacji z tego dnia zapisanych jednym wpisem")
                    .append(", razem ").append(KwotaHandlu.format(Math.abs(kwota))).append(".");
        }
        if (ustaw) dymek.append("\nUstawione saldo: ").append(KwotaHandlu.format(kwota));
        if (wewnetrzna) dymek.append("\nPrzelew między własnymi kontami — nie liczy się do bilansu.");
        if (prawda(op, "monety")) dymek.append("\nMonetami (dawny obieg).");
        if (op.has("powiazanie")) dymek.append("\nKonto powiązane: ").append(tekst(op, "powiazanie", "")).append(".");
        if (op.has("saldo_po")) dymek.append("\nSaldo po: ").append(KwotaHandlu.format(liczba(op, "saldo_po")));
        Wiersz wiersz = Wiersz.wciety(godzina + "  " + linia, op.has("powiazanie") ? 0xFFFFD37A
                        : wewnetrzna ? 0xFFA89F91 : 0xFFD8D2CB, 1)
                .zKomorkami(komorka).zPodpowiedzia(dymek.toString());
        return z == null ? wiersz : wiersz.zNickiem(z);
    }

    private Tablica obrotySerwera(JsonObject eko) {
        Tablica tablica = new Tablica("Sklep serwera: wszyscy ("
                + liczba(obiekt(eko, "sklep"), "dni_serwera") + " dni)", 0xFFE0B25A);
        if (eko.has("sklep_blad")) {
            String blad = tekst(eko, "sklep_blad", "Obroty sklepu niedostępne.");
            tablica.wiersze.add(Wiersz.zwykly(blad, 0xFFA89F91).zPodpowiedzia(blad));
            return tablica;
        }
        JsonObject serwer = obiekt(obiekt(eko, "sklep"), "serwer");
        // Purchases are shown as negative amounts and buyback sales as positive ones, from the
        // player's side of the money flow.
        stronaSklepu(tablica, obiekt(serwer, "kupil"), "Kupują", "kupili", false);
        stronaSklepu(tablica, obiekt(serwer, "sprzedal"), "Sprzedają do skupu", "sprzedali", true);
        return tablica;
    }

    private void stronaSklepu(Tablica tablica, JsonObject strona, String naglowek,
                              String czasownik, boolean skup) {
        long transakcji = liczba(strona, "transakcji");
        Wiersz gora = Wiersz.zwykly(naglowek + (transakcji == 0 ? ": nic" : ""),
                        transakcji == 0 ? 0xFFA89F91 : 0xFFE07B45)
                .zKreska(!tablica.wiersze.isEmpty());
        if (transakcji > 0) {
            gora = gora.zKomorkami(
                            new Komorka(KwotaHandlu.format(liczba(strona, "sztuk")) + " szt.", 0xFFA89F91),
                            kwota(skup ? liczba(strona, "kwota") : -liczba(strona, "kwota")))
                    .zPodpowiedzia(transakcji + " " + KwotaHandlu.forma(transakcji, "transakcja", "transakcje",
                            "transakcji") + ", kwoty po cenie katalogowej — bez opłaty dla banku i upustów.");
        }
        tablica.wiersze.add(gora);
        for (JsonElement element : tablica(strona, "top")) {
            JsonObject p = element.getAsJsonObject();
            String nazwa = nazwaPrzedmiotu(tekst(p, "przedmiot", "?"));
            long sztuk = liczba(p, "sztuk");
            long kwota = liczba(p, "kwota");
            tablica.wiersze.add(Wiersz.wciety(nazwa, 0xFFD8D2CB, 1)
                    .zKomorkami(new Komorka(KwotaHandlu.format(sztuk) + " szt.", 0xFFA89F91),
                            kwota(skup ? kwota : -kwota))
                    .zPodpowiedzia(nazwa + "\n" + czasownik + " " + KwotaHandlu.format(sztuk)
                            + " szt. w " + liczba(p, "razy") + " "
                            + KwotaHandlu.forma(liczba(p, "razy"), "transakcji", "transakcjach", "transakcjach")
                            + "\nrazem " + KwotaHandlu.format(kwota)
                            + (sztuk > 0 ? ", średnio " + zaSztuke(kwota, sztuk) + " za sztukę" : "")
                            + "\n" + tekst(p, "przedmiot", "")));
        }
    }

    private static String nazwaPrzedmiotu(String id) {
        Identifier klucz = Identifier.tryParse(id);
        // Ids that are unparsable or unregistered are shown as the raw id.
        if (klucz == null || !BuiltInRegistries.ITEM.containsKey(klucz)) return id;
        try {
            return new ItemStack(BuiltInRegistries.ITEM.getValue(klucz)).getHoverName().getString();
        } catch (RuntimeException bezSwiata) {
            return id;
        }
    }

    private static Komorka kwota(long ile) {
        // Zero is shown as a dim dash, not "+0".
        if (ile == 0) return new Komorka("–", 0xFF6F6A64);
        return new Komorka((ile > 0 ? "+" : "−") + KwotaHandlu.format(Math.abs(ile)),
                ile > 0 ? 0xFF63D27F : 0xFFFF8A7A);
    }

    private static Komorka bilans(long ile) {
        // Unlike kwota(), a zero balance is shown as a plain "0".
        return ile == 0 ? new Komorka("0", 0xFFA89F91) : kwota(ile);
    }

    private static String procent(long czesc, long calosc) {
        if (calosc <= 0) return "0 %";
        // For example, procent(1, 300) is 0.33, which rounds to 0 and is shown as "<1 %".
        // procent(50, 200) gives "25 %". A total of zero or less gives "0 %" and avoids dividing
        // by zero.
        long p = Math.round(100.0 * czesc / calosc);
        return (p == 0 && czesc > 0 ? "<1" : String.valueOf(p)) + " %";
    }

    private static String zaSztuke(long kwota, long sztuk) {
        if (sztuk <= 0) return "0";
        // At least one unit per item gives a rounded whole number: 7 over 2 is 3.5, shown as 4.
        // Below that, one decimal with a comma is shown: 1 over 2 gives "0,5".
        if (kwota >= sztuk) return KwotaHandlu.format(Math.round((double) kwota / sztuk));
        return String.format(java.util.Locale.ROOT, "%.1f", (double) kwota / sztuk)
                .replace('.', ',');
    }

    private static String nazwaDnia(LocalDate dzien) {
        LocalDate dzis = LocalDate.now(ZoneId.systemDefault());
        if (dzien.equals(dzis)) return "Dziś";
        if (dzien.equals(dzis.minusDays(1))) return "Wczoraj";
        // getDayOfWeek() runs from 1 (Monday) to 7, so subtracting 1 indexes this Monday-first
        // array.
        String[] dni = {"pn", "wt", "śr", "czw", "pt", "sob", "nd"};
        return java.time.format.DateTimeFormatter.ofPattern("dd.MM").format(dzien)
                + " (" + dni[dzien.getDayOfWeek().getValue() - 1] + ")";
    }

    private boolean sekcja(Tablica t, String klucz, boolean domyslnie, String tekst, int kolor,
                           String dymek, Komorka... komorki) {
        return sekcja(t, 0, klucz, domyslnie, tekst, kolor, dymek, komorki);
    }

    private boolean sekcja(Tablica t, int poziom, String klucz, boolean domyslnie, String tekst,
                           int kolor, String dymek, Komorka... komorki) {
        // ROZWINIECIA is static, so a manual toggle outlives this screen instance. Without an
        // entry, the caller's default is used and recorded for the next toggle.
        boolean otwarta = ROZWINIECIA.getOrDefault(klucz, domyslnie);
        stanSekcji.put(klucz, otwarta);
        Wiersz wiersz = Wiersz.wciety((otwarta ? "▾ " : "▸ ") + tekst, kolor, poziom)
                .zKreska(!t.wiersze.isEmpty() && poziom == 0)
                .zPrzelacznikiem(klucz);
        if (komorki.length > 0) wiersz = wiersz.zKomorkami(komorki);
        t.wiersze.add(dymek == null ? wiersz : wiersz.zPodpowiedzia(dymek));
        return otwarta;
    }

    private record ZDniem(long t, Wiersz wiersz) {
    }

    // Groups consecutive entries of the same day under one collapsible section.
    private void poDniach(Tablica t, String klucz, List<ZDniem> wpisy, int otwartych,
                          Function<List<ZDniem>, Komorka[]> suma) {
        ZoneId strefa = ZoneId.systemDefault();
        int grupa = 0;
        for (int i = 0; i < wpisy.size(); ) {
            LocalDate dzien = dzien(wpisy.get(i).t(), strefa);
            int j = i;
            while (j < wpisy.size() && Objects.equals(dzien(wpisy.get(j).t(), strefa), dzien)) j++;
            List<ZDniem> dnia = wpisy.subList(i, j);
            grupa++;
            boolean otwarty = sekcja(t, klucz + ":" + dzien, grupa <= otwartych,
                    (dzien == null ? "Bez daty" : nazwaDnia(dzien)) + " (" + dnia.size() + ")",
                    0xFFE07B45, "Klik zwija albo rozwija ten dzień.",
                    suma == null ? new Komorka[0] : suma.apply(dnia));
            if (otwarty) for (ZDniem w : dnia) t.wiersze.add(w.wiersz());
            i = j;
        }
    }

    private static LocalDate dzien(long t, ZoneId strefa) {
        return t > 0 ? Instant.ofEpochSecond(t).atZone(strefa).toLocalDate() : null;
    }

    private static String godzina(long t) {
        return t > 0 ? GODZINA.format(Instant.ofEpochSecond(t)) : "?";
    }

    private static Komorka ile(long n, String dopisek) {
        return n == 0 ? new Komorka("–", 0xFF6F6A64)
                : new Komorka(KwotaHandlu.format(n) + dopisek, 0xFFA89F91);
    }

    private static Komorka etykieta(String tekst) {
        return new Komorka(tekst, 0xFFA89F91);
    }

    private void przelaczSekcje(String klucz) {
        // The toggle flips the state that was actually drawn (stanSekcji), not the stored
        // override. A section that is open by default with no entry in ROZWINIECIA therefore
        // closes on the first click.
        ROZWINIECIA.put(klucz, !stanSekcji.getOrDefault(klucz, false));
        przebuduj();
        klik();
    }

    private void przebuduj() {
        // A rebuild creates new Tablica objects that start at scroll 0. Saving the offsets first,
        // by key, keeps the current scroll position across the rebuild.
        for (Tablica t : tablice.getOrDefault(zakladka, List.of())) {
            PRZEWINIECIA.put(kluczPrzewiniecia(t), t.przewiniecie);
        }
        List<Tablica> nowe = switch (zakladka) {
            case KARY -> tabliceKar();
            case GRACZ -> tabliceGracza();
            case HANDEL -> tabliceHandlu();
            case EKONOMIA -> tabliceEkonomii();
            case HISTORIA -> tabliceHistorii();
        };
        for (Tablica t : nowe) {
            // Tables with no saved key start at the top.
            t.przewiniecie = PRZEWINIECIA.getOrDefault(kluczPrzewiniecia(t), 0);
        }
        tablice.put(zakladka, nowe);
    }

    private List<Tablica> tabliceHistorii() {
        JsonObject historia = obiekt(dane, "historia");
        List<Tablica> lista = new ArrayList<>();
        // The timeline is rebuilt on every rebuild. Its filters depend on which data sections are
        // present, so the filter list can differ between players.
        osCzasu = new Tablica("Oś czasu", 0xFFE07B45);
        osCzasu.filtry.add(new Filtr("kary", "Kary", 0xFFFF7A7C));
        if (dane.has("ekonomia")) {
            osCzasu.filtry.add(new Filtr("ekonomia", "Ekonomia", 0xFFE0B25A));
            osCzasu.filtry.add(new Filtr("dzialki", "Działki", 0xFF63D27F));
        }
        if (dane.has("wymiany")) osCzasu.filtry.add(new Filtr("wymiany", "Wymiany", 0xFFE0B25A));
        osCzasu.filtry.add(new Filtr("pvp", "PvP", 0xFFFFB05E));
        osCzasu.filtry.add(new Filtr("sesje", "Logowania", 0xFF7AC7FF));
        if (historia.has("bloki")) osCzasu.filtry.add(new Filtr("bloki", "Bloki", 0xFF63D27F));
        if (historia.has("afk")) osCzasu.filtry.add(new Filtr("afk", "AFK", 0xFFFFD37A));
        if (historia.has("czat")) osCzasu.filtry.add(new Filtr("czat", "Czat", 0xFFA89F91));
        wypelnijOsCzasu();
        lista.add(osCzasu);
        lista.add(sesjeHistorii(historia));
        lista.add(walkiHistorii(historia));
        lista.add(czatHistorii(historia));
        lista.add(blokiHistorii(historia));
        lista.add(afkHistorii(historia));
        return lista;
    }

    private Tablica sesjeHistorii(JsonObject historia) {
        Tablica t = new Tablica("Logowania i czas gry", 0xFF7AC7FF);
        JsonObject s = obiekt(historia, "sesje");
        // An error for the whole history takes precedence over a sessions-only error, and neither
        // shows the summary rows.
        if (historia.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(historia, "blad", ""), 0xFFE07A6A));
            return t;
        }
        if (s.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(s, "blad", ""), 0xFFE07A6A)
                    .zPodpowiedzia(tekst(s, "blad", "")));
            return t;
        }
        t.wiersze.add(Wiersz.zwykly("", 0xFFA89F91)
                .zKomorkami(etykieta("dziś"), etykieta("7 dni"), etykieta("30 dni")));
        t.wiersze.add(Wiersz.zwykly("W grze", 0xFFD8D2CB)
                .zKomorkami(czasGry(liczba(s, "dzis_min")), czasGry(liczba(s, "tydzien_min")),
                        czasGry(liczba(s, "miesiac_min"))));
        t.wiersze.add(Wiersz.zwykly("Razem " + dlugosc(liczba(s, "razem_min"))
                + " · sesji " + liczba(s, "sesji")
                + (s.has("od") ? " · od " + DZIEN.format(Instant.ofEpochSecond(liczba(s, "od"))) : ""),
                0xFFA89F91));
        List<ZDniem> wpisy = new ArrayList<>();
        ZoneId strefa = ZoneId.systemDefault();
        Map<LocalDate, Long> minuty = new HashMap<>();
        for (JsonElement element : tablica(s, "lista")) {
            JsonObject sesja = element.getAsJsonObject();
            boolean trwa = prawda(sesja, "trwa");
            minuty.merge(dzien(liczba(sesja, "t"), strefa), liczba(sesja, "min"), Long::sum);
            String koniec = trwa ? "teraz" : sesja.has("do") ? godzina(liczba(sesja, "do")) : "?";
            wpisy.add(new ZDniem(liczba(sesja, "t"),
                    Wiersz.wciety(godzina(liczba(sesja, "t")) + " – " + koniec,
                            trwa ? 0xFF63D27F : 0xFFD8D2CB, 1)
                            .zKomorkami(sesja.has("min") ? czasGry(liczba(sesja, "min"))
                                    : new Komorka("?", 0xFFA89F91))));
        }
        // The day total comes from minuty, which is keyed by the same day computed with the same
        // zone. The first entry's day stands for the whole group.
        poDniach(t, "hist:sesje", wpisy, 2, dnia -> new Komorka[]{czasGry(
                minuty.getOrDefault(dzien(dnia.get(0).t(), strefa), 0L))});
        if (wpisy.isEmpty()) {
            t.wiersze.add(Wiersz.zwykly("Brak zapisanych sesji.", 0xFFA89F91));
        }
        return t;
    }

}
