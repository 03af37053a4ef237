/*
 * Produces this mod's stone layers from a world seed. From the top down these are grass at
 * POWIERZCHNIA, a dirt-to-stone zone just below it, stone, a deepslate zone from -4 to 7,
 * deepslate, and bedrock scattered near the bottom, with the zone bounds taken from
 * PrzejscieWarstw. Every block comes from blok, which reads Perlin noise cached per seed and a
 * random source seeded only by the seed and the column position, so a column comes out the same
 * each time it is recomputed. During generation, place rewrites only the transition zones of
 * non-road chunks. The static helpers rebuild whole chunks, single columns, or only the bedrock
 * under roads on a live level.
 */
package talrivo.common.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

import talrivo.common.dzialki.Siatka;

public final class WarstwyFeature implements Feature {

	/**
	 * Coordinates are divided by this before sampling, so x = 14 samples the noise at 2.0.
	 */
	private static final double PLAMA = 7.0D;

	/**
	 * XORed into the world seed before seeding the noise, so the noise is not seeded with the raw
	 * seed.
	 */
	private static final long SOL = 0x5A4B3C2D1E0FL;

	public static final WarstwyFeature INSTANCE = new WarstwyFeature();
	public static final MapCodec<WarstwyFeature> KODEK = MapCodec.unit(() -> INSTANCE);

	// Szum zapamietany dla ostatniego ziarna swiata.
	private static volatile long ziarnoSzumu;
	/**
	 * Shared by all callers; szum replaces both fields when a different seed is requested.
	 */
	private static volatile SzumPerlina szumSwiata;

	public MapCodec<WarstwyFeature> codec() {
		return KODEK;
	}

	private WarstwyFeature() {
	}

	public static void zarejestruj() {
		Registry.register(BuiltInRegistries.FEATURE_TYPE, Identifier.fromNamespaceAndPath("talrivo", "warstwy"),
				KODEK);
	}

	public boolean place(WorldGenLevel poziomGen, ChunkGenerator generator, RandomSource los, BlockPos poczatek) {
		WorldGenLevel poziom = poziomGen;
		int chunkX = poczatek.getX() >> 4;
		int chunkZ = poczatek.getZ() >> 4;

		// Chunki drog maja wlasne podloze.
		if (Siatka.droga(chunkX, chunkZ))
			return false;

		// Uses the level's own seed, so the zones match what calaKolumna and kolumna produce for
		// the same world.
		przejscia(poziom, poziom.getSeed(), chunkX, chunkZ, 2);
		return true;
	}

	// Przepisuje tylko strefy przejscia miedzy warstwami.
	public static void przejscia(LevelAccessor poziom, long ziarno, int chunkX, int chunkZ, int flagi) {
		pisz(poziom, ziarno, chunkX, chunkZ, flagi, false);
	}

	// Przepisuje caly chunk od dna swiata do nawierzchni.
	public static void calaKolumna(LevelAccessor poziom, long ziarno, int chunkX, int chunkZ, int flagi) {
		pisz(poziom, ziarno, chunkX, chunkZ, flagi, true);
	}

	public static void kolumna(LevelAccessor poziom, long ziarno, int x, int z, int flagi) {
		// Uses the same noise and column random as pisz, so a single column matches its chunk.
		SzumPerlina szum = szum(ziarno);
		RandomSource los = losKolumny(ziarno, x, z);
		BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
		for (int y = poziom.getMinY(); y <= DrogiFeature.POWIERZCHNIA; y++)
			poziom.setBlock(pozycja.set(x, y, z), blok(szum, los, x, y, z), flagi);
	}

	private static void pisz(LevelAccessor poziom, long ziarno, int chunkX, int chunkZ, int flagi, boolean cala) {
		SzumPerlina szum = szum(ziarno);
		int dno = poziom.getMinY();
		BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
		for (int lx = 0; lx < 16; lx++) {
			for (int lz = 0; lz < 16; lz++) {
				int x = (chunkX << 4) + lx;
				int z = (chunkZ << 4) + lz;
				// A fresh random for each column, started at the lowest block so its draws line up
				// with the bedrock checks in blok.
				RandomSource los = losKolumny(ziarno, x, z);
				if (cala) {
					for (int y = dno; y <= DrogiFeature.POWIERZCHNIA; y++)
						poziom.setBlock(pozycja.set(x, y, z), blok(szum, los, x, y, z), flagi);
					continue;
				}
				// Dno tez losujemy, by los kolumny szedl tak samo jak przy calej kolumnie,
				// ale samego dna nie przepisujemy.
				for (int y = PrzejscieWarstw.SKALA_DNO; y <= PrzejscieWarstw.SKALA_DO; y++) {
					BlockState stan = blok(szum, los, x, y, z);
					if (y > PrzejscieWarstw.SKALA_DNO)
						poziom.setBlock(pozycja.set(x, y, z), stan, flagi);
				}
				// The deepslate zone from -4 to 7 and the dirt zone from 59 to 61 use only noise,
				// so they take no random draws; blocks outside the three zones are not touched.
				for (int y = PrzejscieWarstw.LUPEK_OD; y < PrzejscieWarstw.LUPEK_DO; y++)
					poziom.setBlock(pozycja.set(x, y, z), blok(szum, los, x, y, z), flagi);
				for (int y = PrzejscieWarstw.ZIEMIA_OD; y < PrzejscieWarstw.ZIEMIA_DO; y++)
					poziom.setBlock(pozycja.set(x, y, z), blok(szum, los, x, y, z), flagi);
			}
		}
	}

	// Gorne bloki przepisuje zawsze, nizej tylko skale, w ktorej miejscu generator
	// postawilby cos innego.
	public static void kolumnaPodDroga(LevelAccessor poziom, long ziarno, int x, int z, int flagi) {
		int dno = poziom.getMinY();
		// Holds generator states from getMinY through POWIERZCHNIA, indexed by y - dno.
		BlockState[] generator = kolumnaGeneratora(poziom, ziarno, x, z, dno, DrogiFeature.POWIERZCHNIA);
		BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
		// This is 61, so layers 62 to 64 are always rewritten and dirt and grass come back; lower
		// blocks change only where bedrock stands but the generator would put something else.
		int odciecie = DrogiFeature.POWIERZCHNIA - 3;
		for (int y = dno; y <= DrogiFeature.POWIERZCHNIA; y++) {
			BlockState stan = generator[y - dno];
			pozycja.set(x, y, z);
			if (y > odciecie || (poziom.getBlockState(pozycja).is(Blocks.BEDROCK) && !stan.is(Blocks.BEDROCK)))
				poziom.setBlock(pozycja, stan, flagi);
		}
	}

	// Z calosc przywraca kazdy rozny blok, inaczej tylko skale tam, gdzie generator jej nie ma.
	public static void podziemieDrogi(LevelAccessor poziom, long ziarno, int x, int z, boolean calosc, int flagi) {
		int dno = poziom.getMinY();
		// Only compares up to y 61, leaving the top three layers to the caller.
		BlockState[] generator = kolumnaGeneratora(poziom, ziarno, x, z, dno, 61);
		BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
		for (int y = dno; y <= 61; y++) {
			BlockState stan = generator[y - dno];
			BlockState teraz = poziom.getBlockState(pozycja.set(x, y, z));
			// With calosc, a block that is the same instance as the generator's is skipped;
			// without it, only bedrock where the generator has none is replaced, so generator
			// bedrock and every non-bedrock block stay.
			if (calosc ? teraz == stan
					: (!teraz.is(Blocks.BEDROCK) || stan.is(Blocks.BEDROCK)))
				continue;
			poziom.setBlock(pozycja, stan, flagi);
		}
	}

	// Liczy od dna swiata, by los kolumny dal te same bloki co generator; zwraca
	// tylko zakres [odY, doY].
	public static BlockState[] kolumnaGeneratora(LevelAccessor poziom, long ziarno, int x, int z, int odY, int doY) {
		SzumPerlina szum = szum(ziarno);
		RandomSource los = losKolumny(ziarno, x, z);
		// The length is doY - odY + 1, or zero when doY < odY; entries above POWIERZCHNIA or below
		// getMinY stay null because the loop never reaches them.
		BlockState[] wynik = new BlockState[Math.max(0, doY - odY + 1)];
		for (int y = poziom.getMinY(); y <= Math.min(doY, DrogiFeature.POWIERZCHNIA); y++) {
			BlockState stan = blok(szum, los, x, y, z);
			if (y >= odY)
				wynik[y - odY] = stan;
		}
		return wynik;
	}

	private static SzumPerlina szum(long ziarno) {
		SzumPerlina gotowy = szumSwiata;
		// The cached noise is returned only when it exists and was built for this seed; otherwise
		// a new one replaces it.
		if (gotowy != null && ziarnoSzumu == ziarno)
			return gotowy;
		SzumPerlina nowy = new SzumPerlina(RandomSource.create(ziarno ^ SOL));
		ziarnoSzumu = ziarno;
		szumSwiata = nowy;
		return nowy;
	}

	// Los zalezny tylko od ziarna i polozenia kolumny.
	private static RandomSource losKolumny(long ziarno, int x, int z) {
		// Addition binds tighter than XOR, so the seed is XORed with x * 341873128712 + z *
		// 132897987541, computed in long.
		return RandomSource.create(ziarno ^ (x * 341873128712L) + (z * 132897987541L));
	}

	private static BlockState blok(SzumPerlina szum, RandomSource los, int x, int y, int z) {
		// The checks run top down, each assuming y is below the ones before.
		if (y >= DrogiFeature.POWIERZCHNIA)
			return Blocks.GRASS_BLOCK.defaultBlockState();
		// At y = 60, t = 1/3 and the bias is -1/3, so dirt appears only where the noise exceeds
		// 1/3; at 61 the bias is +1/3.
		if (y >= PrzejscieWarstw.ZIEMIA_OD)
			return PrzejscieWarstw.ziemia(szum.noise(x / PLAMA, y / PLAMA, z / PLAMA), y)
					? Blocks.DIRT.defaultBlockState()
					: Blocks.STONE.defaultBlockState();
		if (y >= PrzejscieWarstw.LUPEK_DO)
			return Blocks.STONE.defaultBlockState();
		// At y = -4, t = 0 and the bias is +1, so the block is deepslate unless the noise is at
		// most -1; at y = 2 the bias is 0.
		if (y >= PrzejscieWarstw.LUPEK_OD)
			return PrzejscieWarstw.lupek(szum.noise(x / PLAMA, y / PLAMA, z / PLAMA), y)
					? Blocks.DEEPSLATE.defaultBlockState()
					: Blocks.STONE.defaultBlockState();
		// Skala tylko w swojej strefie przy dnie, wyzej lupek.
		if (y > PrzejscieWarstw.SKALA_DO)
			return Blocks.DEEPSLATE.defaultBlockState();
		// nextDouble is drawn for every y up to SKALA_DO, even at the bottom where the result is
		// always bedrock; at y = -62 the chance is (-60 + 62 + 1) / 5 = 0.6.
		return PrzejscieWarstw.skala(los.nextDouble(), y) ? Blocks.BEDROCK.defaultBlockState()
				: Blocks.DEEPSLATE.defaultBlockState();
	}
}
