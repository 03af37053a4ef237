// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.enchantment.EnchantmentHelper: only what TalriVo calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** The stack's enchantments (a book's stored ones are kept under the same component here). */
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stos) {
        return stos.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }
}
