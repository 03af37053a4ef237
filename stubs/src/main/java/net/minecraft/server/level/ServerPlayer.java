// Plain stand-in for the game's (or its loader's) net.minecraft.server.level.ServerPlayer: only what TalriVo calls.
package net.minecraft.server.level;

public class ServerPlayer {
}
