/*
 * Shows a centered window that swaps the client's current User for an offline one built from a
 * typed nick, or back to the session held in TalriVoClient.ORIGINAL_SESSION. Layout lives in
 * Prostokat helpers computed from the screen size, and the same rectangles drive both drawing in
 * extractRenderState and hit-testing in mouseClicked, so moving a control means editing only its
 * helper. Up to five recent nicks are kept in memory oldest first, loaded from a text file in the
 * constructor and rewritten by zapamietaj and zapomnij. After each action a status message
 * replaces the bottom hint for three seconds.
 */
package talrivo.client.gui;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import talrivo.TalriVoClient;
import talrivo.client.gateway.SesjaPremium;
import talrivo.common.Konfiguracje;
import talrivo.mixin.client.MinecraftClientAccessor;

/**
 * Okienko zmiany sesji: logowanie na nick offline i powrót na oryginalne konto.
 */
public final class ZmianaSesjiScreen extends Screen {

    /** Plik z ostatnim użytymi nickami offline, po jednym w linii. */
    private static final Path PLIK_NICKOW = Konfiguracje.plik("offline-nicks.txt", "bloodcraft_offline_nicks.txt");
    /**
     * Caps both the stored list and the dropdown rows; with five rows the open list is 5 × 14 = 70
     * px tall.
     */
    private static final int MAKS_NICKOW = 5;
    /** Jak długo krótkie potwierdzenie zostaje na ekranie. */
    private static final long CZAS_KOMUNIKATU_MS = 3000L;

    // Układ.
    private static final int SZER = 204;
    private static final int WYS = 150;
    private static final int WIERSZ_LISTY = 14;
    private static final int TLO = -267054313;
    private static final int TLO_LISTY = -98887651;
    private static final int RAMKA = -11911096;
    private static final int KRESKA = 587202559;
    private static final int ZLOTO = -2051494;
    private static final int TEKST = -988964;
    private static final int JASNY = -2567996;
    private static final int PRZYGASZONY = -6647672;
    private static final int POLE = -13949138;
    private static final int POLE_RAMKA = -10857378;
    private static final int KREW = -8770014;
    private static final int KREW_POD = -7718356;
    private static final int ZAKLADKA_POD = -12962756;
    private static final int ZIELEN = -8401046;
    private static final int CZERWIEN = -2069926;

    /** Prostokąt w układzie okna — da policzyć, co jest pod kursorem. */
    private record Prostokat(int x, int y, int w, int h) {
        /**
         * Right and bottom edges are exclusive, so adjacent list rows never both claim the same
         * point.
         */
        boolean pod(double mx, double my) { return mx >= x && mx < x + w && my >= y && my < y + h; }
    }

    private final Screen rodzic;
    /**
     * Ordered oldest first; the last entry is the most recent nick, and init() puts it in the
     * field on first open.
     */
    private final List<String> zapisaneNicki = new ArrayList<>();
    /** Pole nicku offline. */
    private EditBox nick;

    private boolean listaOtwarta;

    private String komunikat = "";
    private boolean komunikatDobry; // zielony albo czerwony
    /**
     * Epoch-millisecond deadline; the message is drawn only while the current time is before it.
     */
    private long komunikatDo;

    public ZmianaSesjiScreen(Screen rodzic) {
        super(Component.literal("Zmiana sesji"));
        this.rodzic = rodzic;
        // Zapamiętuje oryginalną sesję, by można było do niej wrócić bez restartu.
        TalriVoClient.saveOriginalSession();
        wczytajNicki();
    }

    // ---------- Geometria ----------
    // Te same wartości idą do rysowania i do klikania.

    private int lewo() { return (width - SZER) / 2; }
    /**
     * Recomputed on every call from the current screen size, so after a resize drawing and
     * clicking move together without any cached position.
     */
    private int gora() { return (height - WYS) / 2; }

    private Prostokat abs(int x, int y, int w, int h) { return new Prostokat(lewo() + x, gora() + y, w, h); }

    private Prostokat ramkaNicku() { return abs(8, 50, 168, 16); }
    private Prostokat strzalka() { return abs(180, 50, 16, 16); }
    private Prostokat zalogujOffline() { return abs(8, 72, 188, 16); }
    private Prostokat wrocNaPremium() { return abs(8, 92, 188, 16); }
    private Prostokat zamknij() { return abs(8, 130, 188, 14); }

    private Prostokat lista() {
        int wierszy = Math.min(zapisaneNicki.size(), MAKS_NICKOW);
        // Height follows the entry count: three saved nicks give 3 × 14 = 42 px. It starts at y
        // 67, just under the nick frame (50 + 16), so it lies over the login and return buttons.
        return abs(8, 67, 188, wierszy * WIERSZ_LISTY);
    }

    @Override
    protected void init() {
        Prostokat r = ramkaNicku();
        // Przy ponownym init() zachowaj wpisany nick; za pierwszym razem weź ostatni zapisany.
        String wpisany = nick == null ? (zapisaneNicki.isEmpty() ? "" : zapisaneNicki.getLast()) : nick.getValue();
        nick = new EditBox(font, r.x() + 4, r.y() + 4, r.w() - 8, 10, Component.literal("Nick offline"));
        nick.setBordered(false); // ramkę rysujemy sami
        // Matches the upper bound in poprawny; the lower bound of 3 is only checked when logging
        // in.
        nick.setMaxLength(16);
        nick.setHint(Component.literal("wpisz nick").withStyle(ChatFormatting.DARK_GRAY));
        nick.setValue(wpisany);
        // Strips every character outside letters, digits and underscore. If setValue fires the
        // responder again, that pass sees clean text and does not call setValue a second time.
        nick.setResponder(tekst -> {
            String czysty = tekst.replaceAll("[^A-Za-z0-9_]", "");
            if (!czysty.equals(tekst)) nick.setValue(czysty);
        });
        addRenderableWidget(nick);
        setInitialFocus(nick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = lewo();
        int y = gora();
        // Treats the list as closed when no nicks are saved, whatever the flag says.
        boolean otwarta = listaOtwarta && !zapisaneNicki.isEmpty();
        // Otwarta lista przykrywa przyciski pod sobą — nie podświetlaj ich.
        boolean podLista = otwarta && lista().pod(mouseX, mouseY);

        Pigulki.okno(graphics, x, y, x + SZER, y + WYS, 8, TLO, RAMKA);

        User sesja = minecraft.getUser();
        boolean premium = premium(sesja);

        graphics.text(font, Component.literal("Zmiana sesji").withStyle(ChatFormatting.BOLD), x + 8, y + 7, ZLOTO, false);
        String tryb = premium ? "premium" : "cracked";
        graphics.text(font, tryb, x + SZER - 8 - font.width(tryb), y + 7, premium ? ZIELEN : CZERWIEN, false);

        String grasz = "Grasz jako ";
        graphics.text(font, grasz, x + 8, y + 20, PRZYGASZONY, false);
        graphics.text(font, przytnij(sesja.getName(), SZER - 16 - font.width(grasz)), x + 8 + font.width(grasz), y + 20, TEKST, false);

        graphics.fill(x + 6, y + 32, x + SZER - 6, y + 33, KRESKA);
        graphics.text(font, "Nick offline", x + 8, y + 39, JASNY, false);

        Prostokat r = ramkaNicku();
        Pigulki.okno(graphics, r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), 3, POLE,
            nick != null && nick.isFocused() ? ZLOTO : POLE_RAMKA);

        przycisk(graphics, strzalka(), otwarta ? "▲" : "▼", !podLista && strzalka().pod(mouseX, mouseY), true, !zapisaneNicki.isEmpty());
        przycisk(graphics, zalogujOffline(), "Zaloguj jako offline", !podLista && zalogujOffline().pod(mouseX, mouseY), false, true);

        // The return button is active only when the current session is not premium and an original
        // session was saved.
        boolean moznaWrocic = !premium && TalriVoClient.ORIGINAL_SESSION != null;
        String oryginalny = TalriVoClient.ORIGINAL_SESSION != null ? TalriVoClient.ORIGINAL_SESSION.getName() : "premium";
        przycisk(graphics, wrocNaPremium(), przytnij("Wróć na konto " + oryginalny, 180), !podLista && wrocNaPremium().pod(mouseX, mouseY), true, moznaWrocic);

        // Once the deadline passes, the fixed hint comes back without anything clearing komunikat.
        boolean swiezy = !komunikat.isEmpty() && System.currentTimeMillis() < komunikatDo;
        String dol = swiezy ? komunikat : "Tylko do testów — restart gry wraca na konto.";
        graphics.text(font, przytnij(dol, SZER - 16), x + 8, y + 114,
            swiezy ? (komunikatDobry ? ZIELEN : CZERWIEN) : PRZYGASZONY, false);

        graphics.fill(x + 6, y + 125, x + SZER - 6, y + 126, KRESKA);
        przycisk(graphics, zamknij(), "Zamknij", !podLista && zamknij().pod(mouseX, mouseY), true, true);

        // Widżety nad tłem okna, lista nad widżetami.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // Drawn after super so the dropdown covers the EditBox and the button backgrounds beneath
        // it.
        if (otwarta) rysujListe(graphics, mouseX, mouseY);
    }

    /** Rozwijana lista zapisanych nicków pod polem nicku. */
    private void rysujListe(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Prostokat l = lista();
        Pigulki.okno(graphics, l.x(), l.y(), l.x() + l.w(), l.y() + l.h(), 3, TLO_LISTY, RAMKA);
        // Pokazywane tylko ostatnie MAKS_NICKOW wpisów.
        int start = Math.max(0, zapisaneNicki.size() - MAKS_NICKOW);
        for (int i = start; i < zapisaneNicki.size(); i++) {
            // Row positions use the offset from start, so the first shown entry is always at the
            // list's top.
            Prostokat w = wiersz(i - start);
            Prostokat x = usunZListy(i - start);
            boolean pod = w.pod(mouseX, mouseY);
            boolean podX = x.pod(mouseX, mouseY);
            if (pod) graphics.fill(w.x() + 1, w.y(), w.x() + w.w() - 1, w.y() + w.h(), ZAKLADKA_POD);
            graphics.text(font, zapisaneNicki.get(i), w.x() + 5, w.y() + 3, pod ? TEKST : JASNY, false);
            graphics.centeredText(font, "×", x.x() + x.w() / 2, x.y() + 2, podX ? CZERWIEN : PRZYGASZONY);
        }
    }

    private Prostokat wiersz(int numer) {
        Prostokat l = lista();
        return new Prostokat(l.x(), l.y() + numer * WIERSZ_LISTY, l.w(), WIERSZ_LISTY);
    }

    private Prostokat usunZListy(int numer) {
        Prostokat w = wiersz(numer);
        // The remove box is a 12 × 12 square at the row's right end, one pixel below the row top.
        return new Prostokat(w.x() + w.w() - WIERSZ_LISTY, w.y() + 1, WIERSZ_LISTY - 2, WIERSZ_LISTY - 2);
    }

    /** Tło przycisku, kolor po stanie; nieaktywny wygląda jak pole, nie jak guzik. */
    private void przycisk(GuiGraphicsExtractor graphics, Prostokat p, String napis, boolean pod, boolean cichy, boolean aktywny) {
        // An inactive button gets field colours; a quiet one darkens only on hover; the main
        // action uses the blood colours, darker on hover.
        int tlo = !aktywny ? POLE : (cichy ? (pod ? ZAKLADKA_POD : POLE) : (pod ? KREW_POD : KREW));
        Pigulki.okno(graphics, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5, tlo,
            aktywny && pod ? ZLOTO : (cichy || !aktywny ? POLE_RAMKA : RAMKA));
        int kolor = !aktywny ? PRZYGASZONY : (cichy ? JASNY : TEKST);
        graphics.centeredText(font, napis, p.x() + p.w() / 2, p.y() + (p.h() - 8) / 2, kolor);
    }

    /** Przycina tekst do podanej szerokości, dopisując wielokropek. */
    private String przytnij(String tekst, int szerokosc) {
        if (font.width(tekst) <= szerokosc) return tekst;
        // When the text is too wide, keeps the longest prefix that leaves room for the ellipsis,
        // drops trailing spaces so none sit before it, then appends the ellipsis.
        return font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…"))).stripTrailing() + "…";
    }

    /**
     * "Zaloguj jako offline" — podmienia sesję na offline z wpisanym nickiem
     * i zapamiętuje nick na liście.
     */
    private void zalogujJakoOffline() {
        // The responder removes bad characters but not short input, so an empty or two-letter nick
        // is rejected here with the red message.
        String wybrany = nick.getValue().trim();
        if (!poprawny(wybrany)) {
            pokaz("Nick: 3–16 znaków, litery, cyfry i _.", false);
            return;
        }
        // UUID offline wyliczony z nicku.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + wybrany).getBytes(StandardCharsets.UTF_8));
        ((MinecraftClientAccessor) minecraft).setSession(new User(wybrany, uuid, "0", Optional.empty(), Optional.empty()));
        // Saves the nick only after the session swap, so rejected nicks never reach the file.
        zapamietaj(wybrany);
        listaOtwarta = false;

        klik();
        pokaz("Zalogowano jako " + wybrany + ".", true);
        IkonaSesjiWidget.showNotification("Konto cracked", "Grasz jako " + wybrany);
    }

    private void wrocNaKontoPremium() {
        User oryginalna = TalriVoClient.ORIGINAL_SESSION;
        // Does nothing when already premium or when no original session was stored, which matches
        // the button's inactive look.
        if (premium(minecraft.getUser()) || oryginalna == null) return;
        ((MinecraftClientAccessor) minecraft).setSession(oryginalna);
        listaOtwarta = false;
        klik();
        pokaz("Wrócono na konto " + oryginalna.getName() + ".", true);
        IkonaSesjiWidget.showNotification("Konto premium", "Grasz jako " + oryginalna.getName());
    }

    private void pokaz(String tekst, boolean dobry) {
        komunikat = tekst;
        komunikatDobry = dobry;
        // A new message restarts the three-second window and replaces any message still showing.
        komunikatDo = System.currentTimeMillis() + CZAS_KOMUNIKATU_MS;
    }

    private void klik() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    // ---------- Wejście ----------

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
        double mx = event.x();
        double my = event.y();
        // Only events whose button() is 1 go through the hit-testing below; any other button goes
        // straight to default Screen handling.
        if (event.button() != 1) return super.mouseClicked(event, podwojny);

        if (listaOtwarta && !zapisaneNicki.isEmpty()) {
            if (lista().pod(mx, my)) {
                int start = Math.max(0, zapisaneNicki.size() - MAKS_NICKOW);
                // Row index from the click's offset below the list top: a click 30 px down gives
                // 30 / 14 = 2, so the third shown entry.
                int numer = (int) ((my - lista().y()) / WIERSZ_LISTY);
                int indeks = start + numer;
                // Keeps the index inside the list even if the click lands on the very bottom edge
                // of the rectangle.
                if (indeks >= start && indeks < zapisaneNicki.size()) {
                    if (usunZListy(numer).pod(mx, my)) zapomnij(indeks);
                    else { nick.setValue(zapisaneNicki.get(indeks)); listaOtwarta = false; }
                }
                // Any click inside the list is consumed, so buttons lying under it cannot fire.
                return true;
            }
            // Kliknięcie poza listą ma ją schować.
            listaOtwarta = false;
            // Returning here stops the arrow check below from reopening the list that was just
            // closed.
            if (strzalka().pod(mx, my)) return true;
        }

        // Opens only when there is something to show; with an empty list the arrow does nothing
        // visible.
        if (strzalka().pod(mx, my)) { listaOtwarta = !zapisaneNicki.isEmpty(); return true; }

        // Kliknięcie w ramkę pola skupia EditBox.
        if (ramkaNicku().pod(mx, my)) {
            setFocused(nick);
            nick.setFocused(true);
            // Passes the click on so the EditBox also receives it after focus is set.
            return super.mouseClicked(event, podwojny);
        }
        if (zalogujOffline().pod(mx, my)) { zalogujJakoOffline(); return true; }
        if (wrocNaPremium().pod(mx, my)) { wrocNaKontoPremium(); return true; }
        if (zamknij().pod(mx, my)) { onClose(); return true; }

        return super.mouseClicked(event, podwojny);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the list is open this key only closes the list and consumes the event; otherwise
        // the key continues to the checks below.
        if (event.key() == 41 /* Esc */) {
            if (listaOtwarta) {
                listaOtwarta = false;
                return true;
            }
        }
        // Confirmation logs in from anywhere on the screen, whether or not the field has focus.
        if (event.isConfirmation()) { // ENTER
            zalogujJakoOffline();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one instead of clearing the screen.
        minecraft.setScreenAndShow(rodzic);
    }

    // ---------- Pamięć nicków ----------

    private void wczytajNicki() {
        // Starts from empty so a missing or unreadable file leaves no saved nicks.
        zapisaneNicki.clear();
        try {
            if (!Files.exists(PLIK_NICKOW)) return;
            // Each line is trimmed and validated; duplicates keep their first position, then only
            // the last five survive.
            for (String linia : Files.readAllLines(PLIK_NICKOW))
                if (poprawny(linia.trim()) && !zapisaneNicki.contains(linia.trim())) zapisaneNicki.add(linia.trim());
            while (zapisaneNicki.size() > MAKS_NICKOW) zapisaneNicki.removeFirst();
        } catch (IOException ignored) {
        }
    }

    private void zapamietaj(String nick) {
        // Moves a repeated nick to the end: [a, b, c] after logging in as a becomes [b, c, a]; a
        // sixth new nick pushes out the oldest.
        zapisaneNicki.remove(nick);
        zapisaneNicki.add(nick);
        while (zapisaneNicki.size() > MAKS_NICKOW) zapisaneNicki.removeFirst();
        zapiszNicki();
    }

    private void zapomnij(int indeks) {
        // remove(int) returns the removed entry, used to clear the field when it still shows that
        // nick.
        String usuniety = zapisaneNicki.remove(indeks);
        if (nick.getValue().equals(usuniety)) nick.setValue("");
        // Po usunięciu ostatniego wpisu lista się zamyka.
        if (zapisaneNicki.isEmpty()) listaOtwarta = false;
        zapiszNicki();
    }

    private void zapiszNicki() {
        try {
            // The parent folder is created first so writing works on a first run; write errors are
            // ignored and the in-memory list stays as it is.
            Files.createDirectories(PLIK_NICKOW.getParent());
            // Writes one nick per line in list order, so the next load sees the same oldest-first
            // order.
            Files.write(PLIK_NICKOW, zapisaneNicki);
        } catch (IOException ignored) {
        }
    }

    private static boolean poprawny(String nick) {
        // Null or any string outside 3 to 16 letters, digits or underscores is rejected.
        return nick != null && nick.matches("[A-Za-z0-9_]{3,16}");
    }

    /** Kryterium premium — rozstrzyga SesjaPremium. */
    static boolean premium(User sesja) {
        // Package-visible so other code can use the same premium test as this screen.
        return SesjaPremium.jest(sesja);
    }
}
