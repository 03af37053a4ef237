// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.LightningBolt: only what TalriVo calls.
package net.minecraft.world.entity;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean b) { visualOnly = b; }

    /** The flash lasts a few ticks. */
    @Override
    public void tick() {
        super.tick();
        // Harmless, unlike the game's bolt: no damage, no fire.
        if (tickCount >= 3) {
            discard();
        }
    }
}
