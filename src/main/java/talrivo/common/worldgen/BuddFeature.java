/*
 * World generation feature that paints ground markings for the chunk holding the origin, at the
 * surface level shared with DrogiFeature. It asks SiatkaBudd what kind of piece the chunk is, then
 * lays surface blocks where SiatkaBudd gives a surface type and places mark blocks where it gives
 * a mark. Every other column is left untouched. Surface blocks come from DrogiFeature.blok, so
 * they match the roads.
 */
package talrivo.common.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

import talrivo.common.dzialki.Siatka;
import talrivo.common.dzialki.SiatkaBudd;

public final class BuddFeature implements Feature {

	public static final BuddFeature INSTANCE = new BuddFeature();
	/**
	 * Unit codec with no settings; decoding always yields INSTANCE.
	 */
	public static final MapCodec<BuddFeature> KODEK = MapCodec.unit(() -> INSTANCE);

	public MapCodec<BuddFeature> codec() {
		return KODEK;
	}

	private BuddFeature() {
	}

	public static void zarejestruj() {
		Registry.register(BuiltInRegistries.FEATURE_TYPE, Identifier.fromNamespaceAndPath("talrivo", "budd"),
			KODEK);
	}

	/**
	 * KRESKA becomes white concrete and ZAKAZ becomes red concrete powder.
	 */
	public static BlockState blok(SiatkaBudd.Znak znak) {
		return switch (znak) {
			case SiatkaBudd.Znak.KRESKA -> Blocks.CONCRETE.white().defaultBlockState();
			case SiatkaBudd.Znak.ZAKAZ -> Blocks.CONCRETE_POWDER.red().defaultBlockState();
		};
	}

	public boolean place(WorldGenLevel poziomGen, ChunkGenerator generator, RandomSource los, BlockPos poczatek) {
		// The arithmetic shift floors toward negative infinity, so x = -1 gives chunk -1, not 0.
		int chunkX = poczatek.getX() >> 4;
		int chunkZ = poczatek.getZ() >> 4;

		SiatkaBudd.Kawalek kawalek = SiatkaBudd.kawalek(chunkX, chunkZ);
		// A surface is possible only for pieces that are not NIC, not DZIALKA and not an access
		// piece; if there is no surface and no marks either, nothing is placed and false is
		// returned.
		boolean nawierzchnia = kawalek != SiatkaBudd.Kawalek.NIC && kawalek != SiatkaBudd.Kawalek.DZIALKA
			&& !SiatkaBudd.dojazd(kawalek);
		if (!nawierzchnia && !SiatkaBudd.maZnaki(chunkX, chunkZ))
			return false;

		BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
		boolean cos = false;
		for (int lx = 0; lx < 16; lx++) {
			for (int lz = 0; lz < 16; lz++) {
				int x = (chunkX << 4) + lx;
				int z = (chunkZ << 4) + lz;
				BlockState blok;
				Siatka.Nawierzchnia nawierzchnia2 = SiatkaBudd.nawierzchnia(kawalek, lx, lz);
				if (nawierzchnia2 != null) {
					// Nawierzchnia kawalka, w tych samych blokach co drogi.
					blok = DrogiFeature.blok(nawierzchnia2);
				} else {
					// Poza nawierzchnia stawiamy tylko znaki; reszta zostaje bez zmian.
					SiatkaBudd.Znak znak = SiatkaBudd.znak(x, z);
					if (znak == null)
						continue;
					blok = blok(znak);
				}
				// Always written at the level of DrogiFeature.POWIERZCHNIA.
				poziomGen.setBlock(pozycja.set(x, DrogiFeature.POWIERZCHNIA, z), blok, Block.UPDATE_CLIENTS);
				cos = true;
			}
		}
		// True only if at least one block was written.
		return cos;
	}
}
