package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;

import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.handel.KwotaHandlu;

public final class PlayerPanelScreen extends Screen {
    private final JsonObject dane;

    /** Komórka wiersza tabeli panelu — tekst z kolorem. */
    private record Komorka(String tekst, int kolor) {}

    /** Tabela panelu: tytuł, wiersze, filtry i położenie na ekranie. */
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

        /** Pierwszy piksel pod tytułem (i pod paskiem filtrów, jeśli jest). */
        int gora() {
            // The title takes 14 px, and a filter bar adds 12 px more. For example, y=20 gives 34
            // without filters and 46 with them.
            return y + 14 + (filtry.isEmpty() ? 0 : 12);
        }

        /** Ile wierszy po 10 pikseli mieści się w tabeli (co najmniej jeden). */
        int mieszczaSie() {
            // This leaves a 4 px bottom margin. For example, y=20, wysokosc=100 and no filters
            // give (120-34-4)/10 = 8 rows. The floor of 1 means even a table too short for a row
            // still reports one.
            return Math.max(1, (y + wysokosc - gora() - 4) / 10);
        }

        boolean pod(double mouseX, double mouseY) {
            // The bounds are half-open: x and y are inside, x+szerokosc and y+wysokosc are not.
            // Two tables that touch edge to edge therefore never both claim the same pixel.
            return mouseX >= x && mouseX < x + szerokosc && mouseY >= y && mouseY < y + wysokosc;
        }
    }

    /** Przyciemnia kolor o połowę na każdym kanale, z pełną nieprzezroczystością. */
    private static int przygas(int kolor) {
        // Any alpha in the input is dropped and the result is always fully opaque. For example,
        // 0xFFFF7A7C becomes 0xFF7F3D3E.
        int r = ((kolor >> 16) & 0xFF) / 2;
        int g = ((kolor >> 8) & 0xFF) / 2;
        int b = (kolor & 0xFF) / 2;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Tabele zakładki Ekonomia: podsumowanie, operacje, podejrzane ruchy,
     *  kontrahenci i obroty serwera. */
    private List<Tablica> tabliceEkonomii() {
        var eko = obiekt(dane, "ekonomia");
        List<Tablica> tabliceEkon = new ArrayList<>();

        tabliceEkon.add(podsumowanieEkonomii(eko));
        tabliceEkon.add(operacjeEkonomii(eko));

        // Podejrzane ruchy — od poziomu 2 oznaczone mocniej.
        var f = new Tablica("Podejrzane ruchy (30 dni)", 0xFFFF7A7C);
        for (JsonElement e : tablica(eko, "podejrzane")) {
            // Every element of "podejrzane" must be a JSON object, otherwise getAsJsonObject
            // throws.
            JsonObject z = e.getAsJsonObject();
            int poziom = (int) liczba(z, "poziom");
            String czas = z.has("t") ? czas(z) + "  " : "";
            String tresc = czas + tekst(z, "tekst", "?");
            // Level 2 and above gets the double mark and the red colour. Every other level gets
            // the single mark and yellow.
            Wiersz w = Wiersz.zwykly((poziom >= 2 ? "‼ " : "! ") + tresc,
                    poziom >= 2 ? 0xFFFF7A7C : 0xFFFFD37A)
                    .zPodpowiedzia(tresc);
            // A row is linked to a nick only when the entry has one.
            f.wiersze.add(z.has("nick") ? w.zNickiem(tekst(z, "nick", "")) : w);
        }
        if (f.wiersze.isEmpty())
            f.wiersze.add(Wiersz.zwykly("Nic nie rzuca się w oczy.", 0xFFA89F91));
        tabliceEkon.add(f);

        // Z kim płaci — ile dał i dostał od każdego kontrahenta.
        var k = new Tablica("Z kim płaci (30 dni)", 0xFF7AA2FF);
        var lk = tablica(eko, "kontrahenci");
        // The header row is added only when there are counterparties, so an empty table shows just
        // the "Nikt w 30 dni." line.
        if (!lk.isEmpty())
            k.wiersze.add(Wiersz.zwykly("", 0xFFA89F91)
                    .zKomorkami(new Komorka("dał", 0xFFA89F91), new Komorka("dostał", 0xFFA89F91),
                            new Komorka("razy", 0xFFA89F91)));
        for (JsonElement e : lk) {
            JsonObject c = e.getAsJsonObject();
            String nick = CzatHandluTekst.bezKodow(tekst(c, "nick", "?"));
            boolean podejrzane = c.has("powiazanie");
            long dal = liczba(c, "dal");
            long dostal = liczba(c, "dostal");
            // What he gave is passed negated. Throughout this screen, kwota gets outflows as
            // negative amounts and inflows as positive ones.
            k.wiersze.add(Wiersz.klikalny(nick + (podejrzane
                            ? " ⚠ " + tekst(c, "powiazanie", "") : ""),
                    podejrzane ? 0xFFFFD37A : 0xFF7AA2FF, nick, "", 0, false)
                    .zKomorkami(kwota(-dal), kwota(dostal), new Komorka(liczba(c, "ile") + "×", 0xFFA89F91))
                    .zPodpowiedzia(nick + "\nDał mu " + KwotaHandlu.format(dal)
                            + ", dostał od niego " + KwotaHandlu.format(dostal)
                            + " — " + liczba(c, "ile") + "× w 30 dni (przelewy, sprzedaże, wymiany)."
                            + (podejrzane ? "\nKonto powiązane: "
                            + tekst(c, "powiazanie", "") + "." : "")));
        }
        if (lk.isEmpty())
            k.wiersze.add(Wiersz.zwykly("Nikt w 30 dni.", 0xFFA89F91));
        tabliceEkon.add(k);

        tabliceEkon.add(obrotySerwera(eko));

        return tabliceEkon;
    }

    private Tablica podsumowanieEkonomii(JsonObject eko) {
        var t = new Tablica("Podsumowanie", 0xFFE0B25A);
        // An error is shown at the top, but the rest of the summary is still built from whatever
        // fields are present.
        if (eko.has("blad"))
            t.wiersze.add(Wiersz.zwykly(tekst(eko, "blad", ""),
                    0xFFE07A6A).zPodpowiedzia(tekst(eko, "blad", "")));
        if (prawda(eko, "bank_stoi"))
            t.wiersze.add(Wiersz.zwykly("Bank chwilowo nie działa.", 0xFFE07A6A));
        var srebro = new Komorka(KwotaHandlu.format(liczba(eko, "saldo")), 0xFF7FB8FF);
        var konta = tablica(eko, "konta");
        // With no per-account list the balance is a plain row. With accounts, the same total heads
        // a collapsible section and the accounts are listed under it only when it is open.
        if (konta.isEmpty()) {
            t.wiersze.add(Wiersz.zwykly("Ma na koncie", 0xFFD8D2CB)
                    .zKomorkami(srebro));
        } else {
            boolean otwarte = sekcja(t, "eko:konta", false,
                    "Ma na koncie (" + konta.size() + " "
                            + KwotaHandlu.forma(konta.size(), "konto", "konta", "kont") + ")",
                    0xFFD8D2CB, "Suma sald wszystkich kont gracza (premium i bez premium). "
                            + "Klik rozpisuje je osobno.", srebro);
            if (otwarte) for (JsonElement e : konta) {
                var k = e.getAsJsonObject();
                t.wiersze.add(Wiersz.wciety(tekst(k, "nick", "?"), 0xFFA89F91, 1)
                        .zKomorkami(new Komorka(KwotaHandlu.format(liczba(k, "saldo")),
                                0xFF7FB8FF)));
            }
        }
        // Assets go between the balance and the Bilans header.
        majatek(t);
        t.wiersze.add(Wiersz.zwykly("Bilans", 0xFFE07B45).zKreska(true)
                .zKomorkami(new Komorka("zarobił", 0xFFA89F91),
                        new Komorka("wydał", 0xFFA89F91), new Komorka("bilans", 0xFFA89F91))
                .zPodpowiedzia("Bez przelewów między własnymi kontami. Dawne wpłaty i "
                        + "wypłaty monet u Skarbnika to tylko zamiana monet na saldo"
                        + " — nie liczą się. Zwroty i reszty zmniejszają wydatki."));
        for (JsonElement e : tablica(eko, "sumy")) {
            JsonObject s = e.getAsJsonObject();
            long p = liczba(s, "przychod");
            long w = liczba(s, "wydatki");
            t.wiersze.add(Wiersz.wciety(tekst(s, "okres", "?"), 0xFFD8D2CB, 1)
                    .zKomorkami(kwota(p), kwota(-w), bilans(p - w)));
        }
        // This marks the sums above as covering only part of the history.
        if (prawda(eko, "sumy_niepelne"))
            t.wiersze.add(Wiersz.wciety("tylko z ostatnich 2000 operacji", 0xFFA89F91, 1));

        // The categories are read once and shared by the income pass and then the spending pass,
        // in that order.
        List<JsonObject> kat = new ArrayList<>();
        tablica(eko, "kategorie").forEach(e -> kat.add(e.getAsJsonObject()));
        zrodla(t, kat, true);
        zrodla(t, kat, false);
        dzienPoDniu(t, eko);

        var sklep = obiekt(eko, "sklep");
        // A shop error replaces both shop sections.
        if (eko.has("sklep_blad")) {
            String blad = tekst(eko, "sklep_blad", "Obroty sklepu niedostępne.");
            t.wiersze.add(Wiersz.zwykly(blad, 0xFFA89F91)
                    .zKreska(true).zPodpowiedzia(blad));
        } else if (eko.has("sklep")) {
            // Co gracz sprzedaje w skupie i kupuje w sklepie — z 30 dni i od zawsze.
            var d30 = obiekt(sklep, "gracz_30");
            obrotGracza(t, obiekt(d30, "sprzedal"), obiekt(obiekt(sklep, "gracz"), "sprzedal"),
                    true, prawda(d30, "uciete_skup"));
            obrotGracza(t, obiekt(d30, "kupil"), obiekt(obiekt(sklep, "gracz"), "kupil"),
                    false, prawda(d30, "uciete_sklep"));
        }

        // This only counts the entries. The entries themselves are listed in the separate table
        // built in tabliceEkonomii.
        int menu = tablica(eko, "podejrzane").size();
        if (menu > 0)
            t.wiersze.add(Wiersz.zwykly("⚠ Podejrzane ruchy: " + menu
                    + " — lista po prawej", 0xFFFF7A7C).zKreska(true));

        for (JsonElement u : tablica(eko, "uwagi"))
            t.wiersze.add(Wiersz.zwykly(u.getAsString(), 0xFFA89F91)
                    .zPodpowiedzia(u.getAsString()));
        return t;
    }

    private void majatek(Tablica t) {
        // Działki liczone po cenie zakupu.
        var dzialki = tablica(obiekt(dane, "gracz"), "dzialki");
        if (!dzialki.isEmpty()) {
            // Area and price are summed as long across all plots.
            long m2 = 0, cena = 0;
            for (JsonElement e : dzialki) {
                m2 += liczba(e.getAsJsonObject(), "dzialek");
                cena += liczba(e.getAsJsonObject(), "cena");
            }
            t.wiersze.add(Wiersz.wciety("Działki: " + m2 + " w " + dzialki.size() + " "
                            + KwotaHandlu.forma(dzialki.size(), "polu", "polach", "polach"), 0xFFA89F91, 1)
                    .zKomorkami(new Komorka(KwotaHandlu.format(cena), 0xFFA89F91))
                    .zPodpowiedzia("Ile zapłacił za działki, które ma teraz (suma cen zakupu)."));
        }
        if (dane.has("rynek")) {
            var oferty = tablica(obiekt(dane, "rynek"), "oferty");
            if (!oferty.isEmpty()) {
                long wartosc = 0;
                for (JsonElement e : oferty) wartosc += liczba(e.getAsJsonObject(), "cena");
                t.wiersze.add(Wiersz.wciety("Na rynku: " + oferty.size() + " "
                                + KwotaHandlu.forma(oferty.size(), "oferta", "oferty", "ofert"),
                                0xFFA89F91, 1)
                        .zKomorkami(new Komorka(KwotaHandlu.format(wartosc), 0xFFA89F91))
                        .zPodpowiedzia("Łączna cena wystawionych ofert u Handlarza."));
            }
        }
        if (dane.has("sklepy") && !tablica(dane, "sklepy").isEmpty()) {
            int n = tablica(dane, "sklepy").size();
            t.wiersze.add(Wiersz.wciety("Sklepy na działkach: " + n, 0xFFA89F91, 1));
        }
    }

    /** Przychody i wydatki dzień po dniu, od najnowszego; każdy dzień rozwija się na rodzaje. */
    private void dzienPoDniu(Tablica t, JsonObject eko) {
        List<JsonObject> dni = new ArrayList<>();
        tablica(eko, "dni").forEach(e -> dni.add(e.getAsJsonObject()));
        // Dni bez ruchu pomijamy.
        dni.removeIf(d -> liczba(d, "przychod") == 0 && liczba(d, "wydatki") == 0);
        if (dni.isEmpty()) return;
        // Negating t sorts newest first. Days with no income and no spending were already removed,
        // so the count in the header matches the rows.
        dni.sort(Comparator.comparingLong(d -> -liczba(d, "t")));

        if (!sekcja(t, "eko:dni", false, "Dzień po dniu (" + dni.size() + ")", 0xFFE07B45,
                "Zestawienie każdego dnia z 30: ile zarobił i wydał, i z czego. "
                        + "Klik rozwija listę dni."))
            return;
        // Day labels use the client's time zone, so the same timestamp can fall on a different
        // date for players in other zones.
        ZoneId strefa = ZoneId.systemDefault();
        for (JsonObject d : dni) {
            LocalDate data = Instant.ofEpochSecond(liczba(d, "t"))
                    .atZone(strefa).toLocalDate();
            long p = liczba(d, "przychod");
            long w = liczba(d, "wydatki");
            // The date is part of the key, so each day is expanded or collapsed on its own.
            String klucz = "eko:dni:" + data;
            boolean rozwinięty = sekcja(t, 1, klucz, false,
                    nazwaDnia(data) + " · " + liczba(d, "ile") + " op.",
                    0xFFD8D2CB, "Klik rozpisuje dzień na rodzaje.",
                    kwota(p), kwota(-w), bilans(p - w));
            if (!rozwinięty) continue;
            for (JsonElement e : tablica(d, "kat")) {
                JsonObject k = e.getAsJsonObject();
                long kp = liczba(k, "p");
                long kw = liczba(k, "w");
                t.wiersze.add(Wiersz.wciety(tekst(k, "n", "?"), 0xFFD8D2CB, 2)
                        .zKomorkami(kp > 0 ? kwota(kp) : new Komorka("", 0xFFA89F91),
                                kw > 0 ? kwota(-kw) : new Komorka("", 0xFFA89F91), bilans(kp - kw))
                        .zPodpowiedzia(tekst(k, "n", "?") + ": " + liczba(k, "ile")
                                + " " + KwotaHandlu.forma(liczba(k, "ile"), "operacja", "operacje", "operacji")
                                + " tego dnia"));
                for (JsonElement o0 : tablica(k, "op")) {
                    JsonObject o = o0.getAsJsonObject();
                    long ile = liczba(o, "ile");
                    long op = liczba(o, "p");
                    long ow = liczba(o, "w");
                    // The "×n" suffix appears only for repeated operations.
                    String txt = tekst(o, "t", "?") + (ile > 1 ? " ×" + ile : "");
                    t.wiersze.add(Wiersz.wciety(txt, 0xFFA89F91, 3)
                            .zKomorkami(op > 0 ? kwota(op) : new Komorka("", 0xFFA89F91),
                                    ow > 0 ? kwota(-ow) : new Komorka("", 0xFFA89F91))
                            .zPodpowiedzia(txt));
                }
                // "wiecej" says how many operations were left out of this category's list.
                if (k.has("wiecej"))
                    t.wiersze.add(Wiersz.wciety("i jeszcze " + liczba(k, "wiecej")
                            + " innych", 0xFFA89F91, 3));
            }
        }
    }

    /** Przychody albo wydatki z 30 dni według rodzaju; zwinięta sekcja pokazuje trzy największe. */
    private void zrodla(Tablica t, List<JsonObject> kategorie, boolean przychody) {
        String klucz = przychody ? "przychod" : "wydatki";
        List<JsonObject> zrodla = new ArrayList<>();
        long suma = 0;
        for (JsonObject k : kategorie) {
            long ile = liczba(k, klucz);
            // Only rows with a positive amount for this side are kept. The sum covers only those
            // rows, so the percentages are shares of this side alone.
            if (ile > 0) { zrodla.add(k); suma += liczba(k, klucz); }
        }
        // Sorting is largest first, which the collapsed view relies on when it takes the first
        // three.
        zrodla.sort(Comparator.comparingLong(k -> -liczba(k, klucz)));
        String tytul = przychody ? "Skąd ma pieniądze (30 dni)" : "Na co wydaje (30 dni)";
        // With nothing on this side there is one line and no section.
        if (zrodla.isEmpty()) {
            t.wiersze.add(Wiersz.zwykly(tytul + ": nic", 0xFFA89F91).zKreska(true));
            return;
        }
        String klJson = przychody ? "eko:zrodla" : "eko:wydatki";
        boolean rozwiniete = sekcja(t, klJson, false, tytul, 0xFFE07B45,
                przychody ? "Przychody według rodzaju — klik pokazuje wszystkie."
                        : "Wydatki według rodzaju — klik pokazuje wszystkie.",
                kwota(przychody ? suma : -suma));
        if (!rozwiniete) {
            // Zwinięta: trzy największe rodzaje w jednym wierszu.
            List<String> trzy = new ArrayList<>();
            for (JsonObject k : zrodla) {
                // The collapsed line is capped at three categories.
                if (trzy.size() >= 3) break;
                trzy.add(tekst(k, "nazwa", "?") + " "
                        + procent(liczba(k, klucz), suma));
            }
            t.wiersze.add(Wiersz.wciety(String.join(" · ", trzy),
                    0xFFA89F91, 1).zPodpowiedzia(String.join("\n", trzy)));
            return;
        }
        for (JsonObject k : zrodla) {
            long ile = liczba(k, klucz);
            t.wiersze.add(Wiersz.wciety(tekst(k, "nazwa", "?"), 0xFFD8D2CB, 1)
                    .zKomorkami(kwota(przychody ? ile : -ile),
                            new Komorka(procent(ile, suma), 0xFFA89F91))
                    .zPodpowiedzia(tekst(k, "nazwa", "?") + ": " + (przychody ? "+" : "\u2212")
                            + KwotaHandlu.format(ile)
                            + (k.has("ile") ? " w " + liczba(k, "ile") + " "
                            + KwotaHandlu.forma(liczba(k, "ile"), "operacji", "operacjach", "operacjach") : "") + " (30 dni)"));
        }
    }

    /** Co gracz sprzedaje w skupie albo kupuje w sklepie: 30 dni, rozpisane na towary,
     *  przy skupie z progami nasycenia, i podsumowanie od zawsze. */
    private void obrotGracza(Tablica t, JsonObject d30, JsonObject wszystko, boolean skup,
                             boolean uciete) {
        String tytul = skup ? "Sprzedaje w skupie (30 dni)" : "Kupuje w sklepie (30 dni)";
        long sztuk = liczba(d30, "sztuk");
        // With nothing in 30 days there is no section, only one line. Its tooltip gives the
        // lifetime totals only if there was at least one transaction.
        if (sztuk == 0) {
            t.wiersze.add(Wiersz.zwykly(tytul + ": nic", 0xFFA89F91).zKreska(true)
                    .zPodpowiedzia(liczba(wszystko, "transakcji") > 0
                            ? "Od zawsze: " + KwotaHandlu.format(liczba(wszystko, "sztuk"))
                            + " szt. za " + KwotaHandlu.format(liczba(wszystko, "kwota"))
                            : "Nigdy."));
            return;
        }
        long kwota = liczba(d30, "kwota");
        String klucz = skup ? "eko:skup" : "eko:sklep";
        StringBuilder head = new StringBuilder(tytul + ": "
                + KwotaHandlu.format(sztuk) + " szt. za " + KwotaHandlu.format(kwota));
        for (JsonElement e : tablica(d30, "gdzie")) {
            JsonObject m = e.getAsJsonObject();
            head.append("\n").append(miejsce(tekst(m, "m", "?"), skup)).append(": ")
                    .append(KwotaHandlu.format(liczba(m, "sztuk"))).append(" szt. za ")
                    .append(KwotaHandlu.format(liczba(m, "kwota")));
        }
        // Only the buy-back tooltip says amounts are before the bank fee.
        if (skup) head.append("\nKwoty przed opłatą dla banku. "
                + "Klik rozpisuje towary i progi nasycenia.");
        boolean rozwiniony = sekcja(t, klucz, false, tytul, 0xFFE07B45,
                head.toString(), new Komorka(KwotaHandlu.format(sztuk) + " szt.", 0xFFA89F91),
                kwota(skup ? kwota : -kwota));
        JsonArray top = tablica(d30, "top");
        if (!rozwiniony) {
            // Zwinięta: trzy pierwsze towary i, przy skupie, sprzedaż ponad progiem nasycenia.
            List<String> trzy = new ArrayList<>();
            // The "top" array is not re-sorted here, so the collapsed line shows its first three
            // entries in the order the data gives them.
            for (JsonElement e : top) {
                if (trzy.size() >= 3) break;
                JsonObject pr = e.getAsJsonObject();
                trzy.add(nazwaPrzedmiotu(tekst(pr, "przedmiot", "?")) + " ×"
                        + KwotaHandlu.format(liczba(pr, "sztuk")));
            }
            // The over-threshold line exists only for buy-back. An empty result adds no row.
            String ponad = skup ? ponadProgiem(top) : "";
            t.wiersze.add(Wiersz.wciety((skup ? "najwięcej: " : "najczęściej: ")
                            + String.join(", ", trzy), 0xFFA89F91, 1)
                    .zPodpowiedzia(String.join("\n", trzy)));
            if (!ponad.isEmpty())
                t.wiersze.add(Wiersz.wciety(ponad, 0xFFFFD37A, 1).zPodpowiedzia(
                        "Sprzedaż powyżej progu nasycenia skupu — skup płacił mniej niż pełną cenę. Dużo sztuk w niskich progach to zwykle farma."));
            return;
        }
        for (JsonElement e : top) {
            JsonObject p = e.getAsJsonObject();
            String nazwa = nazwaPrzedmiotu(tekst(p, "przedmiot", "?"));
            long szt = liczba(p, "sztuk");
            long zl = liczba(p, "kwota");
            StringBuilder hint = new StringBuilder(nazwa + "\n"
                    + KwotaHandlu.format(szt) + " szt. w " + liczba(p, "razy")
                    + " " + KwotaHandlu.forma(liczba(p, "razy"), "transakcji", "transakcjach", "transakcjach") + ", razem "
                    + KwotaHandlu.format(zl)
                    + (szt > 0 ? ", średnio " + zaSztuke(zl, szt) + " "
                            + "za sztukę" : ""));
            // Udział miejsc w sztukach tego towaru.
            List<String> hintow = new ArrayList<>();
            for (JsonElement g : tablica(p, "gdzie")) {
                JsonObject o = g.getAsJsonObject();
                // The percentage is this place's share of this item's pieces, not of the whole
                // 30-day total.
                hintow.add(miejsce(tekst(o, "m", "?"), skup) + " " + procent(
                        liczba(o, "sztuk"), szt));
            }
            if (!hintow.isEmpty()) hint.append("\nGdzie: ").append(String.join(", ", hintow));
            // The raw item identifier goes on the last tooltip line, under the display name.
            hint.append("\n").append(tekst(p, "przedmiot", ""));
            t.wiersze.add(Wiersz.wciety(nazwa, 0xFFD8D2CB, 1)
                    .zKomorkami(new Komorka(KwotaHandlu.format(szt) + " szt.", 0xFFA89F91),
                            kwota(skup ? zl : -zl))
                    .zPodpowiedzia(hint.toString()));
            // Progi nasycenia: ile sztuk poszło przy jakim procencie ceny.
            if (skup && p.has("progi")) {
                List<String> prog = new ArrayList<>();
                boolean ponad = false;
                for (JsonElement x : tablica(p, "progi")) {
                    JsonObject pr = x.getAsJsonObject();
                    prog.add(liczba(pr, "p") + " % ×" + KwotaHandlu.format(liczba(pr, "sztuk")));
                    // Any tier below 100 % colours the tier row as a warning.
                    ponad |= liczba(pr, "p") < 100;
                }
                if (!prog.isEmpty())
                    t.wiersze.add(Wiersz.wciety("progi: " + String.join(" · ", prog),
                            ponad ? 0xFFFFD37A : 0xFFA89F91, 2).zPodpowiedzia(
                                    "Ile sztuk poszło przy jakim procencie ceny skupu (progi nasycenia).\n"
                                            + "Liczone z dzisiejszego cennika — po zmianie cen starsze sprzedaże mogą wpaść o próg obok."));
            }
            if (!hintow.isEmpty())
                t.wiersze.add(Wiersz.wciety(String.join(" · ", hintow),
                        0xFFA89F91, 2));
        }
        // The lifetime row appears only if there was at least one transaction ever.
        if (liczba(wszystko, "transakcji") > 0)
            t.wiersze.add(Wiersz.wciety("od zawsze: "
                            + KwotaHandlu.format(liczba(wszystko, "sztuk")) + " szt.", 0xFFA89F91, 1)
                    .zKomorkami(kwota(skup ? liczba(wszystko, "kwota") : -liczba(wszystko, "kwota"))));
        // This marks the 30-day figures as taken from a limited window of transactions.
        if (uciete)
            t.wiersze.add(Wiersz.wciety("(z ostatnich 5000 transakcji)", 0xFFA89F91, 1));
    }

}
