/*
 * Shows a card for the group conversation taken from the session's chat: a header with the
 * creator's head, the title, member count and tag, then edit fields (name and tag only for the
 * creator), an add-player field with nick suggestions, the member list with kick buttons, an error
 * line and a leave/close button. Clickable areas are not widgets. On every frame,
 * extractRenderState clears and refills the parallel lists strefy and akcje, and mouseClicked maps
 * a click to an action string by index, so clicks act on the last drawn layout. akcja turns those
 * strings into session calls, and kicking and leaving need a second click. init creates the
 * EditBox fields; with no group it creates none and rendering shows only a hint.
 */
package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import talrivo.client.chat.Conversation;
import talrivo.client.chat.NickiGraczy;
import talrivo.client.gateway.GatewaySession;
import talrivo.client.oczka.Glowki;

/**
 * Ekran grupy: nazwa, tag, dodawanie graczy, lista członków z wyrzucaniem
 * oraz opuszczenie albo zamknięcie grupy.
 */
public final class GroupScreen extends Screen {

    /**
     * SZER is the widest the card gets, since szer() narrows it to the screen width minus 16; M is
     * the inner margin used on both sides.
     */
    private static final int SZER = 290;
    private static final int M = 10;
    private static final int NAGLOWEK = 30;
    /**
     * Row heights are shared by wys() and the drawing code, so the computed card height and the
     * drawn rows stay in step.
     */
    private static final int WIERSZ_POLA = 20;
    private static final int WIERSZ_CZLONKA = 16;
    private static final int PRZYCISK_SZER = 54;
    private static final int MAKS_PODPOWIEDZI = 5;

    private static final int TLO = 0xF6151317;
    private static final int KONTUR = 0xFF4A4048;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int TEKST = 0xFFD8D0C4;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int ETYKIETA = 0xFF7A716A;
    private static final int POLE_TLO = 0xFF24252F;
    private static final int PRZYCISK_TLO = 0xFF23242F;
    private static final int PRZYCISK_RAMKA = 0xFF4C4E60;
    private static final int GROZNY = 0xFFE24B4A;
    private static final int GROZNY_TLO = 0xFF3A1C1C;
    private static final int ZLOTO = 0xFFFFD37A;
    private static final int ZAMKNIJ = 0xFFE06A5A;
    private static final int AKCENT = 0xFF5CCEC4;

    private final GatewaySession session;
    private final Screen parent;

    private EditBox nazwa;
    private EditBox tag;
    private EditBox dodaj;

    /** Kiedy wysłano ostatnią akcję; pokazywane są tylko błędy, które przyszły po niej. */
    private long akcjaOd;
    /** Opuszczenie albo zamknięcie grupy wymaga dwóch kliknięć. */
    private boolean potwierdzWyjscie;
    /**
     * Nick armed for kicking; only a second click on the same nick within 3000 ms of
     * potwierdzWyrzucenieOd sends the kick. The check uses equals, so case matters here.
     */
    private String potwierdzWyrzucenie;
    private long potwierdzWyrzucenieOd;

    /** Strefy klikalne zbierane przy rysowaniu, razem z przypisanymi im akcjami. */
    private final List<int[]> strefy = new ArrayList<>();
    /**
     * Parallel to strefy: the action at index i belongs to the rectangle {x0, y0, x1, y1} at index
     * i.
     */
    private final List<String> akcje = new ArrayList<>();

    public GroupScreen(GatewaySession session, Screen parent) {
        super(Component.literal("Grupa"));
        this.session = session;
        this.parent = parent;
    }

    /**
     * May be null when the player has no group; every caller checks for that before using it.
     */
    private Conversation group() {
        return session.chat().group();
    }

    /**
     * A null creator makes nobody the founder; otherwise the creator's name is compared with the
     * session username ignoring case.
     */
    private boolean zalozyciel(Conversation group) {
        String creator = group.creator();
        return creator != null && creator.equalsIgnoreCase(session.username());
    }

    /**
     * On a 200-px-wide screen the card is 184 wide instead of 290.
     */
    private int szer() {
        return Math.min(SZER, width - 16);
    }

    private int lewo() {
        return (width - szer()) / 2;
    }

    /** Wysokość okna policzona z tego, co w nim ma być:
     *  lista członków i podpowiedzi zmieniają jej rozmiar. */
    private int wys(Conversation group) {
        // Mirrors the vertical steps of extractRenderState. Example: a non-founder, no tag, no
        // suggestions, two members, no error gives 36, then +20+0+8 = 64, then +14+32+8 = 118,
        // then +28 = 146. A founder adds 48, which matches the 20 + 28 that rendering steps down
        // for the name and tag rows.
        int h = NAGLOWEK + 6;
        if (zalozyciel(group)) {
            h += 2 * 24;
        } else if (!group.tag().isEmpty()) {
            h += 14;
        }
        h += WIERSZ_POLA + podpowiedzi(group).size() * 12 + 8;
        h += 14 + czlonkowie(group).size() * WIERSZ_CZLONKA + 8;
        h += 28;
        if (komunikat() != null) {
            h += 14;
        }
        return h;
    }

    /**
     * The group argument is not used; the top sits at one seventh of the screen height, but never
     * above 8 px.
     */
    private int gora(Conversation group) {
        return Math.max(8, height / 7);
    }

    /**
     * Fields start 6 px below the 30-px header, the same offset wys() starts from.
     */
    private int polaY(Conversation group) {
        return gora(group) + NAGLOWEK + 6;
    }

    /** Założyciel najpierw, reszta alfabetycznie. */
    private List<String> czlonkowie(Conversation group) {
        // The comparator puts the creator first and sorts the rest ignoring case. For example,
        // creator "Bob" with ala and cezary gives Bob, ala, cezary. With a null creator
        // equalsIgnoreCase is false for everyone, so the whole list is plain alphabetical.
        List<String> lista = new ArrayList<>();
        lista.add(session.username());
        lista.addAll(group.participants());
        lista.sort((a, b) -> {
            boolean za = a.equalsIgnoreCase(group.creator());
            boolean zb = b.equalsIgnoreCase(group.creator());
            return za != zb ? (za ? -1 : 1) : a.compareToIgnoreCase(b);
        });
        return lista;
    }

    @Override
    protected void init() {
        // Each call builds new EditBox objects; the name and tag are refilled from the group,
        // while text typed into the add field is not carried over.
        Conversation group = group();
        if (group == null) {
            return; // bez grupy nie ma pól do wpisywania
        }
        int x0 = lewo() + M;
        // Width left for a field after both margins, the button, its 6-px gap and a 40-px label
        // column. At full width that is 290 − 20 − 54 − 6 − 40 = 170.
        int naPole = szer() - 2 * M - PRZYCISK_SZER - 6 - 40; // 40 = szerokość etykiety
        int y = polaY(group);
        if (zalozyciel(group)) {
            // Maximum lengths are 32 characters for the name, 5 for the tag and 16 for a nick.
            nazwa = pole(x0 + 40, y, naPole, 32, "Nazwa grupy");
            if (group.name() != null) {
                nazwa.setValue(group.name());
            }
            y += WIERSZ_POLA;
            // The tag box is shifted 8 px right and made 8 px narrower, leaving room for the "#"
            // drawn at lewoPol + 4.
            tag = pole(x0 + 40 + 8, y, naPole - 8, 5, "np. SMOK");
            tag.setValue(group.tag());
            // Together with the earlier WIERSZ_POLA this steps 48 px, the 2 * 24 counted in wys().
            y += 28;
        } else if (!group.tag().isEmpty()) {
            // A non-founder only sees a 14-px read-only tag line, and only when a tag exists.
            y += 14;
        }
        dodaj = pole(x0 + 40, y, naPole, 16, "nick gracza");
    }

    /** Pole bez własnej ramki; obrys rysuje polePigulka. */
    private EditBox pole(int x, int y, int w, int maks, String podpowiedz) {
        // Inset by 4 px inside the 15-px pill that polePigulka draws, so text sits inside the
        // drawn outline.
        EditBox pole = new EditBox(font, x + 4, y + 4, w - 8, 10, Component.literal(podpowiedz));
        pole.setBordered(false);
        pole.setMaxLength(maks);
        pole.setHint(Component.literal(podpowiedz).withColor(0x7A716A));
        addRenderableWidget(pole);
        return pole;
    }

    /**
     * Returns an empty list until init has created the add field. Otherwise it hands the typed
     * text, the current members and the MAKS_PODPOWIEDZI limit to NickiGraczy.
     */
    private List<String> podpowiedzi(Conversation group) {
        if (dodaj == null) {
            return List.of();
        }
        return NickiGraczy.podpowiedzi(
            dodaj.getValue(), List.of(), czlonkowie(group), true, MAKS_PODPOWIEDZI);
    }

    /** Błąd z sesji, jeśli przyszedł po ostatniej akcji i nie jest starszy niż 10 s. */
    private String komunikat() {
        // With akcjaOd still 0 no error shows at all. Example: an action at t=1000 and an error at
        // 1500 are hidden again once now passes 11500, more than 10000 ms after the error.
        long kiedy = session.errorAt();
        if (akcjaOd == 0 || kiedy < akcjaOd || System.currentTimeMillis() - kiedy > 10_000) {
            return null;
        }
        String blad = session.error();
        return blad == null || blad.isBlank() ? null : blad;
    }

    private void akcja(String nazwaAkcji) {
        Conversation group = group();
        if (group == null) {
            return;
        }
        // Only these actions stamp akcjaOd. Suggestions, leaving and closing do not, so they don't
        // reopen the error window.
        if (nazwaAkcji.equals("nazwa") || nazwaAkcji.equals("tag") || nazwaAkcji.equals("dodaj")
            || nazwaAkcji.startsWith("wyrzuc:")) {
            akcjaOd = System.currentTimeMillis();
        }
        // Picking a suggestion only fills the field; nothing is sent.
        if (nazwaAkcji.startsWith("podpowiedz:")) {
            dodaj.setValue(nazwaAkcji.substring("podpowiedz:".length()));
            return;
        }
        if (nazwaAkcji.startsWith("wyrzuc:")) {
            String kto = nazwaAkcji.substring("wyrzuc:".length());
            // The first click arms this nick. A click on another nick re-arms for that one, and
            // the confirmation lapses after 3 s. The pending state is cleared once the kick is
            // sent.
            if (kto.equals(potwierdzWyrzucenie)
                && System.currentTimeMillis() - potwierdzWyrzucenieOd < 3000) {
                session.kick(group.id(), kto);
                potwierdzWyrzucenie = null;
            } else {
                potwierdzWyrzucenie = kto;
                potwierdzWyrzucenieOd = System.currentTimeMillis();
            }
            return;
        }
        switch (nazwaAkcji) {
            case "nazwa" -> {
                // A blank name is never sent. A tag, by contrast, is sent even when empty, which
                // is why its button reads "Usuń" when blank.
                String nowa = nazwa == null ? "" : nazwa.getValue().trim();
                if (!nowa.isEmpty()) {
                    session.renameGroup(group.id(), nowa);
                }
            }
            case "tag" -> session.setGroupTag(group.id(), tag == null ? "" : tag.getValue().trim());
            case "dodaj" -> {
                String nick = dodaj == null ? "" : dodaj.getValue().trim();
                if (!nick.isEmpty()) {
                    session.invite(group.id(), nick);
                    // The field is cleared only after an invite has actually been sent.
                    dodaj.setValue("");
                }
            }
            case "wyjdz" -> {
                // Unlike kicking, this confirmation has no timeout. The next click on the button
                // confirms, and only the key check in keyPressed disarms it.
                if (potwierdzWyjscie) {
                    session.leaveConversation(group.id());
                    onClose();
                } else {
                    potwierdzWyjscie = true;
                }
            }
            case "zamknij" -> onClose();
            default -> {
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Strefy reagują na przycisk myszy nr 1.
        if (event.button() == 1) {
            // Zones are tested in the order they were registered, and the first hit wins. Right
            // and bottom edges are exclusive.
            for (int i = 0; i < strefy.size(); i++) {
                int[] s = strefy.get(i);
                if (event.x() >= s[0] && event.x() < s[2] && event.y() >= s[1] && event.y() < s[3]) {
                    akcja(akcje.get(i));
                    return true;
                }
            }
        }
        // Other buttons and clicks outside every zone go to Screen, which handles the EditBox
        // widgets.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Submits whichever field has focus, checked in the order name, tag, add; with no focused
        // field the key falls through.
        if (event.key() == 40 || event.key() == 88) { // zatwierdza pole z fokusem
            if (nazwa != null && nazwa.isFocused()) {
                akcja("nazwa");
                return true;
            }
            if (tag != null && tag.isFocused()) {
                akcja("tag");
                return true;
            }
            if (dodaj != null && dodaj.isFocused()) {
                akcja("dodaj");
                return true;
            }
        }
        // If there are no suggestions, the key falls through to the default handling.
        if (event.key() == 43 && dodaj != null && dodaj.isFocused() && group() != null) { // wstawia pierwszą podpowiedź
            List<String> podpowiedzi = podpowiedzi(group());
            if (!podpowiedzi.isEmpty()) {
                dodaj.setValue(podpowiedzi.getFirst());
                return true;
            }
        }
        // Only clears a pending leave confirmation; when nothing is armed, the key goes to Screen.
        if (event.key() == 41 && potwierdzWyjscie) { // cofa tylko samo potwierdzenie
            potwierdzWyjscie = false;
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Cleared first, so the zones always describe the frame being drawn now.
        strefy.clear();
        akcje.clear();
        // Przyciemnienie tła.
        g.fill(0, 0, width, height, 0x66000000);

        Conversation group = group();
        if (group == null) {
            // With no group only this hint is drawn and no zones are registered, so every click
            // goes to Screen.
            String info = "Nie masz grupy. Załóż: /party <nick> <nick>";
            int w = font.width(info) + 24;
            int x = (width - w) / 2;
            int y = height / 2 - 12;
            Pigulki.okno(g, x, y, x + w, y + 24, 8, TLO, KONTUR);
            g.centeredText(font, info, width / 2, y + 8, PRZYGASZONY);
            super.extractRenderState(g, mouseX, mouseY, partialTick);
            return;
        }

        boolean zalozyciel = zalozyciel(group);
        int x0 = lewo();
        int x1 = x0 + szer();
        int y0 = gora(group);
        int y1 = y0 + wys(group);

        // ---- Karta.
        Pigulki.okno(g, x0, y0, x1, y1, 8, TLO, KONTUR);

        // ---- Nagłówek z głową założyciela.
        String glowa = group.creator() != null ? group.creator() : session.username();
        // Shows the creator's head, or the player's own head when the creator is unknown; the ring
        // at +9,+15 is centred on the 16-px head drawn at +1,+7.
        OkraglaGlowka.rysuj(g, Glowki.skora(glowa, null), x0 + M + 1, y0 + 7, 16);
        Pigulki.pierscien(g, x0 + M + 9, y0 + 15, 11, 1, 1.0, AKCENT, 0);
        int tx = x0 + M + 26;
        String osob = " · " + czlonkowie(group).size() + " os.";
        // Tytuł przycięty tak, żeby zmieściły się liczba osób i tag.
        int naTag = group.tag().isEmpty() ? 0 : font.width("#" + group.tag()) + 14;
        String tytul = Napisy.przytnij(
            font, group.name() == null || group.name().isBlank() ? "Grupa" : group.name(),
            x1 - M - 14 - naTag - font.width(osob) - tx);
        g.text(font, tytul, tx, y0 + 11, AKCENT, false);
        int px = tx + font.width(tytul);
        g.text(font, osob, px, y0 + 11, PRZYGASZONY, false);
        px += font.width(osob) + 6;
        if (!group.tag().isEmpty()) {
            String t = "#" + group.tag();
            int tw = font.width(t) + 8;
            Pigulki.okno(g, px, y0 + 8, px + tw, y0 + 21, 5, 0xFF1E3532, AKCENT);
            g.text(font, t, px + 4, y0 + 11, AKCENT, false);
        }

        // ---- Zamknij.
        boolean podX = mouseX >= x1 - M - 10 && mouseX < x1 - M + 8 && mouseY >= y0 + 4 && mouseY < y0 + 22;
        g.text(font, "×", x1 - M - font.width("×"), y0 + 10, podX ? ZAMKNIJ : PRZYGASZONY, false);
        strefa(x1 - M - 10, y0 + 4, x1 - M + 8, y0 + 22, "zamknij");

        g.fill(x0 + M, y0 + NAGLOWEK, x1 - M, y0 + NAGLOWEK + 1, KRESKA);
        int y = polaY(group);

        // Same arithmetic as naPole in init: 40 px of labels on the left, the button and a 6-px
        // gap on the right, so the pills line up with the EditBoxes.
        int lewoPol = x0 + M + 40;
        int prawoPol = x1 - M - PRZYCISK_SZER - 6;
        if (zalozyciel) {
            etykieta(g, "Nazwa", x0 + M, y);
            polePigulka(g, nazwa, lewoPol, y, prawoPol);
            przycisk(g, prawoPol + 6, y, x1 - M, "Zapisz", "nazwa", mouseX, mouseY, false);
            y += WIERSZ_POLA;
            etykieta(g, "Tag", x0 + M, y);
            polePigulka(g, tag, lewoPol, y, prawoPol);
            g.text(font, "#", lewoPol + 4, y + 4, AKCENT, false);
            // Whatever the label, the action is "tag"; a blank tag is sent as an empty string.
            przycisk(g, prawoPol + 6, y, x1 - M, tag != null && tag.getValue().isBlank() ? "Usuń" : "Zapisz",
                "tag", mouseX, mouseY, false);
            // Hovering the "Tag" label column of this row shows the tag tooltip.
            boolean podTag = mouseX >= x0 + M && mouseX < lewoPol && mouseY >= y && mouseY < y + 14;
            if (podTag) {
                g.setComponentTooltipForNextFrame(font, List.of(
                    Component.literal("Tag grupy").withColor(0x5CCEC4),
                    Component.literal("2–5 liter albo cyfr. Widać go nad").withColor(0x9A9088),
                    Component.literal("graczami z grupy i po najechaniu").withColor(0x9A9088),
                    Component.literal("na ich nick na czacie.").withColor(0x9A9088)), mouseX, mouseY);
            }
            y += 28;
        } else if (!group.tag().isEmpty()) {
            g.text(font, "Tag grupy: ", x0 + M, y + 2, ETYKIETA, false);
            g.text(font, "#" + group.tag(), x0 + M + font.width("Tag grupy: "), y + 2, AKCENT, false);
            y += 14;
        }

        etykieta(g, "Dodaj", x0 + M, y);
        polePigulka(g, dodaj, lewoPol, y, prawoPol);
        przycisk(g, prawoPol + 6, y, x1 - M, "Dodaj", "dodaj", mouseX, mouseY, false);
        y += WIERSZ_POLA;

        // ---- Podpowiedzi nicków; kliknięcie wpisuje nick do pola.
        List<String> podpowiedzi = podpowiedzi(group);
        // Each suggestion row is 12 px tall and registers a "podpowiedz:<nick>" zone spanning the
        // field's width.
        for (int i = 0; i < podpowiedzi.size(); i++) {
            String p = podpowiedzi.get(i);
            boolean pod = mouseX >= lewoPol && mouseX < prawoPol && mouseY >= y && mouseY < y + 12;
            if (pod) {
                Pigulki.okno(g, lewoPol, y - 1, prawoPol, y + 11, 4, 0xFF2A2B36, 0);
            }
            OkraglaGlowka.rysuj(g, Glowki.skora(p, null), lewoPol + 3, y + 1, 8);
            g.text(font, p, lewoPol + 15, y + 1, pod ? 0xFFFFFFFF : PRZYGASZONY, false);
            strefa(lewoPol, y - 1, prawoPol, y + 11, "podpowiedz:" + p);
            y += 12;
        }
        y += 8;

        // ---- Członkowie.
        g.fill(x0 + M, y - 4, x1 - M, y - 3, KRESKA);
        List<String> czlonkowie = czlonkowie(group);
        g.text(font, "Członkowie", x0 + M, y, ETYKIETA, false);
        y += 14;
        for (String kto : czlonkowie) {
            boolean jestZalozycielem = kto.equalsIgnoreCase(group.creator());
            boolean ja = kto.equalsIgnoreCase(session.username());
            OkraglaGlowka.rysuj(g, Glowki.skora(kto, null), x0 + M + 2, y, 8);
            int nx = x0 + M + 18;
            g.text(font, kto, nx, y + 1, jestZalozycielem ? ZLOTO : TEKST, false);
            nx += font.width(kto) + 4;
            if (jestZalozycielem) {
                g.text(font, "♛", nx, y + 1, ZLOTO, false);
                nx += font.width("♛") + 4;
            }
            if (ja) {
                g.text(font, "(Ty)", nx, y + 1, ETYKIETA, false);
            }
            // Kick buttons appear only for the founder, and never on the founder's own or the
            // creator's row. While armed within 3 s the label becomes "Na pewno?" and the button
            // is drawn red.
            if (zalozyciel && !jestZalozycielem && !ja) {
                boolean potwierdz = kto.equals(potwierdzWyrzucenie)
                    && System.currentTimeMillis() - potwierdzWyrzucenieOd < 3000;
                String napis = potwierdz ? "Na pewno?" : "Wyrzuć";
                int w = font.width(napis) + 10;
                przycisk(g, x1 - M - w, y - 1, x1 - M, napis, "wyrzuc:" + kto, mouseX, mouseY, potwierdz);
            }
            y += WIERSZ_CZLONKA;
        }
        y += 6;

        String blad = komunikat();
        if (blad != null) {
            String t = blad;
            // Drops one character at a time until the text fits the card's inner width, then marks
            // the cut with "…".
            while (!t.isEmpty() && font.width(t) > x1 - x0 - 2 * M) {
                t = t.substring(0, t.length() - 1);
            }
            g.text(font, t.equals(blad) ? t : t + "…", x0 + M, y, GROZNY, false);
            y += 14;
        }

        // ---- Opuść / zamknij.
        String wyjscie = potwierdzWyjscie
            ? (zalozyciel ? "Na pewno? Grupa zniknie wszystkim — kliknij jeszcze raz" : "Na pewno? Kliknij jeszcze raz")
            : (zalozyciel ? "Zamknij grupę" : "Opuść grupę");
        int ww = font.width(wyjscie) + 14;
        boolean podWyjscie = mouseX >= x0 + M && mouseX < x0 + M + ww && mouseY >= y && mouseY < y + 15;
        // The button is red while armed or while hovered.
        Pigulki.okno(g, x0 + M, y, x0 + M + ww, y + 15, 5,
            potwierdzWyjscie ? GROZNY_TLO : (podWyjscie ? GROZNY_TLO : PRZYCISK_TLO),
            potwierdzWyjscie ? GROZNY : (podWyjscie ? GROZNY : PRZYCISK_RAMKA));
        g.text(font, wyjscie, x0 + M + 7, y + 4, potwierdzWyjscie ? GROZNY : (podWyjscie ? GROZNY : TEKST), false);
        strefa(x0 + M, y, x0 + M + ww, y + 15, "wyjdz");

        // Calling super last draws the EditBox widgets on top of the pills already drawn.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    private void etykieta(GuiGraphicsExtractor g, String tekst, int x, int y) {
        g.text(font, tekst, x, y + 4, ETYKIETA, false);
    }

    /**
     * The outline turns to the accent colour while the field has focus.
     */
    private void polePigulka(GuiGraphicsExtractor g, EditBox pole, int x0, int y, int x1) {
        Pigulki.okno(g, x0, y, x1, y + 15, 5, POLE_TLO, pole != null && pole.isFocused() ? AKCENT : PRZYCISK_RAMKA);
    }

    /**
     * Draws the button and registers its zone with the same rectangle, so the visible area and the
     * clickable area always match; grozny forces red colours.
     */
    private void przycisk(GuiGraphicsExtractor g, int x0, int y, int x1, String napis, String akcja,
                          int mouseX, int mouseY, boolean grozny) {
        boolean pod = mouseX >= x0 && mouseX < x1 && mouseY >= y && mouseY < y + 15;
        Pigulki.okno(g, x0, y, x1, y + 15, 5,
            grozny ? GROZNY_TLO : PRZYCISK_TLO,
            grozny ? GROZNY : (pod ? 0xFFE0B25A : PRZYCISK_RAMKA));
        g.centeredText(font, napis, (x0 + x1) / 2, y + 4, grozny ? GROZNY : (pod ? 0xFFFFFFFF : TEKST));
        strefa(x0, y, x1, y + 15, akcja);
    }

    /**
     * Both lists grow together, so an index found in strefy always has its action in akcje.
     */
    private void strefa(int x0, int y0, int x1, int y1, String akcja) {
        strefy.add(new int[] {x0, y0, x1, y1});
        akcje.add(akcja);
    }

    @Override
    public void onClose() {
        // Returns to the screen this one was opened from.
        Minecraft.getInstance().gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Not a pause screen, so the game keeps running while it is open.
        return false;
    }

    /**
     * Left empty because extractRenderState does its own dimming, so the background is darkened
     * only once.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Przyciemnienie tła rysuje extractRenderState.
    }
}
