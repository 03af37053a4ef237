// Plain stand-in for the game's net.minecraft.client.model.object.projectile.TridentModel: the trident's model and its own layer.
package net.minecraft.client.model.object.projectile;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Unit;

public class TridentModel extends Model<Unit> {
    public TridentModel(ModelPart root) {
        super(root, RenderTypes::entityCutout);
    }

    /** A shaft with a head: the game's trident layer as far as the stand-in needs one. */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Only the shaft and base boxes exist here; the game's trident layer also has three spike
        // parts.
        mesh.getRoot().addOrReplaceChild("pole", CubeListBuilder.create()
                .texOffs(0, 6).addBox(-0.5F, 2.0F, -0.5F, 1.0F, 25.0F, 1.0F)
                .texOffs(4, 0).addBox(-1.5F, 0.0F, -0.5F, 3.0F, 2.0F, 1.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32);
    }
}
