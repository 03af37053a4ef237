// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.blockentity.BlockEntityRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer<T, U> {
}
