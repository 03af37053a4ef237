// Plain stand-in for the game's net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket: a click on a menu's button.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundContainerButtonClickPacket(int containerId, int buttonId) implements Packet<Object> {
}
