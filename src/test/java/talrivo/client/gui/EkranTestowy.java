/*
 * Test helper that draws frames of the open screen, clicks drawn labels, and collects what the
 * screen sends to the server. rysuj reads the open screen and draws a frame into klatka. Every
 * click redraws, and a click by label searches the text drawn in the last frame, so rysuj must run
 * before the first klik. polacz registers a payload type and connects with a sink that decodes
 * each matching payload into the list it returns.
 */
package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Drives the open screen in a test: draws frames, clicks drawn labels, keeps what goes to the server. */
final class EkranTestowy {
    /**
     * Both fields are set only by rysuj and are null until it first runs.
     */
    Screen ekran;
    GuiGraphicsExtractor klatka;

    /** Registers a serverbound payload the screen sends (once per run). */
    static <T extends CustomPacketPayload> void zarejestruj(CustomPacketPayload.Type<T> typ,
            StreamCodec<? super RegistryFriendlyByteBuf, T> kodek) {
        // The registry persists for the whole run, so a type is registered only if it is missing,
        // and a second test does not register it twice.
        if (PayloadTypeRegistry.serverboundPlay().get(typ.id()) == null) {
            PayloadTypeRegistry.serverboundPlay().register(typ, kodek);
        }
    }

    /** Connects to the server; the returned list gets each payload of this type sent to it. */
    static <T extends CustomPacketPayload> List<T> polacz(CustomPacketPayload.Type<T> typ,
            StreamCodec<? super RegistryFriendlyByteBuf, T> kodek) {
        zarejestruj(typ, kodek);
        List<T> wyslane = new ArrayList<>();
        ClientPlayNetworking.connect(Minecraft.getInstance(), null, Set.of(typ.id()), (id, bajty) -> {
            if (id.equals(typ.id())) {
                // Only payloads with the watched id are decoded; the others are dropped.
                wyslane.add(kodek.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bajty))));
            }
        });
        // The list fills as the screen sends, so callers read it after each click.
        return wyslane;
    }

    /** Draws the open screen's next frame. */
    GuiGraphicsExtractor rysuj() {
        ekran = Minecraft.getInstance().gui.screen();
        klatka = new GuiGraphicsExtractor(ekran.width, ekran.height);
        // The mouse is at -1, -1, so the frame is drawn with nothing under the cursor.
        ekran.extractRenderState(klatka, -1, -1, 0);
        return klatka;
    }

    void klik(double x, double y, int przycisk) {
        // Press and release at the same point make one full click, and the redraw afterwards makes
        // klatka show what the click changed.
        ekran.mouseClicked(new MouseButtonEvent(x, y, przycisk), false);
        ekran.mouseReleased(new MouseButtonEvent(x, y, przycisk));
        rysuj();
    }

    /** Clicks the middle of the first drawn text that starts with the label (main button, or the given one). */
    void klik(String napis, int... przycisk) {
        // The first drawn text that starts with the label wins, so the label must be unique
        // enough; when none matches, the error lists all text drawn in the frame.
        GuiGraphicsExtractor.DrawnText t = klatka.drawn().stream().filter(d -> d.text().startsWith(napis))
                .findFirst().orElseThrow(() -> new AssertionError(napis + " not in " + klatka.drawnText()));
        // The click lands at the text's horizontal middle and 4 px below its top; with no button
        // given, button 1 is used.
        klik(t.x() + t.width() / 2.0, t.y() + 4, przycisk.length == 0 ? 1 : przycisk[0]);
    }
}
