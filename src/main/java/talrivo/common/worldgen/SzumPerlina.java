/*
 * Builds a seeded permutation and lattice offset once, then evaluates 3D gradient noise. It hashes
 * the eight cube corners around a point, dots each corner's gradient with the offset to the point
 * and blends the results with smoothed weights.
 */
package talrivo.common.worldgen;

import net.minecraft.util.RandomSource;

// Szum gradientowy Perlina w przyblizeniu w [-1, 1], staly dla danego zrodla losu.
public final class SzumPerlina {

	// Dwanascie kierunkow ku srodkom krawedzi szescianu.
	private static final int[][] GRADIENTY = {
			{1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0},
			{1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
			{0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}};

	/**
	 * Holds the shuffled 0..255 table twice, so the nested lookup, which reaches index 511, needs
	 * no wrap.
	 */
	private final int[] perm = new int[512];
	private final double xo;
	private final double yo;
	private final double zo;

	public SzumPerlina(RandomSource los) {
		// Przesuniecie siatki i tasowanie tablicy z tego samego zrodla.
		xo = los.nextDouble() * 256.0D;
		yo = los.nextDouble() * 256.0D;
		zo = los.nextDouble() * 256.0D;
		int[] p = new int[256];
		for (int i = 0; i < 256; i++)
			p[i] = i;
		// Fisher-Yates shuffle: each step swaps slot i with a random slot from 0..i.
		for (int i = 255; i > 0; i--) {
			int j = los.nextInt(i + 1);
			int t = p[i];
			p[i] = p[j];
			p[j] = t;
		}
		for (int i = 0; i < 512; i++)
			perm[i] = p[i & 255];
	}

	public double noise(double x, double y, double z) {
		x += xo;
		y += yo;
		z += zo;
		// Math.floor keeps negatives right: x = -0.3 gives cell -1 and fraction 0.7, where a plain
		// cast would give 0 and -0.3.
		int xi = (int) Math.floor(x);
		int yi = (int) Math.floor(y);
		int zi = (int) Math.floor(z);
		double fx = x - xi, fy = y - yi, fz = z - zi;
		xi &= 255;
		yi &= 255;
		zi &= 255;
		double u = wygladz(fx), v = wygladz(fy), w = wygladz(fz);
		double wynik = 0.0D;
		for (int dx = 0; dx <= 1; dx++)
			for (int dy = 0; dy <= 1; dy++)
				for (int dz = 0; dz <= 1; dz++) {
					// perm[xi + dx] is at most 255, and adding yi + dy gives at most 511, which is
					// still inside perm; % 12 then picks one of the twelve gradients.
					int h = perm[perm[perm[xi + dx] + yi + dy] + zi + dz] % 12;
					int[] g = GRADIENTY[h];
					double iloczyn = g[0] * (fx - dx) + g[1] * (fy - dy) + g[2] * (fz - dz);
					wynik += iloczyn * (dx == 0 ? 1 - u : u) * (dy == 0 ? 1 - v : v) * (dz == 0 ? 1 - w : w);
				}
		// At a lattice point every fraction is 0, so only corner (0,0,0) has weight, and its dot
		// product is 0: the result is 0.
		return wynik;
	}

	// 6t^5 - 15t^4 + 10t^3: gladkie przejscie miedzy wezlami siatki.
	private static double wygladz(double t) {
		// Horner form of the polynomial: t = 0.5 gives 0.125 * (0.5 * -12 + 10) = 0.5.
		return t * t * t * (t * (t * 6.0D - 15.0D) + 10.0D);
	}
}
