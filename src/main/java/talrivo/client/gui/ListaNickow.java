package talrivo.client.gui;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;

import talrivo.client.chat.NickiGraczy;
import talrivo.client.oczka.Glowki;

/**
 * Lista podpowiedzi nicków pod polem tekstowym.
 *
 * Dostawcy podają nicki znane i te, które trzeba POMINĄĆ (np. już wpisane
 * gdzie indziej); bezSiebie decyduje, czy własny nick ma być ukryty.
 */
public final class ListaNickow {

    private static final int WIERSZ = 12;
    private static final int TLO = -132113372;
    private static final int RAMKA = -2051494;
    private static final int TEKST = -2566964;
    private static final int POD = 0xFFFFFFFF;
    private static final int ONLINE = -10695830;

    private final EditBox pole;
    private final Supplier<Collection<String>> znane;
    private final Supplier<Collection<String>> pomin;
    private final boolean bezSiebie;
    private final int ile;
    /**
     * No-op until the owner sets a callback.
     */
    private Consumer<String> poWyborze = nick -> {};

    /** Aktualna lista do pokazania i nick podświetlony strzałkami. */
    private List<String> lista = List.of();
    private int wybrana = -1;
    /** Ostatni wpisany tekst — żeby nowy wpis zdjął podświetlenie. */
    private String dlaWpisu = "";

    public ListaNickow(EditBox pole, Supplier<Collection<String>> znane,
                       Supplier<Collection<String>> pomin, boolean bezSiebie, int ile) {
        this.pole = pole;
        this.znane = znane;
        this.pomin = pomin;
        this.bezSiebie = bezSiebie;
        this.ile = ile;
    }

    /** Bez dodatkowych znanych i pomijanych nicków, do 5 podpowiedzi. */
    public ListaNickow(EditBox pole, boolean bezSiebie) {
        this(pole, List::of, List::of, bezSiebie, 5);
    }

    public ListaNickow poWyborze(Consumer<String> co) {
        this.poWyborze = co;
        return this;
    }

    private boolean widoczna() {
        // Keyboard, click and wybrany() only react while the list is actually shown.
        return pole.visible && pole.isFocused() && !lista.isEmpty();
    }

    // Lista jest co najmniej tak szeroka jak pole i nie wychodzi
    // za prawą krawędź ekranu — wtedy przesuwa się w lewo.
    private int szerokosc(Font font) {
        int w = pole.getWidth();
        // 26 px covers the head icon before the text and the online dot after it. The list is
        // never narrower than the field.
        for (String n : lista) w = Math.max(w, font.width(n) + 26);
        return w;
    }

    private int lewo(Font font) {
        int ekran = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        // Shifts left to stay 2 px inside the screen. Screen 400, width 120, field at 350 →
        // min(348, 278) = 278.
        return Math.max(2, Math.min(pole.getX() - 2, ekran - szerokosc(font) - 2));
    }

    private int gora() {
        return pole.getY() + pole.getHeight() + 2;
    }

    /** Rysuje listę, gdy pole jest widoczne i aktywne. */
    public void rysuj(GuiGraphicsExtractor g, Font font, int mouseX, int mouseY) {
        // Clearing the list when the field is hidden or unfocused makes widoczna() false for input
        // handling.
        if (!pole.visible || !pole.isFocused()) {
            lista = List.of();
            return;
        }
        // Podpowiedzi liczone co klatkę od bieżącego wpisu.
        lista = NickiGraczy.podpowiedzi(pole.getValue(), znane.get(), pomin.get(), bezSiebie, ile);
        String wpis = pole.getValue();
        if (!wpis.equals(dlaWpisu)) {
            dlaWpisu = wpis;
            wybrana = -1;
        }
        // If the list shrinks, the highlight moves to the last row. On an empty list it becomes
        // -1.
        if (wybrana >= lista.size()) wybrana = lista.size() - 1;
        if (lista.isEmpty()) return;

        g.nextStratum();
        int x0 = lewo(font);
        int y0 = gora();
        int x1 = x0 + szerokosc(font);
        Pigulki.okno(g, x0, y0, x1, y0 + lista.size() * WIERSZ + 4, 5, TLO, RAMKA);
        for (int i = 0; i < lista.size(); i++) {
            String nick = lista.get(i);
            int ry = y0 + 2 + i * WIERSZ;
            // A row is highlighted by either the arrow keys or the mouse.
            boolean pod = i == wybrana
                    || mouseX >= x0 && mouseX < x1 && mouseY >= ry && mouseY < ry + WIERSZ;
            if (pod) g.fill(x0 + 2, ry, x1 - 2, ry + WIERSZ, 1088467546);
            OkraglaGlowka.rysuj(g, Glowki.skora(nick, null), x0 + 4, ry + 2, 8);
            g.text(font, nick, x0 + 16, ry + 2, pod ? POD : TEKST, false);
            if (NickiGraczy.czyOnline(nick)) {
                g.fill(x1 - 8, ry + 4, x1 - 5, ry + 7, ONLINE);
            }
        }
    }

    /** Klik myszy — ekran woła tu, połyka klik gdy padł w liście. */
    public boolean klik(double x, double y) {
        if (!widoczna()) return false;
        Font font = Minecraft.getInstance().font;
        int x0 = lewo(font);
        int y0 = gora();
        if (x < x0 || x >= x0 + szerokosc(font)
                || y < y0 || y >= y0 + lista.size() * WIERSZ + 4) {
            return false;
        }
        // 2 px top padding: y0+2 up to y0+14 is row 0. Clicks on the padding fall outside the rows
        // but are still swallowed below.
        int i = (int) ((y - y0 - 2) / WIERSZ);
        if (i >= 0 && i < lista.size()) {
            wybierz(lista.get(i));
            return true;
        }
        return true;
    }

    /** Klawisz — strzałki i Tab obsługuje lista, reszta leci dalej. */
    public boolean klawisz(KeyEvent event) {
        if (!widoczna()) return false;
        switch (event.key()) {
            case 81 -> { // strzałka w dół
                // Wraps around; from -1 (nothing highlighted) it goes to the first row.
                wybrana = (wybrana + 1) % lista.size();
                return true;
            }
            case 82 -> { // strzałka w górę
                // From -1 or 0 it wraps to the last row.
                wybrana = wybrana <= 0 ? lista.size() - 1 : wybrana - 1;
                return true;
            }
            case 43 -> { // Tab
                // With nothing highlighted, Tab picks the first suggestion.
                wybierz(lista.get(Math.max(0, wybrana)));
                return true;
            }
        }
        return false;
    }

    /** Co jest podświetlone — do potwierdzenia Enterem w ekranie. */
    public String wybrany() {
        // Returns null when nothing is highlighted, so Enter then falls through to the screen.
        return widoczna() && wybrana >= 0 && wybrana < lista.size() ? lista.get(wybrana) : null;
    }

    private void wybierz(String nick) {
        pole.setValue(nick);
        pole.moveCursorToEnd(false);
        // The callback runs last, so it sees the field already filled and the list cleared.
        lista = List.of();
        wybrana = -1;
        poWyborze.accept(nick);
    }
}
