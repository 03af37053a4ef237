// Plain stand-in for the game's command build context: what command registration may look up (nothing is needed here).
package net.minecraft.commands;

public class CommandBuildContext {
}
