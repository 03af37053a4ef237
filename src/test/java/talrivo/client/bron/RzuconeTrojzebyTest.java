/*
 * Checks that a thrown trident registered as one of the mod's items is drawn with that item's
 * texture, while an unregistered one keeps the vanilla trident texture. The test runs tekstury
 * through the mixin loader because the renderer change is made by a mixin. tekstury registers one
 * trident through RzuconeTrojzeby.przyjmij, renders both tridents and records the texture of each
 * submitted model in order.
 */
package talrivo.client.bron;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import host.mixin.Ladowarka;

import net.minecraft.client.model.Model;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownTridentRenderer;
import net.minecraft.client.renderer.entity.state.ThrownTridentRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;

import org.junit.jupiter.api.Test;

import talrivo.common.network.legendy.RzuconyTrojzabPayload;

class RzuconeTrojzebyTest {

    @Test
    void rzuconyTrojzabLeciZBrylaSwojegoPrzedmiotu() throws Exception {
        // Through the mixin loader: the thrown trident renderer is joined by a mixin.
        assertEquals(List.of("talrivo:textures/entity/trojzab/smoczy_trojzab.png",
                        "minecraft:textures/entity/trident.png"),
                Ladowarka.nowa(System.out).uruchom(RzuconeTrojzebyTest.class.getName(), "tekstury"));
    }

    /** The textures two thrown tridents are drawn with: one of our item, one unknown. */
    static List<String> tekstury() {
        // Both tridents live in one level and differ only in whether their entity id is
        // registered.
        ClientLevel swiat = new ClientLevel();
        ThrownTrident nasz = new ThrownTrident(ThrownTrident.TYP, swiat);
        ThrownTrident obcy = new ThrownTrident(ThrownTrident.TYP, swiat);
        // Links only the first trident's entity id to the item talrivo:smoczy_trojzab; the second
        // is left unknown.
        RzuconeTrojzeby.przyjmij(new RzuconyTrojzabPayload(nasz.getId(), Identifier.fromNamespaceAndPath("talrivo", "smoczy_trojzab")));
        ThrownTridentRenderer rysownik = new ThrownTridentRenderer(new EntityRendererProvider.Context());
        List<String> wynik = new ArrayList<>();
        // Overrides only submitModel and records the texture passed to it; the other arguments are
        // ignored.
        SubmitNodeCollector kolektor = new SubmitNodeCollector() {
            @Override
            public <S> void submitModel(Model<? super S> model, S stan, PoseStack poza, Identifier tekstura,
                    int swiatlo, int nakladka, int kontur) {
                wynik.add(tekstura.toString());
            }
        };
        // The fixed order, registered trident first, is the order of the expected texture list.
        for (ThrownTrident t : List.of(nasz, obcy)) {
            ThrownTridentRenderState stan = rysownik.createRenderState(t, 0.0F);
            // Each trident is submitted with a new PoseStack so that no transform carries over
            // from the first one.
            rysownik.submit(stan, new PoseStack(), kolektor, new CameraRenderState());
        }
        return wynik;
    }
}
