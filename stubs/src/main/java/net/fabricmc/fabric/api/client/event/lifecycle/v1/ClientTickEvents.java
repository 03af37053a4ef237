// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents: only what TalriVo calls.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

public class ClientTickEvents {
}
