/*
 * Edits one of the player's own player warps, which the screen finds by id in the list screen's
 * current state. Each click or Enter turns into a PwarpAkcjaPayload sent to the server. The screen
 * never changes the warp locally. It waits for the server's new state through aktualizuj, which
 * passes it on to the list, swaps in the fresh entry and refreshes any field that is not being
 * edited. If the warp is missing, whether at construction or after an update, the screen goes back
 * to the list. Two EditBoxes hold the description and the price. Focus on them is managed by hand,
 * and keyPressed and mouseClicked both depend on it.
 */
package talrivo.client.gui.pwarp;

import java.time.format.DateTimeFormatter;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SkalaOkna;
import talrivo.common.network.pwarp.PwarpAkcjaPayload;
import talrivo.common.network.pwarp.PwarpAkcjaPayload.Rodzaj;
import talrivo.common.network.pwarp.PwarpyPayload;
import talrivo.common.pwarp.KategoriaPwarpu;
import talrivo.common.pwarp.PwarpZasady;

/**
 * Zarządzanie własnym pwarpem: opis, kategoria, ikona z przedmiotu w ręce, cena wejścia,
 * promowanie i przeniesienie punktu.
 *
 * Z tego samego ekranu usuwa się warp — dwa kliknięcia.
 */
public final class PwarpEdycjaScreen extends Screen {

    private static final int SZER = 330;
    private static final int WYS = 236;

    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd.MM HH:mm");

    /**
     * Parent screen. It owns the shared state, the drawing helpers and the destination for every
     * return.
     */
    private final PwarpyScreen lista;
    private final int id;
    /**
     * Null when the id is not in the current state. init then creates no fields and rendering
     * sends the player back.
     */
    private PwarpyPayload.Pozycja warp;
    /**
     * Last message, from the server or from local description checks, shown in the bottom strip.
     */
    private String komunikat = "";

    private EditBox opis;
    private EditBox cena;

    /** Usuwanie wymaga dwóch kliknięć. */
    private boolean potwierdzUsuniecie;

    PwarpEdycjaScreen(PwarpyScreen lista, int id) {
        super(Component.literal("Twój warp"));
        this.lista = lista;
        this.id = id;
        this.warp = znajdz(lista.stan());
    }

    /**
     * Linear search that returns the first entry with this id, or null.
     */
    private PwarpyPayload.Pozycja znajdz(PwarpyPayload stan) {
        for (PwarpyPayload.Pozycja p : stan.warpy()) {
            if (p.id() == id) return p;
        }
        return null;
    }

    /** Nowy stan z serwera; gdy warpu już nie ma, wraca do listy. */
    public void aktualizuj(PwarpyPayload stan) {
        // The list is updated first, so it already holds the new state if this screen returns to
        // it just below.
        lista.aktualizuj(stan);

        PwarpyPayload.Pozycja nowy = znajdz(stan);
        if (nowy == null) {
            // Warp zniknął — odsyłamy do listy.
            minecraft.gui.setScreen(lista);
            return;
        }

        this.warp = nowy;
        this.komunikat = stan.komunikat();

        // Pola w trakcie edycji zostają nietknięte — inaczej serwer nadpisałby
        // dopiero co wpisywaną wartość.
        if (opis != null && !opis.isFocused()) opis.setValue(warp.opis());
        // Both fields can still be null if no init has run yet.
        if (cena != null && !cena.isFocused()) cena.setValue(String.valueOf(warp.cena()));
    }

    private int lewo() { return (width - SZER) / 2; }
    private int gora() { return (height - WYS) / 2; }

    /**
     * Rows are 26 px apart and start 44 px below the top. For example, wiersz(3) is gora()+122.
     */
    private int wiersz(int i) { return gora() + 44 + i * 26; }

    private PwarpyScreen.Prostokat ramkaOpisu() {
        // Width SZER-156 = 174, so the frame spans lewo()+80 to +254, 6 px before the save button
        // at +260.
        return new PwarpyScreen.Prostokat(lewo() + 80, wiersz(0), SZER - 156, 16);
    }

    private PwarpyScreen.Prostokat przyciskZapiszOpis() {
        return new PwarpyScreen.Prostokat(lewo() + SZER - 70, wiersz(0), 60, 16);
    }

    private PwarpyScreen.Prostokat kategoria() {
        return new PwarpyScreen.Prostokat(lewo() + 80, wiersz(1), 140, 16);
    }

    private PwarpyScreen.Prostokat ikona() {
        // Starts at +100 so that the 16 px icon drawn at +80 in row 2 stays clear of the button.
        return new PwarpyScreen.Prostokat(lewo() + 100, wiersz(2), 120, 16);
    }

    private PwarpyScreen.Prostokat ramkaCeny() {
        return new PwarpyScreen.Prostokat(lewo() + 80, wiersz(3), 70, 16);
    }

    private PwarpyScreen.Prostokat przyciskZapiszCene() {
        // Starts 6 px after the 70 px price frame. The price hint follows at +222.
        return new PwarpyScreen.Prostokat(lewo() + 80 + 76, wiersz(3), 60, 16);
    }

    private PwarpyScreen.Prostokat promuj() {
        return new PwarpyScreen.Prostokat(lewo() + 80, wiersz(4), 240, 16);
    }

    private PwarpyScreen.Prostokat przenies() {
        return new PwarpyScreen.Prostokat(lewo() + 80, wiersz(5), 140, 16);
    }

    private PwarpyScreen.Prostokat usun() {
        // Delete sits bottom-left and Back sits bottom-right, both 24 px above the window bottom.
        return new PwarpyScreen.Prostokat(lewo() + 10, gora() + WYS - 24, 110, 16);
    }

    private PwarpyScreen.Prostokat przyciskWroc() {
        return new PwarpyScreen.Prostokat(lewo() + SZER - 10 - 70, gora() + WYS - 24, 70, 16);
    }

    @Override
    protected void init() {
        SkalaOkna.dopasuj(this, SZER, WYS);
        if (warp == null) return;

        PwarpyScreen.Prostokat r = ramkaOpisu();
        // Text is inset 4 px inside the frame drawn in rendering. Since that frame is drawn
        // separately, the box's own border is turned off.
        opis = new EditBox(font, r.x() + 4, r.y() + 4, r.w() - 8, 10, Component.literal("Opis"));
        opis.setBordered(false);
        opis.setMaxLength(120);
        opis.setHint(Component.literal("co u Ciebie znajdą").withStyle(ChatFormatting.DARK_GRAY));
        opis.setValue(warp.opis());
        addRenderableWidget(opis);

        PwarpyScreen.Prostokat c = ramkaCeny();
        cena = new EditBox(font, c.x() + 4, c.y() + 4, c.w() - 8, 10, Component.literal("Cena"));
        cena.setBordered(false);
        cena.setMaxLength(6);
        cena.setValue(String.valueOf(warp.cena()));
        // Strips every non-digit, so "12a3" becomes "123". The nested setValue fires the responder
        // again with digit-only text, which equals itself, and that stops the loop.
        cena.setResponder(tekst -> {
            String cyfry = tekst.replaceAll("[^0-9]", "");
            if (!cyfry.equals(tekst)) cena.setValue(cyfry);
        });
        addRenderableWidget(cena);
    }

    @Override
    protected void setInitialFocus() {
        // Żadne pole nie dostaje focusu na starcie.
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Covers the case where the id was already missing at construction. In that case init
        // built no fields, so nothing below may run.
        if (warp == null) {
            // Zniknął, zanim cokolwiek narysowaliśmy.
            minecraft.gui.setScreen(lista);
            return;
        }
        PwarpyPayload stan = lista.stan();
        int x = lewo();
        int y = gora();
        // Seconds since the epoch, the unit that promowany is compared in.
        long teraz = System.currentTimeMillis() / 1000L;

        Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, 0xF0151317, 0xFF4A4048);

        // Nagłówek: ikona, nazwa, cyfry.
        g.item(PwarpyScreen.stos(warp.ikona()), x + 8, y + 6);
        g.text(font, Component.literal(lista.przytnij(warp.nazwa(), SZER - 40)).withStyle(ChatFormatting.BOLD),
                x + 28, y + 6, 0xFFE0B25A, false);

        // With no ratings the average is replaced by the text "bez ocen".
        String dane = (warp.ocen() == 0 ? "bez ocen" : PwarpZasady.srednia(warp.srednia()) + " ★ (" + PwarpZasady.ocen(warp.ocen()) + ")")
                + " · " + warp.odwiedziny7() + " odwiedzin w 7 dni, " + warp.odwiedzinyRazem() + " razem";
        g.text(font, lista.przytnij(dane, SZER - 40), x + 28, y + 17, 0xFF9A9088, false);

        if (warp.ma(4)) {
            g.text(font, "Nie działa: zmiana właściciela działki lub przerwa.", x + 10, y + 30, 0xFFE06A5A, false);
        }

        etykieta(g, "Opis", wiersz(0));
        PwarpyScreen.Prostokat ro = ramkaOpisu();
        Pigulki.okno(g, ro.x(), ro.y(), ro.x() + ro.w(), ro.y() + ro.h(), 5, 0xFF2B272E,
                opis.isFocused() ? 0xFFE0B25A : 0xFF5A545E);
        lista.przycisk(g, przyciskZapiszOpis(), "Zapisz", false, mouseX, mouseY);

        etykieta(g, "Kategoria", wiersz(1));
        lista.przycisk(g, kategoria(),
                KategoriaPwarpu.z(warp.kategoria()).nazwa() + "  ›", false, mouseX, mouseY);

        etykieta(g, "Ikona", wiersz(2));
        g.item(PwarpyScreen.stos(warp.ikona()), x + 80, wiersz(2));
        lista.przycisk(g, ikona(), "Z przedmiotu w ręce", false, mouseX, mouseY);

        etykieta(g, "Wejście", wiersz(3));
        PwarpyScreen.Prostokat rc = ramkaCeny();
        Pigulki.okno(g, rc.x(), rc.y(), rc.x() + rc.w(), rc.y() + rc.h(), 5, 0xFF2B272E,
                cena.isFocused() ? 0xFFE0B25A : 0xFF5A545E);
        lista.przycisk(g, przyciskZapiszCene(), "Zapisz", false, mouseX, mouseY);
        String opisCeny = "0 = za darmo, do " + stan.maksCena() + "; serwer bierze " + stan.podatek() + "%";
        g.text(font, lista.przytnij(opisCeny, 104), x + 222, wiersz(3) + 4, 0xFF9A9088, false);

        etykieta(g, "Promowanie", wiersz(4));
        boolean promowany = warp.promowany(teraz);
        boolean mozna = promowany || stan.wolnePromowania() > 0;
        // Three cases: already promoted offers an extension up to the current end time, free slots
        // offer a new promotion, and otherwise all slots are shown as taken. The button is drawn
        // and clickable in every case.
        String promTekst = promowany
                ? "Przedłuż o " + stan.godzinPromowania() + " h (" + PwarpyScreen.monety(stan.kosztPromowania())
                    + ") — teraz do " + DATA.format(PwarpyScreen.czas(warp.promowanyDo()))
                : mozna
                    ? "Promuj na " + stan.godzinPromowania() + " h (" + PwarpyScreen.monety(stan.kosztPromowania())
                        + ") — wolne miejsca: " + stan.wolnePromowania()
                    : "Wszystkie miejsca promowania zajęte";
        lista.przycisk(g, promuj(), promTekst, false, mouseX, mouseY);

        etykieta(g, "Punkt", wiersz(5));
        lista.przycisk(g, przenies(), "Przenieś tutaj", false, mouseX, mouseY);
        g.text(font, "(stań na swojej działce)", x + 80 + 146, wiersz(5) + 4, 0xFF9A9088, false);

        // Usuwanie: czerwony przycisk.
        PwarpyScreen.Prostokat u = usun();
        boolean podU = u.pod(mouseX, mouseY);
        Pigulki.okno(g, u.x(), u.y(), u.x() + u.w(), u.y() + u.h(), 5,
                podU ? 0xFF8A3A2C : 0xFF7A2E22, podU ? 0xFFE0B25A : 0xFF4A4048);
        g.centeredText(font, potwierdzUsuniecie ? "Na pewno usunąć?" : "Usuń warp",
                u.x() + u.w() / 2, u.y() + 4, 0xFFF0E8DC);

        lista.przycisk(g, przyciskWroc(), "Wróć", false, mouseX, mouseY);

        // Pas informacyjny: komunikat, a przy usuwaniu — przypomnienie o braku zwrotu.
        String dol = potwierdzUsuniecie
                ? "Bez zwrotu " + PwarpyScreen.monety(stan.kosztZalozenia()) + " — kliknij jeszcze raz."
                : komunikat;
        g.text(font, lista.przytnij(dol, SZER - 20), x + 10, y + WYS - 38,
                potwierdzUsuniecie ? 0xFFE06A5A : 0xFFD8D0C4, false);

        // Drawn last so that the EditBox widgets appear on top of the frames drawn above.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    private void etykieta(GuiGraphicsExtractor g, String tekst, int y) {
        g.text(font, tekst, lewo() + 10, y + 4, 0xFFD8D0C4, false);
    }

    /**
     * Every action carries this warp's id. Only some kinds use liczba or tekst, and the rest send
     * 0 and "".
     */
    private void wyslij(Rodzaj rodzaj, int liczba, String tekst) {
        ClientPlayNetworking.send(new PwarpAkcjaPayload(rodzaj, id, liczba, tekst));
    }

    private void zapiszOpis() {
        // A description that fails the local check is never sent, and the field keeps focus so it
        // can be corrected.
        String blad = PwarpZasady.bladOpisu(opis.getValue());
        if (blad != null) {
            komunikat = blad;
            return;
        }
        odfokusuj();
        wyslij(Rodzaj.OPIS, 0, opis.getValue());
    }

    private void zapiszCene() {
        // An empty field means a free entry. The responder and the 6-character limit leave only
        // digits up to 999999, so the fallback value applies only if parsing fails anyway.
        String tekst = cena.getValue().isBlank() ? "0" : cena.getValue();
        int wartosc;
        try {
            wartosc = Integer.parseInt(tekst);
        } catch (NumberFormatException wyjatek) {
            wartosc = Integer.MAX_VALUE;
        }
        odfokusuj();
        wyslij(Rodzaj.CENA, wartosc, "");
    }

    /**
     * Clears both the widget flags and the screen's focused element, because keyPressed decides by
     * isFocused on the widgets.
     */
    private void odfokusuj() {
        opis.setFocused(false);
        cena.setFocused(false);
        setFocused(null);
    }

    private void fokus(EditBox pole) {
        odfokusuj();
        pole.setFocused(true);
        setFocused(pole);
    }

    private void wroc() {
        minecraft.gui.setScreen(lista);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
        // Only button 1 reaches the handling below. Other buttons go straight to the base handler.
        if (event.button() != 1 || warp == null) return super.mouseClicked(event, podwojny);
        double mx = event.x();
        double my = event.y();

        // Usuwanie: dwa kliknięcia z rzędu i kliknięcie w cokolwiek innego przerywa.
        if (usun().pod(mx, my)) {
            // The first click arms the delete and the second sends it and disarms it.
            if (potwierdzUsuniecie) wyslij(Rodzaj.USUN, 0, "");
            potwierdzUsuniecie = !potwierdzUsuniecie;
            return true;
        }
        potwierdzUsuniecie = false;

        // The base handler still runs after focusing, so the EditBox can place its cursor at the
        // click.
        if (ramkaOpisu().pod(mx, my)) { fokus(opis); return super.mouseClicked(event, podwojny); }
        if (ramkaCeny().pod(mx, my)) { fokus(cena); return super.mouseClicked(event, podwojny); }
        if (przyciskZapiszOpis().pod(mx, my)) { zapiszOpis(); return true; }
        if (przyciskZapiszCene().pod(mx, my)) { zapiszCene(); return true; }

        // Any other click ends editing. The unsaved text stays in the fields.
        odfokusuj();
        if (kategoria().pod(mx, my)) {
            // Sends the ordinal of the category that follows the current one. The label changes
            // only when the server's state comes back.
            wyslij(Rodzaj.KATEGORIA, KategoriaPwarpu
                    .z(warp.kategoria()).nastepna().ordinal(), "");
            return true;
        }
        if (ikona().pod(mx, my)) { wyslij(Rodzaj.IKONA, 0, ""); return true; }
        if (promuj().pod(mx, my)) { wyslij(Rodzaj.PROMUJ, 0, ""); return true; }
        if (przenies().pod(mx, my)) { wyslij(Rodzaj.PRZENIES, 0, ""); return true; }
        if (przyciskWroc().pod(mx, my)) { wroc(); return true; }

        return super.mouseClicked(event, podwojny);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Kody klawiszy: 41 = Escape, 40 = Enter, 88 = Enter z klawiatury numerycznej.
        EditBox pole = opis != null && opis.isFocused() ? opis : cena != null && cena.isFocused() ? cena : null;
        // While a field has focus, every key is consumed here. Escape then only leaves the field
        // instead of the screen, and Enter saves that field.
        if (pole != null) {
            if (event.key() == 41) {
                odfokusuj();
            } else if (event.key() == 40
                    || event.key() == 88) {
                if (pole == opis) zapiszOpis(); else zapiszCene();
            } else {
                pole.keyPressed(event);
            }
            return true;
        }
        // With no field focused, Escape goes back to the list instead of closing all screens.
        if (event.key() == 41) {
            wroc();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void removed() {
        // Paired with SkalaOkna.dopasuj in init.
        SkalaOkna.przywroc(this);
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
