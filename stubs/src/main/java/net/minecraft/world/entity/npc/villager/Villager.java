// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.npc.villager.Villager: only what TalriVo calls.
package net.minecraft.world.entity.npc.villager;

public class Villager extends net.minecraft.world.entity.Mob {
    /**
     * Extends Mob directly, where the game's villager extends AbstractVillager.
     */
    private VillagerData villagerData = new VillagerData(
            net.minecraft.core.registries.BuiltInRegistries.VILLAGER_PROFESSION.get(VillagerProfession.NONE).orElseThrow());

    public Villager(net.minecraft.world.entity.EntityType<? extends Villager> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData data) {
        this.villagerData = data;
    }
}
