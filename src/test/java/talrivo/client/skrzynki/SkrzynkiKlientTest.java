/*
 * Checks which screen SkrzynkiKlient opens for a received SkrzynkaLosowaniePayload. odbierz builds
 * the metadata JSON with only tryb, animacja and wyniki varying, encodes it with one bone item,
 * and delivers it as if from the server. A draw with "kolo" and one result opens KoloScreen, the
 * same draw with two results opens RuletkaScreen, and tryb "podglad" opens PodgladSkrzynkiScreen.
 */
package talrivo.client.skrzynki;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;
import java.util.Set;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import talrivo.common.network.skrzynki.SkrzynkaLosowaniePayload;

class SkrzynkiKlientTest {

    @Test
    void losowanieOtwieraEkranSwojejAnimacji() {
        // The type is registered only when absent, so the test can run again against the same
        // registry.
        if (PayloadTypeRegistry.clientboundPlay().get(SkrzynkaLosowaniePayload.TYPE.id()) == null) {
            PayloadTypeRegistry.clientboundPlay().register(SkrzynkaLosowaniePayload.TYPE, SkrzynkaLosowaniePayload.STREAM_CODEC);
        }
        // The sender drops everything, because only incoming payloads matter here.
        ClientPlayNetworking.connect(Minecraft.getInstance(), null, Set.of(), (id, bajty) -> { });
        SkrzynkiKlient.zarejestruj();

        odbierz("losowanie", "kolo", "[0]");
        assertInstanceOf(KoloScreen.class, Minecraft.getInstance().gui.screen());
        // Several rewards at once always roll on the roulette.
        odbierz("losowanie", "kolo", "[0,0]");
        assertInstanceOf(RuletkaScreen.class, Minecraft.getInstance().gui.screen());
        odbierz("podglad", "karty", "[0]");
        assertInstanceOf(PodgladSkrzynkiScreen.class, Minecraft.getInstance().gui.screen());
        // The screen and the connection are cleared so that neither reaches later tests.
        Minecraft.getInstance().gui.setScreen(null);
        ClientPlayNetworking.disconnect();
    }

    private static void odbierz(String tryb, String animacja, String wyniki) {
        // Every metadata field except tryb, animacja and wyniki is fixed, and the single bone item
        // is sent alongside it.
        String meta = "{\"tryb\":\"" + tryb + "\",\"id\":\"skrzynia\",\"nazwa\":\"Skrzynia\",\"kolor\":16777215,"
                + "\"animacja\":\"" + animacja + "\",\"wynik\":0,\"klucze\":1,\"rzadkosci\":[0],"
                + "\"szanse\":[1.0],\"wyniki\":" + wyniki + "}";
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        SkrzynkaLosowaniePayload.STREAM_CODEC.encode(buf, new SkrzynkaLosowaniePayload(meta, List.of(new ItemStack(Items.BONE))));
        byte[] bajty = new byte[buf.readableBytes()];
        buf.readBytes(bajty);
        ClientPlayNetworking.receive(SkrzynkaLosowaniePayload.TYPE.id(), bajty);
    }
}
