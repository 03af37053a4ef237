// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.EntityRendererProvider: only what TalriVo calls.
package net.minecraft.client.renderer.entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    EntityRenderer<T, ?> create(Context kontekst);

    /** What a renderer is made with. */
    class Context {
        public Context() {
        }
    }
}
