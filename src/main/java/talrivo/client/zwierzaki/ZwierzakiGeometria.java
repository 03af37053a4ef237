/*
 * Builds the model layer for one pet species as a mesh of named parts. The species id first
 * selects one of four body plans; the plan then sets leg length, body and head shape, and which
 * parts get cubes. Every layer has the same part names, whether or not the plan uses them, because
 * ZwierzakModel looks each one up by name. Small lookups for the model and renderer come from the
 * same plan: whether the mouth is drawn on the texture, and whether the species has a glow layer.
 */
package talrivo.client.zwierzaki;

import java.util.Set;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Geometria zwierzaków według budowy gatunku: czworonóg, ptak (dwie nogi, skrzydła, dziób),
 * latający czworonóg (ze skrzydłami) albo unoszący się (bez nóg). Każda warstwa ma ten sam
 * zestaw części, czytany przez {@link ZwierzakModel}; części, których budowa nie ma, są puste.
 * Współrzędne w pikselach modelu, Y w dół, stopy na wysokości 24.
 */
public final class ZwierzakiGeometria {

    /** Budowa ciała gatunku. */
    enum Budowa { CZWORONOG, PTAK, SMOK, DUCH }

    /** Ptaki: dziób z ruchomą dolną częścią, więc paszczy nie ma na teksturze. */
    private static final Set<String> PTAKI = Set.of("kurczak", "kaczuszka", "pingwinek", "sowka", "feniks", "dziobak");
    /** Gatunki z warstwą świecenia. */
    private static final Set<String> SWIECA = Set.of("feniks", "duszek", "gwiezdny", "zolwik", "smoczek");

    private ZwierzakiGeometria() {
    }

    /**
     * Birds are checked before the switch. Any id not listed, including an unknown one, is treated
     * as a four-legged body.
     */
    static Budowa budowa(String id) {
        if (PTAKI.contains(id)) {
            return Budowa.PTAK;
        }
        return switch (id) {
            case "smoczek" -> Budowa.SMOK;
            case "duszek" -> Budowa.DUCH;
            default -> Budowa.CZWORONOG;
        };
    }

    /** Czy otwarta paszcza gatunku jest narysowana na teksturze (a nie ruchomą częścią modelu). */
    public static boolean paszczaNaTeksturze(String id) {
        // Everything except birds, so dragons and ghosts also keep the mouth on the texture.
        return budowa(id) != Budowa.PTAK;
    }

    /** Czy gatunek ma warstwę świecenia. */
    public static boolean swieci(String id) {
        return SWIECA.contains(id);
    }

    /** Warstwa modelu gatunku o danym identyfikatorze; nieznany dostaje budowę czworonoga. */
    public static LayerDefinition warstwa(String id) {
        Budowa budowa = budowa(id);
        MeshDefinition siatka = new MeshDefinition();
        PartDefinition root = siatka.getRoot();
        boolean ptak = budowa == Budowa.PTAK;
        // Leg length: birds stand on short legs, the ghost has none.
        float noga = switch (budowa) {
            case PTAK -> 3.0F;
            case DUCH -> 0.0F;
            default -> 4.0F;
        };
        // The body's pivot sits at the top of the legs: 20 for four legs, 21 for birds and 24 for
        // the ghost, whose body rests on the ground.
        float gorneCiala = 24.0F - noga;
        // Body: a bird is short and round, the others long.
        PartDefinition cialo = root.addOrReplaceChild("cialo", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.0F, -5.0F, ptak ? -3.0F : -4.0F, 6.0F, 5.0F, ptak ? 6.0F : 8.0F),
                PartPose.offset(0.0F, gorneCiala, 0.0F));
        // The head is a child of the body, so lowering the body in ZwierzakModel carries the head
        // with it.
        PartDefinition glowa = cialo.addOrReplaceChild("glowa", CubeListBuilder.create()
                .texOffs(0, 13).addBox(-2.5F, -5.0F, -4.0F, 5.0F, 5.0F, 5.0F),
                PartPose.offset(0.0F, ptak ? -4.0F : -3.0F, ptak ? -2.0F : -4.0F));
        // The beak's lower half turns open; other species keep the mouth on the texture.
        glowa.addOrReplaceChild("dziob", ptak
                        ? CubeListBuilder.create().texOffs(20, 13).addBox(-1.0F, -2.5F, -6.0F, 2.0F, 1.0F, 2.0F)
                        : CubeListBuilder.create(),
                PartPose.ZERO);
        // Its pivot at y -1.5, z -4 is the hinge the model turns to open the beak, and the box
        // hangs forward from there.
        glowa.addOrReplaceChild("dziob_dolny", ptak
                        ? CubeListBuilder.create().texOffs(20, 16).addBox(-1.0F, 0.0F, -2.0F, 2.0F, 1.0F, 2.0F)
                        : CubeListBuilder.create(),
                PartPose.offset(0.0F, -1.5F, -4.0F));
        // The ghost gets a wider, flatter stub in place of the thin tail.
        cialo.addOrReplaceChild("ogon", budowa == Budowa.DUCH
                        ? CubeListBuilder.create().texOffs(20, 20).addBox(-1.5F, 0.0F, 0.0F, 3.0F, 2.0F, 3.0F)
                        : CubeListBuilder.create().texOffs(20, 20).addBox(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 4.0F),
                PartPose.offset(0.0F, -4.0F, ptak ? 3.0F : 4.0F));
        // Legs hang from the underside of the body; a bird has only the back pair.
        float przod = ptak ? 0.0F : -2.5F;
        // Birds put both leg pairs at z 0 under the body's centre; the front pair is empty, so
        // only two legs show.
        float tyl = ptak ? 0.0F : 2.5F;
        noga(root, "noga_lp", 1.5F, gorneCiala, przod, noga, !ptak);
        noga(root, "noga_pp", -1.5F, gorneCiala, przod, noga, !ptak);
        noga(root, "noga_lt", 1.5F, gorneCiala, tyl, noga, true);
        // A leg hangs from y = gorneCiala downward by its length, so its foot always ends at 24.
        noga(root, "noga_pt", -1.5F, gorneCiala, tyl, noga, true);
        // Only birds and dragons get wing cubes; the other plans still get empty wing parts.
        boolean skrzydla = ptak || budowa == Budowa.SMOK;
        skrzydlo(cialo, "skrzydlo_l", 3.0F, skrzydla);
        skrzydlo(cialo, "skrzydlo_p", -3.0F, skrzydla);
        // The ball of the ball game, placed by the model in front of the paws.
        root.addOrReplaceChild("pilka", CubeListBuilder.create()
                .texOffs(40, 0).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F),
                PartPose.offset(0.0F, 23.0F, -6.0F));
        // The 64 × 32 texture size must match the texOffs used above.
        return LayerDefinition.create(siatka, 64, 32);
    }

    private static void noga(PartDefinition root, String nazwa, float x, float y, float z, float dlugosc, boolean jest) {
        // A zero length also yields an empty part, which is how the ghost ends up legless.
        root.addOrReplaceChild(nazwa, jest && dlugosc > 0
                        ? CubeListBuilder.create().texOffs(32, 0).addBox(-1.0F, 0.0F, -1.0F, 2.0F, dlugosc, 2.0F)
                        : CubeListBuilder.create(),
                PartPose.offset(x, y, z));
    }

    private static void skrzydlo(PartDefinition cialo, String nazwa, float x, boolean jest) {
        // The pivot is at the body side, x ±3, and the box starts at 0 for the left wing and at -1
        // for the right, so each wing lies just outside the body.
        cialo.addOrReplaceChild(nazwa, jest
                        ? CubeListBuilder.create().texOffs(40, 6).addBox(x > 0 ? 0.0F : -1.0F, 0.0F, -2.5F, 1.0F, 4.0F, 5.0F)
                        : CubeListBuilder.create(),
                PartPose.offset(x, -5.0F, 0.0F));
    }
}
