/*
 * Shows the mod update flow as one screen whose text and buttons are rebuilt from the current
 * AktualizacjeKlienta state. init starts a version check when needed. It then maps the state
 * through widok() to a heading, wrapped body lines and a column of buttons. tick polls that state,
 * rebuilds the widgets whenever the shown state changes, and counts down an automatic restart.
 * When opened after a server refusal, the screen re-checks every TIKOW_DO_SPRAWDZENIA ticks and
 * starts a download as soon as a newer release appears.
 */
package talrivo.client.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import talrivo.client.Linki;
import talrivo.client.aktualizacje.AktualizacjeKlienta;
import talrivo.client.aktualizacje.Restart;
import talrivo.common.aktualizacje.WydanieModa;

/**
 * Ekran aktualizacji moda: sprawdzanie wersji, pobieranie i ponowne uruchomienie gry.
 */
public final class AktualizacjaScreen extends Screen {

    /**
     * Brand colour for the "TalriVo" line and the restart countdown text.
     */
    private static final int KOLOR_MARKA = 0xFFE07B45;
    /**
     * ARGB colours; the top byte is alpha, so TLO is a slightly translucent backdrop while the
     * text colours are opaque.
     */
    private static final int KOLOR_TYTUL = 0xFFF0E8DC;
    private static final int KOLOR_TRESC = 0xFFD8D2CB;
    private static final int TLO = 0xEE1A1416;
    /**
     * Each button is centred on x with this width; dodaj stacks them 24 pixels apart, leaving 4
     * pixels between the 20-pixel buttons.
     */
    private static final int SZER_PRZYCISKU = 220;
    private static final int WYS_PRZYCISKU = 20;
    private static final int ODSTEP_WIERSZA = 11;

    /**
     * Screen to return to on close; null falls back to a fresh TitleScreen in onClose.
     */
    private final Screen powrot;
    /** Ekran otwarty po odmowie serwera: czekamy, az strona wystawi nowsza wersje. */
    private final boolean poOdmowie;
    /** Przy pierwszym init sprawdz wersje ponownie, nawet gdy wynik juz jest. */
    private boolean sprawdzOdNowa;
    /** Co ile tikow pytamy strone ponownie, gdy czekamy po odmowie. */
    private static final int TIKOW_DO_SPRAWDZENIA = 100;
    /**
     * Ticks since the last periodic re-check; only advanced in tick while poOdmowie is set and the
     * state allows polling.
     */
    private int tikowOdSprawdzenia;
    /** Widok ostatnio narysowany; gdy sie zmieni, ekran jest budowany od nowa. */
    private AktualizacjeKlienta.Stan narysowany;
    /** Ile jeszcze tikow do automatycznego restartu (20 tikow = 1 sekunda); -1 = nie czekamy. */
    private int doRestartu = -1;

    /**
     * Heading and wrapped body lines are computed in init and only read when rendering, so they
     * change only on a rebuild.
     */
    private Component naglowek = Component.empty();
    private List<FormattedCharSequence> wiersze = List.of();

    public AktualizacjaScreen(Screen powrot) {
        this(powrot, false);
    }

    public AktualizacjaScreen(Screen powrot, boolean poOdmowie) {
        super(Component.literal("Aktualizacja TalriVo"));
        this.powrot = powrot;
        this.poOdmowie = poOdmowie;
        // A refusal screen forces one fresh check on its first init, so a cached AKTUALNA, BLAD or
        // JEST_NOWA result is not simply reused.
        this.sprawdzOdNowa = poOdmowie;
    }

    /** Po odmowie serwera sprawdzanie i bledy sprawdzania pokazujemy jako oczekiwanie na nowa wersje. */
    private AktualizacjeKlienta.Stan widok() {
        AktualizacjeKlienta.Stan stan = AktualizacjeKlienta.stan();
        // Example: with poOdmowie and stan SPRAWDZAM this returns AKTUALNA, so the "waiting for
        // the site" text shows instead of the checking text; a BLAD caused by a failed download is
        // still shown as an error.
        boolean czekamy = poOdmowie && (stan == AktualizacjeKlienta.Stan.SPRAWDZAM
                || (stan == AktualizacjeKlienta.Stan.BLAD && !AktualizacjeKlienta.pobieranieNieudane()));
        return czekamy ? AktualizacjeKlienta.Stan.AKTUALNA : stan;
    }

    private int top() {
        // Top of the text block, 75 pixels above the vertical centre; all text and buttons are
        // placed relative to it.
        return this.height / 2 - 75;
    }

    @Override
    protected void init() {
        // A check starts when nothing was checked yet, or once on the first init of a refusal
        // screen for a settled result; states such as POBIERAM, GOTOWA or INNA_GRA never start a
        // check here.
        AktualizacjeKlienta.Stan przed = AktualizacjeKlienta.stan();
        if (przed == AktualizacjeKlienta.Stan.NIC
                || sprawdzOdNowa && (przed == AktualizacjeKlienta.Stan.AKTUALNA
                        || przed == AktualizacjeKlienta.Stan.BLAD
                        || przed == AktualizacjeKlienta.Stan.JEST_NOWA)) {
            AktualizacjeKlienta.sprawdz(null);
        }
        // Cleared before any later rebuild, so further inits from resizing or rebuildWidgets reuse
        // the state instead of checking again.
        sprawdzOdNowa = false;
        AktualizacjeKlienta.Stan stan = widok();
        // Remembered so tick can detect a change of widok() and rebuild.
        narysowany = stan;
        // Release number of the available update, or 0 when none is known; only used in the
        // JEST_NOWA text.
        int nowa = AktualizacjeKlienta.dostepne().map(WydanieModa::numer).orElse(0);

        String tresc;
        switch (stan) {
            case JEST_NOWA -> {
                naglowek = Component.literal("Nowa wersja moda");
                // poprawka() selects a message without version numbers.
                tresc = AktualizacjeKlienta.poprawka()
                        ? "Na serwerze jest nowsza wersja moda. Bez aktualizacji nie wejdziesz na TalriVo."
                        : "Masz wersję 152, a na serwerze jest już " + nowa
                        + ". Bez aktualizacji nie wejdziesz na TalriVo.";
            }
            case POBIERAM -> {
                naglowek = Component.literal("Pobieram nową wersję…");
                tresc = "To potrwa chwilę. Plik sprawdzamy podpisem TalriVo.";
            }
            case GOTOWA -> {
                naglowek = Component.literal("Gotowe");
                // Whether a restart countdown is armed picks both this text and the buttons
                // further down.
                tresc = AktualizacjeKlienta.odliczacRestart()
                        ? "Gra zamknie się i uruchomi sama z nową wersją."
                        : "Nowa wersja zadziała po ponownym uruchomieniu gry.";
            }
            case AKTUALNA -> {
                naglowek = Component.literal(poOdmowie ? "Serwer ma nowszą wersję moda" : "Masz najnowszą wersję");
                tresc = poOdmowie
                        ? "Strona jeszcze jej nie wystawiła. Sprawdzam co kilka sekund, a gdy się pojawi, dam znać."
                        : "Wersja 152.";
            }
            case BLAD -> {
                naglowek = Component.literal("Coś poszło nie tak");
                tresc = AktualizacjeKlienta.blad();
            }
            case INNA_GRA -> {
                // Minecraft version of the available release, or "?" when none is known.
                String tam = AktualizacjeKlienta.dostepne().map(WydanieModa::minecraft).orElse("?");
                naglowek = Component.literal("TalriVo przeszedł na Minecraft " + tam);
                tresc = "Twoja gra to " + AktualizacjeKlienta.wersjaGry() + ". Ustaw w launcherze wersję "
                        + tam + " z Fabric Loaderem, pobierz mod dla niej ze strony i wrzuć do mods tego profilu.";
            }
            default -> {
                naglowek = Component.literal("Sprawdzam wersję moda…");
                tresc = "";
            }
        }
        // Body wraps to the screen width minus 20 pixels per side, capped at 300; e.g. width 260
        // wraps at 220.
        this.wiersze = this.font.split(Component.literal(tresc), Math.min(this.width - 40, 300));

        int x = this.width / 2;
        // Buttons start below the body: top + 56, one line height per wrapped line (at least one),
        // plus 14. Example: height 240 with 2 lines gives 45 + 56 + 22 + 14 = 137.
        int y = top() + 56 + Math.max(1, this.wiersze.size()) * ODSTEP_WIERSZA + 14;
        // mozliwa() gates the in-game download and the auto-mode toggle; without it only the
        // website and close buttons remain.
        boolean mozna = AktualizacjeKlienta.mozliwa();
        switch (stan) {
            case INNA_GRA -> {
                y = dodaj("Pobierz ze strony", x, y, this::pobierzZeStrony);
                dodaj("Później", x, y, this::onClose);
            }
            case JEST_NOWA -> {
                if (mozna) {
                    y = dodaj("Aktualizuj teraz", x, y, AktualizacjeKlienta::pobierzRecznie);
                }
                y = dodaj("Pobierz ze strony", x, y, this::pobierzZeStrony);
                if (mozna) {
                    y = dodaj(podpisTrybu(), x, y, this::przelaczTryb);
                }
                dodaj("Później", x, y, this::onClose);
            }
            case GOTOWA -> {
                if (AktualizacjeKlienta.odliczacRestart()) {
                    // 100 tikow = 5 sekund do samoczynnego restartu.
                    if (this.doRestartu < 0) {
                        // Only armed when no countdown runs, so a rebuild during the countdown
                        // does not reset it to 100.
                        this.doRestartu = 100;
                    }
                    y = dodaj("Uruchom ponownie teraz", x, y, this::restart);
                    // Cancels the pending restart, stops the local countdown and rebuilds the
                    // buttons.
                    dodaj("Anuluj", x, y, () -> {
                        AktualizacjeKlienta.anulujRestart();
                        this.doRestartu = -1;
                        this.rebuildWidgets();
                    });
                } else {
                    // No countdown here; clearing any leftover value keeps tick from firing
                    // restart().
                    this.doRestartu = -1;
                    // Restarting is offered only where Restart.mozliwy() allows it; quitting and
                    // going back are offered in this branch either way.
                    if (Restart.mozliwy()) {
                        y = dodaj("Uruchom ponownie", x, y, this::restart);
                    }
                    y = dodaj("Zamknij grę", x, y, () -> Minecraft.getInstance().stop());
                    dodaj("Wróć", x, y, this::onClose);
                }
            }
            case AKTUALNA -> {
                if (poOdmowie) {
                    y = dodaj("Pobierz ze strony", x, y, this::pobierzZeStrony);
                }
                if (mozna) {
                    y = dodaj(podpisTrybu(), x, y, this::przelaczTryb);
                }
                dodaj("Wróć", x, y, this::onClose);
            }
            case BLAD -> {
                y = dodaj("Spróbuj ponownie", x, y, () -> AktualizacjeKlienta.sprawdz(null));
                y = dodaj("Pobierz ze strony", x, y, this::pobierzZeStrony);
                dodaj("Wróć", x, y, this::onClose);
            }
            default -> dodaj("Wróć", x, y, this::onClose);
        }
    }

    private void restart() {
        // The game's stop is passed as the callback; a false result cancels the countdown and
        // rebuilds, so tick does not call restart again.
        if (!Restart.uruchomPonownie(Minecraft.getInstance()::stop)) {
            AktualizacjeKlienta.anulujRestart();
            doRestartu = -1;
            rebuildWidgets();
        }
    }

    private static String podpisTrybu() {
        return "Aktualizuj automatycznie: " + (AktualizacjeKlienta.tryb() == AktualizacjeKlienta.Tryb.AUTOMATYCZNIE ? "tak" : "nie");
    }

    private void przelaczTryb() {
        // Toggles between AUTOMATYCZNIE and RECZNIE; any other mode, including NIE_WYBRANO,
        // switches to automatic.
        boolean naAutomat = AktualizacjeKlienta.tryb() != AktualizacjeKlienta.Tryb.AUTOMATYCZNIE;
        AktualizacjeKlienta.ustawTryb(naAutomat
                ? AktualizacjeKlienta.Tryb.AUTOMATYCZNIE
                : AktualizacjeKlienta.Tryb.RECZNIE);
        // Po wlaczeniu automatu od razu pobierz czekajaca nowa wersje.
        if (naAutomat && AktualizacjeKlienta.stan() == AktualizacjeKlienta.Stan.JEST_NOWA) {
            AktualizacjeKlienta.pobierzAutomatycznie();
        }
        // Rebuilt so the toggle label shows the new mode.
        this.rebuildWidgets();
    }

    private void pobierzZeStrony() {
        // Opening the website counts as choosing manual updates only when no mode was chosen yet;
        // an explicit choice is kept.
        if (AktualizacjeKlienta.tryb() == AktualizacjeKlienta.Tryb.NIE_WYBRANO) {
            AktualizacjeKlienta.ustawTryb(AktualizacjeKlienta.Tryb.RECZNIE);
        }
        Linki.otworz("https://pobieranie.example/mod/klient.jar");
    }

    /**
     * Adds a button centred on x that runs co on click, and returns the y for the next button.
     */
    private int dodaj(String napis, int x, int y, Runnable co) {
        this.addRenderableWidget(Button.builder(Component.literal(napis), przycisk -> co.run())
                .bounds(x - SZER_PRZYCISKU / 2, y, SZER_PRZYCISKU, WYS_PRZYCISKU)
                .build());
        return y + 24;
    }

    @Override
    public void tick() {
        if (poOdmowie) {
            AktualizacjeKlienta.Stan stan = AktualizacjeKlienta.stan();
            // While waiting after a refusal, a newer release found by polling is fetched; the call
            // repeats each tick while the state stays JEST_NOWA.
            if (stan == AktualizacjeKlienta.Stan.JEST_NOWA) {
                AktualizacjeKlienta.pobierzAutomatycznie();
            } else if (stan == AktualizacjeKlienta.Stan.AKTUALNA
                    || stan == AktualizacjeKlienta.Stan.BLAD && !AktualizacjeKlienta.pobieranieNieudane()) {
                // Co jakis czas pytamy strone ponownie o nowa wersje.
                if (++tikowOdSprawdzenia >= TIKOW_DO_SPRAWDZENIA) {
                    // The counter resets before the check, so with TIKOW_DO_SPRAWDZENIA at 100 a
                    // check runs every 100 ticks, i.e. 5 seconds.
                    tikowOdSprawdzenia = 0;
                    AktualizacjeKlienta.sprawdz(null);
                }
            }
        }
        // Comparing widok(), not stan(), skips rebuilds for changes the refusal view hides, such
        // as AKTUALNA to SPRAWDZAM.
        if (widok() != narysowany) {
            this.rebuildWidgets();
        }
        // Decrements only while positive; restart fires on the tick the count reaches 0, and -1
        // means no countdown.
        if (this.doRestartu > 0 && --this.doRestartu == 0) {
            restart();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Full-screen backdrop drawn first; the superclass call at the end draws the buttons on
        // top.
        graphics.fill(0, 0, this.width, this.height, TLO);
        int x = this.width / 2;
        int y = top();
        graphics.centeredText(this.font, "TalriVo", x, y, KOLOR_MARKA);
        graphics.centeredText(this.font, Component.empty().append(this.naglowek).withStyle(ChatFormatting.BOLD),
                x, y + 22, KOLOR_TYTUL);
        int python = y + 48;
        for (FormattedCharSequence wiersz : this.wiersze) {
            graphics.centeredText(this.font, wiersz, x, python, KOLOR_TRESC);
            python += ODSTEP_WIERSZA;
        }
        if (this.doRestartu > 0) {
            // Seconds round up: 100 ticks shows 5 s, 81 shows 5 s, 1 shows 1 s; drawn between the
            // heading and the body.
            graphics.centeredText(this.font,
                    "Uruchamiam grę ponownie za " + (this.doRestartu + 19) / 20 + " s…",
                    x, y + 34, KOLOR_MARKA);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Closing during a countdown also cancels the pending restart.
        if (this.doRestartu > 0) {
            AktualizacjeKlienta.anulujRestart();
        }
        Minecraft.getInstance().setScreenAndShow(this.powrot == null ? new TitleScreen() : this.powrot);
    }
}
