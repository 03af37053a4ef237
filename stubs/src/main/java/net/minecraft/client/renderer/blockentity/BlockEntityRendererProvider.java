// Plain stand-in for the game's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: makes a block entity's renderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    /** What renderers are made with. */
    class Context {
        /**
         * Holds only the item model resolver, unlike the game's, which also gives model layers.
         */
        private final ItemModelResolver itemModelResolver;

        public Context(ItemModelResolver itemModelResolver) {
            this.itemModelResolver = itemModelResolver;
        }

        public ItemModelResolver itemModelResolver() {
            return itemModelResolver;
        }
    }
}
