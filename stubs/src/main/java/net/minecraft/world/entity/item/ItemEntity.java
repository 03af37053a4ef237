// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.item.ItemEntity: only what TalriVo calls.
package net.minecraft.world.entity.item;

public class ItemEntity {
}
