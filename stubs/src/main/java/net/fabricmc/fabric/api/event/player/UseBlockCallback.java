// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.event.player.UseBlockCallback: only what TalriVo calls.
package net.fabricmc.fabric.api.event.player;

public class UseBlockCallback {
}
