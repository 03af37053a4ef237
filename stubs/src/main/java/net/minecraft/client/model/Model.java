// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.Model: only what TalriVo calls.
package net.minecraft.client.model;

public class Model<S> {
    protected final net.minecraft.client.model.geom.ModelPart root;
    protected final java.util.function.Function<net.minecraft.resources.Identifier, net.minecraft.client.renderer.rendertype.RenderType> renderType;
    private final java.util.List<net.minecraft.client.model.geom.ModelPart> allParts;

    public Model(net.minecraft.client.model.geom.ModelPart root,
                 java.util.function.Function<net.minecraft.resources.Identifier, net.minecraft.client.renderer.rendertype.RenderType> renderType) {
        this.root = root;
        this.renderType = renderType;
        this.allParts = root.getAllParts().toList();
    }

    public net.minecraft.client.model.geom.ModelPart root() { return root; }

    public net.minecraft.client.renderer.rendertype.RenderType renderType(net.minecraft.resources.Identifier tekstura) {
        return renderType.apply(tekstura);
    }

    /** Puts every part back in its initial pose; subclasses then move them for the state. */
    public void setupAnim(S stan) {
        resetPose();
    }

    public final void resetPose() {
        for (net.minecraft.client.model.geom.ModelPart p : allParts) {
            p.resetPose();
        }
    }

    /** A model with no state of its own. */
    public static class Simple extends Model<net.minecraft.util.Unit> {
        public Simple(net.minecraft.client.model.geom.ModelPart root,
                      java.util.function.Function<net.minecraft.resources.Identifier, net.minecraft.client.renderer.rendertype.RenderType> renderType) {
            super(root, renderType);
        }
    }
}
