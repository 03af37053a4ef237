// Plain stand-in for the game's (or its loader's) com.mojang.brigadier.exceptions.CommandSyntaxException: only what TalriVo calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException {
}
