// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: only what TalriVo calls.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRendererProvider {
}
