// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.levelgen.feature.Feature: only what TalriVo calls.
package net.minecraft.world.level.levelgen.feature;

public interface Feature {
    com.mojang.serialization.MapCodec<? extends Feature> codec();

    /** Places the feature around the origin; false when nothing was placed. */
    boolean place(net.minecraft.world.level.WorldGenLevel poziom, net.minecraft.world.level.chunk.ChunkGenerator generator,
                  net.minecraft.util.RandomSource los, net.minecraft.core.BlockPos poczatek);
}
