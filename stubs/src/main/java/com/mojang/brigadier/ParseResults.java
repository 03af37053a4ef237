// Plain stand-in for the game's (or its loader's) com.mojang.brigadier.ParseResults: only what TalriVo calls.
package com.mojang.brigadier;

public class ParseResults<T> {
}
