// Plain stand-in for the game's (or its loader's) net.minecraft.core.particles.ItemParticleOption: only what TalriVo calls.
package net.minecraft.core.particles;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final net.minecraft.world.item.ItemStack item;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, net.minecraft.world.level.ItemLike item) {
        this(type, new net.minecraft.world.item.ItemStack(item));
    }

    public ItemParticleOption(ParticleType<ItemParticleOption> type, net.minecraft.world.item.ItemStack item) {
        this.type = type;
        this.item = item;
    }

    @Override
    public ParticleType<?> getType() { return type; }
}
