// Plain stand-in for the game's net.minecraft.client.model.object.armorstand.ArmorStandArmorModel: armour worn by a stand (humanoid bones, no limb swing).
package net.minecraft.client.model.object.armorstand;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.ArmorStandRenderState;

public class ArmorStandArmorModel extends HumanoidModel<ArmorStandRenderState> {
    public ArmorStandArmorModel(ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(ArmorStandRenderState state) {
        // Unlike the game's model, this ignores the stand's part poses.
        super.setupAnim(state);
    }
}
