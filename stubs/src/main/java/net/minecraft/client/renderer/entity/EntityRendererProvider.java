// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.EntityRendererProvider: only what TalriVo calls.
package net.minecraft.client.renderer.entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    EntityRenderer<T, ?> create(Context kontekst);

    /** What a renderer is made with. */
    class Context {
        public Context() {
        }

        private final net.minecraft.client.model.geom.EntityModelSet modele = new net.minecraft.client.model.geom.EntityModelSet();

        /** A fresh part tree of the named model layer. */
        public net.minecraft.client.model.geom.ModelPart bakeLayer(net.minecraft.client.model.geom.ModelLayerLocation warstwa) {
            return modele.bakeLayer(warstwa);
        }
    }
}
