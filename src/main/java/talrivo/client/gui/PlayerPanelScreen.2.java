package talrivo.client.gui;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import talrivo.common.handel.KwotaHandlu;

public final class PlayerPanelScreen extends Screen {

    /**
     * Full date and time in the system time zone, used in tooltips. For example, epoch second 0 in
     * UTC gives "01.01.1970 00:00".
     */
    private static final DateTimeFormatter PELNA = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneId.systemDefault());
    private final JsonObject dane;
    private final String nick;

    /** Tekst komórki wiersza z własnym kolorem. */
    private record Komorka(String tekst, int kolor) {}

    /** Plakietka z tekstem i własnym kolorem — np. liczba kar danego rodzaju. */
    private record Plakietka(String tekst, int kolor) {}

    /** Klikana etykietka na wierszu — jak "[zdejmij]" przy karze albo "[teleportuj]" przy domu. */
    private record Akcja(String napis, int kolor, Runnable wykonaj) {}

    /** Tablica wierszy z tytułem, filtrami, przewinięciem i położeniem na ekranie. */
    static final class Tablica {
        final String tytul;
        final int kolorTytulu;
        final List<Wiersz> wiersze = new ArrayList<>();
        final List<Filtr> filtry = new ArrayList<>();
        int przewiniecie;

        Tablica(String tytul, int kolorTytulu) {
            this.tytul = tytul;
            this.kolorTytulu = kolorTytulu;
        }

        /** Y, od którego zaczynają się wiersze (pod tytułem i ewentualnym paskiem filtrów). */
        int gora() {
            // Rows start 14 pixels under the table top for the title, plus 12 more when a filter
            // bar is shown. For example, y=20 with filters gives 46.
            return y + 14 + (filtry.isEmpty() ? 0 : 12);
        }

        /** Ile wierszy zmieści się w polu tabeli. */
        int mieszczaSie() {
            // Each row takes 10 pixels below gora(), with 4 pixels kept free at the bottom, and at
            // least one row always fits. For example, y=20, wysokosc=120 and no filters give
            // gora()=34 and (20+120-34-4)/10 = 10 rows.
            return Math.max(1, (y + wysokosc - gora() - 4) / 10);
        }

        boolean pod(double mouseX, double mouseY) {
            // The left and top edges are inside; the right and bottom edges are not.
            return mouseX >= x && mouseX < x + szerokosc && mouseY >= y && mouseY < y + wysokosc;
        }

        /**
         * These are read by gora(), mieszczaSie() and pod() and stay 0 until assigned.
         */
        int x, y, szerokosc, wysokosc;
    }

    /** Formularz z polami — jedna rzecz do zebrania i odesłania jako komenda. */
    private record Formularz(String tytul, List<String> opis, List<String> etykiety, List<String> wartosci,
                             String przycisk, int kolor, Function<List<String>, String> wyslij) {}

    /**
     * An empty string means there is no message to show.
     */
    private String komunikat = "";

    /** Zakładka z grupami powiązanych kont — każda grupa to rozwijana sekcja. */
    private Tablica przegladKont(String tytul, int kolor, String klucz, String pusto) {
        var tablica = new Tablica(tytul, kolor);
        for (var element : tablica(dane, klucz)) {
            var grupa = element.getAsJsonObject();
            var konta = tablica(grupa, "konta");
            String nazwa = tekst(grupa, "nazwa", "?");
            // Grupa z tym graczem ma stały klucz sekcji i jest domyślnie rozwinięta.
            boolean jego = false;
            int bany = 0;
            var nickiGrupy = new java.util.ArrayList<String>();
            for (var e : konta) {
                var k = e.getAsJsonObject();
                jego |= prawda(k, "to_on");
                bany += prawda(k, "ban") ? 1 : 0;
                // The header summary lists at most 12 nicks, and an ellipsis marks any left out.
                if (nickiGrupy.size() < 12) nickiGrupy.add(tekst(k, "nick", "?"));
            }
            // The section key is built from the data key and the group name, so groups with the
            // same name share one open or closed state. The player's own group starts open, and
            // any bans turn the header red.
            boolean otwarta = sekcja(tablica, "pow:" + klucz + ":" + (jego ? "jego" : nazwa), jego,
                    nazwa + (bany > 0 ? " · ban ×" + bany : ""), bany > 0 ? -45233 : kolor,
                    String.join(", ", nickiGrupy) + (konta.size() > nickiGrupy.size() ? "…" : ""),
                    new Komorka(konta.size() + " " + KwotaHandlu.forma(konta.size(), "konto", "konta", "kont"), -5726319));
            // A collapsed group contributes only its header row.
            if (!otwarta) continue;
            for (var element2 : konta) {
            var konto = element2.getAsJsonObject();
            String nickKonta = tekst(konto, "nick", "?");
            boolean glowne = prawda(konto, "glowne");
            // Levels from the data are shifted by one, so account rows sit at least one level
            // deeper than the group header.
            int poziom = 1 + (int) liczba(konto, "poziom");
            var nicki = tablica(konto, "nicki");
            var dymek = new StringBuilder(nickKonta);
            if (glowne) dymek.append(" — konto główne Discorda");
            boolean ban = prawda(konto, "ban");
            if (ban) dymek.append("\nMa teraz aktywnego bana.");
            if (konto.has("ostatnie")) dymek.append("\nOstatnie wejście: ").append(tekst(konto, "ostatnie", ""));
            if (nicki.size() > 1) {
                dymek.append("\nNicki: ");
                // The nick list goes into the tooltip only when the account has more than one
                // nick.
                for (int i = 0; i < nicki.size(); i++) dymek.append(i > 0 ? ", " : "").append(nicki.get(i).getAsString());
            }
            tablica.wiersze.add(Wiersz.klikalny(ban ? nickKonta + " · ban" : nickKonta, ban ? -45233 : -8740097, nickKonta,
                    znaczniki(glowne, premiumWsrod(konto, nickKonta)), poziom, prawda(konto, "to_on"))
                    .zPodpowiedzia(dymek.toString()));
            // Pozostałe nicki tego samego konta — wcięte poziom głębiej pod nickiem konta.
            for (var pozostaly : nicki) {
                String opis = pozostaly.getAsString();
                // The entry equal to the account nick, ignoring case, is skipped so the account is
                // not listed twice.
                if (samNick(opis).equalsIgnoreCase(nickKonta)) continue;
                tablica.wiersze.add(wierszTozsamosci(opis, poziom + 1, false));
            }
            }
        }
        // This note is appended after all groups, so it always ends the list.
        if (prawda(dane, "kont_uciete")) tablica.wiersze.add(Wiersz.zwykly("Lista uci\u0119ta \u2014 najstarsze konta pomini\u0119te.", -5726319).zKreska(true));
        // The placeholder is added only when nothing else was, so a truncation note alone
        // suppresses it.
        if (tablica.wiersze.isEmpty()) tablica.wiersze.add(Wiersz.zwykly(pusto, -5726319));
        return tablica;
    }

    /** Znaczki przed nickiem — korona dla konta głównego, gwiazdka dla premium. */
    private static String znaczniki(boolean glowne, boolean premium) {
        var budowa = new StringBuilder();
        if (glowne) budowa.append("\uD83D\uDC51");
        // The space is added only when the crown is already there.
        if (premium) budowa.append(budowa.isEmpty() ? "" : " ").append("⭐");
        return budowa.toString();
    }

    /** Klikalny wiersz jednego nicku z listy "nicki", z gwiazdką dla premium. */
    private static Wiersz wierszTozsamosci(String opis, int poziom, boolean wskaznik) {
        String nickTozsamosci = samNick(opis);
        // This is a case-insensitive substring test over the whole entry text.
        boolean premium = opis.toLowerCase(Locale.ROOT).contains("premium");
        return Wiersz.klikalny(nickTozsamosci, -8740097, nickTozsamosci, znaczniki(false, premium), poziom, wskaznik);
    }

    /** Czy wpis nicku konta na jego liście nicków jest oznaczony jako premium. */
    private static boolean premiumWsrod(JsonObject konto, String nickKonta) {
        for (var e : tablica(konto, "nicki")) {
            String opis = e.getAsString();
            // The first entry whose nick matches case-insensitively decides, and with no match the
            // result is false.
            if (samNick(opis).equalsIgnoreCase(nickKonta)) return opis.toLowerCase(Locale.ROOT).contains("premium");
        }
        return false;
    }

    /** Sam nick z wpisu "nick (Xbox, premium)" — ucięty przed " (", nie na pierwszej spacji,
     *  bo nick może mieć spację. */
    private static String samNick(String opis) {
        int nawias = opis.indexOf(" (");
        // The cut needs " (" after at least one character, and an entry starting with it is kept
        // whole. For example, "ab cd (Xbox, premium)" gives "ab cd".
        return (nawias > 0 ? opis.substring(0, nawias) : opis).trim();
    }

    /** Zakładka z aktami i profilem gracza. */
    private Tablica akta() {
        var tablica = new Tablica("Akta i profil", -2065595);
        var g = obiekt(dane, "gracz");
        var nagłówek = Wiersz.zwykly(nick, -2567477);
        // The status cell is added only when the data carries an online field at all.
        if (g.has("online")) nagłówek = nagłówek.zKomorkami(prawda(g, "online")
                ? new Komorka("● w grze", -10235265) : new Komorka("poza grą", -5726319));
        tablica.wiersze.add(nagłówek);

        // Plakietki kar: ile każdego rodzaju, a obok ile w ostatnich 7 dniach.
        tablica.wiersze.add(plakietkiKar());

        // Powiązane konta z aktywnym banem — możliwe obejście kary.
        for (var element : tablica(dane, "alarm_bana")) {
            var alarm = element.getAsJsonObject();
            String kto = tekst(alarm, "nick", "?"), przez = tekst(alarm, "przez", "?");
            tablica.wiersze.add(Wiersz.klikalny("⚠ Ban na powiązanym koncie: " + kto + " (" + przez + ")", -45233, kto, "", 0, false)
                    .zPodpowiedzia(kto + " ma aktywnego bana, a to konto łączy z nim "
                            + ("Discord".equals(przez) ? "ten sam Discord" : "ta sama sieć") + ". Możliwe obejście kary.\nKlik otwiera jego akta."));
        }

        // Co się dzieje TERAZ — każdy typ osobnym kolorem (ban nie wygląda jak mute).
        for (var element : tablica(dane, "kary")) {
            var kara = element.getAsJsonObject();
            String typ = tekst(kara, "typ", "").toLowerCase(Locale.ROOT);
            // Only active bans, IP bans (both spellings) and mutes are listed here. Kicks, warns
            // and notes never are.
            if (prawda(kara, "aktywna") && (typ.equals("ban") || typ.equals("ip_ban") || typ.equals("banip") || typ.equals("mute"))) {
                // Without an end time, an active penalty reads as permanent.
                String doKiedy = kara.has("do_t") ? "do " + data(liczba(kara, "do_t")) : "na stałe";
                tablica.wiersze.add(Wiersz.zwykly("Teraz: " + nazwaTypu(typ) + " \u2014 " + tekst(kara, "powod", "—"), kolorTypu(typ))
                        .zKomorkami(new Komorka(doKiedy, kolorTypu(typ)))
                        .zPodpowiedzia("#" + tekst(kara, "id", "?") + " " + nazwaTypu(typ) + " " + doKiedy
                                + "\nPow\u00f3d: " + tekst(kara, "powod", "\u2014") + "\nNada\u0142: " + tekst(kara, "nadal", "?")));
            }
        }
        // Najnowsza notatka ekipy — o ile jest.
        var notatka = najnowszaNotatka();
        if (notatka != null) tablica.wiersze.add(notatka);

        // Profil — sekcja domyślnie rozwinięta.
        if (sekcja(tablica, "akta:profil", true, "Profil", -2065595, null)) {
            tablica.wiersze.add(Wiersz.wciety("UUID: " + tekst(dane, "uuid", "?"), -5726319, 1));
            tablica.wiersze.add(dane.has("discord_id")
                    ? Wiersz.wciety("Discord: " + dane.get("discord_id").getAsString(), -8740097, 1)
                    : Wiersz.wciety("Discord: niepowiązany", -5726319, 1));
            String ranga = tekst(dane, "ranga", "gracz");
            if (dane.has("ranga_do")) ranga += " (do " + dane.get("ranga_do").getAsString() + ")";
            tablica.wiersze.add(Wiersz.wciety("Ranga: " + ranga, -2567477, 1));
            // Profil PvP: miejsce, zabójstwa i śmierci, najdłuższa seria.
            var pvp = obiekt(dane, "pvp");
            if (pvp.has("punkty")) {
                // A place of zero or less is shown as "bez miejsca". The whole PvP row appears
                // only when points are present.
                long miejsce = liczba(pvp, "miejsce");
                tablica.wiersze.add(Wiersz.wciety("PvP: " + (miejsce > 0 ? "#" + miejsce : "bez miejsca")
                        + " \u00b7 " + liczba(pvp, "zabojstwa") + " zab. / " + liczba(pvp, "smierci") + " \u015bm.", -2051494, 1)
                        .zKomorkami(new Komorka(KwotaHandlu.format(liczba(pvp, "punkty")) + " pkt", -2051494))
                        .zPodpowiedzia("Najd\u0142u\u017csza seria: " + liczba(pvp, "najdluzsza")));
            }
            if (dane.has("ekonomia")) tablica.wiersze.add(Wiersz.wciety("Saldo", -2567477, 1)
                    .zKomorkami(new Komorka(KwotaHandlu.format(liczba(obiekt(dane, "ekonomia"), "saldo")), -8406785)));
            if (dane.has("dom")) {
                // Wiersz domu wcięty pod profilem, z zachowaną akcją.
                Wiersz dom = wierszDomu(obiekt(dane, "dom"));
                // The row is rebuilt rather than re-indented so that its text, tooltip and action
                // carry over unchanged.
                tablica.wiersze.add(new Wiersz(dom.tekst(), dom.kolor(), dom.nick(), dom.znaczniki(), 1, false,
                        dom.podpowiedz(), dom.akcja(), false, null, null, null));
            }
            if (dane.has("pierwsze")) tablica.wiersze.add(Wiersz.wciety("Pierwsze wejście: " + dane.get("pierwsze").getAsString(), -5726319, 1));
            if (dane.has("ostatnie")) tablica.wiersze.add(Wiersz.wciety("Ostatnie wejście: " + dane.get("ostatnie").getAsString(), -5726319, 1));
            if (dane.has("ostatnia_siec")) tablica.wiersze.add(Wiersz.wciety("Ostatnia sie\u0107: " + dane.get("ostatnia_siec").getAsString(), -10235265, 1));
        }

        // Kto z ekipy ostatnio otwierał te akta (własny odczyt się nie liczy).
        var ogladali = tablica(dane, "ogladali");
        if (!ogladali.isEmpty()) {
            // The first viewer in the list is shown in the collapsed header cell.
            var pierwszy = ogladali.get(0).getAsJsonObject();
            // The viewers section starts collapsed.
            if (sekcja(tablica, "akta:ogladali", false, "Ogl\u0105dali (" + ogladali.size() + ")", -5726319,
                    "Kto z ekipy ostatnio otwiera\u0142 te akta (bez Ciebie).",
                    new Komorka(tekst(pierwszy, "nick", "?"), -5726319))) {
                for (var element : ogladali) {
                    var o = element.getAsJsonObject();
                    tablica.wiersze.add(Wiersz.wciety(tekst(o, "nick", "?"), -2567477, 1)
                            .zKomorkami(new Komorka(data(liczba(o, "t")), -5726319))
                            .zPodpowiedzia(PELNA.format(Instant.ofEpochSecond(liczba(o, "t")))));
                }
            }
        }
        return tablica;
    }

    private Wiersz najnowszaNotatka() {
        // This returns the first note or notatka entry in list order that is not lifted, and null
        // when there is none.
        for (var element : tablica(dane, "kary")) {
            var kara = element.getAsJsonObject();
            String typ = tekst(kara, "typ", "").toLowerCase(Locale.ROOT);
            if ("note".equals(typ) || "notatka".equals(typ)) {
                if (prawda(kara, "zdjeta")) continue;
                String tresc = tekst(kara, "powod", "");
                return Wiersz.zwykly("\uD83D\uDCCC " + tresc, -8730625).zPodpowiedzia(
                        "Najnowsza notatka ekipy \u2014 " + (kara.has("t") ? data(liczba(kara, "t")) : tekst(kara, "od", "?")) + ", "
                        + tekst(kara, "nadal", "?") + ":\n" + tresc);
            }
        }
        return null;
    }

    private Wiersz wierszDomu(JsonObject dom) {
        // The checks run in order: read error, then no home set, then home lost after a world
        // reset, then a normal home row.
        if (dom.has("blad")) return Wiersz.zwykly("Dom: nie udało się odczytać", -5726319)
                .zPodpowiedzia("Dom: " + tekst(dom, "blad", "?"));
        if (!dom.has("swiat")) return Wiersz.zwykly("Dom: brak", -5726319)
                .zPodpowiedzia("Gracz nie ustawił domu komendą /sethome.");
        String swiat = tekst(dom, "swiat", "?");
        String blok = liczba(dom, "x") + " " + liczba(dom, "y") + " " + liczba(dom, "z");
        // A time of zero or less is shown as unknown.
        long t = liczba(dom, "t");
        String dymek = "Dom z /sethome: " + swiat + " (" + tekst(dom, "wymiar", "?") + ")\nBlok: "
                + blok + "\nUstawiony: " + (t > 0 ? PELNA.format(Instant.ofEpochSecond(t)) : "nie wiadomo kiedy") + "\n"
                + (prawda(dom, "online") ? "Z gry — gracz jest teraz na serwerze." : "Z pliku gracza — gracza nie ma w grze.");
        // Świat zresetowano po ustawieniu domu — dom przepadł.
        if (prawda(dom, "przepadl")) return Wiersz.zwykly("Dom: przepad\u0142 po resecie (" + swiat + ")", -9475484)
                .zPodpowiedzia(dymek + "\nŚwiat zresetowano po ustawieniu domu — przy /home gracz dostanie komunikat.");
        var wiersz = Wiersz.zwykly("Dom: " + swiat + " · " + blok, -2567477).zPodpowiedzia(dymek);
        String uuid = tekst(dom, "uuid", "");
        // Teleport is offered only when the data allows it and a UUID is present; otherwise the
        // row has no action.
        if (prawda(dom, "teleport") && !uuid.isEmpty())
            wiersz = wiersz.zAkcja(new Akcja("[teleportuj]", -8740097, () -> skoczDoDomu(uuid)));
        return wiersz;
    }

    /** Skok do domu komendą /home i zamknięcie panelu; bez połączenia zostaje komunikat. */
    private void skoczDoDomu(String uuid) {
        var polaczenie = Minecraft.getInstance().getConnection();
        // Without a connection, the panel stays open and only the message is set.
        if (polaczenie == null) { komunikat = "Brak połączenia z serwerem."; return; }
        klik();
        // The command text is passed without a leading slash.
        polaczenie.sendCommand("home " + uuid);
        onClose();
    }

    /**
     * Plakietki z liczbą kar każdego rodzaju i dopisek o karach z ostatnich 7 dni.
     */
    private Wiersz plakietkiKar() {
        // Each row holds the penalty type key and its three grammatical number forms passed to
        // KwotaHandlu.forma. The row order sets the badge order.
        var rodzaje = new String[][]{
                {"ip_ban", "ban IP", "bany IP", "banów IP"},
                {"ban", "ban", "bany", "banów"},
                {"mute", "wyciszenie", "wyciszenia", "wyciszeń"},
                {"kick", "kick", "kicki", "kicków"},
                {"warn", "warn", "warny", "warnów"},
                {"note", "notatka", "notatki", "notatek"},
        };
        var plakietki = new java.util.ArrayList<Plakietka>();
        int tydzien = 0, dzis = 0;
        for (var rodzaj : rodzaje) {
            // The returned counts are read as [total, last 7 days, today].
            int[] licznik = policz(rodzaj[0]);
            tydzien += licznik[1];
            dzis += licznik[2];
            // A badge appears only for a nonzero total, but the week and today sums include every
            // kind.
            if (licznik[0] > 0) plakietki.add(new Plakietka(licznik[0] + " "
                    + KwotaHandlu.forma(licznik[0], rodzaj[1], rodzaj[2], rodzaj[3]), kolorTypu(rodzaj[0])));
        }
        // With no badges, a single "bez kar" badge is shown and the note is empty.
        if (plakietki.isEmpty()) return Wiersz.zPlakietkami(
                List.of(new Plakietka("bez kar", -10235265)), "");
        // Dopisek: kary z ostatnich 7 dni i z dziś.
        String dopisek = tydzien > 0 ? "7 dni: " + tydzien + (dzis > 0 ? " · dziś: " + dzis : "") : "";
        return Wiersz.zPlakietkami(plakietki, dopisek)
                .zPodpowiedzia("Kary łącznie według rodzaju. W ostatnich 7 dniach: " + tydzien + ", dziś: " + dzis + ".");
    }

    private Tablica kary(String tytul, int kolor, java.util.List<String> typy) {
        var tablica = new Tablica(tytul, kolor);
        var akcje = obiekt(dane, "akcje");
        // Aktywne u góry; wygasłe i zdjęte w osobnej, zwijanej sekcji pod nimi.
        var aktywne = new ArrayList<JsonObject>();
        var stare = new ArrayList<JsonObject>();
        for (var element : tablica(dane, "kary")) {
            var kara = element.getAsJsonObject();
            // Types are lowercased before lookup, so the list passed in must hold lowercase keys.
            if (typy.contains(tekst(kara, "typ", "").toLowerCase(Locale.ROOT)))
                (prawda(kara, "aktywna") && !prawda(kara, "zdjeta") ? aktywne : stare).add(kara);
        }
        // With nothing matching, the method returns early, so neither the "Nic aktywnego." row nor
        // the old-entries section is added.
        if (aktywne.isEmpty() && stare.isEmpty()) { tablica.wiersze.add(Wiersz.zwykly("Czysto.", -5726319)); return tablica; }
        if (aktywne.isEmpty()) tablica.wiersze.add(Wiersz.zwykly("Nic aktywnego.", -5726319));
        else for (var kara : aktywne) dopiszKare(tablica, kara, akcje);
        if (!stare.isEmpty()) {
            // Domyślnie zwinięte.
            if (sekcja(tablica, "kary:" + tytul + ":stare", false, "Wygasłe i zdjęte", -5726319,
                    "Kary, które już nie trzymają — zostają w aktach na zawsze.", ile(stare.size(), "")))
                for (var kara : stare) dopiszKare(tablica, kara, akcje);
        }
        return tablica;
    }

    /** Jeden wpis kary — aktywny i historyczny rysują się tak samo, różni go tylko
     *  kolor i etykietka. */
    private void dopiszKare(Tablica tablica, JsonObject kara, JsonObject akcje) {
        String typ = tekst(kara, "typ", "").toLowerCase(Locale.ROOT);
        boolean aktywna = prawda(kara, "aktywna"), zdjeta = prawda(kara, "zdjeta");
        // Kolor według typu; wygasłe przygaszone, zdjęte szare.
        int kolorWiersza = zdjeta ? -9475484 : aktywna ? kolorTypu(typ) : przygas(kolorTypu(typ));
        String id = tekst(kara, "id", "?"), powod = tekst(kara, "powod", "—"), nadal = tekst(kara, "nadal", "?");
            // Bez daty końca ban i wyciszenie są "na stałe"; inne typy nie mają terminu.
            boolean zTerminem = "ban".equals(typ) || "ip_ban".equals(typ) || "banip".equals(typ) || "mute".equals(typ);
            // An explicit end time wins. Without one, ban types read as permanent and the others
            // get an empty term.
            String termin = kara.has("do_t") ? "do " + data(liczba(kara, "do_t")) : zTerminem ? "na stałe" : "";
            // Etykietka stanu: zdjęta, wygasła albo termin aktywnej kary.
            String stan = zdjeta ? "zdjęta" : !aktywna ? "wygasła" : termin;
            // Nagłówek wpisu: typ i data nadania.
            String naglowek = nazwaTypu(typ) + " · " + (kara.has("t") ? data(liczba(kara, "t")) : tekst(kara, "od", "?"));
            // Kreska nad nagłówkiem oddziela wpis od poprzednich wierszy.
            var gora = Wiersz.zwykly(naglowek, kolorWiersza).zKreska(!tablica.wiersze.isEmpty())
                    .zPodpowiedzia("#" + id + " " + naglowek
                            + (termin.isEmpty() ? "" : " → " + termin)
                            + (zdjeta ? " · zdjęta" : !aktywna ? " · wygasła" : "")
                            + "\nNadał: " + nadal + (kara.has("do") ? "\nDo: " + tekst(kara, "do", "") : ""));
            // A state cell is added only for a non-empty label, so an active kick or warn without
            // an end time has none.
            if (!stan.isEmpty()) gora = gora.zKomorkami(new Komorka(stan, zdjeta ? -9475484 : aktywna ? kolorTypu(typ) : -5726319));
            tablica.wiersze.add(gora);
            // Pod nagłówkiem wcięty wiersz z powodem i nadającym.
            var wierszStopki = Wiersz.wciety(powod + " · " + nadal, zdjeta ? -9475484 : -2567477, 1)
                    .zPodpowiedzia(powod + "\nNadał: " + nadal + "\nNumer do /pardon: " + id);
            // [zdejmij] tylko dla aktywnych, niezdjętych kar innych niż kick; cudze kary
            // wymagają osobnego uprawnienia.
            boolean mozna = prawda(akcje, "zdejmij") && aktywna && !zdjeta && !"kick".equals(typ)
                    && (prawda(kara, "moja") || prawda(akcje, "zdejmij_cudze"));
            if (mozna) {
                String typDoOpisu = nazwaTypu(typ);
                // The form has no fields, and the command it sends ignores the values and uses
                // only the penalty id.
                wierszStopki = wierszStopki.zAkcja(new Akcja("[zdejmij]", -10235265, () -> otworzFormularz(new Formularz(
                        "Zdjąć karę #" + id + "?",
                        java.util.List.of(typDoOpisu + " · " + powod, "Zdjęcie trafia do historii kary z Twoim nickiem."),
                        java.util.List.of(), java.util.List.of(), "Zdejmij", -10235265,
                        wartosci -> "pardon " + id))));
            }
            tablica.wiersze.add(wierszStopki);
    }

    /**
     * Tablice zakładki gracza: na żywo, statystyki, działki i klient gry.
     */
    private List<Tablica> tabliceGracza() {
        // The list order is the order of the player tab's tables.
        List<Tablica> lista = new ArrayList<>();
        lista.add(naZywo());
        lista.add(statystyki());
        lista.add(dzialkiGracza());
        lista.add(klientGry());
        return lista;
    }

}
