package talrivo.client.gui;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;
import talrivo.client.dzialki.BlokiKopalni;
import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.WpisKopalni;
import talrivo.client.dzialki.ZasadyAreny;
import talrivo.common.dzialki.Flaga;

public final class DzialkiScreen extends Screen {

    /**
     * These are the button looks used by przycisk.
     */
    private enum Styl {
        ZWYKLY,
        WLACZONY,
        ZLOTY,
        ZIELONY,
        GROZNY,
        TEKSTOWY,
        NAGLOWEK
    }

    private EditBox poleKopalni;
    /**
     * An empty string means no setting of the mine is being edited.
     */
    private String edycjaKopalni = "";
    private String kontekstPolaKopalni = "";
    private boolean pojedynczeChunki;
    /**
     * This holds the selected chunk keys with no duplicates, in the order they were added.
     */
    private final Set<Long> zaznaczone = new LinkedHashSet<>();
    private boolean koszykWolnych;

    /**
     * This lays out the server PvP zone section and returns the y below it. When rysuj is false,
     * text and buttons are only measured, not drawn. Non-admins see the rules only while inside a
     * zone.
     */
    private int strefaSerwera(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z, boolean rysuj) {
        boolean tu = DzialkiKlienta.arena(x, z);
        long zasady = DzialkiKlienta.zasadyAren();
        if (tu) {
            tekst(graphics, rysuj, "⚔ Strefa PvP", lewo, y, 0xFFFF5A5A);
            y += 13;
            tekst(graphics, rysuj, "Tu można oberwać. W strefie i 5 kratek", lewo, y, 0xFFAAAAAA);
            y += 12;
            tekst(graphics, rysuj, "od niej bez teleportu i przepychania.", lewo, y, 0xFFAAAAAA);
            y += 12;
            tekst(graphics, rysuj, "Strefa do Y " + (DzialkiKlienta.sufitStref() - 1) + ", wyżej się lata.", lewo, y, 0xFFAAAAAA);
            y += 14;
            if (!admin()) {
                tekst(graphics, rysuj, przytnij("Zasady: " + ZasadyAreny.lista(zasady), 200), lewo, y, 0xFFAAAAAA);
                // 12 is one text line and 4 is the gap before the next section.
                return y + 12 + 4;
            }
        }
        if (!admin()) {
            return y;
        }
        java.util.Set<Long> koszyk = koszykKopalni(x, z);
        int naStrefe = 0;
        for (long klucz : koszyk) {
            // Only chunks counted here enable "Włącz PvP". "Zdejmij" stays enabled and sends 0.
            if (naStrefeSerwera(klucz)) {
                naStrefe++;
            }
        }
        graphics.fill(lewo, y, lewo + 200, y + 1, 0x30FFFFFF);
        y += 4;
        tekst(graphics, rysuj, "Administracja: strefa PvP (" + naStrefe + " ch.)", lewo, y, 0xFFE07B45);
        y += 14;
        String lista = listaChunkow(koszyk);
        String wlacz = "Włącz PvP";
        przycisk(rysuj, lewo, y, font.width(wlacz) + 10, wlacz, "a_pvp", lista, 1, naStrefe > 0, Styl.GROZNY);
        String zdejmij = "Zdejmij";
        int szerZdejmij = font.width(zdejmij) + 10;
        przycisk(rysuj, lewo + 200 - szerZdejmij, y, szerZdejmij, zdejmij, "a_pvp", lista, 0, true, Styl.ZWYKLY);
        y += 16;
        if (!DzialkiKlienta.areny().isEmpty()) {
            // The current rule mask is expanded into one boolean per flag id, so the pills can
            // show each flag's state.
            JsonObject flagi = new JsonObject();
            for (Flaga flaga : Flaga.areny()) {
                flagi.addProperty(flaga.id(), Flaga.wMasce(zasady, flaga));
            }
            tekst(graphics, rysuj, "Zasady stref serwera (wszystkich):", lewo, y, 0xFFAAAAAA);
            y += 15;
            // Pills are grouped, one row per group, in the order of Flaga.Grupa.
            for (Flaga.Grupa grupa : Flaga.Grupa.values()) {
                List<Flaga> zGrupy = new ArrayList<>();
                for (Flaga flaga : Flaga.areny()) {
                    if (flaga.grupa() == grupa) {
                        zGrupy.add(flaga);
                    }
                }
                y = pigulki(rysuj, lewo, y, zGrupy, flagi, "", Styl.GROZNY, "a_arena") + 1;
            }
        }
        y = wysokoscStref(rysuj, graphics, lewo, y);
        tekst(graphics, rysuj, "Pojedyncze chunki: przełącznik niżej.", lewo, y, 0xFFAAAAAA);
        return y + 12 + 4;
    }

    /**
     * Wiersz ustawiania wysokości stref PvP: przyciski kroku, bieżąca wartość i powrót do granicy.
     */
    private int wysokoscStref(boolean rysuj, GuiGraphicsExtractor graphics, int lewo, int y) {
        int ustawiona = DzialkiKlienta.wysokoscStref();
        // This is the highest Y still inside a zone: the ceiling minus one.
        int najwyzsza = DzialkiKlienta.sufitStref() - 1;
        // A stored height of 0 means the zones reach the limit. "Granica" sends 0 and is disabled
        // while that is already set.
        boolean doGranicy = ustawiona == 0;
        tekst(graphics, rysuj, "Wysokość stref PvP (też działek):", lewo, y, 0xFFAAAAAA);
        y += 15;
        int x = lewo;
        // The 0 in this array is not a button. It marks the slot between the minus and plus
        // buttons where the current top Y is shown.
        for (int krok : new int[]{-10, -1, 0, 1, 10}) {
            if (krok == 0) {
                String wartosc = "Y " + najwyzsza;
                tekst(graphics, rysuj, wartosc, x + 4, y, doGranicy ? 0xFFAAAAAA : 0xFFE07B45);
                x += font.width(wartosc) + 8;
            } else {
                String napis = (krok < 0 ? "−" : "+") + Math.abs(krok);
                int szerokosc = font.width(napis) + 10;
                // Every step is counted from the displayed top Y, not from the stored setting, and
                // the result is never below 1. The long cast keeps the sum from overflowing int.
                // For example, with a ceiling of 320 the top is 319, so "+10" sends 329 and "−10"
                // sends 309.
                przycisk(rysuj, x, y, szerokosc, napis, "a_wysokosc_stref", "", Math.max(1, (long) najwyzsza + krok), true, Styl.ZWYKLY);
                x += szerokosc + 3;
            }
        }
        String granica = "Granica";
        int szerGranicy = font.width(granica) + 10;
        przycisk(rysuj, lewo + 200 - szerGranicy, y, szerGranicy, granica, "a_wysokosc_stref", "", 0,
                !doGranicy, Styl.ZWYKLY);
        return y + 12 + 6;
    }

    private int nowaKopalnia(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z, boolean rysuj) {
        if (!admin()) {
            return y;
        }
        java.util.Set<Long> koszyk = koszykKopalni(x, z);
        graphics.fill(lewo, y, lewo + 200, y + 1, 0x30FFFFFF);
        y += 4;
        tekst(graphics, rysuj, "Administracja: kopalnia (" + koszyk.size() + " ch.)", lewo, y, 0xFFE07B45);
        y += 14;
        String tryb = pojedynczeChunki ? "Zaznaczam: pojedyncze chunki" : "Zaznaczam: całe działki";
        przycisk(rysuj, lewo, y, font.width(tryb) + 12, tryb, "~kop_tryb", "", 0, true,
                pojedynczeChunki ? Styl.WLACZONY : Styl.ZWYKLY);
        y += 18;
        int szerUtworz = font.width("Utwórz") + 12;
        // The field is placed and sized only in the drawing pass, and only if it exists.
        if (rysuj && poleKopalni != null) {
            poleKopalni.setWidth(200 - szerUtworz - 6);
            pokazPoleKopalni(lewo, y, "nowa", "", "nazwa kopalni");
        }
        przycisk(rysuj, lewo + 200 - szerUtworz, y, szerUtworz, "Utwórz", "~kop_utworz", x + "," + z, 0, true, Styl.ZLOTY);
        y += 16;
        tekst(graphics, rysuj, "Nazwa istniejącej — dołącza chunki.", lewo, y, 0xFFAAAAAA);
        y += 18;
        return y;
    }

    private int kartaKopalni(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z, JsonObject kopalnia, boolean rysuj) {
        String nazwa = kopalnia.get("nazwa").getAsString();
        String uprawnienie = kopalnia.get("uprawnienie").getAsString();
        boolean wstep = kopalnia.get("wstep").getAsBoolean();
        ItemStack ikonaKopalni = ikonaKopalni(kopalnia);
        String etykieta = etykietaKopalni(kopalnia);
        if (rysuj && !ikonaKopalni.isEmpty()) {
            graphics.fakeItem(ikonaKopalni, lewo, y - 4);
        }
        // Przy ikonie napis przesuwa się w prawo, żeby na nią nie wjechać.
        int wciecie = ikonaKopalni.isEmpty() ? 0 : 20;
        // When admin, 48 px are kept free for the 44-px "Skocz" button and a gap.
        tekst(graphics, rysuj, przytnij("⛏ Kopalnia " + etykieta, 200 - wciecie - (admin() ? 48 : 0)), lewo + wciecie, y, 0xFFFFD37A);
        if (admin()) {
            przycisk(rysuj, lewo + 200 - 44, y, 44, "Skocz", "a_tp", x + "," + z, 0, true, Styl.ZWYKLY);
        }
        y += 14;
        // Przy ikonie admin widzi też nazwę systemową.
        if (admin() && !ikonaKopalni.isEmpty()) {
            tekst(graphics, rysuj, przytnij("Nazwa systemowa: " + nazwa, 200), lewo, y, 0xFFAAAAAA);
            y += 12;
        }
        java.util.List<BlokiKopalni.Udzial> udzialy = BlokiKopalni.czytaj(kopalnia.get("bloki").getAsString());
        if (udzialy.isEmpty()) {
            tekst(graphics, rysuj, "Bloki: brak", lewo, y, 0xFFFFFFFF);
            y += 12;
        } else {
            tekst(graphics, rysuj, "Co tu odrasta", lewo, y, 0xFFAAAAAA);
            y += 12;
            for (BlokiKopalni.Udzial udzial : udzialy) {
                if (rysuj) {
                    if (!udzial.ikona().isEmpty()) {
                        graphics.fakeItem(udzial.ikona(), lewo, y);
                    }
                    String procent = udzial.procent() + "%";
                    int naProcent = font.width(procent);
                    graphics.text(font, przytnij(udzial.nazwa(), 200 - 20 - naProcent - 6), lewo + 20, y + 4, 0xFFFFFFFF);
                    graphics.text(font, procent, lewo + 200 - naProcent, y + 4, 0xFFFFD37A);
                }
                y += 18;
            }
        }
        y += 2;
        WpisKopalni wpis = DzialkiKlienta.kopalnia(x, z);
        long teraz = System.currentTimeMillis();
        // The live client entry takes priority. Without one, the server's "doOdnowy" value is
        // used, where a negative number means the mine is full and waiting.
        long doOdnowy = wpis != null ? wpis.doOdnowySek(teraz) : kopalnia.get("doOdnowy").getAsLong();
        boolean pelna = wpis != null ? wpis.czeka() && !wpis.odnawia() : doOdnowy < 0;
        // The countdown is shown only for a positive time. Zero with a mine that is not full adds
        // nothing.
        tekst(graphics, rysuj, przytnij("Odnowa " + WpisKopalni.okres(kopalnia.get("coMinut").getAsInt()) + " po 1. bloku"
                + (pelna ? " · pełna, czeka" : doOdnowy > 0 ? " · za " + WpisKopalni.czas(doOdnowy) : ""), 200), lewo, y, 0xFFAAAAAA);
        y += 12;
        if (wpis != null && wpis.odnawia()) {
            tekst(graphics, rysuj, "Zamknięta: " + wpis.stan(teraz), lewo, y, 0xFFE07B45);
            y += 12;
        }
        tekst(graphics, rysuj, przytnij("Złoże: wysokość od " + kopalnia.get("odY").getAsInt()
                + " do " + kopalnia.get("doY").getAsInt()
                + (kopalnia.get("lot").getAsBoolean() ? " · latanie" : ""), 200), lewo, y, 0xFFAAAAAA);
        y += 12;
        tekst(graphics, rysuj, uprawnienie.isEmpty()
                ? "Wstęp wolny — każdy kopie, nie stawia."
                : wstep ? "Tylko dla uprawnionych — masz wstęp." : "Dla uprawnionych — nie masz wstępu.",
                lewo, y, uprawnienie.isEmpty() || wstep ? 0xFF63D27F : 0xFFE07B45);
        y += 14;
        if (ikonaKopalni.isEmpty()) {
            // The text is cut at 130 px so it stays clear of the 64-px button at x 136.
            tekst(graphics, rysuj, przytnij("Teleport: /warp " + nazwa, 130), lewo, y + 1, 0xFFFFD37A);
        } else {
            tekst(graphics, rysuj, "Teleport: okno /warp", lewo, y + 1, 0xFFFFD37A);
        }
        // The warp button works only when entry is free or the player has entry.
        boolean wejdzie = uprawnienie.isEmpty() || wstep;
        przycisk(rysuj, lewo + 200 - 64, y, 64, "Przenieś mnie", "~kop_warp", nazwa, 0, wejdzie,
                wejdzie ? Styl.ZLOTY : Styl.ZWYKLY);
        y += 16;
        if (!admin()) {
            return y;
        }
        graphics.fill(lewo, y, lewo + 200, y + 1, 0x30FFFFFF);
        y += 4;
        tekst(graphics, rysuj, "Administracja", lewo, y, 0xFFE07B45);
        y += 14;
        // An empty edycjaKopalni shows the list of settings. "bloki" opens the block editor, and
        // any other mode shows the text field. The default branches cover "uprawnienie".
        if (edycjaKopalni.equals("bloki")) {
            y = edytorBlokow(graphics, lewo, y, kopalnia, nazwa, rysuj);
        } else if (!edycjaKopalni.isEmpty()) {
            String opis = switch (edycjaKopalni) {
                case "nazwa" -> "Nowa nazwa (2–24 znaki):";
                case "odnowa" -> "Odnowa co ile minut:";
                case "wysokosc" -> "Wysokość złoża (trawa to 64), np. od 41 do 64:";
                default -> "Uprawnienie do wejścia (puste = każdy):";
            };
            tekst(graphics, rysuj, opis, lewo, y, 0xFFAAAAAA);
            y += 14;
            if (rysuj && poleKopalni != null) {
                poleKopalni.setWidth(200);
                // The context string ties the field to this mine and setting, and the second
                // argument is the current value it starts from.
                pokazPoleKopalni(lewo, y, "edycja|" + nazwa + "|" + edycjaKopalni,
                        switch (edycjaKopalni) {
                            case "nazwa" -> nazwa;
                            case "odnowa" -> String.valueOf(kopalnia.get("coMinut").getAsInt());
                            case "wysokosc" -> "od " + kopalnia.get("odY").getAsInt() + " do " + kopalnia.get("doY").getAsInt();
                            default -> uprawnienie;
                        }, "");
            }
            y += 18;
            przycisk(rysuj, lewo, y, 50, "Zapisz", "~kop_zapisz", nazwa, 0, true, Styl.ZLOTY);
            przycisk(rysuj, lewo + 56, y, 50, "Anuluj", "~kop_edycja", "", 0, true, Styl.ZWYKLY);
            y += 18;
        } else {
            String[][] wiersze = {
                    {"nazwa", "Nazwa"},
                    {"bloki", "Bloki i procenty"},
                    {"odnowa", "Czas odnowy"},
                    {"wysokosc", "Wysokość złoża"},
                    {"uprawnienie", uprawnienie.isEmpty() ? "Uprawnienie: brak" : "Uprawnienie: " + uprawnienie}
            };
            for (String[] wiersz : wiersze) {
                tekst(graphics, rysuj, przytnij(wiersz[1], 200 - 52), lewo, y + 1, 0xFFFFFFFF);
                przycisk(rysuj, lewo + 200 - 46, y, 46, "zmień", "~kop_edycja", wiersz[0], 0, true, Styl.ZWYKLY);
                y += 15;
            }
            if (rysuj && !ikonaKopalni.isEmpty()) {
                graphics.fakeItem(ikonaKopalni, lewo, y - 3);
            }
            tekst(graphics, rysuj, przytnij(ikonaKopalni.isEmpty()
                    ? "Ikona na mapie: brak (widać nazwę)"
                    : "Ikona na mapie: " + etykieta, 148 - wciecie), lewo + wciecie, y + 1, 0xFFFFFFFF);
            if (ikonaKopalni.isEmpty()) {
                przycisk(rysuj, lewo + 200 - 46, y, 46, "wybierz", "~kop_ikona", nazwa, 0, true, Styl.ZWYKLY);
            } else {
                przycisk(rysuj, lewo + 200 - 96, y, 46, "zmień", "~kop_ikona", nazwa, 0, true, Styl.ZWYKLY);
                // "usuń" clears the icon by sending an empty value.
                przycisk(rysuj, lewo + 200 - 46, y, 46, "usuń", "a_kop_ustaw", nazwa + "|ikona|", 0, true, Styl.ZWYKLY);
            }
            y += 15;
            y += 2;
            boolean lot = kopalnia.get("lot").getAsBoolean();
            boolean nagrody = kopalnia.get("nagrody").getAsBoolean();
            // Each toggle sends the opposite of the current state, as "tak" or "nie".
            przycisk(rysuj, lewo, y, 96, lot ? "Latanie: wł." : "Latanie: wył.",
                    "a_kop_ustaw", nazwa + "|lot|" + (lot ? "nie" : "tak"), 0, true,
                    lot ? Styl.WLACZONY : Styl.ZWYKLY);
            przycisk(rysuj, lewo + 102, y, 200 - 102, nagrody ? "Prace i top: wł." : "Prace i top: wył.",
                    "a_kop_ustaw", nazwa + "|nagrody|" + (nagrody ? "nie" : "tak"), 0, true,
                    nagrody ? Styl.WLACZONY : Styl.ZWYKLY);
            y += 18;
            przycisk(rysuj, lewo, y, 96, "Odnów teraz", "a_kop_odnow", nazwa, 0, true, Styl.ZIELONY);
            przycisk(rysuj, lewo + 102, y, 200 - 102,
                    kopalnia.get("spawn").getAsBoolean() ? "Spawn: przestaw" : "Spawn: ustaw tu", "a_kop_spawn", nazwa, 0, true, Styl.ZWYKLY);
            y += 18;
            java.util.Set<Long> doOdpiecia = kopalniaWDzialce(x, z, kopalnia);
            // The label depends on how many chunks would be unpinned: one chunk, or a whole plot.
            String odepnij = doOdpiecia.size() == 1 ? "Odepnij ten chunk" : "Odepnij tę działkę";
            przycisk(rysuj, lewo, y, 96, odepnij,
                    "a_kop_odepnij", nazwa + "|" + listaChunkow(doOdpiecia), 0, true, Styl.GROZNY);
            przycisk(rysuj, lewo + 102, y, 200 - 102, "Usuń kopalnię", "a_kop_usun", nazwa, 0, true, Styl.GROZNY);
            y += 18;
            String tryb = pojedynczeChunki ? "Zaznaczam: pojedyncze chunki" : "Zaznaczam: całe działki";
            przycisk(rysuj, lewo, y, font.width(tryb) + 12, tryb, "~kop_tryb", "", 0, true,
                    pojedynczeChunki ? Styl.WLACZONY : Styl.ZWYKLY);
            y += 16;
        }
        return y + 2;
    }

    private void utworzKopalnie(int x, int z) {
        String nazwa = poleKopalni == null ? "" : poleKopalni.getValue().trim();
        // A name containing '|' is refused because '|' separates the name from the chunk list in
        // the message. Focus goes back to the field so it can be corrected.
        if (nazwa.isEmpty() || nazwa.contains("|")) {
            setFocused(poleKopalni);
            return;
        }
        // Koszyk idzie do serwera po 80 chunków naraz.
        java.util.List<Long> koszyk = new java.util.ArrayList<>(koszykKopalni(x, z));
        // Chunks are sent at most 80 per message, all under the same name. For example, 170 chunks
        // go as 80, 80 and 10. An empty basket sends nothing.
        for (int od = 0; od < koszyk.size(); od += 80) {
            int dokad = Math.min(koszyk.size(), od + 80);
            wyslij("a_kop_utworz", nazwa + "|" + listaChunkow(koszyk.subList(od, dokad)), 0);
        }
        // After sending, the selection and the free-chunk basket flag are reset.
        zaznaczone.clear();
        koszykWolnych = false;
        // poleKopalni cannot be null here: a null field gives an empty name, and that returns
        // early above.
        poleKopalni.setValue("");
        setFocused(null);
    }

    private void zapiszKopalnie(String nazwa) {
        // The block editor has its own save path and no text field, so it is handled before the
        // field checks.
        if (edycjaKopalni.equals("bloki")) {
            zapiszBloki(nazwa);
            return;
        }
        if (poleKopalni == null || edycjaKopalni.isEmpty()) {
            return;
        }
        // The value is sent as "name|field|value", so any '|' in the input is turned into a space
        // to keep the message at three parts.
        String wartosc = poleKopalni.getValue().trim().replace('|', ' ');
        wyslij("a_kop_ustaw", nazwa + "|" + edycjaKopalni + "|" + wartosc, 0);
        edycjaKopalni = "";
        kontekstPolaKopalni = "";
        setFocused(null);
    }
}
