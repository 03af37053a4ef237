package talrivo.client.gui;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import talrivo.client.Linki;
import talrivo.client.gateway.BanPayload;

/**
 * Pełnoekranowy ekran bana: powód, kto nadał, do kiedy i numer kary, z przyciskiem
 * powrotu do menu i opcjonalnym przyciskiem odwołania.
 *
 * <p>Treść jest wyśrodkowana w pionie; jej wysokość liczy {@link #wysokosc}, a powód
 * zawija się do liczby linii, która mieści się na ekranie.
 */
public final class BanScreen extends Screen {

    private static final int COLOR_BRAND = 0xFFE07B45;
    private static final int COLOR_TEXT = 0xFFD8D2CB;
    private static final int COLOR_MUTED = 0xFFA89F91;
    private static final int COLOR_LABEL = 0xFF7D8A99;

    /** Półprzezroczyste ciemne tło zasłaniające świat. */
    private static final int COLOR_BACKDROP = 0xEE1A1416;

    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 4;

    private static final int WIERSZE_OD = 48;
    private static final int ETYKIETA = 11;
    private static final int LINIA = 10;
    private static final int POD_WIERSZEM = 7;
    private static final int NAD_PRZYCISKAMI = 3;
    private static final int MARGINES = 8;

    /** Największa szerokość bloku powodu. */
    private static final int MAKS_SZER_POWODU = 360;

    /** Najwięcej linii powodu pokazanych na ekranie. */
    private static final int MAKS_LINII_POWODU = 6;

    private final BanPayload ban;

    /** Powód zawinięty w {@link #init}, bo dopiero tam znany jest rozmiar okna. */
    private List<String> powod = List.of();

    /** Górna krawędź treści, liczona w {@link #init}. */
    private int gora;

    public BanScreen(BanPayload ban) {
        super(Component.literal("TalriVo"));
        this.ban = ban;
    }

    /** Ile wierszy stoi pod powodem: „Nadał” (opcjonalnie), „Do kiedy” i „Numer kary” (opcjonalnie). */
    private int wierszyPodPowodem() {
        // The "Do kiedy" row is always drawn, "Nadał" only when there is an issuer, and "Numer
        // kary" only when the id is positive. This count must match the rows drawn in
        // extractRenderState.
        return (ban.issuedBy() != null ? 1 : 0) + 1 + (ban.id() > 0 ? 1 : 0);
    }

    /**
     * Łączna wysokość treści i przycisków przy danej liczbie linii powodu.
     *
     * @param liniiPowoduPas ile linii zajmuje powód
     * @param wierszyPodPowodem ile jednoliniowych wierszy stoi pod powodem
     * @param odwolanie czy pod treścią jest jeszcze przycisk „Odwołaj się”
     */
    static int wysokosc(int liniiPowoduPas, int wierszyPodPowodem, boolean odwolanie) {
        // Every row below the reason is one label, one line and a gap (11 + 10 + 7 = 28). With 2
        // reason lines and 3 rows, this sum is 11 + 20 + 7 + 84 = 122.
        int wiersze = ETYKIETA
                + liniiPowoduPas * LINIA
                + POD_WIERSZEM
                + wierszyPodPowodem * (ETYKIETA + LINIA + POD_WIERSZEM);
        // Continuing that example with the appeal button: 48 + 122 + 3 + 20 + 4 + 20 = 217.
        return WIERSZE_OD + wiersze + NAD_PRZYCISKAMI
                + BUTTON_HEIGHT + (odwolanie ? BUTTON_GAP + BUTTON_HEIGHT : 0);
    }

    /**
     * Ile linii powodu zmieści się na ekranie z zachowaniem marginesów — co najmniej
     * jedna, najwyżej {@link #MAKS_LINII_POWODU}.
     */
    static int liniiPowoduNaEkranie(int wysokoscEkranu, int wierszyPodPowodem, boolean odwolanie) {
        // This is the spare height left after a one-line reason. On a 240-high screen with 3 rows
        // and the appeal button it is 240 - 16 - 207 = 17, which gives 1 + 17 / 10 = 2 lines.
        int zapas = wysokoscEkranu - 2 * MARGINES
                - wysokosc(1, wierszyPodPowodem, odwolanie);
        // A negative spare still yields at least one line, so on a very short screen the content
        // overflows instead of losing the reason.
        return Math.clamp(1 + zapas / LINIA, 1, MAKS_LINII_POWODU);
    }

    @Override
    protected void init() {
        int centerX = width / 2;
        boolean odwolanie = ban.appealUrl() != null;
        int podPowodem = wierszyPodPowodem();

        // Powód zawijany do szerokości okna i do liczby linii, które się zmieszczą.
        powod = Napisy.zawin(font, ban.reason(), Math.min(width - 2 * MARGINES, MAKS_SZER_POWODU),
                liniiPowoduNaEkranie(height, podPowodem, odwolanie));

        // row() reserves one line even for an empty reason, so the layout counts at least one line
        // to match.
        int wysokosc = wysokosc(Math.max(1, powod.size()), podPowodem, odwolanie);
        // Content taller than the screen starts at the margin and overflows at the bottom rather
        // than above the top.
        gora = Math.max(MARGINES, (height - wysokosc) / 2);
        // The buttons fill the bottom of the computed block. With an appeal link, the appeal
        // button comes first and the menu button sits below it.
        int y = gora + wysokosc - BUTTON_HEIGHT - (odwolanie ? BUTTON_GAP + BUTTON_HEIGHT : 0);
        if (odwolanie) {
            addButton("Odwołaj się", centerX, y, this::openAppeal);
            y += BUTTON_HEIGHT + BUTTON_GAP;
        }
        addButton("Wróć do menu", centerX, y,
                () -> Minecraft.getInstance().setScreenAndShow(new TitleScreen()));
    }

    private void openAppeal() {
        Minecraft client = Minecraft.getInstance();
        // Both answers return to this same instance, so the ban data and layout are kept.
        client.setScreenAndShow(new ConfirmLinkScreen(confirmed -> {
            if (confirmed) {
                Linki.otworz(ban.appealUrl());
            }
            // Po potwierdzeniu lub odmowie wracamy na ekran bana.
            client.setScreenAndShow(this);
        }, Linki.uri(ban.appealUrl()), false));
    }

    private void addButton(String label, int centerX, int y, Runnable action) {
        addRenderableWidget(Button.builder(Component.literal(label), b -> action.run())
                .bounds(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, COLOR_BACKDROP);

        int centerX = width / 2;
        int top = gora;

        graphics.centeredText(font, "TalriVo", centerX, top, COLOR_BRAND);
        graphics.centeredText(font,
                ban.permanent() ? "Masz bana na stałe" : "Masz bana",
                centerX, top + 22, COLOR_TEXT);

        int y = top + WIERSZE_OD;
        // This order must match wierszyPodPowodem and the layout used in init.
        y = row(graphics, centerX, y, "Powód", powod);
        if (ban.issuedBy() != null) {
            y = row(graphics, centerX, y, "Nadał", List.of(ban.issuedBy()));
        }
        y = row(graphics, centerX, y, "Do kiedy",
                List.of(ban.permanent() ? "bezterminowo" : ban.until()));
        if (ban.id() > 0) {
            // The returned y is not needed after the last row.
            row(graphics, centerX, y, "Numer kary", List.of("#" + ban.id()));
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Rysuje etykietę wersalikami i tekst pod nią, zwraca y pod sekcją.
     *
     * <p>Sekcja zajmuje co najmniej jedną linię tekstu, tak jak zakłada {@link #wysokosc}.
     */
    private int row(GuiGraphicsExtractor graphics, int centerX, int y, String label, List<String> value) {
        graphics.centeredText(font, label.toUpperCase(Locale.ROOT), centerX, y, COLOR_LABEL);
        int ly = y + ETYKIETA;
        for (String linia : value) {
            graphics.centeredText(font, linia, centerX, ly, COLOR_MUTED);
            ly += LINIA;
        }
        // An empty list still advances by one line, for example y + 11 + 10 + 7 = y + 28.
        return Math.max(ly, y + ETYKIETA + LINIA) + POD_WIERSZEM;
    }

    @Override
    public void onClose() {
        // Zamknięcie ekranu (np. Escape) wraca do menu tytułowego.
        Minecraft.getInstance().setScreenAndShow(new TitleScreen());
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape goes through onClose, so it leads to the title screen rather than back to the
        // world.
        return true;
    }
}
