/*
 * Checks the buttons PrzyciskiPojemnikow adds to a chest screen from a state JSON. Each case runs
 * przyciski through Ladowarka, which registers both payload types and connects with a sender that
 * records each outgoing action. It then opens a ContainerScreen over a three-row chest, delivers
 * the state as if from the server, and appends the label of every Button on the screen. The
 * expected lists start with "stan", the action sent as the screen opens, followed by labels that
 * depend on mozna and wlaczona.
 */
package talrivo.client.pojemniki;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import host.mixin.Ladowarka;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;

import org.junit.jupiter.api.Test;

import talrivo.common.network.pojemniki.PojemnikAkcjaPayload;
import talrivo.common.network.pojemniki.PojemnikStanPayload;

class PrzyciskiPojemnikowTest {

    @Test
    void stanZSerweraDokladaPrzyciskiDoSkrzyni() throws Exception {
        // Run through the mixin loader: the buttons are placed through the screen accessor mixin.
        assertEquals(List.of("stan", "Sprzedaż: wł.", "Skrzynia…"), przez(
                "{\"rodzaj\":\"sprzedaz\",\"mozna\":true,\"wlaczona\":true}"));
        // Without wlaczona there is no sale toggle. "Zrób sklep" appears instead, after
        // "Skrzynia…".
        assertEquals(List.of("stan", "Skrzynia…", "Zrób sklep"), przez(
                "{\"rodzaj\":\"sprzedaz\",\"mozna\":true}"));
        // Without the right to change the chest there are no buttons.
        assertEquals(List.of("stan"), przez("{\"rodzaj\":\"sprzedaz\",\"mozna\":false}"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> przez(String json) throws Exception {
        // uruchom hands back przyciski's result, which is cast to the list of strings that method
        // builds.
        return (List<String>) Ladowarka.nowa(System.out).uruchom(PrzyciskiPojemnikowTest.class.getName(), "przyciski", json);
    }

    /** Opens a chest screen, answers its state request with the JSON; the actions sent, then the buttons' labels. */
    static List<String> przyciski(String json) {
        PayloadTypeRegistry.serverboundPlay().register(PojemnikAkcjaPayload.TYPE, PojemnikAkcjaPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PojemnikStanPayload.TYPE, PojemnikStanPayload.STREAM_CODEC);
        List<String> wynik = new ArrayList<>();
        // Only PojemnikAkcjaPayload ids are passed to connect. The sender decodes each one and
        // keeps only its akcja string.
        ClientPlayNetworking.connect(Minecraft.getInstance(), null, Set.of(PojemnikAkcjaPayload.TYPE.id()), (id, bajty) ->
                wynik.add(PojemnikAkcjaPayload.STREAM_CODEC.decode(
                        new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bajty))).akcja()));
        // The hooks are registered before the screen is set, so opening it is seen and "stan" is
        // sent ahead of the buttons.
        PrzyciskiPojemnikow.zarejestruj();
        Inventory ekwipunek = new Inventory(new Player());
        ContainerScreen ekran = new ContainerScreen(ChestMenu.threeRows(1, ekwipunek, new SimpleContainer(27)),
                ekwipunek, Component.literal("Skrzynia"));
        Minecraft.getInstance().gui.setScreen(ekran);

        // The state is encoded and its bytes copied, so receive takes the same decoding path as a
        // server packet.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        PojemnikStanPayload.STREAM_CODEC.encode(buf, new PojemnikStanPayload(json));
        byte[] bajty = new byte[buf.readableBytes()];
        buf.readBytes(bajty);
        ClientPlayNetworking.receive(PojemnikStanPayload.TYPE.id(), bajty);
        // Only Button widgets are counted. Their labels follow the sent actions in the same list,
        // which is why "stan" always comes first.
        for (AbstractWidget w : Screens.getWidgets(ekran)) {
            if (w instanceof Button) wynik.add(w.getMessage().getString());
        }
        return wynik;
    }
}
