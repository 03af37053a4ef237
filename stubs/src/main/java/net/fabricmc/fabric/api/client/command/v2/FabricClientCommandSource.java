// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource: only what TalriVo calls.
package net.fabricmc.fabric.api.client.command.v2;

public class FabricClientCommandSource {
}
