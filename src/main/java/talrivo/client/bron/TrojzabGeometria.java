/*
 * Builds the item model layers for two named tridents and returns null for every other item id, so
 * callers fall back to the vanilla layer. Both tridents come from one mesh builder and differ only
 * in the crossbar's extra width and the prong length.
 */
package talrivo.client.bron;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Własna geometria trójzębów legendarnych (smoczego i weterana), po pełnym identyfikatorze
 * przedmiotu. Inne przedmioty nie mają własnej bryły i rysowane są warstwą wanilijową.
 */
final class TrojzabGeometria {

    private TrojzabGeometria() {}

    /** Warstwa bryły przedmiotu {@code "namespace:path"} albo null, gdy jej brak. */
    static LayerDefinition warstwa(String przedmiot) {
        // Matching is on the exact full id string, so an id without the namespace gives null. A
        // null id throws NullPointerException from the switch.
        return switch (przedmiot) {
            case "talrivo:smoczy_trojzab" -> trojzab(3.0F, 5.0F);
            case "talrivo:weteran_trojzab" -> trojzab(2.0F, 4.0F);
            default -> null;
        };
    }

    /**
     * Drzewce z poprzeczką i trzema zębami; {@code zab} to długość zębów bocznych, środkowy jest
     * o {@code 1} dłuższy. Oś broni biegnie wzdłuż Y, grotem w stronę ujemnego Y.
     */
    private static LayerDefinition trojzab(float poprzeczka, float zab) {
        MeshDefinition siatka = new MeshDefinition();
        PartDefinition root = siatka.getRoot();
        // The shaft is one pixel square and runs from y 2 to 27. The crossbar and prongs are added
        // as its children, so they share its pose.
        PartDefinition drzewce = root.addOrReplaceChild("pole", CubeListBuilder.create()
                .texOffs(0, 6).addBox(-0.5F, 2.0F, -0.5F, 1.0F, 25.0F, 1.0F),
                PartPose.ZERO);
        // The crossbar sits right above the shaft; the prongs rise from it.
        drzewce.addOrReplaceChild("poprzeczka", CubeListBuilder.create()
                .texOffs(4, 0).addBox(-1.5F - poprzeczka / 2.0F, 0.0F, -0.5F, 3.0F + poprzeczka, 2.0F, 1.0F),
                PartPose.ZERO);
        // The crossbar is 3 + poprzeczka wide and centred; for the dragon trident (3) it spans x
        // −3 to 3. The left prong stands on its left end at x −3 to −2, the mirrored right prong
        // at 2 to 3, and both rise from y 0 towards negative y.
        drzewce.addOrReplaceChild("zab_lewy", CubeListBuilder.create()
                .texOffs(4, 3).addBox(-1.5F - poprzeczka / 2.0F, -zab, -0.5F, 1.0F, zab, 1.0F),
                PartPose.ZERO);
        // The middle prong is zab + 1 long, so for the dragon trident it is 6 pixels and reaches y
        // −6.
        drzewce.addOrReplaceChild("zab_srodkowy", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.5F, -zab - 1.0F, -0.5F, 1.0F, zab + 1.0F, 1.0F),
                PartPose.ZERO);
        drzewce.addOrReplaceChild("zab_prawy", CubeListBuilder.create()
                .texOffs(4, 3).mirror().addBox(0.5F + poprzeczka / 2.0F, -zab, -0.5F, 1.0F, zab, 1.0F),
                PartPose.ZERO);
        // The texture offsets above assume a 32 by 32 texture.
        return LayerDefinition.create(siatka, 32, 32);
    }
}
