// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.storage.loot.LootParams: only what TalriVo calls.
package net.minecraft.world.level.storage.loot;

public class LootParams {
}
