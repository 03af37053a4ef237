// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.EntityModel: only what TalriVo calls.
package net.minecraft.client.model;

public abstract class EntityModel<S extends net.minecraft.client.renderer.entity.state.EntityRenderState> extends Model<S> {
    protected EntityModel(net.minecraft.client.model.geom.ModelPart root) {
        this(root, net.minecraft.client.renderer.rendertype.RenderTypes::entityCutoutNoCull);
    }

    protected EntityModel(net.minecraft.client.model.geom.ModelPart root,
                          java.util.function.Function<net.minecraft.resources.Identifier, net.minecraft.client.renderer.rendertype.RenderType> renderType) {
        super(root, renderType);
    }
}
