// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.ItemContainerContents: only what TalriVo calls.
package net.minecraft.world.item.component;

public class ItemContainerContents {
}
