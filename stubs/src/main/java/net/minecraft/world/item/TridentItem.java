// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.TridentItem: only what TalriVo calls.
package net.minecraft.world.item;

public class TridentItem {
}
