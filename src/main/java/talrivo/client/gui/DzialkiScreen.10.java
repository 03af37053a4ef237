package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import talrivo.common.dzialki.Flaga;
import talrivo.common.dzialki.Pola;
import talrivo.common.dzialki.Siatka;

public final class DzialkiScreen extends Screen {

    /**
     * Entries are keyed by the same chunk keys that Pola.klucz produces and that pole() returns.
     */
    private Map<Long, JsonObject> wpisy = new HashMap<>();
    private EditBox poleNicku;
    private EditBox poleCeny;
    private boolean nickiPodPolem;
    /**
     * Only one section is open at a time; ZADNA leaves all of them collapsed.
     */
    private Sekcja sekcja = Sekcja.ZADNA;

    private enum Styl { ZWYKLY, WLACZONY, ZLOTY, ZIELONY, GROZNY, TEKSTOWY, NAGLOWEK }

    private enum Sekcja { ZADNA, GRACZE, USTAWIENIA, LACZENIE, SPRZEDAZ, PVP, NARZEDZIA, DIAGNOSTYKA }

    /**
     * Karta admina dla wybranego chunka: nagłówek z właścicielem i cenami, potem rozwijane sekcje.
     * Przy rysuj == false tylko liczy wysokość; zwraca y pod kartą.
     */
    private int kartaAdmina(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z,
                            JsonObject wpis, boolean rysuj) {
        String cel = x + "," + z;
        // Every entry must carry "wlasciciel" and "moja"; Gson returns null for a missing key, and
        // the getter call then fails.
        String nick = wpis.get("wlasciciel").getAsString();
        boolean moja = wpis.get("moja").getAsBoolean();
        Set<Long> pole = pole(x, z);
        int dzialek = dzialkiZ(pole).size();
        int[] ktora = Siatka.dzialka(x, z);
        boolean strefa = wpis.has("pvp");
        // A PvP zone is labelled first. Otherwise a chunk outside any plot is an absorbed road,
        // and a field with more than one plot shows its count.
        String tytul = (moja ? "Twoja · " : nick + " · ")
                + (strefa ? "strefa PvP" : ktora == null ? "wchłonięta droga"
                : dzialek > 1 ? dzialek + " połączone" : "działka");
        // The title gives up 48 of the 200 px card width to the 44 px "Skocz" button and a 4 px
        // gap.
        tekst(graphics, rysuj, przytnij(tytul, 200 - 48), lewo, y, moja ? 0xFF63D27F : 0xFFE07B45);
        przycisk(rysuj, lewo + 200 - 44, y, 44, "Skocz", "a_tp", cel, 0, true, Styl.ZWYKLY);
        y += 14;
        String gdzie = (ktora == null ? "chunk " : "działka " + ktora[0] + ", " + ktora[1] + " · chunk ")
                + x + ", " + z;
        tekst(graphics, rysuj, przytnij(gdzie, 200), lewo, y, 0xFFAAAAAA);
        y += 13;
        long cenaZakupu = wpis.has("c") ? wpis.get("c").getAsLong() : 0L;
        long odkup = wpis.has("o") ? wpis.get("o").getAsLong() : 0L;
        // Without "id" the details have not arrived yet, so the prices are replaced by a loading
        // note.
        String pieniadze = (wpis.has("id")
                ? "zakup " + cenaZakupu + " · odkup " + odkup : "wczytuję szczegóły…")
                + (wpis.has("naSprzedaz") ? " · na sprzedaż za " + wpis.get("naSprzedaz").getAsLong() : "");
        tekst(graphics, rysuj, przytnij(pieniadze, 200), lewo, y,
                wpis.has("naSprzedaz") ? 0xFFFFD37A : 0xFFAAAAAA);
        y += 18;

        // ----- Gracze -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.GRACZE, "Gracze");
        if (sekcja == Sekcja.GRACZE) {
            List<String> podpowiedzi = podpowiedzi();
            // With rysuj false the card only measures its height, so the shared edit box is moved
            // and shown only on a drawing pass.
            if (rysuj && poleNicku != null) {
                poleNicku.setX(lewo);
                poleNicku.setY(y - 2);
                poleNicku.visible = true;
                String wpisane = poleNicku.getValue();
                String pierwsza = podpowiedzi.isEmpty() ? "" : podpowiedzi.get(0);
                // The ghost suggestion needs a non-empty input that is a case-insensitive prefix
                // of a longer first hint. Typing "ab" against "Abcd" shows "cd". In every other
                // case the suggestion is cleared with null.
                boolean pasuje = !wpisane.isEmpty() && pierwsza.length() > wpisane.length()
                        && pierwsza.regionMatches(true, 0, wpisane, 0, wpisane.length());
                poleNicku.setSuggestion(pasuje ? pierwsza.substring(wpisane.length()) : null);
            }
            // "Blokuj" sits at the right edge, and "Dodaj" sits 4 px to its left.
            przycisk(rysuj, lewo + 200 - szerBlokuj() - szerDodaj() - 4, y, szerDodaj(), "Dodaj",
                    "a_dodaj", cel, 0, true, Styl.ZIELONY);
            przycisk(rysuj, lewo + 200 - szerBlokuj(), y, szerBlokuj(), "Blokuj", "a_zablokuj",
                    cel, 0, true, Styl.GROZNY);
            y += 18;
            for (String podpowiedz : podpowiedzi) {
                przycisk(rysuj, lewo, y, 178, podpowiedz, "~nick", podpowiedz, 0, true, Styl.ZWYKLY);
                y += 15;
            }
            // Missing player lists are shown as empty lists.
            JsonArray dopuszczeni = wpis.has("gracze") ? wpis.getAsJsonArray("gracze") : new JsonArray();
            y = lista(graphics, rysuj, lewo, y, "Dodani", dopuszczeni, "a_usun", cel, 0xFFFFFFFF);
            JsonArray zablokowani = wpis.has("zablokowani") ? wpis.getAsJsonArray("zablokowani") : new JsonArray();
            y = lista(graphics, rysuj, lewo, y, "Zablokowani", zablokowani, "a_odblokuj", cel, 0xFFFF5A5A);
            y += 3;
        }

        // ----- Ustawienia działki -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.USTAWIENIA, "Ustawienia działki");
        if (sekcja == Sekcja.USTAWIENIA) {
            // Flags start from the bit mask "m", and each key in "f2" then overwrites the flag of
            // the same name.
            JsonObject flagi = flagiZMaski(wpis.has("m") ? wpis.get("m").getAsLong() : 0L);
            if (wpis.has("f2")) {
                for (Map.Entry<String, JsonElement> f : wpis.getAsJsonObject("f2").entrySet()) {
                    flagi.add(f.getKey(), f.getValue());
                }
            }
            tekst(graphics, rysuj, "Goście", lewo, y, 0xFFAAAAAA);
            y += 14;
            y = pigulki(rysuj, lewo, y, Flaga.gosci(), flagi, cel, Styl.WLACZONY, "a_flaga");
            tekst(graphics, rysuj, "Teleporty gości — klik blokuje kolor", lewo, y, 0xFFAAAAAA);
            y += 14;
            y = pigulkiTeleportow(rysuj, lewo, y, flagi, cel, "a_flaga");
            tekst(graphics, rysuj, "Teren", lewo, y, 0xFFAAAAAA);
            y += 14;
            y = pigulki(rysuj, lewo, y, Flaga.rodzaju(Flaga.Rodzaj.TEREN), flagi, cel, Styl.WLACZONY, "a_flaga");
            tekst(graphics, rysuj, "Pod drogą od sąsiada przechodzi:", lewo, y, 0xFFAAAAAA);
            y += 14;
            y = pigulki(rysuj, lewo, y, Flaga.rodzaju(Flaga.Rodzaj.PODZIEMIE), flagi, cel, Styl.WLACZONY, "a_flaga");
            String biom = wpis.has("biom") ? wpis.get("biom").getAsString() : "";
            tekst(graphics, rysuj, "Biom: " + nazwaBiomu(biom), lewo, y, 0xFFAAAAAA);
            y += 14;
            y = biomy(rysuj, lewo, y, biom, cel, "a_biom");
            if (strefa) {
                tekst(graphics, rysuj, "Zasady areny (dla każdego w środku):", lewo, y, 0xFFAAAAAA);
                y += 15;
                for (Flaga.Grupa grupa : Flaga.Grupa.values()) {
                    List<Flaga> zasady = new ArrayList<>();
                    for (Flaga flaga : Flaga.areny()) {
                        if (flaga.grupa() == grupa) {
                            zasady.add(flaga);
                        }
                    }
                    // A switch expression must cover every Grupa constant, so a new group will not
                    // compile until it gets a label. A group with no arena flags still prints its
                    // heading.
                    tekst(graphics, rysuj, switch (grupa) {
                        case PRZEDMIOTY -> "Przedmioty";
                        case MIKSTURY -> "Mikstury";
                        case OBRAZENIA -> "Obrażenia od otoczenia";
                    }, lewo, y, 0xFFFFFFFF);
                    y += 13;
                    y = pigulki(rysuj, lewo, y, zasady, flagi, cel, Styl.GROZNY, "a_flaga");
                    y += 3;
                }
            }
            y += 4;
        }

        // ----- Łączenie -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.LACZENIE, "Łączenie z sąsiednią");
        if (sekcja == Sekcja.LACZENIE) {
            if (ktora == null) {
                tekst(graphics, rysuj, "To wchłonięta droga — łączenie", lewo, y, 0xFFAAAAAA);
                y += 12;
                tekst(graphics, rysuj, "robi się z działki obok.", lewo, y, 0xFFAAAAAA);
                y += 16;
            } else {
                String[] nazwy = {"Wschód", "Zachód", "Południe", "Północ"};
                // Offsets are in plot coordinates, with +X east and +Z south, as in Minecraft.
                int[][] kierunki = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
                for (int i = 0; i < nazwy.length; i++) {
                    int[] sasiadka = {ktora[0] + kierunki[i][0], ktora[1] + kierunki[i][1]};
                    boolean jego = calaGracza(nick, sasiadka);
                    // Only a neighbour with the same owner is checked for a road between the two
                    // plots.
                    boolean polaczona = jego && drogaGracza(nick, ktora, sasiadka);
                    String opis;
                    // A square takes precedence over ownership, so it is never offered for
                    // joining.
                    if (Siatka.plac(sasiadka[0], sasiadka[1])) {
                        opis = "plac";
                    } else if (jego) {
                        opis = polaczona ? "połączona" : "też " + nick;
                    } else {
                        // A neighbour owned by someone else is looked up through its centre chunk.
                        // Its entry must carry "wlasciciel".
                        JsonObject srodek = wpis(Siatka.srodekChunkX(sasiadka[0]), Siatka.srodekChunkZ(sasiadka[1]));
                        opis = srodek == null ? "wolna" : srodek.get("wlasciciel").getAsString();
                    }
                    tekst(graphics, rysuj, przytnij(nazwy[i] + ": " + opis, 200 - 70), lewo, y + 1,
                            jego ? 0xFFFFFFFF : 0xFFAAAAAA);
                    if (jego) {
                        // The payload holds plot coordinates, not chunk coordinates. Plot 3,4
                        // joined eastward gives "3,4;4,4".
                        String para = ktora[0] + "," + ktora[1] + ";" + sasiadka[0] + "," + sasiadka[1];
                        przycisk(rysuj, lewo + 200 - 62, y, 62, polaczona ? "Rozłącz" : "Połącz",
                                polaczona ? "a_rozlacz" : "a_polacz", para, 0,
                                true, polaczona ? Styl.ZWYKLY : Styl.ZIELONY);
                    }
                    y += 15;
                }
                y += 4;
            }
        }

        // ----- Sprzedaż i własność -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.SPRZEDAZ, "Sprzedaż i własność");
        if (sekcja == Sekcja.SPRZEDAZ) {
            JsonObject wystawiony = null;
            long odkupPola = 0;
            // Buyback for the whole field sums "o" over every chunk of the field that has an
            // entry; chunks without one add nothing. The listing shown is the first chunk with
            // "naSprzedaz" in the set's iteration order.
            for (long klucz : pole) {
                JsonObject czesc = wpisy.get(klucz);
                if (czesc == null) {
                    continue;
                }
                if (czesc.has("o")) {
                    odkupPola += czesc.get("o").getAsLong();
                }
                if (wystawiony == null && czesc.has("naSprzedaz")) {
                    wystawiony = czesc;
                }
            }
            tekst(graphics, rysuj, dzialek <= 1 ? "Całe pole: 1 działka"
                    : "Całe pole: " + dzialek + " dz.", lewo, y, 0xFFFFFFFF);
            y += 14;
            if (wystawiony != null) {
                // The listed package is measured from the listed chunk, so its plot count can
                // differ from the field's count above.
                Set<Long> pakiet = pakiet(wystawiony.get("x").getAsInt(), wystawiony.get("z").getAsInt());
                String opis = "Wystawione ($): " + dzialkiZ(pakiet).size() + " dz. za "
                        + wystawiony.get("naSprzedaz").getAsLong();
                tekst(graphics, rysuj, przytnij(opis, 200 - 24), lewo, y + 1, 0xFFFFD37A);
                przycisk(rysuj, lewo + 200 - 18, y, 18, "✕", "a_zdejmij",
                        wystawiony.get("x").getAsInt() + "," + wystawiony.get("z").getAsInt(),
                        0, true, Styl.ZWYKLY);
                y += 16;
            }
            tekst(graphics, rysuj, "Wystaw za " + nick + ", cena za całość:", lewo, y, 0xFFAAAAAA);
            y += 13;
            if (rysuj && poleCeny != null) {
                poleCeny.setX(lewo);
                poleCeny.setY(y - 2);
                poleCeny.visible = true;
            }
            przycisk(rysuj, lewo + 200 - 52, y, 52, "Wystaw", "a_wystaw", cel, 0, true, Styl.ZIELONY);
            y += 20;
            tekst(graphics, rysuj, "Przepisz pole na gracza:", lewo, y, 0xFFAAAAAA);
            y += 13;
            // The sale section reuses the nick box from the Gracze section. Only one section can
            // be open, so the box is never placed twice, but the suggestion from Gracze must be
            // cleared here.
            if (rysuj && poleNicku != null) {
                poleNicku.setX(lewo);
                poleNicku.setY(y - 2);
                poleNicku.visible = true;
                poleNicku.setSuggestion(null);
                nickiPodPolem = true;
            }
            int szerPrzepisz = font.width("Przepisz") + 12;
            przycisk(rysuj, lewo + 200 - szerPrzepisz, y, szerPrzepisz, "Przepisz", "a_przepisz",
                    cel, 0, true, Styl.GROZNY);
            y += 20;
            tekst(graphics, rysuj, "Zabierz pole — teren od nowa:", lewo, y, 0xFFAAAAAA);
            y += 13;
            String odkupEtykieta = "Odkup dla gracza (" + odkupPola + ")";
            przycisk(rysuj, lewo, y, font.width(odkupEtykieta) + 10, odkupEtykieta, "a_odkup",
                    cel, 0, true, Styl.GROZNY);
            y += 16;
            String bezEtykieta = "Zabierz bez zwrotu";
            przycisk(rysuj, lewo, y, font.width(bezEtykieta) + 10, bezEtykieta, "a_zabierz",
                    cel, 0, true, Styl.GROZNY);
            y += 18;
        }

        // ----- Narzędzia terenu -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.NARZEDZIA, "Narzędzia terenu");
        if (sekcja == Sekcja.NARZEDZIA) {
            if (ktora != null) {
                String zeruj = "Zeruj teren działki";
                przycisk(rysuj, lewo, y, font.width(zeruj) + 10, zeruj, "a_zeruj", cel, 0, true, Styl.GROZNY);
                y += 16;
                String drogi = "Odśwież drogi wokół";
                przycisk(rysuj, lewo, y, font.width(drogi) + 10, drogi, "a_drogi", cel, 0, true, Styl.ZWYKLY);
                y += 16;
            } else {
                String zwroc = "Zwróć drogę światu";
                przycisk(rysuj, lewo, y, font.width(zwroc) + 10, zwroc, "a_zwroc_droge", cel, 0, true, Styl.GROZNY);
                y += 16;
            }
            y += 2;
        }

        // ----- Diagnostyka -----
        y = naglowekSekcji(rysuj, lewo, y, Sekcja.DIAGNOSTYKA, "Diagnostyka");
        if (sekcja == Sekcja.DIAGNOSTYKA) {
            long maska = wpis.has("m") ? wpis.get("m").getAsLong() : 0L;
            List<String> linie = new ArrayList<>();
            linie.add("id wpisu: " + (wpis.has("id") ? wpis.get("id").getAsLong() : "?"));
            linie.add("uuid: " + (wpis.has("uuid") ? wpis.get("uuid").getAsString() : "brak"));
            // The mask is shown in hex with its count of set bits, so 0x5 shows as "2 wł.".
            linie.add("flagi: 0x" + Long.toHexString(maska) + " (" + Long.bitCount(maska) + " wł.)");
            linie.add("biom: " + (wpis.has("biom") ? wpis.get("biom").getAsString() : "naturalny"));
            linie.add("pakiet: " + (wpis.has("obszar") ? wpis.get("obszar").getAsLong() : "—")
                    + " · kolor " + (wpis.has("kolor") ? wpis.get("kolor").getAsString() : "?"));
            linie.add("pole: " + pole.size() + " ch. · " + dzialek + " dz." + (strefa ? " · PvP" : ""));
            for (String linia : linie) {
                tekst(graphics, rysuj, przytnij(linia, 200), lewo, y, 0xFFAAAAAA);
                y += 12;
            }
            y += 2;
            int zgloszone = 0;
            for (JsonElement element : problemy()) {
                JsonObject problem = element.getAsJsonObject();
                long klucz = Pola.klucz(problem.get("x").getAsInt(), problem.get("z").getAsInt());
                int[] problemDzialka = Siatka.dzialka(Pola.x(klucz), Pola.z(klucz));
                // A problem belongs to this card if its chunk lies in this field or in the same
                // plot. A road chunk has no plot, so it can only match through the field.
                boolean tuTaSama = ktora != null && problemDzialka != null
                        && problemDzialka[0] == ktora[0] && problemDzialka[1] == ktora[1];
                if (!pole.contains(klucz) && !tuTaSama) {
                    continue;
                }
                zgloszone++;
                for (String linia : zawin("! " + problem.get("opis").getAsString(), 200)) {
                    tekst(graphics, rysuj, linia, lewo, y, 0xFFE07B45);
                    y += 12;
                }
                if (problem.get("napraw").getAsBoolean()) {
                    przycisk(rysuj, lewo, y, 50, "Napraw", "a_napraw",
                            problem.get("kod").getAsString() + ";" + problem.get("x").getAsInt()
                                    + "," + problem.get("z").getAsInt(), 0, true, Styl.ZIELONY);
                    y += 16;
                }
                y += 2;
            }
            if (zgloszone == 0) {
                tekst(graphics, rysuj, "Wpis spójny — bez problemów.", lewo, y, 0xFF63D27F);
                y += 12;
            }
            y += 2;
        }
        // The extra 2 px is the bottom margin of the card, and it is included in the measured
        // height.
        return y + 2;
    }
}
