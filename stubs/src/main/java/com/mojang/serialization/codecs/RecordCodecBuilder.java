// Plain stand-in for the game's (or its loader's) com.mojang.serialization.codecs.RecordCodecBuilder: only what TalriVo calls.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
