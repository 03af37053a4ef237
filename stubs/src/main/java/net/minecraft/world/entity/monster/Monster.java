// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.monster.Monster: only what TalriVo calls.
package net.minecraft.world.entity.monster;

public class Monster extends net.minecraft.world.entity.PathfinderMob implements Enemy {
    protected Monster(net.minecraft.world.entity.EntityType<? extends Monster> type, net.minecraft.world.level.Level level) {
        super(type, level);
        this.xpReward = 5;
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createMonsterAttributes() {
        return createMobAttributes().add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
    }

    @Override
    public net.minecraft.sounds.SoundSource getSoundSource() {
        return net.minecraft.sounds.SoundSource.HOSTILE;
    }
}
