// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.block.dispatch.BlockStateModelPart: only what TalriVo calls.
package net.minecraft.client.renderer.block.dispatch;

public class BlockStateModelPart {
}
