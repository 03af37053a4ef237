// Plain stand-in for the game's command library (brigadier): an argument's parsed value and its span.
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(StringRange range, T result) {
}
