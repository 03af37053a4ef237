/*
 * Shows a bank ranking built once from a BaltopPayload: the entries are copied into a list, and
 * the player's own place, balance, account count and total are kept alongside. Layout is
 * recomputed from the screen size on every call, so the window, row rectangles and close button
 * follow resizes without cached geometry. Rendering draws a header with the total, a scrollable
 * window of rows showing place, head, share and amount, a scrollbar when rows overflow, and a
 * footer with the player's own standing. The scroll offset moves three rows per wheel step and is
 * clamped both when scrolling and when rendering.
 */
package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import talrivo.common.economy.KoloryPieniedzy;
import talrivo.common.economy.Monety;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.pieniadze.BaltopPayload;

/** Ranking najbogatszych graczy wedlug salda w banku. */
public final class BaltopScreen extends Screen {

    /**
     * Window width in pixels; rows are 16 narrower, inset 8 on each side.
     */
    private static final int SZER = 270;
    /**
     * Row pitch; each row card is drawn 2 pixels shorter, leaving a gap between cards.
     */
    private static final int WIERSZ = 14;
    private static final int GORA_LISTY = 34;  // odstep listy od gory okna
    private static final int DOL = 44;         // linia saldo/zamknij
    private static final int PRZYCISK_WYS = 16;
    /**
     * ARGB colours; TLO is the only partly translucent one.
     */
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int KARTA = 0xFF1C191E;
    private static final int KARTA_POD = 0xFF262229;
    private static final int KARTA_MOJA = 0xFF2E2718;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    /** 1-3 miejsca: jak na podium. */
    private static final int[] PODIUM = {0xFFF0C04A, 0xFFC7D0DB, 0xFFD99355};
    private static final int KWOTA = 0xFF7FB8FF;

    private final List<BaltopPayload.Wpis> wpisy = new ArrayList<>();
    private final int mojeMiejsce;
    private final long mojeSaldo;
    private final int kont;
    private final long suma;
    /**
     * Local player's name, empty when no player exists; rows whose nick matches it
     * case-insensitively are highlighted.
     */
    private final String mojNick;

    /**
     * Index of the first shown entry; clamped to 0..maksPrzewiniecie() when rendering and
     * scrolling.
     */
    private int przewiniecie;

    /**
     * Screen-space rectangle; pod tests a half-open area, so x + w and y + h lie outside.
     */
    private record Prostokat(int x, int y, int w, int h) {
        boolean pod(double myszX, double myszY) {
            return myszX >= x && myszX < x + w && myszY >= y && myszY < y + h;
        }
    }

    public BaltopScreen(BaltopPayload stan) {
        super(Component.literal("Najbogatsi"));
        this.wpisy.addAll(stan.wpisy());
        this.mojeMiejsce = stan.mojeMiejsce();
        this.mojeSaldo = stan.mojeSaldo();
        this.kont = stan.kont();
        this.suma = stan.suma();
        LocalPlayer gracz = Minecraft.getInstance().player;
        this.mojNick = gracz == null ? "" : gracz.getGameProfile().name();
    }

    /** Ile wierszy miesci sie w oknie (od 3 do 12); reszta - przewijaniem. */
    private int widocznych() {
        // Example: height 250 gives (250 - 40 - 34 - 44) / 14 = 9 rows; with 20 entries that stays
        // 9, with 5 entries it becomes 5, and with 1 entry it is still 3.
        int miejsca = (this.height - 40 - GORA_LISTY - DOL) / WIERSZ;
        return Math.clamp(Math.min(miejsca, 12), 3, Math.max(3, this.wpisy.size()));
    }

    private int wys() {
        // Window height is header, visible rows and footer; e.g. 9 rows give 34 + 126 + 44 = 204.
        return GORA_LISTY + Math.max(1, widocznych()) * WIERSZ + DOL;
    }

    private int lewo() {
        return (this.width - SZER) / 2;
    }

    private int gora() {
        return (this.height - wys()) / 2;
    }

    /** Prostokat miejsca nr naEkranie (0 = pierwszy widoczny wiersz). */
    private Prostokat wiersz(int naEkranie) {
        return new Prostokat(lewo() + 8, gora() + GORA_LISTY + naEkranie * WIERSZ, SZER - 16, WIERSZ - 2);
    }

    private Prostokat zamknij() {
        int w = 60;
        // Close button sits 10 pixels in from the window's right and bottom edges.
        return new Prostokat(lewo() + SZER - 10 - w, gora() + wys() - 10 - PRZYCISK_WYS, w, PRZYCISK_WYS);
    }

    private int maksPrzewiniecie() {
        // Largest valid scroll offset; 0 when all entries fit.
        return Math.max(0, this.wpisy.size() - widocznych());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Clamped here as well, since a resize can lower the visible count after scrolling.
        this.przewiniecie = Math.clamp(this.przewiniecie, 0, maksPrzewiniecie());

        int x = lewo();
        int y = gora();
        Pigulki.okno(graphics, x, y, x + SZER, y + wys(), 5, TLO, RAMKA);

        graphics.text(this.font, Component.literal("Najbogatsi").withStyle(ChatFormatting.BOLD), x + 10, y + 8, ZLOTO, false);
        MutableComponent podtytul = Component.literal("Razem w banku: ").withColor(KoloryPieniedzy.rgb(PRZYGASZONY))
                .append(Component.literal(Monety.kwota(this.suma)).withColor(KoloryPieniedzy.rgb(KWOTA)))
                .append(Component.literal(" · " + KwotaHandlu.format(this.kont)
                        + " " + KwotaHandlu.forma(this.kont, "konto", "konta", "kont")).withColor(KoloryPieniedzy.rgb(PRZYGASZONY)));
        graphics.text(this.font, podtytul, x + 10, y + 20, PRZYGASZONY, false);

        if (this.wpisy.isEmpty()) {
            graphics.centeredText(this.font, "Nikt jeszcze nic nie ma w banku.",
                    x + SZER / 2, y + GORA_LISTY + 4, PRZYGASZONY);
        }

        // Rows drawn are the visible count or the remaining entries, whichever is smaller.
        int ile = Math.min(widocznych(), this.wpisy.size() - this.przewiniecie);
        for (int i = 0; i < ile; i++) {
            BaltopPayload.Wpis w = this.wpisy.get(this.przewiniecie + i);
            Prostokat p = wiersz(i);
            boolean pod = p.pod(mouseX, mouseY);
            boolean moj = w.nick().equalsIgnoreCase(this.mojNick);
            Pigulki.okno(graphics, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                    moj ? KARTA_MOJA : pod ? KARTA_POD : KARTA, moj ? ZLOTO : RAMKA);

            // Places 1 to 3 take podium colours by index; later places are dimmed.
            int kolorMiejsca = w.miejsce() <= PODIUM.length ? PODIUM[w.miejsce() - 1] : PRZYGASZONY;
            graphics.text(this.font, "#" + w.miejsce(), p.x + 4, p.y + 2, kolorMiejsca, false);

            int glowaX = p.x + 30;
            FeedRenderer.drawHead(graphics, w.nick(), glowaX, p.y + 2);

            // Z prawej kwota, przed nia udzial w sumie wszystkich sald.
            String kwota = KwotaHandlu.format(w.saldo());
            // The amount is right-aligned 5 pixels from the card edge, and the share sits 8 pixels
            // to its left.
            int kwotaX = p.x + p.w - 5 - this.font.width(kwota);
            graphics.text(this.font, kwota, kwotaX, p.y + 2, KWOTA, false);
            String udzial = BaltopPayload.procentTekst(w.saldo(), this.suma);
            int udzialX = kwotaX - 8 - this.font.width(udzial);
            graphics.text(this.font, udzial, udzialX, p.y + 2, PRZYGASZONY, false);

            // The nick gets the space from just after the head to 6 pixels before the share, and
            // is cut to fit by Napisy.przytnij.
            int nickMax = udzialX - 6 - (glowaX + 12);
            graphics.text(this.font, Napisy.przytnij(this.font, w.nick(), nickMax), glowaX + 12, p.y + 2,
                    moj ? ZLOTO : TEKST, false);
        }

        if (maksPrzewiniecie() > 0) {
            int gora = y + GORA_LISTY;
            int wysListy = widocznych() * WIERSZ - 2;
            // Thumb length is proportional to visible over total, at least 10 pixels, and its
            // offset maps przewiniecie onto the free track. Example: 9 of 20 visible gives track
            // 124, thumb 124 * 9 / 20 = 55, and offset 69 * scroll / 11.
            int suwak = Math.max(10, wysListy * widocznych() / this.wpisy.size());
            int suwakY = gora + (wysListy - suwak) * this.przewiniecie / maksPrzewiniecie();
            graphics.fill(x + SZER - 6, gora, x + SZER - 4, gora + wysListy, POLE);
            graphics.fill(x + SZER - 6, suwakY, x + SZER - 4, suwakY + suwak, POLE_RAMKA);
        }

        // Dolna linia: ja i przycisk zamknij.
        int dolY = y + wys() - 10 - PRZYCISK_WYS + 4;
        MutableComponent ty = Component.literal("Ty: ").withStyle(ChatFormatting.GRAY);
        // A place of 0 or less shows "pusty bank" instead of place, balance and share.
        if (this.mojeMiejsce > 0) {
            ty.append(Component.literal("#" + this.mojeMiejsce).withColor(0xE0B25A))
                    .append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(Monety.kwota(this.mojeSaldo)).withColor(KoloryPieniedzy.rgb(KWOTA)))
                    .append(Component.literal(" · " + BaltopPayload.procentTekst(this.mojeSaldo, this.suma) + " całości")
                            .withStyle(ChatFormatting.GRAY));
        } else {
            ty.append(Component.literal("pusty bank").withStyle(ChatFormatting.GRAY));
        }
        graphics.text(this.font, ty, x + 10, dolY, TEKST, false);

        Prostokat z = zamknij();
        boolean podZ = z.pod(mouseX, mouseY);
        Pigulki.okno(graphics, z.x, z.y, z.x + z.w, z.y + z.h, 5,
                podZ ? KARTA_POD : POLE, podZ ? ZLOTO : POLE_RAMKA);
        graphics.centeredText(this.font, "Zamknij", z.x + z.w / 2, z.y + 4, TEKST);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel step moves three rows whatever its size; positive scrollY moves toward the
        // top. The event is consumed every time.
        this.przewiniecie = Math.clamp(this.przewiniecie - (int) Math.signum(scrollY) * 3, 0, maksPrzewiniecie());
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Closes when button 1 is pressed inside the drawn close rectangle; other clicks go to the
        // default handling.
        if (event.button() == 1 && zamknij().pod(event.x(), event.y())) {
            onClose();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    public boolean isPauseScreen() {
        // Returning false keeps the game from pausing while the ranking is open.
        return false;
    }
}
