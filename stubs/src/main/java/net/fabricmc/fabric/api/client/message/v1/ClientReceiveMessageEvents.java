// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents: only what TalriVo calls.
package net.fabricmc.fabric.api.client.message.v1;

public class ClientReceiveMessageEvents {
}
