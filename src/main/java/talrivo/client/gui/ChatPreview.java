package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import talrivo.TalriVoClient;
import talrivo.client.chat.ChatModel;
import talrivo.client.chat.ConsoleLines;
import talrivo.client.chat.PiszacyGracze;
import talrivo.client.gateway.GatewaySession;
import talrivo.client.gui.handel.HandelScreen;

/**
 * Podgląd ostatnich wiadomości czatu rysowany w trakcie gry, gdy okno czatu nie jest otwarte.
 *
 * <p>Nowe wiadomości wsuwają się od dołu, stare wygasają; wiersze rysuje {@link FeedRenderer},
 * tak samo jak na {@link ChatScreen}.
 */
public final class ChatPreview {

    /** Odstęp dolnej krawędzi podglądu od dołu ekranu. */
    public static final int BOTTOM_OFFSET = 40;

    /** Najwięcej wierszy w podglądzie. */
    public static final int MAX_ROWS = 14;

    private static final int TLO_OKNA = 0xD01B1C26;

    private static final int KONTUR_OKNA = 0xC84C4E60;

    /** Lewa krawędź treści podglądu. */
    public static final int LEWO = 8;

    private ChatPreview() {
    }

    /** Szerokość treści podglądu wyliczona z szerokości panelu {@link ChatScreen#panelWidth}. */
    public static int contentWidth(int screenWidth) {
        // For a panel 300 wide, the content width is 2 + 300 - 8 - 5 = 289.
        return 2 + ChatScreen.panelWidth(screenWidth) - LEWO - 5;
    }

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) return;
        if (!TalriVoClient.onTalriVo()) return;

        // Otwarty czat i ekran grupy rysują własną listę wiadomości.
        if (client.gui.screen() instanceof ChatScreen || client.gui.screen() instanceof GroupScreen) {
            return;
        }

        if (client.gui.screen() instanceof HandelScreen) return;

        // Typing indicators are drawn even without an admitted session.
        PiszacyGracze.rysuj(graphics, PiszacyGracze.gora(graphics.guiHeight()));

        Optional<GatewaySession> maybeSession = GatewaySession.active();
        if (maybeSession.isEmpty()) return;
        GatewaySession session = maybeSession.get();
        if (!session.isAdmitted()) return;
        Font font = client.font;
        ChatModel model = session.chat();

        int width = contentWidth(graphics.guiWidth());
        List<FeedRenderer.Row> all = FeedRenderer.rows(font, model, width, ConsoleLines.recent(10_000L));
        List<FeedRenderer.Row> visible = new ArrayList<>(Math.min(MAX_ROWS, all.size()));
        // Od najnowszego wiersza wstecz, dopóki wiadomości są świeże.
        for (int i = all.size() - 1; i >= 0 && visible.size() < MAX_ROWS; i--) {
            FeedRenderer.Row row = all.get(i);
            boolean fresh = row.message() == null || session.freshForPreview(row.message().id());
            if (!fresh) break;
            visible.add(0, row);
        }
        if (visible.isEmpty()) return;

        // Świeżo przybyłe wiadomości przesuwają listę w dół, skąd wsuwa się ona na miejsce.
        float slide = 0.0f;
        for (FeedRenderer.Row row : visible) {
            if (row.message() == null) continue;
            long age = session.ageMillis(row.message().id());
            // A message younger than 220 ms pushes the list down by its unfinished share of its
            // advance. At age 0 that is the full advance; at 220 ms it is nothing.
            if (age >= 0L && age < 220L) {
                slide += (1.0f - FeedRenderer.easeOut(age / 220.0f)) * FeedRenderer.advance(row);
            }
        }
        int y = graphics.guiHeight() - BOTTOM_OFFSET - FeedRenderer.totalHeight(visible) + Math.round(slide);

        // Okno wygasa razem z najnowszą wiadomością.
        float silaOkna = 1.0f;
        // Only the newest row that has a message sets the window's strength.
        for (int i = visible.size() - 1; i >= 0; i--) {
            FeedRenderer.Row ostatni = visible.get(i);
            if (ostatni.message() == null) continue;
            long age = session.ageMillis(ostatni.message().id());
            if (age > 9000L) {
                // Between 9000 and 10000 ms of age, the strength falls linearly; at 9500 ms it is
                // 0.5.
                silaOkna = Math.max(0.0f, (10000L - age) / 1000.0f);
            }
            break;
        }
        Pigulki.okno(graphics, LEWO - 6, y - 4,
                LEWO + width + 5, graphics.guiHeight() - BOTTOM_OFFSET + 2,
                6, FeedRenderer.fade(TLO_OKNA, silaOkna), FeedRenderer.fade(KONTUR_OKNA, silaOkna));

        for (FeedRenderer.Row row : visible) {
            y += FeedRenderer.odstepPrzed(row);
            // Nowe wiadomości się pojawiają, stare wygasają w ostatniej sekundzie.
            float alpha = 1.0f;
            if (row.message() != null) {
                long age = session.ageMillis(row.message().id());
                // A row fades in over its first 220 ms and fades out over its last second,
                // matching the window.
                if (age >= 0L && age < 220L) alpha = FeedRenderer.easeOut(age / 220.0f);
                else if (age > 9000L) alpha = Math.max(0.0f, (10000L - age) / 1000.0f);
            }
            FeedRenderer.renderRow(graphics, font, model, row, LEWO, y, 0, alpha);

            // Pulsujące podświetlenie wyróżnionej wiadomości.
            if (row.message() != null) {
                long pulse = session.pulseElapsed();
                // The pulse lasts 1600 ms. |sin| over 0 to 3π gives three flashes while the
                // strength decays linearly from 0.45; at 800 ms it is 0.45 × 1 × 0.5 = 0.225.
                if (row.message().id() == session.pulseMessageId() && pulse < 1600L) {
                    float faza = (float) Math.abs(
                            Math.sin(pulse / 1600.0f * Math.PI * 3.0));
                    float sila = 0.45f * faza * (1.0f - pulse / 1600.0f);
                    FeedRenderer.rowOverlay(graphics, font, model, row, LEWO, y,
                            FeedRenderer.fade(0xFFF2A778, sila));
                }
            }

            // The gap before a row and the row's height are added separately, so a row's top is
            // the running y after its gap.
            y += FeedRenderer.wysokoscWiersza(row);
        }
    }
}
