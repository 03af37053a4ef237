// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements: only what TalriVo calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

public class VanillaHudElements {
}
