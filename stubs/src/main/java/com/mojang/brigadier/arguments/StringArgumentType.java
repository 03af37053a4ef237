// Plain stand-in for the game's (or its loader's) com.mojang.brigadier.arguments.StringArgumentType: only what TalriVo calls.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
}
