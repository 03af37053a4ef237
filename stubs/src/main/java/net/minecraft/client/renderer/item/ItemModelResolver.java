// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.item.ItemModelResolver: only what TalriVo calls.
package net.minecraft.client.renderer.item;

public class ItemModelResolver {
}
