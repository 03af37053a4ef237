// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.CustomData: only what TalriVo calls.
package net.minecraft.world.item.component;

import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** A stack's free-form tag data; kept as a copy so the stack's data changes only through set. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    /** Changes the stack's data of that type in place (a copy is changed, then set back). */
    public static void update(DataComponentType<CustomData> typ, ItemStack stos, Consumer<CompoundTag> zmiana) {
        CompoundTag t = stos.getOrDefault(typ, EMPTY).copyTag();
        zmiana.accept(t);
        if (t.isEmpty()) stos.remove(typ); else stos.set(typ, of(t));
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    public boolean isEmpty() {
        return tag.isEmpty();
    }

    public CustomData update(Consumer<CompoundTag> zmiana) {
        CompoundTag t = tag.copy();
        zmiana.accept(t);
        return new CustomData(t);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomData c && c.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag.toString();
    }
}
