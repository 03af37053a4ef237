// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.player.AvatarRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.entity.player;

public class AvatarRenderer {
}
