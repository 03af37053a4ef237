// Plain stand-in for the game's (or its loader's) com.mojang.brigadier.suggestion.Suggestions: only what TalriVo calls.
package com.mojang.brigadier.suggestion;

public class Suggestions {
}
