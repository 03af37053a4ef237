// Plain stand-in for the game's (or its loader's) com.mojang.brigadier.context.ParsedCommandNode: only what TalriVo calls.
package com.mojang.brigadier.context;

public class ParsedCommandNode<T> {
}
