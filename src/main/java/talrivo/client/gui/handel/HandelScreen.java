/*
 * Client-side trade window. It lays out both offers and both inventories using a UkladHandlu
 * picked from the window size. It draws money, slot markers, buttons, a status bar and chat, and
 * turns clicks and keys into HandelAkcjaPayload and HandelCzatPayload packets. Server state
 * arrives through naStan and naCzat and is kept in stan, which nearly every drawing and input
 * method reads; while stan is null the screen shows placeholders. init rebuilds the layout, slot
 * positions and edit boxes, then re-applies the state remembered for this window. containerTick
 * expires the pending-amount wait and the note, and resyncs the fields every tick.
 */
package talrivo.client.gui.handel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.client.gui.FeedRenderer;
import talrivo.client.gui.Okienka;
import talrivo.client.gui.Pigulki;
import talrivo.client.gui.Prostokaty;
import talrivo.client.gui.handel.UkladHandlu.Prostokat;
import talrivo.client.handel.HandelKlienta;
import talrivo.common.economy.Podatek;
import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.handel.HandelMenu;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.handel.HandelAkcjaPayload;
import talrivo.common.network.handel.HandelCzatPayload;
import talrivo.common.network.handel.HandelCzatWiadomoscPayload;
import talrivo.common.network.handel.HandelStanPayload;
import talrivo.mixin.client.SlotAccessor;

/**
 * Ekran handlu: wymiana przedmiotów i pieniędzy, czat, widok obu ekwipunków i zakładki,
 * z układem dobieranym do rozmiaru okna przez {@link UkladHandlu}.
 */
@IPNIgnore
public final class HandelScreen extends AbstractContainerScreen<HandelMenu> {

    // Paleta okna.
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int KARTA = 0xFF1C191E;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int WIERSZ_POD = 0xFF3A343C;
    private static final int ZIELEN = 0xFF2F6B3A;
    private static final int ZIELEN_POD = 0xFF3C8A4A;
    private static final int KREW = 0xFF7A2E22;
    private static final int KREW_POD = 0xFF8A3A2C;
    private static final int ZIELEN_TEKST = 0xFF7FCF6A;
    private static final int WYLACZONY = 0xFF2A262C; // przycisk wyłączony
    private static final int WYLACZONY_TEKST = 0xFF6A6272;
    private static final int BLAD = 0xFFE07A6A;
    // Pola podglądu cudzych rzeczy i znaczniki „chcę” / „nie chcę”.
    private static final int PODGLAD_TLO = 0xFF221F25;
    private static final int PODGLAD_RAMKA = 0xFF3E3842;
    private static final int CHCE_RAMKA = 0xFF5FC45A;
    private static final int CHCE_TLO = 0x3346B040;
    private static final int CHCE_ZNAK = 0xFF6FD35A;
    private static final int NIE_CHCE_RAMKA = 0xFFB0463A;
    private static final int NIE_CHCE_TLO = 0x55B0463A;
    private static final int NIE_CHCE_ZNAK = 0xFFE05A4A;
    private static final int SPELNIONE_ZNAK = 0xFF9BE08C;
    private static final int AKCEPT_TLO = 0xFF1F4A28;
    private static final int AKCEPT_TEKST = 0xFF9BE08C;

    /** Ile widać notatkę. */
    private static final long NOTATKA_MS = 2_000L;

    /** Jak świeży musi być komunikat serwera, żeby w wąskim układzie zastąpił nagłówki. */
    private static final long KOMUNIKAT_MS = 5_000L;

    /** Tyle czekamy na potwierdzenie wysłanej kwoty, potem wracamy do kwoty z serwera. */
    private static final long ECHO_KWOTY_MS = 1_000L;

    /** Ten sam dźwięk nie częściej niż co sekundę. */
    private static final long ODSTEP_DZWIEKU_MS = 1_000L;

    /** Najmniejszy odstęp między kolejnymi akceptacjami. */
    private static final long ODSTEP_AKCJI_MS = 500L;

    /**
     * Replaced by a fresh UkladHandlu.dla(width, height) on every init. The value passed to the
     * constructor only sizes the super constructor and picks the first tab.
     */
    private UkladHandlu uklad;

    /**
     * Survives rebuilds. init and pokazZakladke reset it only when the current layout does not
     * offer the tab, so resizing keeps the user's tab whenever possible.
     */
    private UkladHandlu.Zakladka zakladka;
    private EditBox czat;
    private EditBox kwota;

    // Co klient wpisał i co ostatnio ustawiono na polach.
    private String wpisanyCzat = "";
    /**
     * Mirrors the amount box text through the tylkoCyfry responder. stanAkceptacji compares it
     * with the server amount to detect an unconfirmed entry.
     */
    private String wpisanaKwota = "";
    private String podpowiedzCzatu = "";
    /**
     * Null means the value was not yet pushed to the widget since the last init. odswiezPola then
     * calls setEditable once and afterwards only when the computed value changes.
     */
    private Boolean kwotaUstawiona;
    private Boolean czatUstawiony;

    /**
     * Last state accepted for this window, or null before the first one arrives. Many checks treat
     * null as "nothing known yet" and fall back to placeholders.
     */
    private HandelStanPayload stan;

    private final PanelCzatuHandlu panel = new PanelCzatuHandlu();
    private final String nickZTytulu;

    /**
     * Amount last sent to the server. It is paired with kwotaWyslanaMs, where 0 means nothing is
     * waiting for confirmation.
     */
    private long kwotaWyslana;
    private long kwotaWyslanaMs;

    /**
     * Short message shown in the status bar, or in the headers of the narrow layout. An empty
     * string means no note. containerTick clears it NOTATKA_MS after notatkaMs.
     */
    private String notatka = "";
    private int notatkaKolor = ZLOTO;
    private long notatkaMs;

    /** Kiedy ostatnio zagrano dźwięk czatu, prośby i odmowy partnera. */
    private long dzwiekCzatuMs;
    private long dzwiekChceMs;
    private long dzwiekNieChceMs;

    /** Kiedy ostatnio wysłano akceptację lub jej cofnięcie. */
    private long akcjaWyslanaMs;

    /** Początek tytułu okna, po którym stoi nick partnera. */
    private static final String PRZEDROSTEK_TYTULU = "Handel z ";

    /**
     * Computes a layout from the current window before calling the private constructor, because
     * the super constructor needs the image width and height up front.
     */
    public HandelScreen(HandelMenu menu, Inventory ekwipunek, Component tytul) {
        this(menu, ekwipunek, tytul, ukladEkranu());
    }

    private HandelScreen(HandelMenu menu, Inventory ekwipunek, Component tytul, UkladHandlu poczatkowy) {
        super(menu, ekwipunek, tytul, poczatkowy.szer(), poczatkowy.wys());
        this.uklad = poczatkowy;
        this.zakladka = poczatkowy.domyslna();
        // Strips formatting codes from the title, then keeps whatever follows PRZEDROSTEK_TYTULU
        // as a fallback nick. A title without the prefix yields an empty fallback, which nick()
        // turns into "…".
        String tekst = CzatHandluTekst.bezKodow(tytul.getString());
        this.nickZTytulu = tekst.startsWith(PRZEDROSTEK_TYTULU)
                ? tekst.substring(PRZEDROSTEK_TYTULU.length()) : "";
    }

    /**
     * Układ z bieżącego rozmiaru okna Minecrafta; {@link #init} i tak liczy go potem od nowa.
     */
    private static UkladHandlu ukladEkranu() {
        Minecraft klient = Minecraft.getInstance();
        return UkladHandlu.dla(klient.getWindow().getGuiScaledWidth(),
                klient.getWindow().getGuiScaledHeight());
    }

    // region Budowa

    @Override
    protected void init() {
        super.init();
        // The layout is chosen again here because width and height are only known now. The slots,
        // edit boxes and every later abs() call depend on it.
        this.uklad = UkladHandlu.dla(width, height);
        if (zakladka == null || !uklad.ma(zakladka)) {
            this.zakladka = uklad.domyslna();
        }
        // leftPos and topPos come from the layout rather than the default centering, because the
        // layout size differs per rodzaj.
        this.leftPos = uklad.lewa(width);
        this.topPos = uklad.gora(height);
        rozmiescPola();
        // The hint is stored so odswiezPola can tell later whether the mute state changed the text
        // and the hint needs replacing.
        this.podpowiedzCzatu = "Napisz do " + nick() + "…";
        // Both boxes are recreated with the text typed before the rebuild, taken from wpisanyCzat
        // and wpisanaKwota, so switching tabs or resizing does not lose input.
        this.czat = pole(uklad.czatWejscie(zakladka), 256, podpowiedzCzatu, wpisanyCzat, tekst -> wpisanyCzat = tekst);
        this.kwota = pole(uklad.poleKwoty(zakladka), 12, "kwota", wpisanaKwota, this::tylkoCyfry);
        this.kwota.setTextColor(0xFF7FB8FF);
        this.kwota.setTextColorUneditable(0xFF7FB8FF);
        // Resetting both flags to null forces odswiezPola to apply editability to the new widgets,
        // even if the computed value matches the old one.
        this.kwotaUstawiona = null;
        this.czatUstawiony = null;
        addRenderableWidget(czat);
        addRenderableWidget(kwota);
        // Po przebudowie ekranu odtwarzamy ostatni stan zapamiętany dla tego okna.
        HandelStanPayload zapamietany = HandelKlienta.stan(menu.containerId);
        if (zapamietany != null) {
            naStan(zapamietany);
        }
        // Runs even when no state is remembered, so the boxes start non-editable for amounts and
        // editable for chat, as kwotaEdytowalna and czatEdytowalny give for a null stan.
        odswiezPola();
    }

    /**
     * Pole tekstowe w podanej ramce. Bez ramki pole ląduje poza ekranem i jest ukryte.
     */
    private EditBox pole(UkladHandlu.Prostokat ramka, int maks, String podpowiedz,
                         String wartosc, Consumer<String> odbiorca) {
        // A box is always created even without a frame. Later code calls isFocused, setValue and
        // setEditable on czat and kwota without null checks.
        EditBox pole;
        if (ramka == null) {
            pole = new EditBox(font, -10000, -10000, 10, 10, Component.literal(podpowiedz));
            pole.setVisible(false);
        } else {
            // The box sits 3 pixels inside the frame and is 6 narrower. For a frame at relative x
            // 10 of width 80 and leftPos 100, the box starts at x 113 and is 74 wide. The height
            // is fixed at 10.
            pole = new EditBox(font, leftPos + ramka.x() + 3, topPos + ramka.y() + 3,
                    ramka.w() - 6, 10, Component.literal(podpowiedz));
        }
        // Ramkę rysujemy sami, w kolorze stanu pola.
        pole.setBordered(false);
        pole.setMaxLength(maks);
        // The hint is cut to the box's pixel width with a trailing ellipsis, so a long partner
        // nick never overflows the frame.
        pole.setHint(Component.literal(przytnij(podpowiedz, pole.getWidth()))
                .withStyle(ChatFormatting.DARK_GRAY));
        pole.setValue(wartosc);
        pole.setResponder(odbiorca);
        return pole;
    }

    /** Pole kwoty przyjmuje tylko cyfry. */
    private void tylkoCyfry(String tekst) {
        // Any non-digit is removed and written back with setValue. That call fires this responder
        // again with the clean text, and only then is wpisanaKwota stored. Pasting "1 200"
        // therefore ends as "1200" after two calls.
        String cyfry = tekst.replaceAll("[^0-9]", "");
        if (!cyfry.equals(tekst)) {
            kwota.setValue(cyfry);
            return;
        }
        this.wpisanaKwota = cyfry;
        kolorKwoty();
    }

    /** Kwota, która nie przejdzie, świeci na czerwono jeszcze przed zatwierdzeniem. */
    private void kolorKwoty() {
        if (kwota == null) {
            return;
        }
        // Red marks an amount that either parses negative or exceeds the balance. With a balance
        // of 500, typing 600 turns red, and 500 stays blue. Without state the colour always stays
        // blue.
        long wpisana = KwotaHandlu.parsuj(wpisanaKwota);
        boolean zla = stan != null && (wpisana < 0 || wpisana > stan.mojeSaldo());
        kwota.setTextColor(zla ? BLAD : 0xFF7FB8FF);
    }

    /**
     * Rozkłada sloty według grup na siatki bieżącej zakładki; sloty bez siatki odsuwa poza ekran.
     */
    private void rozmiescPola() {
        // Bit mask of the groups that got a grid in this tab. It is bit 1 << grupa, so groups 0
        // and 3 give 0b1001.
        int widoczne = 0;
        for (Slot pole : menu.slots) {
            int grupa = HandelMenu.grupa(pole.index);
            // Slots that HandelMenu.grupa maps to a negative group are not positioned here at all.
            if (grupa < 0) {
                continue;
            }
            UkladHandlu.Prostokat siatka = uklad.siatka(grupa, zakladka);
            SlotAccessor dostep = (SlotAccessor) pole;
            // Slots without a grid in this tab are parked at -10000, far off screen, rather than
            // removed, so the menu's slot list and indices stay unchanged.
            if (siatka == null) {
                dostep.talrivo$ustawX(-10000);
                dostep.talrivo$ustawY(-10000);
                continue;
            }
            widoczne |= 1 << grupa;
            // Positions use the slot's index within its own container, not its menu index. Each
            // group therefore starts its grid at 0.
            int numer = pole.getContainerSlot();
            int x;
            int y;
            if (grupa == 0 || grupa == 1) {
                // Oferta: zwykła siatka po 9 w rzędzie.
                x = siatka.x() + 1 + 18 * (numer % 9);
                // Each cell is 18 pixels, with a 1-pixel inset from the grid edge. Offer slot 11
                // lands in column 2, row 1: x = siatka.x + 37, y = siatka.y + 19.
                y = siatka.y() + 1 + 18 * (numer / 9);
            } else if (numer >= 9) {
                // Główna część ekwipunku: trzy rzędy.
                x = siatka.x() + 1 + 18 * ((numer - 9) % 9);
                // Inventory container slots 9 and up form the three main rows. Slot 14 becomes
                // column 5, row 0: x = siatka.x + 91.
                y = siatka.y() + 1 + 18 * ((numer - 9) / 9);
            } else {
                // Pasek szybkiego dostępu pod trzema rzędami.
                x = siatka.x() + 1 + 18 * numer;
                // Hotbar slots 0–8 sit below the three rows with a 4-pixel gap. Slot 3 gets x =
                // siatka.x + 55 and y = siatka.y + 59.
                y = siatka.y() + 1 + 3 * 18 + 4;
            }
            dostep.talrivo$ustawX(x);
            dostep.talrivo$ustawY(y);
        }
        // The mask is handed to the client-side menu half only when the menu's side is the Klienta
        // variant.
        if (menu.strona() instanceof HandelMenu.Strona.Klienta klienta) {
            klienta.widoczneGrupy = widoczne;
        }
    }

    /** Przed przebudową zatwierdzamy kwotę, która ma fokus. */
    @Override
    protected void rebuildWidgets() {
        // A focused amount is committed before the widgets are thrown away, otherwise the typed
        // value would silently revert on a tab switch or resize.
        if (kwota != null && kwota.isFocused()) {
            zatwierdzKwote();
        }
        super.rebuildWidgets();
    }

    protected void setInitialFocus() {
        // Celowo bez początkowego fokusu.
    }

    // endregion

    // region Zakładki

    private void pokazZakladke(UkladHandlu.Zakladka nowa) {
        // Null, unsupported or already active tabs are ignored, so repeated clicks on the current
        // tab never trigger a rebuild.
        if (nowa == null || !uklad.ma(nowa) || nowa == zakladka) {
            return;
        }
        this.zakladka = nowa;
        // Opening the chat tab clears this window's unread counter at once instead of waiting for
        // the next containerTick.
        if (nowa == UkladHandlu.Zakladka.CZAT) {
            HandelKlienta.zerujNieprzeczytane(menu.containerId);
        }
        rebuildWidgets();
    }

    /**
     * True only when the current layout gives the active tab a messages area, as in a wide layout
     * or the chat tab.
     */
    public boolean czatWidoczny() {
        return uklad != null && uklad.czatWiadomosci(zakladka) != null;
    }

    // endregion

    // region Stan z serwera

    /** Nowy stan handlu z serwera dla tego okna. */
    public void naStan(HandelStanPayload p) {
        // States for another container id are dropped. The screen only reflects the trade whose
        // menu it shows.
        if (p == null || p.okno() != menu.containerId) {
            return; // stan innego okna
        }
        HandelStanPayload poprzedni = stan;
        // A reference comparison. Re-delivering the same object skips sounds and the amount
        // resync, but the fields are still refreshed below.
        if (p != poprzedni) {
            this.stan = p;
            grajRoznice(poprzedni, p);
            // Serwer potwierdził wysłaną kwotę.
            if (kwotaWyslanaMs != 0L && p.mojaKwota() == kwotaWyslana) {
                kwotaWyslanaMs = 0L;
            }
            // Dopóki czekamy na potwierdzenie, nie nadpisujemy pola starą kwotą.
            boolean czekaNaEcho = kwotaWyslanaMs != 0L && System.currentTimeMillis() - kwotaWyslanaMs < ECHO_KWOTY_MS;
            // A focused box is never overwritten, so a state arriving mid-typing leaves the user's
            // text alone.
            if (kwota != null && !kwota.isFocused() && !czekaNaEcho) {
                ustawKwoteZSerwera();
            }
        }
        odswiezPola();
    }

    public void naCzat(HandelCzatWiadomoscPayload p) {
        if (p == null || p.okno() != menu.containerId) {
            return; // wiadomość innego okna
        }
        // Every message for this window is passed to the panel via nowaLinia; the sound below is
        // the only part limited to partner lines.
        panel.nowaLinia();
        // Dźwięk tylko dla wiadomości partnera.
        if (p.rodzaj() == HandelCzatWiadomoscPayload.Rodzaj.PARTNERA) {
            long teraz = System.currentTimeMillis();
            // Bursts of partner messages play at most one hat sound per ODSTEP_DZWIEKU_MS; later
            // messages in the burst stay silent.
            if (teraz - dzwiekCzatuMs >= ODSTEP_DZWIEKU_MS) {
                dzwiekCzatuMs = teraz;
                graj(SoundEvents.NOTE_BLOCK_HAT.value(), 1.4f, 0.4f);
            }
        }
    }

    private void grajRoznice(HandelStanPayload stary, HandelStanPayload nowy) {
        // The first state after opening plays the toast sound and skips the comparisons, because
        // there is nothing to compare with.
        if (stary == null) {
            graj(SoundEvents.UI_TOAST_IN, 1.0f, 0.8f);
            return;
        }
        if (!stary.onAkceptuje() && nowy.onAkceptuje()) {
            graj(SoundEvents.NOTE_BLOCK_PLING.value(), 1.5f, 0.8f);
        }
        // Bas, gdy moją akceptację zdjęła zmiana oferty (inna rewizja).
        if (stary.jaAkceptuje() && !nowy.jaAkceptuje() && stary.rewizja() != nowy.rewizja()) {
            graj(SoundEvents.NOTE_BLOCK_BASS.value(), 0.7f, 0.7f);
        }
        long teraz = System.currentTimeMillis();
        // Compares counts of set bits, not the masks themselves. If the partner marks a different
        // item while unmarking another, the count is equal and no sound plays.
        if (Long.bitCount(nowy.nieChceMojego()) > Long.bitCount(stary.nieChceMojego())
                && teraz - dzwiekNieChceMs >= ODSTEP_DZWIEKU_MS) {
            dzwiekNieChceMs = teraz;
            graj(SoundEvents.NOTE_BLOCK_BASS.value(), 0.8f, 0.5f);
        }
        // Both marker sounds share the same teraz but keep separate timestamps, so one kind does
        // not mute the other.
        if (Long.bitCount(nowy.chceOdeMnie()) > Long.bitCount(stary.chceOdeMnie())
                && teraz - dzwiekChceMs >= ODSTEP_DZWIEKU_MS) {
            dzwiekChceMs = teraz;
            graj(SoundEvents.NOTE_BLOCK_HAT.value(), 1.6f, 0.5f);
        }
    }

    /**
     * Co tick: wygasza oczekiwanie na kwotę i notatkę, odświeża pola, a przy widocznym czacie
     * zeruje licznik nieprzeczytanych.
     */
    @Override
    protected void containerTick() {
        long teraz = System.currentTimeMillis();
        // Potwierdzenie nie przyszło na czas: wracamy do kwoty z serwera.
        if (kwotaWyslanaMs != 0L && teraz - kwotaWyslanaMs >= ECHO_KWOTY_MS) {
            kwotaWyslanaMs = 0L;
            if (stan != null && stan.mojaKwota() != kwotaWyslana && kwota != null && !kwota.isFocused()) {
                ustawKwoteZSerwera();
            }
        }
        // The note expires after NOTATKA_MS measured from the notatka call.
        if (!notatka.isEmpty() && teraz - notatkaMs >= NOTATKA_MS) {
            this.notatka = "";
        }
        odswiezPola();
        // While chat is visible, new messages count as read, so the counter is cleared every tick.
        if (czatWidoczny()) {
            HandelKlienta.zerujNieprzeczytane(menu.containerId);
        }
    }

    // endregion

    // region Pola wpisywane

    /** Dopasowuje edytowalność, fokus, kolor i podpowiedź pól do bieżącego stanu. */
    private void odswiezPola() {
        if (menu.strona() instanceof HandelMenu.Strona.Klienta klienta) {
            // The client menu half is locked while my acceptance stands. This runs even before the
            // edit boxes exist.
            klienta.zablokowana = stan != null && stan.jaAkceptuje();
        }
        if (kwota == null || czat == null) {
            return;
        }
        boolean kwotaMozna = kwotaEdytowalna();
        // The widget is touched only on change or right after init, because this method runs every
        // tick.
        if (kwotaUstawiona == null || kwotaUstawiona.booleanValue() != kwotaMozna) {
            kwota.setEditable(kwotaMozna);
            kwotaUstawiona = kwotaMozna;
        }
        // When editing is not allowed, the box loses focus. Any typed amount that differs from the
        // server's is discarded, along with a pending wait.
        if (!kwotaMozna) {
            odfokusuj(kwota);
            if (stan != null && KwotaHandlu.parsuj(wpisanaKwota) != stan.mojaKwota()) {
                kwotaWyslanaMs = 0L;
                ustawKwoteZSerwera();
            }
        }
        // Recolouring every pass keeps the red or blue in step with a balance change that arrives
        // while the text stays the same.
        kolorKwoty();
        boolean czatMozna = czatEdytowalny();
        if (czatUstawiony == null || czatUstawiony.booleanValue() != czatMozna) {
            czat.setEditable(czatMozna);
            czatUstawiony = czatMozna;
        }
        if (!czatMozna) {
            odfokusuj(czat);
        }
        // The mute branch reads stan.wyciszenie() safely: czatEdytowalny is true whenever stan is
        // null, so this side runs only with a state present.
        String podpowiedz = czatMozna ? "Napisz do " + nick() + "…"
                : "Wyciszony — " + CzatHandluTekst.bezKodow(stan.wyciszenie());
        // The hint is replaced only when its text changes, not on every tick.
        if (!podpowiedz.equals(podpowiedzCzatu)) {
            czat.setHint(Component.literal(przytnij(podpowiedz, czat.getWidth()))
                    .withStyle(ChatFormatting.DARK_GRAY));
            podpowiedzCzatu = podpowiedz;
        }
    }

    private boolean kwotaEdytowalna() {
        // Amounts can be edited only with a known state, without my acceptance, and with the bank
        // enabled.
        return stan != null && !stan.jaAkceptuje() && stan.bankWlaczony();
    }

    private boolean czatEdytowalny() {
        // Chat is allowed before any state arrives and whenever the mute reason is empty.
        return stan == null || stan.wyciszenie().isEmpty();
    }

    private String serwerowa() {
        // An amount of 0 is shown as an empty box so the hint appears, rather than a literal 0.
        return stan != null && stan.mojaKwota() != 0L ? Long.toString(stan.mojaKwota()) : "";
    }

    private void ustawKwoteZSerwera() {
        String wartosc = serwerowa();
        this.wpisanaKwota = wartosc;
        // setValue is skipped when the text already matches, which avoids firing the tylkoCyfry
        // responder and a recolour for nothing.
        if (kwota != null && !kwota.getValue().equals(wartosc)) {
            kwota.setValue(wartosc);
        }
    }

    /** Wysyła wpisaną kwotę, jeśli się zmieniła i mieści się w saldzie; inaczej przywraca kwotę z serwera. */
    private void zatwierdzKwote() {
        if (stan == null) {
            return;
        }
        long wpisana = KwotaHandlu.parsuj(wpisanaKwota);
        // An unchanged amount sends nothing, so pressing Enter twice or clicking away does not
        // repeat the packet.
        if (wpisana == stan.mojaKwota()) {
            return;
        }
        if (!kwotaEdytowalna()) {
            ustawKwoteZSerwera();
            return;
        }
        // Only 0 up to the balance is sent. With a balance of 500, entering 500 is sent while 501
        // resets the box and shows a note.
        if (wpisana >= 0 && wpisana <= stan.mojeSaldo()) {
            ClientPlayNetworking.send(HandelAkcjaPayload.kwota(menu.containerId, wpisana));
            this.kwotaWyslana = wpisana;
            // Clamped to at least 1 because 0 is reserved to mean that no amount is waiting for
            // confirmation.
            this.kwotaWyslanaMs = Math.max(1L, System.currentTimeMillis());
            return;
        }
        ustawKwoteZSerwera();
        // A negative parse result is reported as too many digits; a positive one above the balance
        // names the formatted balance.
        notatka(wpisana < 0 ? "Najwyżej 12 cyfr."
                : "Masz na koncie tylko " + KwotaHandlu.format(stan.mojeSaldo()) + ".", BLAD);
    }

    private void wyslijCzat() {
        // The text is trimmed, and blank or muted messages are not sent. The box is cleared only
        // after a send.
        String tekst = czat.getValue().trim();
        if (tekst.isEmpty() || !czatEdytowalny()) {
            return;
        }
        ClientPlayNetworking.send(new HandelCzatPayload(menu.containerId, tekst));
        czat.setValue("");
    }

    private void fokus(EditBox pole) {
        // Screen focus and widget focus are kept in step. When the screen already points at the
        // box but the box itself lost focus, only the widget flag is set.
        if (getFocused() != pole) {
            setFocused(pole);
            return;
        }
        if (!pole.isFocused()) {
            pole.setFocused(true);
        }
    }

    private void odfokusuj(EditBox pole) {
        if (getFocused() == pole) {
            // Both the screen's focus and the widget's own flag are cleared, since either can be
            // left set without the other.
            setFocused(null);
        }
        if (pole.isFocused()) {
            pole.setFocused(false);
        }
    }

    private void zdejmijFokus() {
        odfokusuj(czat);
        odfokusuj(kwota);
        setFocused(null);
    }

    // endregion

    // region Klawiatura i mysz

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Key codes that this method treats as Enter; 41 below is handled as Escape.
        boolean enter = event.key() == 40 || event.key() == 88;
        // Escape: najpierw zdejmuje fokus z pola, dopiero bez fokusu zamyka okno.
        if (event.key() == 41) {
            // Escape closes the window only when neither box is focused. Otherwise the first press
            // just leaves the box, committing a focused amount first.
            if (!czat.isFocused() && !kwota.isFocused()) {
                onClose();
                return true;
            }
            if (kwota.isFocused()) {
                zatwierdzKwote();
            }
            zdejmijFokus();
            return true;
        }
        // Pole z fokusem przejmuje wszystkie klawisze.
        if (czat.isFocused()) {
            if (enter) {
                wyslijCzat();
            } else {
                czat.keyPressed(event);
            }
            return true;
        }
        if (kwota.isFocused()) {
            if (enter) {
                // Enter commits the amount and then drops focus, so the next Enter opens chat
                // instead of committing again.
                zatwierdzKwote();
                zdejmijFokus();
            } else {
                kwota.keyPressed(event);
            }
            return true;
        }
        if (enter) {
            // Enter bez fokusu otwiera czat.
            if (uklad.rodzaj() != UkladHandlu.Rodzaj.SZEROKI) {
                pokazZakladke(UkladHandlu.Zakladka.CZAT);
            }
            if (czatEdytowalny()) {
                fokus(czat);
            }
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
        double mx = event.x();
        double my = event.y();

        // Frames are converted to screen coordinates; a tab without the box yields null and counts
        // as not hit.
        Prostokat ramkaCzatu = abs(uklad.czatWejscie(zakladka));
        Prostokat ramkaKwoty = abs(uklad.poleKwoty(zakladka));
        boolean naCzacie = ramkaCzatu != null && ramkaCzatu.pod(mx, my);
        boolean naKwocie = ramkaKwoty != null && ramkaKwoty.pod(mx, my);
        // Opuszczone pole kwoty zatwierdza się klikiem obok.
        if (!naKwocie && kwota.isFocused()) {
            zatwierdzKwote();
        }
        if (!naCzacie && !naKwocie) {
            zdejmijFokus();
        }

        // The accept, cancel and tab buttons react only when event.button() is 1; other buttons
        // fall through to the slot handling below.
        if (event.button() == 1) {
            // akceptuj() and anuluj() are passed to abs and used without a null check, so every
            // layout must provide both buttons.
            if (abs(uklad.akceptuj()).pod(mx, my)) {
                klikAkceptuj();
                return true;
            }
            if (abs(uklad.anuluj()).pod(mx, my)) {
                klik();
                onClose();
                return true;
            }
            for (Map.Entry<UkladHandlu.Zakladka, UkladHandlu.Prostokat> wpis
                    : uklad.zakladki().entrySet()) {
                // A click on the active tab is still consumed, so it neither reaches the slots nor
                // plays a click.
                if (abs(wpis.getValue()).pod(mx, my)) {
                    if (wpis.getKey() != zakladka) {
                        klik();
                        pokazZakladke(wpis.getKey());
                    }
                    return true;
                }
            }
        }

        // Klik w ramkę pola, ale obok samego EditBoxa, też daje mu fokus.
        if (naKwocie) {
            // A click in a disabled box's frame is swallowed so it cannot focus the box or reach a
            // slot underneath.
            if (!kwotaEdytowalna()) {
                return true;
            }
            // Clicks right on the EditBox go to super, which focuses it itself. Only the frame
            // margin around it needs an explicit fokus.
            if (event.button() == 1 && !kwota.isMouseOver(mx, my)) {
                fokus(kwota);
                return true;
            }
        }
        if (naCzacie) {
            if (!czatEdytowalny()) {
                return true;
            }
            if (event.button() == 1 && !czat.isMouseOver(mx, my)) {
                fokus(czat);
                return true;
            }
        }
        return super.mouseClicked(event, podwojny);
    }

    private void klikAkceptuj() {
        Akceptacja przycisk = stanAkceptacji();
        // Only the COFNIJ and AKCEPTUJ states are clickable. Every blocked variant ignores the
        // click, even though the button is drawn.
        if (przycisk != Akceptacja.COFNIJ && przycisk != Akceptacja.AKCEPTUJ) {
            return;
        }
        long teraz = System.currentTimeMillis();
        // Accepts closer than ODSTEP_AKCJI_MS to the previous action are dropped. Withdrawal is
        // never throttled, and it also resets the timer.
        if (przycisk == Akceptacja.AKCEPTUJ && teraz - akcjaWyslanaMs < ODSTEP_AKCJI_MS) {
            return;
        }
        this.akcjaWyslanaMs = teraz;
        ClientPlayNetworking.send(przycisk == Akceptacja.COFNIJ
                ? HandelAkcjaPayload.cofnij(menu.containerId)
                : HandelAkcjaPayload.akceptuj(menu.containerId, stan.rewizja()));
        klik();
    }

    /** Klik w cudzy slot nie przenosi rzeczy, tylko zgłasza „nie chcę” albo „chcę”. */
    @Override
    protected void slotClicked(Slot pole, int numer, int przycisk, ContainerInput rodzaj) {
        // For the other side's slots, the method always returns before super, so items there can
        // never be picked up or moved from this screen.
        if (pole != null && HandelMenu.cudze(pole)) {
            // Only a plain pickup with button 0, an empty cursor and an occupied slot sends a
            // toggle. Shift-clicks, drags and clicks on empty slots do nothing.
            if (rodzaj == ContainerInput.PICKUP
                    && przycisk == 0 && menu.getCarried().isEmpty() && pole.hasItem()) {
                int numerPola = pole.getContainerSlot();
                // Among the other side's slots, menu indices below 72 send "don't want" and the
                // rest send "want". Both are sent with the container slot number, not the menu
                // index.
                ClientPlayNetworking.send(pole.index < 72
                        ? HandelAkcjaPayload.nieChce(menu.containerId, numerPola)
                        : HandelAkcjaPayload.chce(menu.containerId, numerPola));
                klik();
            }
            return;
        }
        // Zaakceptowana oferta jest zablokowana.
        if (pole != null && pole.index < 36) {
            if (stan != null && stan.jaAkceptuje()) {
                notatka("Cofnij akceptację, żeby zmienić ofertę.", ZLOTO);
                return;
            }
            if (rodzaj == ContainerInput.THROW) {
                return;
            }
        }
        super.slotClicked(pole, numer, przycisk, rodzaj);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        Prostokat wiadomosci = abs(uklad.czatWiadomosci(zakladka));
        if (wiadomosci != null && wiadomosci.pod(mx, my)) {
            panel.przewin(dy);
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    protected boolean hasClickedOutside(double mx, double my, int lewa, int gora) {
        return mx < lewa || my < gora || mx >= lewa + uklad.szer() || my >= gora + uklad.wys();
    }

    // endregion

    // region Rysowanie

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        int x = leftPos;
        int y = topPos;
        int w = uklad.szer();
        int h = uklad.wys();
        Pigulki.okno(graphics, x, y, x + w, y + h, 5, TLO, RAMKA);

        rysujPola(graphics);  // ramki pól pod przedmiotami
        rysujOferty(graphics);
        rysujKreski(graphics);
        rysujNaglowki(graphics, mouseX, mouseY);
        rysujPieniadze(graphics, mouseX, mouseY);
        rysujPrzyciski(graphics, mouseX, mouseY);
        rysujPasekStatusu(graphics, mouseX, mouseY);
        rysujZakladki(graphics, mouseX, mouseY);
        rysujCzat(graphics, mouseX, mouseY);
    }

    /** Ramki pól; pola ze znacznikiem „chcę” / „nie chcę” dostają własną ramkę i tło. */
    private void rysujPola(GuiGraphicsExtractor graphics) {
        // All frames are collected first and drawn in one rysuj call at the end.
        Okienka partia = new Okienka();
        for (Slot pole : menu.slots) {
            // Inactive slots get no frame, which matches slots hidden for the current tab.
            if (!pole.isActive()) {
                continue;
            }
            int grupa = HandelMenu.grupa(pole.index);
            int fx = leftPos + pole.x - 1;
            int fy = topPos + pole.y - 1;
            boolean cudze = grupa == 1 || grupa == 2;
            int tlo = cudze ? PODGLAD_TLO : POLE;
            int znacznik = znacznik(grupa, pole.getContainerSlot());
            // A marked slot gets two nested frames in the marker colour: the outer one over the
            // normal slot background, the inner one with a translucent green or red tint.
            if (znacznik != 0) {
                boolean chce = znacznik == 2;
                int ramka = chce ? CHCE_RAMKA : NIE_CHCE_RAMKA;
                partia.dodaj(fx, fy, fx + 18, fy + 18, 5, tlo, ramka);
                partia.dodaj(fx + 1, fy + 1, fx + 17, fy + 17, 4, chce ? CHCE_TLO : NIE_CHCE_TLO, ramka);
                continue;
            }
            int ramka = switch (grupa) {
                // Unmarked frames are coloured by group: 0 has its own gold-brown border, 3 uses
                // the dim disabled text colour, and 1 and 2 use the preview border.
                case 0 -> 0xFF9A7A34;
                case 3 -> WYLACZONY_TEKST;
                default -> PODGLAD_RAMKA;
            };
            partia.dodaj(fx, fy, fx + 18, fy + 18, 5, tlo, ramka);
        }
        partia.rysuj(graphics);
    }

    /**
     * Znacznik pola: 0 brak, 1 „nie chce” (czerwony), 2 „chce” (zielony).
     */
    private int znacznik(int grupa, int numerPola) {
        // Container slot numbers outside 0–35 never carry a marker, which keeps the shift within
        // the 64-bit masks.
        if (stan == null || numerPola < 0 || numerPola >= 36) {
            return 0;
        }
        // Slot 5 checks bit 1L << 5 = 32 of the mask that belongs to the slot's group.
        long bit = 1L << numerPola;
        return switch (grupa) {
            case 0 -> (stan.nieChceMojego() & bit) != 0 ? 1 : 0;
            case 1 -> (stan.mojeNieChce() & bit) != 0 ? 1 : 0;
            case 2 -> (stan.mojeChce() & bit) != 0 ? 2 : 0;
            case 3 -> (stan.chceOdeMnie() & bit) != 0 ? 2 : 0;
            default -> 0;
        };
    }

    private void rysujOferty(GuiGraphicsExtractor graphics) {
        // Only groups 0 and 1, the two offers, get an outline and an empty-offer hint.
        for (int grupa = 0; grupa <= 1; grupa++) {
            Prostokat siatka = abs(uklad.siatka(grupa, zakladka));
            if (siatka == null) {
                continue; // oferta niewidoczna w tej zakładce
            }
            boolean moja = grupa == 0;
            int obwodka = 0;
            if (stan != null) {
                if (moja && stan.jaAkceptuje()) {
                    obwodka = AKCEPT_TEKST;
                } else if (!moja && stan.onAkceptuje()) {
                    obwodka = AKCEPT_TEKST;
                } else if (!moja && stan.blokada() == HandelStanPayload.Blokada.ZMIANA
                        && HandelKlienta.blokadaZostaloMs(menu.containerId) > 0) {
                    obwodka = ZLOTO;
                }
            }
            if (obwodka != 0) {
                graphics.outline(siatka.x() - 1, siatka.y() - 1, siatka.w() + 2, siatka.h() + 2, obwodka);
            }
            // Pusta oferta dostaje podpowiedź.
            if (pustaOferta(moja ? 0 : 36)) {
                graphics.centeredText(font,
                        moja ? "Przełóż tu, co dajesz" : "Jeszcze pusto",
                        siatka.x() + siatka.w() / 2, siatka.y() + 32, PRZYGASZONY);
            }
        }
    }

    /** Kreski oddzielające oferty od ekwipunków, a w szerokim układzie także kolumny i czat. */
    private void rysujKreski(GuiGraphicsExtractor graphics) {
        // The narrow layout draws no separators at all.
        if (uklad.rodzaj() == UkladHandlu.Rodzaj.WASKI) {
            return;
        }
        int a = uklad.kolumnaX(0);
        // A 1-pixel line at y 126, as wide as nine 18-pixel cells (162), under the column's offer.
        graphics.fill(leftPos + a, topPos + 126, leftPos + a + 162, topPos + 127, KRESKA);
        if (uklad.rodzaj() == UkladHandlu.Rodzaj.SZEROKI) {
            int b = uklad.kolumnaX(1);
            graphics.fill(leftPos + b, topPos + 126, leftPos + b + 162, topPos + 127, KRESKA);
            // The vertical divider lies halfway between the end of column 0 and the start of
            // column 1. For a = 5 and b = 181 it sits at x 174.
            int srodek = (a + 162 + b) / 2;
            int czat = uklad.kreskaCzatuY();
            // It stops 4 pixels above the chat line, which then spans the window with 5 pixels of
            // margin on each side.
            graphics.fill(leftPos + srodek, topPos + 5, leftPos + srodek + 1, topPos + czat - 4, KRESKA);
            graphics.fill(leftPos + 5, topPos + czat, leftPos + uklad.szer() - 5, topPos + czat + 1, KRESKA);
        }
    }

    private void rysujNaglowki(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // W wąskim układzie notatka albo świeży komunikat serwera zastępują nagłówki.
        String zastepczy = null;
        int zastepczyKolor = TEKST;
        // In the narrow layout a note takes precedence over a server message. The message must be
        // no older than KOMUNIKAT_MS to be shown.
        if (uklad.rodzaj() == UkladHandlu.Rodzaj.WASKI) {
            if (!notatka.isEmpty()) {
                zastepczy = notatka;
                zastepczyKolor = notatkaKolor;
            } else {
                HandelKlienta.LiniaCzatu komunikat = HandelKlienta.swiezyKomunikat(menu.containerId, KOMUNIKAT_MS);
                if (komunikat != null) {
                    zastepczy = CzatHandluTekst.bezKodow(komunikat.tekst());
                    zastepczyKolor = komunikat.rodzaj() == HandelCzatWiadomoscPayload.Rodzaj.BLAD ? BLAD : TEKST;
                }
            }
        }

        // Both columns are checked; a column without a header in this tab is skipped.
        for (int kolumna = 0; kolumna < 2; kolumna++) {
            Prostokat naglowek = abs(uklad.naglowek(kolumna, zakladka));
            if (naglowek == null) {
                continue;
            }
            if (zastepczy != null) {
                String przyciety = przytnij(zastepczy, naglowek.w());
                graphics.text(font, przyciety, naglowek.x(), naglowek.y(), zastepczyKolor, false);
                // When the replacement text had to be cut, the full text is offered as a tooltip
                // over the header line.
                if (!przyciety.equals(zastepczy)) {
                    dymek(graphics, mouseX, mouseY, naglowek.x(), naglowek.y() - 1, naglowek.w(), 10,
                            List.of(Component.literal(zastepczy).withColor(zastepczyKolor & 0xFFFFFF)));
                }
                continue;
            }
            if (kolumna == 0) {
                naglowekMoj(graphics, mouseX, mouseY, naglowek);
            } else {
                naglowekPartnera(graphics, mouseX, mouseY, naglowek);
            }
        }
    }

    private void naglowekMoj(GuiGraphicsExtractor graphics, int mouseX, int mouseY, Prostokat naglowek) {
        int x = naglowek.x();
        int y = naglowek.y();
        String nick = nick();
        Component ty = Component.literal("Ty").withStyle(ChatFormatting.BOLD);
        graphics.text(font, ty, x, y, ZLOTO, false);
        // Width of the bold label. The tooltip and the first counter are placed from it.
        int tySzer = font.width(ty);
        dymek(graphics, mouseX, mouseY, x, y - 1, tySzer, 10,
                List.of(zloty("Twoja oferta"),
                        szary("Przełóż tu z ekwipunku, co dajesz."),
                        szary("Zielona ramka w ekwipunku: " + nick + " o to prosi."),
                        szary("Czerwona ramka w ofercie: " + nick + " tego nie chce.")));

        if (stan == null) {
            return;
        }
        int cx = x + tySzer + 4;
        // The counters are bit counts of the masks. A mask with bits 0, 3 and 7 set shows "✕3".
        int nieChce = Long.bitCount(stan.nieChceMojego());
        if (nieChce > 0) {
            String tekst = "✕" + nieChce;
            graphics.text(font, tekst, cx, y, NIE_CHCE_ZNAK, false);
            dymek(graphics, mouseX, mouseY, cx, y - 1, font.width(tekst), 10,
                    List.of(Component.literal(nick + " nie chce " + nieChce + " " + rzeczy(nieChce) + " z twojej oferty")
                            .withColor(0xE05A4A)));
            cx += font.width(tekst) + 4;
        }
        int chce = Long.bitCount(stan.chceOdeMnie());
        if (chce > 0) {
            String tekst = "✚" + chce;
            graphics.text(font, tekst, cx, y, CHCE_ZNAK, false);
            dymek(graphics, mouseX, mouseY, cx, y - 1, font.width(tekst), 10,
                    List.of(Component.literal(nick + " prosi o " + chce + " " + rzeczy(chce) + " z twojego ekwipunku")
                            .withColor(0x6FD35A)));
        }
        // The free-slot counter is right-aligned to the header's right edge.
        licznikMiejsca(graphics, mouseX, mouseY, x + naglowek.w(), y, true);
    }

    private void naglowekPartnera(GuiGraphicsExtractor graphics, int mouseX, int mouseY, Prostokat naglowek) {
        int x = naglowek.x();
        int y = naglowek.y();
        String nick = nick();
        int tekstX = x;
        // The head image is drawn only outside the narrow layout; the nick then shifts right by 11
        // pixels.
        if (uklad.rodzaj() != UkladHandlu.Rodzaj.WASKI) {
            FeedRenderer.drawHead(graphics, nick, x, y - 1);
            tekstX = x + 11;
        }
        // The nick is cut at 96 pixels, independent of the header width.
        String przyciety = przytnij(nick, 96);
        graphics.text(font, przyciety, tekstX, y, TEKST, false);
        // Dymek obejmuje głowę i nick.
        dymek(graphics, mouseX, mouseY, x, y - 1, tekstX - x + font.width(przyciety), 10,
                List.of(zloty("Oferta " + nick),
                        szary("Kliknij rzecz w jego ofercie: nie chcę tego."),
                        szary("Kliknij rzecz w jego ekwipunku: poproś o nią.")));

        if (stan != null) {
            licznikMiejsca(graphics, mouseX, mouseY, x + naglowek.w(), y, false);
        }
    }

    /**
     * Licznik wolnych pól: „12 → 8” (teraz i po wymianie), „brak 3” (tyle pól brakuje) albo
     * sama liczba wolnych pól.
     */
    private void licznikMiejsca(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int prawa, int y, boolean moj) {
        // The same method serves both sides; moj picks which of each pair of state fields is read.
        int teraz = moj ? stan.mojeWolne() : stan.jegoWolne();
        int po = moj ? stan.mojeWolnePo() : stan.jegoWolnePo();
        int brak = moj ? stan.mojeBrakuje() : stan.jegoBrakuje();
        // Czy do tej strony coś przychodzi.
        boolean przychodzi = moj
                ? (!pustaOferta(36) || !menu.getCarried().isEmpty())
                : !pustaOferta(0);

        String tekst;
        int kolor;
        List<Component> linie;
        String nick = nick();
        // A shortage wins over the before-and-after view. Otherwise "now → after" shows only when
        // something is incoming, and the plain free count shows in every other case.
        if (brak > 0) {
            tekst = "brak " + brak;
            kolor = BLAD;
            linie = moj
                    ? List.of(czerwony("Nie zmieścisz wszystkiego"),
                    szary("Zrób " + brak + " " + KwotaHandlu.forma(brak, "pole", "pola", "pól")
                            + " miejsca albo poproś, żeby " + nick + " coś zabrał."))
                    : List.of(czerwony(nick + " nie zmieści twojej oferty"),
                    szary("Brakuje " + brak + " " + (brak == 1 ? "pola" : "pól")
                            + ". Zabierz coś albo poczekaj, aż zrobi miejsce."));
        } else if (przychodzi) {
            tekst = teraz + " → " + po;
            kolor = 0xFFC8C0D0;
            linie = List.of(zloty("Wolne pola w ekwipunku"),
                    szary("Teraz: " + teraz + ", po wymianie: " + po + "."));
        } else {
            tekst = String.valueOf(teraz);
            kolor = PRZYGASZONY;
            linie = List.of(zloty("Wolne pola w ekwipunku"),
                    szary((moj ? "Masz " : nick + " ma ") + teraz + " "
                            + KwotaHandlu.forma(teraz, "wolne pole", "wolne pola", "wolnych pól") + "."));
        }
        int szer = font.width(tekst);
        // Right-aligned: the text ends at prawa, and its hover area has the same width.
        graphics.text(font, tekst, prawa - szer, y, kolor, false);
        dymek(graphics, mouseX, mouseY, prawa - szer, y - 1, szer, 10, linie);
    }

    /** Opłata, pole mojej kwoty i kwota partnera. */
    private void rysujPieniadze(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Prostokat miejsce = abs(uklad.monety(0, zakladka));
        // The fee line appears only with the bank enabled and a positive percentage.
        if (miejsce != null && stan != null && stan.bankWlaczony() && stan.oplataProcent() > 0) {
            // Opłata liczona od różnicy kwot, którą płacę.
            long roznica = stan.mojaKwota() - stan.jegoKwota();
            long oplata = Podatek.kwota(Math.max(0L, roznica), stan.oplataProcent());
            String tekst = przytnij(oplata > 0
                            ? "opłata " + KwotaHandlu.format(oplata)
                            : "opłata " + stan.oplataProcent() + "%",
                    miejsce.w());
            graphics.text(font, tekst, miejsce.x(), miejsce.y(),
                    oplata > 0 ? ZLOTO : PRZYGASZONY, false);
            int szer = font.width(tekst);
            if (pod(mouseX, mouseY, miejsce.x(), miejsce.y() - 1, szer, 10)) {
                List<Component> linie = new ArrayList<Component>();
                linie.add(zloty("Opłata dla banku " + stan.oplataProcent() + "%"));
                linie.add(szary("Idzie jeden przelew — różnica kwot."));
                linie.add(szary("Kto go wysyła, dopłaca opłatę dla banku."));
                if (oplata > 0) {
                    // The total is the difference plus the fee, which is the single transfer this
                    // side would send.
                    linie.add(szary("Zapłacisz " + KwotaHandlu.format(roznica + oplata) + "."));
                }
                graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
            }
        }

        // Ramka pola kwoty z dymkiem i saldem.
        Prostokat ramka = abs(uklad.poleKwoty(zakladka));
        if (ramka != null) {
            boolean mozna = kwotaEdytowalna();
            boolean fokus = kwota != null && kwota.isFocused();
            // The border is disabled-grey when editing is blocked, blue while focused, and
            // otherwise the normal field border.
            Pigulki.okno(graphics, ramka.x(), ramka.y(), ramka.x() + ramka.w(), ramka.y() + ramka.h(), 5,
                    POLE, !mozna ? WYLACZONY : fokus ? 0xFF7FB8FF : POLE_RAMKA);
            // The help tooltip is suppressed while typing, so it does not cover the box.
            if (!fokus && ramka.pod(mouseX, mouseY)) {
                List<Component> linie = new ArrayList<Component>();
                linie.add(Component.literal("Pieniądze w wymianie").withColor(0x7FB8FF));
                if (stan != null && stan.jaAkceptuje()) {
                    linie.add(szary("Cofnij akceptację, żeby zmienić kwotę."));
                } else if (stan != null && !stan.bankWlaczony()) {
                    linie.add(szary("Pieniądze w handlu są wyłączone."));
                } else {
                    linie.add(szary("Wpisz kwotę i naciśnij Enter."));
                }
                linie.add(szary("Na koncie masz: "
                        + (stan == null ? "…" : KwotaHandlu.format(stan.mojeSaldo())) + "."));
                graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
            }
        }

        // Kwota, którą daje partner, wyrównana do prawej.
        Prostokat jego = abs(uklad.kwotaPartnera(zakladka));
        if (jego != null) {
            // Without state, the partner's amount reads as 0 and shows a dash.
            long kwotaJego = stan == null ? 0 : stan.jegoKwota();
            String tekst = przytnij(kwotaJego > 0
                            ? "+" + KwotaHandlu.format(kwotaJego) : "—",
                    jego.w());
            int szer = font.width(tekst);
            // Right-aligned inside its frame: text 30 pixels wide in a frame at x 200 with width
            // 80 starts at x 250.
            int tx = jego.x() + jego.w() - szer;
            graphics.text(font, tekst, tx, jego.y(),
                    kwotaJego > 0 ? 0xFF7FB8FF : PRZYGASZONY, false);
            String nick = nick();
            dymek(graphics, mouseX, mouseY, tx, jego.y() - 1, szer, 10,
                    List.of(Component.literal(kwotaJego > 0
                                    ? nick + " daje " + KwotaHandlu.format(kwotaJego) + " monet"
                                    : nick + " nie daje pieniędzy").withColor(0x7FB8FF),
                            szary("Przelew idzie w chwili wymiany.")));
        }
    }

    /** Czy 36 slotów od podanego indeksu jest pustych. */
    private boolean pustaOferta(int od) {
        // Reads 36 consecutive menu slots from od, so od must leave 36 slots in the menu list. The
        // callers pass 0 for my offer and 36 for the partner's.
        for (int i = od; i < od + 36; i++) {
            if (menu.slots.get(i).hasItem()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The order is the priority. Withdrawal wins over everything, then an unconfirmed amount, the
     * change cooldown and the cursor, and only then the server's remaining blockers.
     */
    private Akceptacja stanAkceptacji() {
        if (stan == null) {
            return Akceptacja.BRAK_STANU;
        }
        if (stan.jaAkceptuje()) {
            return Akceptacja.COFNIJ;
        }
        // An amount typed but not committed blocks acceptance, so the user never accepts a sum
        // different from what is in the box.
        if (KwotaHandlu.parsuj(wpisanaKwota) != stan.mojaKwota()) {
            return Akceptacja.KWOTA; // wpisana kwota nie jest jeszcze zatwierdzona
        }
        HandelStanPayload.Blokada blokada = stan.blokada();
        if (blokada == HandelStanPayload.Blokada.ZMIANA) {
            return Akceptacja.ZMIANA;
        }
        // A held item blocks acceptance even when the server reports no cursor blockade, because
        // the cursor is checked locally as well.
        if (blokada == HandelStanPayload.Blokada.KURSOR || !menu.getCarried().isEmpty()) {
            return Akceptacja.KURSOR;
        }
        // Every blockade not handled above, including none, leaves the button enabled as Accept.
        return switch (blokada) {
            case PUSTA -> Akceptacja.PUSTA;
            case MIEJSCE -> Akceptacja.MIEJSCE;
            case KONTO -> Akceptacja.KONTO;
            default -> Akceptacja.AKCEPTUJ;
        };
    }

    private void rysujPrzyciski(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Prostokat akceptuj = abs(uklad.akceptuj());
        boolean pod = akceptuj.pod(mouseX, mouseY);
        Akceptacja wariant = stanAkceptacji();
        int okno = menu.containerId;

        switch (wariant) {
            case BRAK_STANU ->
                    przycisk(graphics, akceptuj, "…", POLE, RAMKA, PRZYGASZONY);
            case COFNIJ -> {
                przycisk(graphics, akceptuj, "✔ Cofnij", AKCEPT_TLO,
                        pod ? ZLOTO : AKCEPT_TEKST, AKCEPT_TEKST);
                if (pod) {
                    graphics.setComponentTooltipForNextFrame(font,
                            List.of(zloty("Zdejmij akceptację"),
                                    szary("Odblokuje twoją ofertę.")),
                            mouseX, mouseY);
                }
            }
            case KWOTA -> {
                przycisk(graphics, akceptuj, "Enter — kwota", WYLACZONY, RAMKA, WYLACZONY_TEKST);
                dymekBlokady(graphics, mouseX, mouseY, pod, "Zatwierdź kwotę Enterem.");
            }
            case ZMIANA -> {
                int zostalo = HandelKlienta.blokadaZostaloMs(okno);
                int calosc = HandelKlienta.blokadaCaloscMs(okno);
                // Rounds the remaining time up to whole seconds, and never shows less than 1. 1500
                // ms shows 2 s, 1 ms shows 1 s, and 0 ms still shows 1 s.
                int sekund = Math.max(1, (zostalo + 999) / 1000);
                przycisk(graphics, akceptuj, "Czekaj " + sekund + " s", WYLACZONY, RAMKA, WYLACZONY_TEKST);
                // Pasek pozostałego czasu blokady.
                if (calosc > 0 && zostalo > 0) {
                    // The bar shrinks with the remaining time. A width of 80 with 1500 of 3000 ms
                    // left gives 40 pixels. The long cast keeps the product from overflowing int.
                    int dlugosc = (int) ((long) akceptuj.w() * zostalo / calosc);
                    graphics.fill(akceptuj.x(), akceptuj.y() + 14,
                            akceptuj.x() + dlugosc, akceptuj.y() + 16, ZLOTO);
                }
                dymekBlokady(graphics, mouseX, mouseY, pod, "Oferta właśnie się zmieniła — sprawdź ją.");
            }
            case KURSOR -> {
                przycisk(graphics, akceptuj, "Odłóż kursor", WYLACZONY, RAMKA, WYLACZONY_TEKST);
                dymekBlokady(graphics, mouseX, mouseY, pod, "Odłóż przedmiot trzymany na kursorze.");
            }
            case PUSTA -> {
                przycisk(graphics, akceptuj, "Pusta wymiana", WYLACZONY, RAMKA, WYLACZONY_TEKST);
                dymekBlokady(graphics, mouseX, mouseY, pod, "Obie oferty są puste.");
            }
            case MIEJSCE -> {
                int brak = stan.mojeBrakuje();
                przycisk(graphics, akceptuj, "Brak miejsca (" + brak + ")", WYLACZONY, RAMKA, BLAD);
                dymekBlokady(graphics, mouseX, mouseY, pod, "Brakuje ci " + brak
                        + " " + (brak == 1 ? "pola" : "pól") + " w ekwipunku.");
            }
            case KONTO -> {
                przycisk(graphics, akceptuj, "Za mało na koncie", WYLACZONY, RAMKA, BLAD);
                dymekBlokady(graphics, mouseX, mouseY, pod, "Nie masz tyle na koncie.");
            }
            case AKCEPTUJ -> {
                przycisk(graphics, akceptuj, "Akceptuj",
                        pod ? ZIELEN_POD : ZIELEN, pod ? ZLOTO : RAMKA, TEKST);
                if (pod) {
                    List<Component> linie = new ArrayList<Component>();
                    linie.add(zloty("Akceptuj"));
                    linie.add(szary("Akceptujesz dokładnie to, co widzisz."));
                    linie.add(szary("Każda zmiana zdejmuje akceptację obu stron."));
                    // Counts the items the user marked as unwanted in the partner's offer, and
                    // warns that accepting takes them anyway.
                    int nieChcesz = Long.bitCount(stan.mojeNieChce());
                    if (nieChcesz > 0) {
                        linie.add(czerwony("Uwaga: przyjmiesz też " + nieChcesz + " " + rzeczy(nieChcesz)
                                + ", których nie chcesz."));
                    }
                    graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
                }
            }
        }

        // The cancel button is drawn in every state.
        Prostokat anuluj = abs(uklad.anuluj());
        boolean podAnuluj = anuluj.pod(mouseX, mouseY);
        // Anuluj jest zawsze czynny.
        przycisk(graphics, anuluj, "Anuluj", podAnuluj ? KREW_POD : KREW, podAnuluj ? ZLOTO : RAMKA, TEKST);
        if (podAnuluj) {
            graphics.setComponentTooltipForNextFrame(font,
                    List.of(zloty("Przerwij handel"),
                            szary("Wszystko wraca do właścicieli.")),
                    mouseX, mouseY);
        }
    }

    /** Dymek z powodem, dla którego przycisk jest nieaktywny. */
    private void dymekBlokady(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean pod, String powod) {
        if (pod) {
            graphics.setComponentTooltipForNextFrame(font,
                    List.of(zloty("Jeszcze nie teraz"), szary(powod)), mouseX, mouseY);
        }
    }

    private void przycisk(GuiGraphicsExtractor graphics, Prostokat p, String napis, int tlo, int ramka, int kolor) {
        Pigulki.okno(graphics, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5, tlo, ramka);
        // The label is cut to the button width minus 4 and drawn 4 pixels below the top edge.
        graphics.centeredText(font, przytnij(napis, p.w() - 4), p.x() + p.w() / 2, p.y() + 4, kolor);
    }

    /** Pasek statusu: notatka albo opis stanu akceptacji. */
    private void rysujPasekStatusu(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Prostokat pasek = abs(uklad.pasekStatusu());
        if (pasek == null) {
            return;
        }
        String tekst;
        int kolor;
        int tlo = POLE;
        // The first match wins: the note, no state, partner short of space, partner accepting,
        // both accepting, only me accepting, the change block, and finally nobody accepting.
        if (!notatka.isEmpty()) {
            tekst = notatka;
            kolor = notatkaKolor;
        } else if (stan == null) {
            tekst = "…";
            kolor = PRZYGASZONY;
        } else if (stan.jegoBrakuje() > 0) {
            tekst = "Nie zmieści twojej oferty";
            kolor = BLAD;
        } else if (stan.onAkceptuje() && !stan.jaAkceptuje()) {
            tekst = "✔ Akceptuje — twoja kolej";
            kolor = ZIELEN_TEKST;
            tlo = AKCEPT_TLO;
        } else if (stan.onAkceptuje()) {
            tekst = "✔ Obaj akceptujecie";
            kolor = ZIELEN_TEKST;
            tlo = AKCEPT_TLO;
        } else if (stan.jaAkceptuje()) {
            tekst = "Czeka na jego akceptację…";
            kolor = PRZYGASZONY;
        } else if (stan.blokada() == HandelStanPayload.Blokada.ZMIANA) {
            tekst = "Oferta się zmieniła — sprawdź ją";
            kolor = ZLOTO;
        } else {
            tekst = "Jeszcze nie akceptuje";
            kolor = PRZYGASZONY;
        }
        graphics.fill(pasek.x(), pasek.y(), pasek.x() + pasek.w(), pasek.y() + pasek.h(), tlo);
        // Cut to a fixed 154 pixels regardless of bar width; the full text appears as a tooltip on
        // hover.
        String przyciety = przytnij(tekst, 154);
        graphics.text(font, przyciety, pasek.x() + 4, pasek.y() + 4, kolor, false);
        if (!przyciety.equals(tekst) && pasek.pod(mouseX, mouseY)) {
            graphics.setComponentTooltipForNextFrame(font,
                    List.of(Component.literal(tekst).withColor(kolor & 0xFFFFFF)), mouseX, mouseY);
        }
    }

    private void rysujZakladki(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int nieprzeczytane = HandelKlienta.nieprzeczytane(menu.containerId);
        for (Map.Entry<UkladHandlu.Zakladka, UkladHandlu.Prostokat> wpis
                : uklad.zakladki().entrySet()) {
            UkladHandlu.Zakladka z = wpis.getKey();
            Prostokat r = abs(wpis.getValue());
            // The active tab gets the card background and a gold underline 11 pixels down; hovered
            // inactive tabs are lighter.
            boolean aktywna = z == zakladka;
            boolean pod = r.pod(mouseX, mouseY);
            graphics.fill(r.x(), r.y(), r.x() + r.w(), r.y() + r.h(),
                    aktywna ? KARTA : pod ? WIERSZ_POD : POLE);
            if (aktywna) {
                graphics.fill(r.x(), r.y() + 11, r.x() + r.w(), r.y() + 12, ZLOTO);
            }
            int kolor = aktywna ? TEKST : PRZYGASZONY;
            String etykieta;
            String plakietka = "";
            switch (z) {
                case EKWIPUNEK -> etykieta = "Ekwipunek";
                case CZAT -> {
                    etykieta = "Czat";
                    // Licznik nieprzeczytanych tylko na nieaktywnej zakładce czatu.
                    if (nieprzeczytane > 0 && !aktywna) {
                        plakietka = " ●" + nieprzeczytane;
                    }
                }
                case TY -> etykieta = "Ty";
                case PARTNER -> {
                    boolean akceptuje = stan != null && stan.onAkceptuje();
                    etykieta = akceptuje ? "Partner ✔" : "Partner";
                    if (akceptuje) {
                        kolor = ZIELEN_TEKST;
                    }
                }
                default -> etykieta = "";
            }
            // The label and badge are centred together as one run. The badge is drawn in gold
            // right after the label.
            int szer = font.width(etykieta) + font.width(plakietka);
            int tx = r.x() + (r.w() - szer) / 2;
            graphics.text(font, etykieta, tx, r.y() + 2, kolor, false);
            if (!plakietka.isEmpty()) {
                graphics.text(font, plakietka, tx + font.width(etykieta), r.y() + 2, ZLOTO, false);
                if (pod) {
                    graphics.setComponentTooltipForNextFrame(font,
                            List.of(szary(nieprzeczytane + " " + KwotaHandlu.forma(nieprzeczytane,
                                    "nowa wiadomość", "nowe wiadomości", "nowych wiadomości"))),
                            mouseX, mouseY);
                }
            }
        }
    }

    private void rysujCzat(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Prostokat naglowek = abs(uklad.czatNaglowek());
        if (naglowek != null) {
            graphics.text(font, Component.literal("Czat").withStyle(ChatFormatting.BOLD),
                    naglowek.x(), naglowek.y(), ZLOTO, false);
            // Informacja o wyciszeniu z jego powodem w dymku.
            if (stan != null && !stan.wyciszenie().isEmpty()) {
                String wyciszony = "wyciszony";
                int szer = font.width(wyciszony);
                int tx = naglowek.x() + naglowek.w() - szer;
                graphics.text(font, wyciszony, tx, naglowek.y(), BLAD, false);
                dymek(graphics, mouseX, mouseY, tx, naglowek.y() - 1, szer, 10,
                        List.of(czerwony("Masz wyciszenie"),
                                szary(CzatHandluTekst.bezKodow(stan.wyciszenie()))));
            }
        }
        Prostokat wiadomosci = abs(uklad.czatWiadomosci(zakladka));
        if (wiadomosci != null) {
            // The panel draws the chat lines for this container id; it gets the messages area in
            // screen coordinates and the partner nick.
            panel.rysuj(graphics, font, wiadomosci.x(), wiadomosci.y(), wiadomosci.w(), wiadomosci.h(),
                    menu.containerId, nick());
        }
        Prostokat wejscie = abs(uklad.czatWejscie(zakladka));
        if (wejscie != null) {
            boolean fokus = czat != null && czat.isFocused();
            Pigulki.okno(graphics, wejscie.x(), wejscie.y(), wejscie.x() + wejscie.w(),
                    wejscie.y() + wejscie.h(), 5, POLE, fokus ? ZLOTO : POLE_RAMKA);
        }
    }

    /**
     * Znaczniki w rogach slotów, rysowane nad przedmiotami.
     */
    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractContents(graphics, mouseX, mouseY, partialTick);
        if (stan == null) {
            return;
        }
        Prostokaty znaczniki = new Prostokaty();
        for (Slot pole : menu.slots) {
            if (!pole.isActive()) {
                continue;
            }
            int grupa = HandelMenu.grupa(pole.index);
            int numerPola = pole.getContainerSlot();
            // Like znacznik, only container slots 0–35 are checked, so the bit shift stays within
            // the long masks.
            if (numerPola < 0 || numerPola >= 36) {
                continue;
            }
            long bit = 1L << numerPola;
            // Only the two offers can carry a fulfilled mark: bits of spelnioneMoje for group 0
            // and spelnioneJego for group 1.
            boolean spelnione = switch (grupa) {
                case 0 -> (stan.spelnioneMoje() & bit) != 0;
                case 1 -> (stan.spelnioneJego() & bit) != 0;
                default -> false;
            };
            int znacznik = znacznik(grupa, numerPola);
            if (znacznik == 0 && !spelnione) {
                continue;
            }
            int x = leftPos + pole.x;
            int y = topPos + pole.y;
            if (znacznik != 0) {
                // Lewy górny róg: „chce” albo „nie chce”.
                znaczniki.dodaj(x, y, x + 4, y + 4,
                        znacznik == 2 ? CHCE_ZNAK : NIE_CHCE_ZNAK);
            }
            // Prawy górny róg: spełniona prośba.
            if (spelnione) {
                // A fulfilled request is a 4×4 square in the top-right corner, so both marks can
                // appear on one slot.
                znaczniki.dodaj(x + 12, y, x + 16, y + 4, SPELNIONE_ZNAK);
            }
        }
        if (!znaczniki.pusty()) {
            // Osobna warstwa, żeby znaczniki leżały nad przedmiotami.
            graphics.nextStratum();
            znaczniki.rysuj(graphics);
        }
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Bez domyślnych napisów; nagłówki rysujemy sami.
    }

    /** Dopisek do dymka przedmiotu pod kursorem o znacznikach „chcę” / „nie chcę”. */
    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stos) {
        // The item's own tooltip is copied into a new list, so extra lines can be added to it.
        List<Component> linie = new ArrayList<Component>(super.getTooltipFromContainerItem(stos));
        Slot pole = hoveredSlot;
        if (pole == null) {
            return linie;
        }
        // The hovered slot decides which lines are added. The slot number limit matches the marker
        // masks.
        int numerPola = pole.getContainerSlot();
        if (numerPola < 0 || numerPola >= 36) {
            return linie;
        }
        long bit = 1L << numerPola;
        String nick = nick();
        switch (HandelMenu.grupa(pole.index)) {
            case 0 -> {
                if (stan != null && (stan.nieChceMojego() & bit) != 0) {
                    linie.add(czerwony("✕ " + nick + " tego nie chce"));
                    linie.add(szary("Możesz to zabrać albo zostawić."));
                }
                if (stan != null && (stan.spelnioneMoje() & bit) != 0) {
                    linie.add(zielony("✔ " + nick + " o to prosił"));
                }
            }
            // Items in the partner's offer always get a click hint: a toggle-off hint when already
            // marked unwanted, or an invitation otherwise.
            case 1 -> {
                if (stan != null && (stan.mojeNieChce() & bit) != 0) {
                    linie.add(czerwony("✕ Nie chcesz tego"));
                    linie.add(szary("Kliknij, żeby zdjąć."));
                } else {
                    linie.add(szary("Kliknij: nie chcę tego"));
                }
                if (stan != null && (stan.spelnioneJego() & bit) != 0) {
                    linie.add(zielony("✔ O to prosiłeś"));
                }
            }
            case 2 -> {
                if (stan != null && (stan.mojeChce() & bit) != 0) {
                    linie.add(zielony("✚ Prosisz o to"));
                    linie.add(szary("Kliknij, żeby zdjąć."));
                } else {
                    linie.add(szary("Kliknij: poproś o to"));
                }
            }
            // In my own inventory only a partner request adds lines; unrequested items get none.
            case 3 -> {
                if (stan != null && (stan.chceOdeMnie() & bit) != 0) {
                    linie.add(zielony("✚ " + nick + " prosi o to"));
                    linie.add(szary("Przełóż do oferty, jeśli chcesz dać."));
                }
            }
            default -> {
            }
        }
        return linie;
    }

    // endregion

    // region Pomocnicze

    /** Nick partnera: ze stanu, a gdy go jeszcze nie ma, z tytułu okna. */
    private String nick() {
        // The partner nick from the state wins once it is non-empty; otherwise the nick from the
        // title is used, and "…" when both are empty.
        String nick = stan == null ? "" : CzatHandluTekst.bezKodow(stan.partnerNick());
        if (nick.isEmpty()) {
            nick = nickZTytulu;
        }
        return nick.isEmpty() ? "…" : nick;
    }

    private void notatka(String tekst, int kolor) {
        this.notatka = tekst;
        this.notatkaKolor = kolor;
        // The timestamp restarts on every call, so repeated notes stay visible for a full
        // NOTATKA_MS each.
        this.notatkaMs = System.currentTimeMillis();
    }

    private Prostokat abs(Prostokat r) {
        // Turns a layout rectangle, relative to the window corner, into screen coordinates, and
        // passes null through.
        return r == null ? null : new Prostokat(leftPos + r.x(), topPos + r.y(), r.w(), r.h());
    }

    private static boolean pod(int mouseX, int mouseY, int x, int y, int w, int h) {
        // Half-open bounds: a 10-pixel-wide area starting at 50 covers x 50 through 59.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private void dymek(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int x, int y, int w, int h,
                       List<Component> linie) {
        // The tooltip is set only while the mouse is over the given area, and only for the next
        // frame.
        if (pod(mouseX, mouseY, x, y, w, h)) {
            graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
        }
    }

    /** Przycina tekst do szerokości w pikselach, dopisując wielokropek. */
    private String przytnij(String tekst, int szerokosc) {
        if (tekst == null) {
            return "";
        }
        if (font.width(tekst) <= szerokosc) {
            return tekst;
        }
        // Room for the ellipsis is reserved first. Trailing spaces are removed so the ellipsis
        // sits right after the last visible character.
        String krotszy = font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…")));
        return krotszy.stripTrailing() + "…";
    }

    private static String rzeczy(long n) {
        // The last two forms are identical, so only the singular differs.
        return KwotaHandlu.forma(n, "rzecz", "rzeczy", "rzeczy");
    }

    private static Component zloty(String tekst) {
        return Component.literal(tekst).withStyle(ChatFormatting.GOLD);
    }

    private static Component szary(String tekst) {
        return Component.literal(tekst).withStyle(ChatFormatting.GRAY);
    }

    private static Component czerwony(String tekst) {
        return Component.literal(tekst).withStyle(ChatFormatting.RED);
    }

    private static Component zielony(String tekst) {
        return Component.literal(tekst).withStyle(ChatFormatting.GREEN);
    }

    private static void graj(SoundEvent dzwiek, float wysokosc, float glosnosc) {
        // Sounds play as UI sounds with the given pitch and volume.
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(dzwiek, wysokosc, glosnosc));
    }

    private static void klik() {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
    }

    /** Stan przycisku akceptacji. */
    private enum Akceptacja {
        /**
         * The order matches the checks in stanAkceptacji. Only COFNIJ and AKCEPTUJ make the button
         * react to a click.
         */
        BRAK_STANU, COFNIJ, KWOTA, ZMIANA, KURSOR, PUSTA, MIEJSCE, KONTO, AKCEPTUJ
    }

    // endregion
}
