// Plain stand-in for the game's (or its loader's) com.mojang.brigadier.suggestion.Suggestion: only what TalriVo calls.
package com.mojang.brigadier.suggestion;

public class Suggestion {
}
