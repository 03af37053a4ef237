/*
 * Drives ShopScreen from its catalogue JSON through to checkout, clicking items by their drawn
 * labels. Each ShopCheckoutPayload sent is decoded back into a list. The static fields hold the
 * screen and its latest frame, so klik always finds labels in the frame drawn right after the
 * previous step. The test checks the payload for three Papier, then that a refusal shows the
 * server's reason and that a success leaves the cart empty.
 */
package talrivo.client.gui.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import host.mixin.Ladowarka;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

import talrivo.common.network.shop.ShopCheckoutPayload;
import talrivo.common.network.shop.ShopOpenPayload;
import talrivo.common.shop.SklepMenu;

/** Runs through the host's loader, as the screen reads slots through a mixin accessor. */
class ShopScreenTest {
    /**
     * The screen under test, shared by wGrze, rysuj and klik.
     */
    private static ShopScreen ekran;
    /**
     * The frame from the latest rysuj. klik reads label positions from it and then replaces it
     * with a fresh frame.
     */
    private static GuiGraphicsExtractor klatka;

    @Test
    void cartGoesOutAsTheCheckoutPayloadAndARefusalSaysWhy() throws Exception {
        Ladowarka.nowa(System.out).uruchom(ShopScreenTest.class.getName(), "wGrze");
    }

    static void wGrze() {
        // The type is registered only when the registry lacks it, so a second run against the same
        // registry does not register it twice.
        if (PayloadTypeRegistry.serverboundPlay().get(ShopCheckoutPayload.TYPE.id()) == null) {
            PayloadTypeRegistry.serverboundPlay().register(ShopCheckoutPayload.TYPE, ShopCheckoutPayload.STREAM_CODEC);
        }
        List<ShopCheckoutPayload> wyslane = new ArrayList<>();
        // The sender given to connect decodes each outgoing buffer with the checkout codec and
        // records it, so sent payloads can be compared as values.
        ClientPlayNetworking.connect(Minecraft.getInstance(), null, Set.of(ShopCheckoutPayload.TYPE.id()), (id, b) ->
                wyslane.add(ShopCheckoutPayload.STREAM_CODEC.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(b)))));
        Inventory eq = new Player(new ClientLevel()).getInventory();
        ekran = new ShopScreen(new SklepMenu(1, eq, true), eq, Component.literal("Sklep"));
        Minecraft.getInstance().gui.setScreen(ekran);
        ekran.wczytaj(new ShopOpenPayload("""
                {"categories":[{"id":"biuro","name":"Biuro","items":[
                {"id":"papier","name":"Papier","item":"minecraft:paper","price":10}]}]}""", 1000, 0, true));
        rysuj();
        while (klatka.drawnText().contains("Pomiń")) klik("Pomiń");

        klik("Biuro");
        klik("+");
        klik("+");
        klik("Dodaj");
        klik("Zapłać");
        // The quantity starts at 1, and two "+" clicks make it 3. The cart goes out as one "bank"
        // payload whose JSON lists papier with quantity 3.
        assertEquals(List.of(new ShopCheckoutPayload("bank", "{\"items\":[{\"id\":\"papier\",\"quantity\":3}]}")), wyslane);

        // A refusal keeps the cart and shows the server's reason; success empties the cart.
        ekran.checkoutResult(false, "Sklep zamknięty", 1000);
        // The refusal's reason must appear in the next frame, while the cart is kept for the
        // following steps.
        assertTrue(rysuj().drawnText().contains("Sklep zamknięty"), klatka.drawnText().toString());
        ekran.checkoutResult(true, "", 970);
        klik("Zapłać");
        // After the success the cart is empty, so clicking "Zapłać" sends nothing new and the list
        // still holds only the first payload.
        assertEquals(1, wyslane.size());
        assertTrue(klatka.drawnText().contains("Koszyk jest pusty."), klatka.drawnText().toString());
    }

    private static GuiGraphicsExtractor rysuj() {
        klatka = new GuiGraphicsExtractor(ekran.width, ekran.height);
        // The mouse is passed as -1, -1 with partial tick 0 for every frame this class draws.
        ekran.extractRenderState(klatka, -1, -1, 0);
        return klatka;
    }

    private static void klik(String napis) {
        GuiGraphicsExtractor.DrawnText t = klatka.drawn().stream().filter(d -> d.text().equals(napis)).findFirst()
                .orElseThrow(() -> new AssertionError(napis + " not in " + klatka.drawnText()));
        // The click lands at the label's horizontal centre, 4 below its top. The frame is redrawn
        // at once so the next lookup sees the new state.
        ekran.mouseClicked(new MouseButtonEvent(t.x() + t.width() / 2.0, t.y() + 4, 1), false);
        rysuj();
    }
}
