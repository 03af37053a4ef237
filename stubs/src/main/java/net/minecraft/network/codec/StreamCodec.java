// Plain stand-in for the game's (or its loader's) net.minecraft.network.codec.StreamCodec: only what TalriVo calls.
package net.minecraft.network.codec;

public class StreamCodec<T, U> {
}
