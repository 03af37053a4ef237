// Plain stand-in for the game's (or its loader's) net.minecraft.world.ContainerHelper: only what TalriVo calls.
package net.minecraft.world;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Saves and loads a list of stacks (each non-empty one with its slot). */
public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static ValueOutput saveAllItems(ValueOutput wyjscie, NonNullList<ItemStack> stosy) {
        return saveAllItems(wyjscie, stosy, true);
    }

    public static ValueOutput saveAllItems(ValueOutput wyjscie, NonNullList<ItemStack> stosy, boolean zawsze) {
        ValueOutput.TypedOutputList<ItemStackWithSlot> lista = wyjscie.list("Items", ItemStackWithSlot.CODEC);
        for (int i = 0; i < stosy.size(); i++) {
            if (!stosy.get(i).isEmpty()) lista.add(new ItemStackWithSlot(i, stosy.get(i).copy()));
        }
        if (lista.isEmpty() && !zawsze) wyjscie.discard("Items");
        return wyjscie;
    }

    public static void loadAllItems(ValueInput wejscie, NonNullList<ItemStack> stosy) {
        for (ItemStackWithSlot s : wejscie.listOrEmpty("Items", ItemStackWithSlot.CODEC)) {
            if (s.slot() >= 0 && s.slot() < stosy.size()) stosy.set(s.slot(), s.stack().copy());
        }
    }

    public static ItemStack removeItem(List<ItemStack> stosy, int slot, int ile) {
        return slot >= 0 && slot < stosy.size() && !stosy.get(slot).isEmpty() && ile > 0
                ? stosy.get(slot).split(ile) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> stosy, int slot) {
        if (slot < 0 || slot >= stosy.size()) return ItemStack.EMPTY;
        ItemStack s = stosy.get(slot);
        stosy.set(slot, ItemStack.EMPTY);
        return s;
    }
}
