// Plain stand-in for the game's (or its loader's) com.mojang.brigadier.StringReader: only what TalriVo calls.
package com.mojang.brigadier;

public class StringReader {
}
