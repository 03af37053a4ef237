// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.crafting.CraftingInput: only what TalriVo calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

/** The stacks on a crafting grid, row by row. */
public final class CraftingInput {
    private final int szerokosc;
    private final int wysokosc;
    private final List<ItemStack> stosy;

    private CraftingInput(int szerokosc, int wysokosc, List<ItemStack> stosy) {
        this.szerokosc = szerokosc;
        this.wysokosc = wysokosc;
        this.stosy = stosy;
    }

    public static CraftingInput of(int szerokosc, int wysokosc, List<ItemStack> stosy) {
        if (stosy.size() != szerokosc * wysokosc) throw new IllegalArgumentException("Grid size does not match the stacks");
        // Keeps the grid as given; the game's trims empty outer rows and columns, so width and
        // height may shrink.
        return new CraftingInput(szerokosc, wysokosc, List.copyOf(stosy));
    }

    public List<ItemStack> items() {
        return stosy;
    }

    public int size() {
        return stosy.size();
    }

    public ItemStack getItem(int i) {
        return stosy.get(i);
    }

    public int width() {
        return szerokosc;
    }

    public int height() {
        return wysokosc;
    }
}
