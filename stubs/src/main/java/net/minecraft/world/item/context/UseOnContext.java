// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.context.UseOnContext: only what TalriVo calls.
package net.minecraft.world.item.context;

public class UseOnContext {
}
