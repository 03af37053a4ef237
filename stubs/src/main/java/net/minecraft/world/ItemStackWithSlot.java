// Plain stand-in for the game's (or its loader's) net.minecraft.world.ItemStackWithSlot: only what TalriVo calls.
package net.minecraft.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.item.ItemStack;

/** A stack with its slot number. */
public record ItemStackWithSlot(int slot, ItemStack stack) {
    /**
     * The game inlines the stack's fields; this nests them under item.
     */
    public static final Codec<ItemStackWithSlot> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("Slot").forGetter(ItemStackWithSlot::slot),
            ItemStack.CODEC.fieldOf("item").forGetter(ItemStackWithSlot::stack)
    ).apply(i, ItemStackWithSlot::new));

    public boolean isValidInContainer(int rozmiar) {
        return slot >= 0 && slot < rozmiar;
    }
}
