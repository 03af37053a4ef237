// Plain stand-in for the game's (or its loader's) net.minecraft.client.resources.DefaultPlayerSkin: only what TalriVo calls.
package net.minecraft.client.resources;

public class DefaultPlayerSkin {
}
