/*
 * Builds and rebuilds road and square chunks on a flat layout: bedrock from the world bottom up to
 * just below POWIERZCHNIA, one surface block per column at POWIERZCHNIA chosen from Siatka, and
 * air above it up to SPRZATANIE_DO. place runs during generation and skips plot chunks unless they
 * are squares. The static helpers do the same work on a live level, per chunk or per column, and
 * naDzialke turns a chunk back into generator layers through WarstwyFeature. Intersection chunks
 * take their surface from an arm mask held by HakiSerwera.wzorceDrog, and 15 is used when the
 * chunk is not an intersection.
 */
package talrivo.common.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

import talrivo.common.HakiSerwera;
import talrivo.common.dzialki.Siatka;

// Rysuje nawierzchnie drog i placow na poziomie POWIERZCHNIA, ze skala pod spodem.
public final class DrogiFeature implements Feature {

	/** WarstwyFeature.blok and BuddFeature use this level too. */
	public static final int POWIERZCHNIA = 64;

	// Gorna granica sprzatania nad nawierzchnia.
	public static final int SPRZATANIE_DO = 160;

	/**
	 * Flag value passed to setBlock when naDroge clears the space above the road.
	 */
	public static final int PO_CICHU = 306;

	/**
	 * Combined with other flags by bitwise OR in naDzialke and naDroge.
	 */
	public static final int BEZ_WYSYPU = 256;

	public static final DrogiFeature INSTANCE = new DrogiFeature();
	public static final MapCodec<DrogiFeature> KODEK = MapCodec.unit(() -> INSTANCE);

	public MapCodec<DrogiFeature> codec() {
		return KODEK;
	}

	private DrogiFeature() {
	}

	public static void zarejestruj() {
		Registry.register(BuiltInRegistries.FEATURE_TYPE, Identifier.fromNamespaceAndPath("talrivo", "drogi"),
				KODEK);
	}

	public boolean place(WorldGenLevel poziomGen, ChunkGenerator generator, RandomSource los, BlockPos poczatek) {
		int chunkX = poczatek.getX() >> 4;
		int chunkZ = poczatek.getZ() >> 4;

		// Dzialki pomijamy, chyba ze sa placem.
		int[] dzialka = Siatka.dzialka(chunkX, chunkZ);
		// Siatka.dzialka gives null for chunks outside any plot; a non-null result is a plot,
		// which is kept only when Siatka.plac reports it as a square.
		if (dzialka != null && !Siatka.plac(dzialka[0], dzialka[1]))
			return false;

		// Tylko chunki drog dostaja skale az do nawierzchni.
		if (dzialka == null)
			zabetonuj(poziomGen, chunkX, chunkZ, 2);

		// Road chunks and square plots both get the surface layer.
		nawierzchnia(poziomGen, chunkX, chunkZ, true, 2);

		if (dzialka == null) {
			// Only road chunks get stamped and then marked, and only after their surface is laid.
			HakiSerwera.wzorceDrog.stempluj(poziomGen, chunkX, chunkZ);
			HakiSerwera.wzorceDrog.oznacz(chunkX, chunkZ);
		}
		// Checked separately from the plot test, through Siatka.placChunk.
		if (Siatka.placChunk(chunkX, chunkZ))
			HakiSerwera.szablonPlacu.stempluj(poziomGen, chunkX, chunkZ);
		return true;
	}

	public static void nawierzchnia(LevelAccessor poziom, int chunkX, int chunkZ, boolean wgSiatki, int flagi) {
		BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
		// The arm mask is looked up only for intersections; otherwise 15 is passed and rodzaj does
		// not use it. With wgSiatki false, every column becomes grass.
		int ramiona = Siatka.skrzyzowanie(chunkX, chunkZ) ? HakiSerwera.wzorceDrog.ramiona(chunkX, chunkZ) : 15;
		for (int lx = 0; lx < 16; lx++) {
			for (int lz = 0; lz < 16; lz++) {
				Siatka.Nawierzchnia rodzaj = wgSiatki ? rodzaj(chunkX, chunkZ, lx, lz, ramiona)
						: Siatka.Nawierzchnia.TRAWA;
				poziom.setBlock(pozycja.set((chunkX << 4) + lx, POWIERZCHNIA, (chunkZ << 4) + lz), blok(rodzaj), flagi);
			}
		}
	}

	// Wypelnia chunk skala macierzysta od dna swiata do nawierzchni.
	public static void zabetonuj(LevelAccessor poziom, int chunkX, int chunkZ, int flagi) {
		BlockState skala = Blocks.BEDROCK.defaultBlockState();
		int dno = poziom.getMinY();
		BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
		for (int lx = 0; lx < 16; lx++) {
			for (int lz = 0; lz < 16; lz++) {
				// Covers getMinY up to POWIERZCHNIA - 1, so with a bottom at -64 each column gets
				// 128 bedrock blocks, and the surface level itself is left to nawierzchnia.
				for (int y = dno; y < POWIERZCHNIA; y++) {
					poziom.setBlock(pozycja.set((chunkX << 4) + lx, y, (chunkZ << 4) + lz), skala, flagi);
				}
			}
		}
	}

	// Usuwa wszystko nad nawierzchnia az do SPRZATANIE_DO.
	public static void wyczyscNad(LevelAccessor poziom, int chunkX, int chunkZ, int flagi) {
		BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
		BlockState powietrze = Blocks.AIR.defaultBlockState();
		for (int lx = 0; lx < 16; lx++) {
			for (int lz = 0; lz < 16; lz++) {
				for (int y = POWIERZCHNIA + 1; y <= SPRZATANIE_DO; y++) {
					pozycja.set((chunkX << 4) + lx, y, (chunkZ << 4) + lz);
					// Air is skipped, so setBlock runs only for blocks that are actually present.
					if (!poziom.getBlockState(pozycja).isAir())
						poziom.setBlock(pozycja, powietrze, flagi);
				}
			}
		}
	}

	public static void kolumnaDrogi(LevelAccessor poziom, int x, int z, int flagi) {
		// A column with bedrock from the world bottom; the seed is not read when podziemie is
		// false.
		kolumnaDrogi(poziom, x, z, false, 0L, flagi);
	}

	// Z podziemiem skala idzie tylko tuz pod nawierzchnia, nizej zostaja warstwy generatora.
	public static void kolumnaDrogi(LevelAccessor poziom, int x, int z, boolean podziemie, long ziarno, int flagi) {
		BlockState skala = Blocks.BEDROCK.defaultBlockState();
		BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
		if (podziemie)
			WarstwyFeature.podziemieDrogi(poziom, ziarno, x, z, false, flagi);
		// With podziemie, bedrock goes only at 62 and 63, on top of what podziemieDrogi restored
		// up to 61.
		int dno = podziemie ? POWIERZCHNIA - 2 : poziom.getMinY();
		for (int y = dno; y < POWIERZCHNIA; y++)
			poziom.setBlock(pozycja.set(x, y, z), skala, flagi);
		// The floor shift and the low four bits agree for negatives: x = -3 gives chunk -1 and
		// local 13.
		int chunkX = x >> 4, chunkZ = z >> 4;
		int ramiona = Siatka.skrzyzowanie(chunkX, chunkZ) ? HakiSerwera.wzorceDrog.ramiona(chunkX, chunkZ) : 15;
		// Uses the same surface choice as nawierzchnia with wgSiatki true, so a single rebuilt
		// column matches a rebuilt chunk.
		poziom.setBlock(pozycja.set(x, POWIERZCHNIA, z),
				blok(rodzaj(chunkX, chunkZ, x & 15, z & 15, ramiona)), flagi);
	}

	// Skrzyzowania maja wlasna nawierzchnie zalezna od ramion.
	private static Siatka.Nawierzchnia rodzaj(int chunkX, int chunkZ, int lx, int lz, int ramiona) {
		return Siatka.skrzyzowanie(chunkX, chunkZ)
				? Siatka.nawierzchniaSkrzyzowania(ramiona, lx, lz)
				: Siatka.nawierzchnia(chunkX, chunkZ, lx, lz);
	}

	public static void wyczyscKolumne(LevelAccessor poziom, int x, int z, int flagi) {
		BlockState powietrze = Blocks.AIR.defaultBlockState();
		BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
		for (int y = POWIERZCHNIA + 1; y <= SPRZATANIE_DO; y++) {
			pozycja.set(x, y, z);
			if (!poziom.getBlockState(pozycja).isAir())
				poziom.setBlock(pozycja, powietrze, flagi);
		}
	}

	// Przywraca chunkowi cale warstwy generatora.
	public static void naDzialke(ServerLevel poziom, int chunkX, int chunkZ) {
		// Rewrites every block from getMinY through POWIERZCHNIA with the generator layers for
		// this world's seed, so the surface at POWIERZCHNIA becomes grass.
		WarstwyFeature.calaKolumna(poziom, poziom.getSeed(), chunkX, chunkZ, BEZ_WYSYPU | 2);
	}

	// Zamienia chunk na droge: czysci gore, wypelnia skala i kladzie nawierzchnie.
	public static void naDroge(ServerLevel poziom, int chunkX, int chunkZ) {
		// The order is clearing, then bedrock, then the surface; the surface write uses 3 instead
		// of 2 alongside BEZ_WYSYPU.
		wyczyscNad(poziom, chunkX, chunkZ, PO_CICHU);
		zabetonuj(poziom, chunkX, chunkZ, BEZ_WYSYPU | 2);
		nawierzchnia(poziom, chunkX, chunkZ, true, BEZ_WYSYPU | 3);
	}

	public static BlockState blok(Siatka.Nawierzchnia rodzaj) {
		return switch (rodzaj) {
			case TRAWA -> Blocks.GRASS_BLOCK.defaultBlockState();
			case DROGA -> Blocks.SMOOTH_STONE.defaultBlockState();
			// Curbs and square edges share stone bricks, so the two kinds look the same in the
			// world.
			case KRAWEZNIK -> Blocks.STONE_BRICKS.defaultBlockState();
			case PLAC -> Blocks.POLISHED_ANDESITE.defaultBlockState();
			case OBRZEZE_PLACU -> Blocks.STONE_BRICKS.defaultBlockState();
		};
	}
}
