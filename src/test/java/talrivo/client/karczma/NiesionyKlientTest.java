/*
 * Checks how a player riding a LotGracza is drawn. lot runs through Ladowarka and puts a player on
 * a fresh LotGracza in a new ClientLevel set as mc.level. It sets up a HumanoidModel for that
 * player's state at ageInTicks 3 and checks that the right arm's zRot equals 1.3 + sin(3.6)·0.4.
 * It then takes the body rotations from setupRotations while riding and again after stopRiding,
 * and these must differ. Both outcomes come back as booleans for the outer assertion.
 */
package talrivo.client.karczma;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import host.mixin.Ladowarka;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import talrivo.common.karczma.LotGracza;

class NiesionyKlientTest {

    @Test
    void lecacyGraczMachaRekamiIKoziolkuje() throws Exception {
        // Through the mixin loader: the player's renderer and model are joined by mixins.
        assertEquals(List.of(true, true), Ladowarka.nowa(System.out).uruchom(NiesionyKlientTest.class.getName(), "lot"));
    }

    /** Arms spread for a flying player; the body turns otherwise than once off the flight. */
    static List<Boolean> lot() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel swiat = new ClientLevel();
        // The new level becomes the client's level for the run, and the finally block clears it
        // even when a step throws.
        mc.level = swiat;
        try {
            Player gracz = new Player(swiat);
            swiat.addEntity(gracz);
            // The LotGracza type is built here at 0.1 by 0.1, and both entities are added to the
            // level before the player starts riding.
            LotGracza lot = new LotGracza(EntityType.Builder.<LotGracza>of(LotGracza::new, MobCategory.MISC)
                    .sized(0.1f, 0.1f).build(null), swiat);
            swiat.addEntity(lot);
            gracz.startRiding(lot);
            AvatarRenderState stan = new AvatarRenderState();
            // Only the id and the age are set on the state. The id links it to the riding player
            // in the level.
            stan.id = gracz.getId();
            stan.ageInTicks = 3;
            HumanoidModel<AvatarRenderState> model = new HumanoidModel<>(korzen());
            model.setupAnim(stan);
            // The expected zRot is computed separately in float, so it is compared within 1e-5
            // rather than exactly.
            boolean rece = Math.abs(model.rightArm.zRot - (1.3f + Mth.sin(3.6f) * 0.4f)) < 1e-5f;
            // The anonymous renderer stubs the texture and state factory, and adds obroty. obroty
            // calls the protected setupRotations with 0 and 1 on a fresh PoseStack and returns a
            // copy of the resulting pose.
            var rysownik = new AvatarRenderer<Player>(new EntityRendererProvider.Context(), model) {
                @Override
                public net.minecraft.resources.Identifier getTextureLocation(AvatarRenderState s) {
                    return null;
                }

                @Override
                public AvatarRenderState createRenderState() {
                    return new AvatarRenderState();
                }

                Matrix4f obroty(AvatarRenderState s) {
                    PoseStack poza = new PoseStack();
                    setupRotations(s, poza, 0f, 1f);
                    return new Matrix4f(poza.last().pose());
                }
            };
            Matrix4f wLocie = rysownik.obroty(stan);
            // Both calls use the same state, and only the riding changes between them, so any
            // difference in the matrices comes from the flight.
            gracz.stopRiding();
            Matrix4f naZiemi = rysownik.obroty(stan);
            return List.of(rece, !wLocie.equals(naZiemi));
        } finally {
            mc.level = null;
        }
    }

    /**
     * Builds a root of empty parts for the HumanoidModel constructor to read: head with hat, body,
     * both arms and both legs. The root is baked on a 64 by 64 texture.
     */
    private static ModelPart korzen() {
        MeshDefinition siatka = new MeshDefinition();
        CubeListBuilder pusty = CubeListBuilder.create();
        siatka.getRoot().addOrReplaceChild("head", pusty, PartPose.ZERO).addOrReplaceChild("hat", pusty, PartPose.ZERO);
        for (String kosc : new String[] {"body", "right_arm", "left_arm", "right_leg", "left_leg"}) {
            siatka.getRoot().addOrReplaceChild(kosc, pusty, PartPose.ZERO);
        }
        return LayerDefinition.create(siatka, 64, 64).bakeRoot();
    }
}
