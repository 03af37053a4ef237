// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback: only what TalriVo calls.
package net.fabricmc.fabric.api.event.client.player;

public class ClientPreAttackCallback {
}
