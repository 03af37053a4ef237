// Plain stand-in for the game's net.minecraft.client.renderer.item.ItemModelResolver: picks how an item is shown (no models here).
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    /** Fills the render state for the stack as shown in the context; with no models, only the stack is kept. */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                 Level level, ItemOwner owner, int seed) {
        // Only copies the stack; the game lays out model layers.
        state.stack = stack.copy();
    }
}
