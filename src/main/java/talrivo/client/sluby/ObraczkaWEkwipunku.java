/*
 * Adds a ring slot to the player's inventory screen. zarejestruj runs at each screen init and,
 * only for InventoryScreen, registers rysuj to run after that screen is drawn. rysuj finds the
 * slot from the container window's offsets, draws a slot background cut from the game's inventory
 * texture, and then draws either the ring item, when SlubyKlienta has a marriage for the local
 * player, or an empty outline. On hover it adds a highlight and a tooltip. dymek builds that
 * tooltip, which shows either hints on how to marry or the partner, the date and the number of
 * days.
 */
package talrivo.client.sluby;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import talrivo.TalriVoClient;
import talrivo.client.Sterowanie;
import talrivo.common.network.sluby.SlubyWidokPayload;
import talrivo.common.sluby.PrzedmiotySlubu;
import talrivo.mixin.client.EkranKonteneraAccessor;

/**
 * Pole obrączki w ekranie ekwipunku gracza, z dymkiem o ślubie.
 */
public final class ObraczkaWEkwipunku {

    /** Położenie pola względem lewego górnego rogu okna ekwipunku. */
    static final int X = 76;
    static final int Y = 43;

    /**
     * The game's own inventory texture, which supplies the empty slot frame.
     */
    private static final Identifier EKWIPUNEK =
            Identifier.withDefaultNamespace("textures/gui/container/inventory.png");
    private static final Identifier PUSTE =
            Identifier.fromNamespaceAndPath("talrivo", "textures/gui/obraczka_pusta.png");

    private static final DateTimeFormatter DATA =
            DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault());

    /**
     * An RGB colour without alpha, passed to withColor for the tooltip title.
     */
    private static final int ROZ = 0xFF86B4;

    private ObraczkaWEkwipunku() {}

    public static void zarejestruj() {
        ScreenEvents.AFTER_INIT.register((klient, ekran, szer, wys) -> {
            // Tylko ekran ekwipunku gracza.
            if (!(ekran instanceof InventoryScreen)) return;
            // The callback is attached to this screen instance only.
            ScreenEvents.afterExtract(ekran)
                    .register((s, g, mx, my, d) -> rysuj(s, g, mx, my));
        });
    }

    private static void rysuj(Screen ekran, GuiGraphicsExtractor g, int mx, int my) {
        // Nothing is drawn off the TalriVo server. Nothing is drawn either if the screen lacks
        // the accessor that gives the window's left and top offsets.
        if (!TalriVoClient.onTalriVo()
                || !(ekran instanceof EkranKonteneraAccessor okno)) return;

        // Slot coordinates are the window's screen origin plus the fixed offsets X and Y.
        int x = okno.talrivo$lewo() + X;
        int y = okno.talrivo$gora() + Y;

        // Tło pola wycięte z tekstury ekwipunku.
        g.blit(RenderPipelines.GUI_TEXTURED, EKWIPUNEK, x, y,
                76.0F, 61.0F, 18, 18, 18, 18, 256, 256);

        // The same wpis chooses the icon and feeds the tooltip, so both describe the same state
        // within a frame.
        SlubyWidokPayload.Wpis wpis = SlubyKlienta.moj();
        if (wpis != null) {
            // The 16 px item sits 1 px inside the 18 px slot, the same inset as the empty outline.
            g.item(PrzedmiotySlubu.obraczka(), x + 1, y + 1);
        } else {
            // Pusty kontur obrączki.
            g.blit(RenderPipelines.GUI_TEXTURED, PUSTE, x + 1, y + 1, 0.0F, 0.0F, 16, 16, 16, 16, 16, 16);
        }

        // The hover test uses half-open bounds, so an 18 px slot at x=100 reacts for mx from 100
        // to 117.
        if (mx >= x && mx < x + 18 && my >= y && my < y + 18) {
            // The highlight covers only the inner 16x16 area, leaving the slot border visible.
            g.fill(x + 1, y + 1, x + 17, y + 17, 0x80FFFFFF); // jak slot przedmiotu
            g.setComponentTooltipForNextFrame(Minecraft.getInstance().font,
                    dymek(wpis, System.currentTimeMillis()), mx, my);
        }
    }

    /** Dymek nad polem obrączki; bez ślubu podpowiada, jak go wziąć. */
    static List<Component> dymek(SlubyWidokPayload.Wpis wpis, long teraz) {
        // Takes the time as a parameter, so the day count can be computed for any given moment.
        List<Component> linie = new ArrayList<>();
        // With no marriage, the tooltip lists hints on how to get the ring instead of details.
        if (wpis == null) {
            linie.add(Component.literal("Miejsce na obrączkę").withStyle(ChatFormatting.GRAY));
            linie.add(Component.literal("Zrób pierścionek (diament i złoto)")
                    .withStyle(ChatFormatting.DARK_GRAY));
            // Adds the lines that Sterowanie.linie builds for the given Ruch.
            linie.addAll(Sterowanie.linie(new Sterowanie.Ruch("PPM", "pierścionkiem w ukochaną osobę")));
            linie.add(Component.literal("Ślub — u Urzędniczki na placu.")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return linie;
        }
        // Counts whole days, rounding down, and clamps to 0 if the clock is earlier than odMs. For
        // example, 1.5 days gives 1.
        long dni = Math.max(0, (teraz - wpis.odMs()) / 86_400_000L);
        linie.add(Component.literal("Obrączka").withColor(ROZ));
        linie.add(Component.literal("Ślub z: ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(wpis.partner()).withStyle(ChatFormatting.WHITE)));
        // Only exactly 1 takes "dzień"; 0 and every other count take "dni".
        linie.add(Component.literal("Razem od " + DATA.format(Instant.ofEpochMilli(wpis.odMs()))
                + " · " + dni + " " + (dni == 1 ? "dzień" : "dni")).withStyle(ChatFormatting.GRAY));
        linie.add(Component.literal("Nie wypada po śmierci, nie da się").withStyle(ChatFormatting.DARK_GRAY));
        linie.add(Component.literal("jej wyrzucić ani sprzedać. Okno pary: /marry")
                .withStyle(ChatFormatting.DARK_GRAY));
        return linie;
    }
}
