// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.npc.villager.VillagerProfession: only what TalriVo calls.
package net.minecraft.world.entity.npc.villager;

public class VillagerProfession {
}
