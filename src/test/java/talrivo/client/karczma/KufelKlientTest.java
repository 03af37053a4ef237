/*
 * Checks that a mug in the right hand is tilted after the server sends the throw pose. zamach runs
 * through Ladowarka: it registers KufelPozaPayload, connects, calls KufelKlient.zarejestruj and
 * delivers an encoded pose for player 7 as if it came from the server. After a wait it renders the
 * held-item layer with a PoseStack that records every rotateDegrees angle. The recorded list must
 * hold only KufelReka.PRZECHYL_RZUT.
 */
package talrivo.client.karczma;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import host.mixin.Ladowarka;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import talrivo.common.karczma.Karczma;
import talrivo.common.network.karczma.KufelPozaPayload;

class KufelKlientTest {

    @Test
    void kufelWRecePrzechylaSiePrzyZamachu() throws Exception {
        // Through the mixin loader: the held item's layer is joined by a mixin.
        assertEquals(List.of(KufelReka.PRZECHYL_RZUT),
                Ladowarka.nowa(System.out).uruchom(KufelKlientTest.class.getName(), "zamach"));
    }

    /** The turns applied to a mug in the main hand of player 7, a full swing after the server's throw pose. */
    static List<Float> zamach() throws Exception {
        PayloadTypeRegistry.clientboundPlay().register(KufelPozaPayload.TYPE, KufelPozaPayload.STREAM_CODEC);
        // The sender ignores everything, because this path only receives.
        ClientPlayNetworking.connect(Minecraft.getInstance(), null, Set.of(), (id, bajty) -> { });
        KufelKlient.zarejestruj();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Player id 7 here matches stan.id below, which ties the received pose to the rendered
        // player.
        KufelPozaPayload.STREAM_CODEC.encode(buf, new KufelPozaPayload(7, 1));
        // The encoded bytes are copied out so receive gets the raw array it takes.
        byte[] bajty = new byte[buf.readableBytes()];
        buf.readBytes(bajty);
        ClientPlayNetworking.receive(KufelPozaPayload.TYPE.id(), bajty);
        // The 300 ms pause lets the swing run its full course before the layer is rendered.
        Thread.sleep(300);
        List<Float> katy = new ArrayList<>();
        // Each angle is recorded and then still applied, so the layer renders exactly as it
        // otherwise would.
        PoseStack poza = new PoseStack() {
            @Override
            public void rotateDegrees(Axis os, float kat) {
                katy.add(kat);
                super.rotateDegrees(os, kat);
            }
        };
        AvatarRenderState stan = new AvatarRenderState();
        stan.id = 7;
        stan.rightHandItemStack = new ItemStack(Karczma.KUFEL_PIWA);
        // The layer is built with a model supplier that returns null and is submitted once. Only
        // the rotations it applies are read back.
        new ItemInHandLayer<AvatarRenderState, HumanoidModel<AvatarRenderState>>(() -> null)
                .submit(poza, new SubmitNodeCollector(), 0, stan, 0, 0);
        return katy;
    }
}
