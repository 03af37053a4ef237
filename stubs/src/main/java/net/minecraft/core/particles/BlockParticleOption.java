// Plain stand-in for the game's (or its loader's) net.minecraft.core.particles.BlockParticleOption: only what TalriVo calls.
package net.minecraft.core.particles;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final net.minecraft.world.level.block.state.BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, net.minecraft.world.level.block.state.BlockState state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public ParticleType<?> getType() { return type; }
}
