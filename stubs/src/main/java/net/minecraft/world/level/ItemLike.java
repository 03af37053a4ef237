// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.ItemLike: only what TalriVo calls.
package net.minecraft.world.level;

public interface ItemLike {
    net.minecraft.world.item.Item asItem();
}
