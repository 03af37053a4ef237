// Plain stand-in for the game's (or its loader's) com.mojang.brigadier.CommandDispatcher: only what TalriVo calls.
package com.mojang.brigadier;

public class CommandDispatcher<T> {
}
