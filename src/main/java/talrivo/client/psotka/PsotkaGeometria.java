/*
 * Builds the Psotka mesh as a bone hierarchy on a 256 by 256 texture. ZAD is the root and carries
 * OGON and TULOW; TULOW carries both LAPA parts and GLOWA. GLOWA is an empty pivot holding LEB,
 * which carries the head cubes, both ears and both bokobrod parts. Each child's offset and
 * rotation are relative to its parent, so rotating a parent moves its whole subtree.
 */
package talrivo.client.psotka;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

final class PsotkaGeometria {

    /**
     * Degrees to radians, pi/180, because PartPose angles are in radians.
     */
    private static final float R = 0.017453292F;

    /**
     * Scale applied by PsotkaRenderer at draw time; the mesh itself is built at full size.
     */
    static final float SKALA = 0.62F;

    private PsotkaGeometria() {
    }

    static LayerDefinition warstwa() {
        MeshDefinition siatka = new MeshDefinition();
        PartDefinition root = siatka.getRoot();

        // ZAD's pivot sits at y 24, the model-space ground line, and its boxes extend up to y
        // -10.5.
        PartDefinition zad = root.addOrReplaceChild(PsotkaAnimacje.ZAD, CubeListBuilder.create()
                .texOffs(116, 0).addBox(-7F, -10F, -6F, 14, 10, 12)
                .texOffs(168, 0).addBox(-8.5F, -10.5F, -6F, 3.5F, 10, 11)
                .texOffs(198, 0).addBox(5F, -10.5F, -6F, 3.5F, 10, 11)
                .texOffs(208, 31).addBox(-8F, -3F, -12F, 4, 3, 6)
                .texOffs(228, 31).addBox(4F, -3F, -12F, 4, 3, 6),
                PartPose.offsetAndRotation(0F, 24F, 5F, 0F, 0F, 0F));

        zad.addOrReplaceChild(PsotkaAnimacje.OGON, CubeListBuilder.create()
                .texOffs(0, 49).addBox(-2.2F, -2F, 0F, 4.4F, 4, 5)
                .texOffs(44, 49).addBox(-2F, -1.8F, 4.8F, 4F, 3.8F, 1.8F),
                PartPose.offsetAndRotation(0F, -2F, 6F, 0F, 0F, 0F));

        // TULOW is pitched -58 degrees. Each of its children adds +58 to cancel that tilt, since
        // -58 + 58 = 0, which leaves the paws and head level.
        PartDefinition tulow = zad.addOrReplaceChild(PsotkaAnimacje.TULOW, CubeListBuilder.create()
                .texOffs(0, 0).addBox(-6.5F, -6F, -19F, 13, 12, 19),
                PartPose.offsetAndRotation(0F, -6F, 0F, -58F * R, 0F, 0F));

        // The upper leg is 12.753 long and the foot box starts at y 12.753, so the two meet with
        // no gap. LAPA_L mirrors this at x +4.3.
        tulow.addOrReplaceChild(PsotkaAnimacje.LAPA_P, CubeListBuilder.create()
                .texOffs(228, 0).addBox(-2.3F, 0F, -2.3F, 4.6F, 12.753F, 4.6F)
                .texOffs(156, 31).addBox(-2.8F, 12.753F, -4F, 5.6F, 3, 6.5F),
                PartPose.offsetAndRotation(-4.3F, 4F, -14F, 58F * R, 0F, 0F));
        tulow.addOrReplaceChild(PsotkaAnimacje.LAPA_L, CubeListBuilder.create()
                .texOffs(0, 31).addBox(-2.3F, 0F, -2.3F, 4.6F, 12.753F, 4.6F)
                .texOffs(182, 31).addBox(-2.8F, 12.753F, -4F, 5.6F, 3, 6.5F),
                PartPose.offsetAndRotation(4.3F, 4F, -14F, 58F * R, 0F, 0F));

        // Has no cubes, so GLOWA works only as a pivot: WEZWANIE, ZAL and KONIEC rotate the head
        // about this point, while PsotkaModel adds the look rotation to LEB below it.
        PartDefinition glowa = tulow.addOrReplaceChild(PsotkaAnimacje.GLOWA, CubeListBuilder.create(),
                PartPose.offsetAndRotation(0F, -1F, -17F, 58F * R, 0F, 0F));

        PartDefinition leb = glowa.addOrReplaceChild(PsotkaAnimacje.LEB, CubeListBuilder.create()
                .texOffs(64, 0).addBox(-7F, -7F, -12F, 14, 12, 12)
                .texOffs(98, 31).addBox(-4F, -1F, -17F, 8, 6, 5)
                .texOffs(124, 31).addBox(-3.5F, 5F, -16F, 7, 2, 9)
                .texOffs(60, 31).addBox(-5F, -9.6F, -11F, 10, 2.8F, 9)
                .texOffs(72, 49).addBox(-5F, -12.2F, -3.2F, 1.2F, 2.6F, 1.2F)
                .texOffs(80, 49).addBox(-5F, -12.2F, -11F, 1.2F, 2.6F, 1.2F)
                .texOffs(88, 49).addBox(3.8F, -12.2F, -3.2F, 1.2F, 2.6F, 1.2F)
                .texOffs(96, 49).addBox(3.8F, -12.2F, -11F, 1.2F, 2.6F, 1.2F)
                .texOffs(64, 49).addBox(-0.7F, -13.2F, -11F, 1.4F, 3.6F, 1.2F),
                PartPose.offsetAndRotation(0F, -4F, 4F, 0F, 0F, 0F));

        // Named by a literal string rather than a PsotkaAnimacje constant, and no animation
        // channel targets it. It is rolled 16 degrees, mirrored by bokobrod_l.
        leb.addOrReplaceChild("bokobrod_p", CubeListBuilder.create()
                .texOffs(20, 31).addBox(-1.5F, -3F, -3.5F, 3, 9, 7), // prawy policzek
                PartPose.offsetAndRotation(-6.4F, 2.5F, -6.5F, 0F, 0F, 16F * R));
        // Three stacked boxes reach up to y -11.5 from the ear pivot. The rest roll is -9 degrees,
        // and +9 for UCHO_L.
        leb.addOrReplaceChild(PsotkaAnimacje.UCHO_P, CubeListBuilder.create()
                .texOffs(20, 49).addBox(-2F, -5F, -1F, 4, 5, 2)
                .texOffs(104, 49).addBox(-1.25F, -7F, -0.75F, 2.5F, 2, 1.5F)
                .texOffs(56, 49).addBox(-0.5F, -11.5F, -0.5F, 1, 4.5F, 1),
                PartPose.offsetAndRotation(-4.4F, -6.8F, -5F, 0F, 0F, -9F * R));
        leb.addOrReplaceChild("bokobrod_l", CubeListBuilder.create()
                .texOffs(40, 31).addBox(-1.5F, -3F, -3.5F, 3, 9, 7),
                PartPose.offsetAndRotation(6.4F, 2.5F, -6.5F, 0F, 0F, -16F * R));
        leb.addOrReplaceChild(PsotkaAnimacje.UCHO_L, CubeListBuilder.create()
                .texOffs(32, 49).addBox(-2F, -5F, -1F, 4, 5, 2)
                .texOffs(114, 49).addBox(-1.25F, -7F, -0.75F, 2.5F, 2, 1.5F)
                .texOffs(60, 49).addBox(-0.5F, -11.5F, -0.5F, 1, 4.5F, 1),
                PartPose.offsetAndRotation(4.4F, -6.8F, -5F, 0F, 0F, 9F * R));

        // Declares a 256 by 256 texture, the size against which every texOffs above is read.
        return LayerDefinition.create(siatka, 256, 256);
    }
}
