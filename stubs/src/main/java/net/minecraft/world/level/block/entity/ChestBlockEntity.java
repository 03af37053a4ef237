// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.entity.ChestBlockEntity: only what TalriVo calls.
package net.minecraft.world.level.block.entity;

public class ChestBlockEntity {
}
