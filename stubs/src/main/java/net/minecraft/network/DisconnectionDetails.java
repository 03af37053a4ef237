// Plain stand-in for the game's (or its loader's) net.minecraft.network.DisconnectionDetails: only what TalriVo calls.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

/**
 * Holds only the reason, while the game's record also carries an optional report path and bug
 * report link.
 */
public record DisconnectionDetails(Component reason) {

}
