// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.crafting.CustomRecipe: only what TalriVo calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A crafting recipe written in code rather than data. */
public abstract class CustomRecipe {
    public abstract boolean matches(CraftingInput wejscie, Level poziom);

    public abstract ItemStack assemble(CraftingInput wejscie);

    /** What stays on the grid: by default nothing. */
    public NonNullList<ItemStack> getRemainingItems(CraftingInput wejscie) {
        // Always empty; the game's default leaves remainders such as empty buckets.
        return NonNullList.withSize(wejscie.size(), ItemStack.EMPTY);
    }

    public abstract RecipeSerializer<? extends CustomRecipe> getSerializer();
}
