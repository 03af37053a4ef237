// Plain stand-in for the game's (or its loader's) net.minecraft.network.codec.ByteBufCodecs: only what TalriVo calls.
package net.minecraft.network.codec;

public class ByteBufCodecs {
}
