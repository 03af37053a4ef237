package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import talrivo.common.handel.KwotaHandlu;

public final class PlayerPanelScreen extends Screen {
    /**
     * Dates use the machine's default time zone.
     */
    private static final DateTimeFormatter DZIEN = DateTimeFormatter.ofPattern("dd.MM.yyyy")
            .withZone(ZoneId.systemDefault());

    private final JsonObject dane;
    private final String nick;

    /** Kolumna wiersza: tekst z kolorem. */
    private record Komorka(String tekst, int kolor) {}

    static final class Tablica {
        final String tytul;
        final int kolorTytulu;
        final List<Wiersz> wiersze = new ArrayList<>();
        final List<Filtr> filtry = new ArrayList<>();
        int przewiniecie;
        int x, y, szerokosc, wysokosc;

        Tablica(String tytul, int kolorTytulu) {
            this.tytul = tytul;
            this.kolorTytulu = kolorTytulu;
        }

        /** Pierwszy wiersz pod tytulem i opcjonalnym paskiem filtrow. */
        int gora() {
            // The title takes 14 px. A filter bar, when filters exist, takes another 12.
            return y + 14 + (filtry.isEmpty() ? 0 : 12);
        }

        int mieszczaSie() {
            // Rows are 10 px high, and 4 px are left below the last one. At least one row always
            // fits. Example: y=0, wysokosc=100, no filters gives (100-14-4)/10 = 8 rows.
            return Math.max(1, (y + wysokosc - gora() - 4) / 10);
        }

        boolean pod(double mx, double my) {
            // The bounds are half-open, so a point on the right or bottom edge falls outside.
            return mx >= x && mx < x + szerokosc && my >= y && my < y + wysokosc;
        }
    }

    private Tablica klientGry() {
        Tablica tablica = new Tablica("Klient i anty-xray", -11398);
        JsonArray konta = tablica(obiekt(dane, "gracz"), "klient");
        if (konta.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("Brak spisu: nie wszed\u0142 jeszcze z t\u0105 wersj\u0105 moda.",
                    -5726319));
            return tablica;
        }
        for (JsonElement element : konta) {
            JsonObject konto = element.getAsJsonObject();
            String kto = tekst(konto, "nick", nick);
            // The account name header appears only when several accounts are listed.
            if (konta.size() > 1) {
                tablica.wiersze.add(Wiersz.zwykly(kto, -2065595));
            }
            JsonArray podejrzane = tablica(konto, "podejrzane");
            for (JsonElement podejrzany : podejrzane) {
                tablica.wiersze.add(Wiersz.zwykly("\u26a0 " + podejrzany.getAsString(), -34180)
                        .zPodpowiedzia("Nazwa pasuje do listy z antyxray.json. Klient zg\u0142asza to sam, wi\u0119c to wskaz\u00f3wka, nie dow\u00f3d."));
            }
            long trafienia = liczba(konto, "trafienia");
            // Bait hit rows are added only when there are hits and sekcja returns true. The key
            // includes the account name, so each account has its own section.
            if (trafienia > 0L && sekcja(tablica, "ax:przynety:" + kto, false, "Przyn\u0119ty: " + trafienia, -11398,
                    "Dokopa\u0142 si\u0119 prosto do fa\u0142szywej skrzyni albo spawnera, kt\u00f3rych bez x-raya nie wida\u0107. Pojedyncza mo\u017ce by\u0107 przypadkiem; liczy si\u0119 kilka w kr\u00f3tkim czasie.")) {
                for (JsonElement trafienie : tablica(konto, "ostatnie")) {
                    JsonObject wpis = trafienie.getAsJsonObject();
                    tablica.wiersze.add(Wiersz.zwykly(liczba(wpis, "x") + " " + liczba(wpis, "y") + " "
                            + liczba(wpis, "z"), -2567477).zKomorkami(new Komorka(data(liczba(wpis, "t")), -5726319))
                            .zPodpowiedzia(tekst(wpis, "s", "")));
                }
            }
            // An account without a "kiedy" timestamp has no inventory. Its bait hits above are
            // still shown.
            if (!konto.has("kiedy")) {
                continue;
            }
            tablica.wiersze.add(Wiersz.zwykly("Spis z klienta", -2567477)
                    .zKomorkami(new Komorka(data(liczba(konto, "kiedy")), -5726319))
                    .zPodpowiedzia("Klient zg\u0142asza go przy wej\u015bciu i po zmianie paczek."));
            JsonArray mody = tablica(konto, "mody");
            if (sekcja(tablica, "ax:mody:" + kto, false, "Mody (" + mody.size() + ")", -2567477, null)) {
                for (JsonElement mod : mody) {
                    tablica.wiersze.add(Wiersz.zwykly(mod.getAsString(), -5726319).zPodpowiedzia(mod.getAsString()));
                }
            }
            JsonArray paczki = tablica(konto, "paczki");
            if (sekcja(tablica, "ax:paczki:" + kto, false, "Paczki zasob\u00f3w (" + paczki.size() + ")", -2567477,
                    null)) {
                for (JsonElement paczka : paczki) {
                    tablica.wiersze.add(Wiersz.zwykly(paczka.getAsString(), -5726319)
                            .zPodpowiedzia(paczka.getAsString()));
                }
            }
        }
        return tablica;
    }

    private Tablica naZywo() {
        Tablica tablica = new Tablica("Na \u017cywo", -10235265);
        JsonObject gracz = obiekt(dane, "gracz");
        // A player-level error replaces the whole panel with that single message.
        if (gracz.has("blad")) {
            tablica.wiersze.add(Wiersz.zwykly(tekst(gracz, "blad", ""), -2065814)
                    .zPodpowiedzia(tekst(gracz, "blad", "")));
            return tablica;
        }
        // An offline player gets only the status rows. Live data below is never read.
        if (!prawda(gracz, "online")) {
            tablica.wiersze.add(Wiersz.zwykly("\u25cb Poza gr\u0105", -5726319));
            if (dane.has("ostatnie")) {
                tablica.wiersze.add(Wiersz.zwykly("Ostatnie wej\u015bcie", -5726319)
                        .zKomorkami(new Komorka(tekst(dane, "ostatnie", "?"), -5726319)));
            }
            if (prawda(obiekt(gracz, "akcje"), "teleport")) {
                tablica.wiersze.add(Wiersz.zwykly("Skok do gracza i przyci\u0105ganie dzia\u0142aj\u0105, gdy jest w grze.",
                        -5726319));
            }
            return tablica;
        }
        JsonObject zywo = obiekt(gracz, "zywo");
        String ktoGra = tekst(zywo, "nick", nick);
        // The "jako" suffix appears only when the in-game name differs from nick, ignoring case.
        tablica.wiersze.add(Wiersz.zwykly("\u25cf W grze" + (ktoGra.equalsIgnoreCase(nick) ? "" : " jako " + ktoGra),
                -10235265));
        tablica.wiersze.add(Wiersz.zwykly("\u015awiat: " + tekst(zywo, "swiat", "?"), -2567477)
                .zKomorkami(new Komorka(liczba(zywo, "x") + " " + liczba(zywo, "y") + " " + liczba(zywo, "z"),
                        -2567477))
                .zPodpowiedzia(tekst(zywo, "wymiar", "") + " \u00b7 " + liczba(zywo, "x") + " " + liczba(zywo, "y")
                        + " " + liczba(zywo, "z")));
        if (zywo.has("teren")) {
            Wiersz teren = Wiersz.zwykly("Teren: " + tekst(zywo, "teren", "")
                    + (prawda(zywo, "teren_dodany") ? " (dodany)" : ""), zywo.has("teren_nick") ? -8740097 : -2567477);
            tablica.wiersze.add(zywo.has("teren_nick") ? teren.zNickiem(tekst(zywo, "teren_nick", "")) : teren);
        }
        tablica.wiersze.add(Wiersz.zwykly("Tryb", -2567477)
                .zKomorkami(new Komorka(trybGry(tekst(zywo, "tryb", "?")), -2567477)));
        // Missing health counts as 0, which always falls below a quarter and shows red.
        double zycie = zywo.has("zycie") ? zywo.get("zycie").getAsDouble() : 0.0;
        // The maximum is at least 1, so a missing value still shows as "/1" instead of 0.
        long maks = Math.max(1L, liczba(zywo, "zycie_maks"));
        // Ponizej cwierci maksymalnego zycia wartosc idzie na czerwono.
        tablica.wiersze.add(Wiersz.zwykly("\u017bycie", -2567477)
                .zKomorkami(new Komorka((zycie == Math.floor(zycie) ? String.valueOf((long) zycie)
                        : String.valueOf(zycie)) + "/" + maks, zycie * 4.0 < maks ? -34180 : -2567477)));
        long glod = liczba(zywo, "glod");
        tablica.wiersze.add(Wiersz.zwykly("G\u0142\u00f3d", -2567477)
                .zKomorkami(new Komorka(glod + "/20", glod < 6L ? -11398 : -2567477)));
        tablica.wiersze.add(Wiersz.zwykly("Poziom", -2567477)
                .zKomorkami(new Komorka(String.valueOf(liczba(zywo, "poziom")), -2567477)));
        long ping = liczba(zywo, "ping");
        tablica.wiersze.add(Wiersz.zwykly("Ping", -2567477)
                .zKomorkami(new Komorka(ping + " ms", ping > 250L ? -11398 : -5726319)));
        if (prawda(zywo, "lot")) {
            tablica.wiersze.add(Wiersz.zwykly("Leci", -8730625));
        }
        if (prawda(zywo, "vanish")) {
            tablica.wiersze.add(Wiersz.zwykly("Vanish \u2014 gracze go nie widz\u0105", -8730625));
        }
        if (prawda(zywo, "afk")) {
            String rodzaj = tekst(zywo, "afk_rodzaj", "");
            String opis = tekst(zywo, "afk_opis", "");
            // Unknown AFK kinds fall back to plain "AFK".
            String naglowek = rodzaj.equals("SKRYPT") ? "SKRYPT"
                    : rodzaj.equals("RECZNY") ? "AFK (/afk)" : rodzaj.equals("BEZCZYNNY") ? "AFK (bezczynny)" : "AFK";
            tablica.wiersze.add(Wiersz.zwykly(naglowek + (opis.isEmpty() ? "" : " \u2014 " + opis), -11398)
                    .zKomorkami(czasGry(liczba(zywo, "afk_s") / 60L)).zPodpowiedzia(opis));
        }
        if (zywo.has("walka")) {
            tablica.wiersze.add(Wiersz.zwykly("\u2694 W walce", -34180)
                    .zKomorkami(new Komorka("jeszcze " + liczba(zywo, "walka") + " s", -34180)));
        }
        return tablica;
    }

    /**
     * Unrecognised modes are shown as received.
     */
    private static String trybGry(String tryb) {
        String nazwa;
        switch (tryb) {
            case "survival":
                nazwa = "przetrwanie";
                break;
            case "creative":
                nazwa = "kreatywny";
                break;
            case "adventure":
                nazwa = "przygoda";
                break;
            case "spectator":
                nazwa = "obserwator";
                break;
            default:
                nazwa = tryb;
                break;
        }
        return nazwa;
    }

    /** Czas AFK; wyrozniony, gdy przekracza jedna trzecia czasu gry. */
    private static Komorka komorkaAfk(long minAfk, long minGry) {
        // Highlighting needs more than a third of play time and nonzero AFK. Example: 40 of 100
        // min highlights (120 > 100), 30 of 90 does not (90 is not > 90).
        return new Komorka(dlugosc(minAfk), minAfk > 0L && minAfk * 3L > minGry ? -11398 : -5726319);
    }

    private Tablica statystyki() {
        Tablica tablica = new Tablica("Statystyki", -2065595);
        JsonObject historia = obiekt(dane, "historia");
        JsonObject sesje = obiekt(historia, "sesje");
        // Read outside the branch so that zarobki always gets a value, even when session data is
        // absent or failed.
        long miesiac = liczba(sesje, "miesiac_min");
        // Session rows need no error at either level and a "razem_min" field. Anything else shows
        // one error line instead.
        if (!historia.has("blad") && !sesje.has("blad") && sesje.has("razem_min")) {
            tablica.wiersze.add(Wiersz.zwykly("Czas gry", -2065595)
                    .zKomorkami(etykieta("dzi\u015b"), etykieta("7 dni"), etykieta("30 dni")));
            tablica.wiersze.add(Wiersz.wciety("w grze", -2567477, 1)
                    .zKomorkami(czasGry(liczba(sesje, "dzis_min")), czasGry(liczba(sesje, "tydzien_min")),
                            czasGry(miesiac)));
            JsonObject afk = obiekt(historia, "afk");
            if (afk.has("minut_30d")) {
                // Trwajacy AFK doliczany do zapisanych minut.
                long teraz = liczba(obiekt(obiekt(dane, "gracz"), "zywo"), "afk_s") / 60L;
                long minAfk = liczba(afk, "minut_30d") + teraz;
                Wiersz wiersz = Wiersz.wciety("z tego AFK", -2567477, 1)
                        .zPodpowiedzia((miesiac > 0L ? Math.min(100L, minAfk * 100L / miesiac) + " % czasu gry z 30 dni"
                                : "") + (teraz > 0L ? (miesiac > 0L ? " \u00b7 " : "") + "teraz AFK od " + dlugosc(teraz)
                                : ""));
                // With daily AFK data all three columns are filled. Without it there is a single
                // cell, which lands in the first column.
                if (afk.has("minut_dzis")) {
                    long dzis = liczba(afk, "minut_dzis") + teraz;
                    long tydzien = liczba(afk, "minut_7d") + teraz;
                    wiersz = wiersz.zKomorkami(komorkaAfk(dzis, liczba(sesje, "dzis_min")),
                            komorkaAfk(tydzien, liczba(sesje, "tydzien_min")), komorkaAfk(minAfk, miesiac));
                } else {
                    wiersz = wiersz.zKomorkami(komorkaAfk(minAfk, miesiac));
                }
                tablica.wiersze.add(wiersz);
            }
            // Integer division over 30 days, e.g. 95 min gives 3.
            tablica.wiersze.add(Wiersz.wciety("\u015brednio dziennie", -2567477, 1).zKomorkami(czasGry(miesiac / 30L)));
            tablica.wiersze.add(Wiersz.wciety("Razem " + dlugosc(liczba(sesje, "razem_min")) + " \u00b7 sesji "
                    + liczba(sesje, "sesji")
                    + (sesje.has("od") ? " \u00b7 od " + DZIEN.format(Instant.ofEpochSecond(liczba(sesje, "od"))) : ""),
                    -5726319, 1));
        } else {
            String blad = historia.has("blad") ? tekst(historia, "blad", "")
                    : tekst(sesje, "blad", "Brak danych o sesjach.");
            tablica.wiersze.add(Wiersz.zwykly(blad, -5726319).zPodpowiedzia(blad));
        }
        if (dane.has("ekonomia")) {
            zarobki(tablica, obiekt(dane, "ekonomia"), miesiac);
        }
        JsonObject walki = obiekt(historia, "walki");
        if (walki.has("zabojstwa_30d")) {
            tablica.wiersze.add(Wiersz.zwykly("PvP (30 dni)", -20386).zKreska(true)
                    .zKomorkami(new Komorka(liczba(walki, "zabojstwa_30d") + " zab.", -10235265),
                            new Komorka(liczba(walki, "smierci_30d") + " \u015bm.", -30086)));
        }
        JsonObject bloki = obiekt(historia, "bloki");
        if (bloki.has("postawil_30d")) {
            tablica.wiersze.add(Wiersz.zwykly("Bloki (" + liczba(bloki, "dni") + " dni)", -10235265).zKreska(true)
                    .zKomorkami(new Komorka("+" + KwotaHandlu.format(liczba(bloki, "postawil_30d")), -10235265),
                            new Komorka("\u2212" + KwotaHandlu.format(liczba(bloki, "zniszczyl_30d")), -30086))
                    .zPodpowiedzia("Postawi\u0142 / zniszczy\u0142 na dzia\u0142kach i spawnie."));
        }
        return tablica;
    }

    private static Komorka czasGry(long minuty) {
        // Zero or negative minutes show a gray dash.
        return minuty <= 0L ? new Komorka("\u2013", -9475484) : new Komorka(dlugosc(minuty), -2567477);
    }

    private void zarobki(Tablica tablica, JsonObject eko, long minutGry) {
        long plus = 0L;
        long minus = 0L;
        long prace = 0L;
        List<JsonObject> kategorie = new ArrayList<>();
        for (JsonElement element : tablica(eko, "kategorie")) {
            JsonObject kat = element.getAsJsonObject();
            plus += liczba(kat, "przychod");
            minus += liczba(kat, "wydatki");
            // Only the exact name "Prace" counts. If it repeats, the last entry's income wins,
            // while plus still sums all of them.
            if ("Prace".equals(tekst(kat, "nazwa", ""))) {
                prace = liczba(kat, "przychod");
            }
            kategorie.add(kat);
        }
        tablica.wiersze.add(Wiersz.zwykly("Pieni\u0105dze (30 dni)", -2051494).zKreska(true)
                .zKomorkami(etykieta("zarobi\u0142"), etykieta("wyda\u0142"), etykieta("bilans")));
        tablica.wiersze.add(Wiersz.wciety("razem", -2567477, 1)
                .zKomorkami(kwota(plus), kwota(-minus), bilans(plus - minus)));
        if (prace > 0L) {
            tablica.wiersze.add(Wiersz.wciety("prace", -2567477, 1)
                    .zKomorkami(kwota(prace), new Komorka("", -5726319),
                            new Komorka(minutGry > 0L ? KwotaHandlu.format(prace * 60L / minutGry) + "/h" : "\u2013",
                                    -5726319))
                    .zPodpowiedzia("Wyp\u0142aty za prace z 30 dni; ostatnia kolumna \u2014 na godzin\u0119 gry z 30 dni (z AFK)."));
        }
        if (plus > 0L) {
            // Trzy najwieksze zrodla przychodu, od najwiekszego.
            kategorie.sort(Comparator.comparingLong(kat -> -liczba(kat, "przychod")));
            List<String> glowne = new ArrayList<>();
            for (JsonObject kat : kategorie) {
                long ile = liczba(kat, "przychod");
                // Since the list is sorted, the first non-positive income ends the scan. At most
                // three sources are listed.
                if (ile <= 0L || glowne.size() >= 3) {
                    break;
                }
                glowne.add(tekst(kat, "nazwa", "?") + " " + procent(ile, plus));
            }
            tablica.wiersze.add(Wiersz.wciety("\u017ar\u00f3d\u0142a: " + String.join(" \u00b7 ", glowne), -5726319, 1)
                    .zPodpowiedzia("Najwi\u0119ksze \u017ar\u00f3d\u0142a przychodu z 30 dni \u2014 szczeg\u00f3\u0142y w zak\u0142adce Ekonomia."));
            return;
        }
    }
}
