// Plain stand-in for the game's (or its loader's) com.mojang.serialization.MapCodec: only what TalriVo calls.
package com.mojang.serialization;

public class MapCodec<T> {
}
