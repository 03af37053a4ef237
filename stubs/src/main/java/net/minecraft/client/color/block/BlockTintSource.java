// Plain stand-in for the game's (or its loader's) net.minecraft.client.color.block.BlockTintSource: only what TalriVo calls.
package net.minecraft.client.color.block;

public class BlockTintSource {
}
