/*
 * Decides whether a dimension is one of two fixed talrivo dimensions. The names are kept as
 * strings for the string check, and at class load they are also parsed into identifiers so a level
 * key can be matched by its identifier. Null input gives false.
 */
package talrivo.common.worldgen;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class BezPotworow {

	private static final Set<String> WYMIARY = Set.of("talrivo:dzialki", "talrivo:spawn");

	private static final Set<Identifier> IDENTYFIKATORY = identyfikatory();

	private static Set<Identifier> identyfikatory() {
		Set<Identifier> wynik = new HashSet<>();
		for (String nazwa : WYMIARY) {
			int dwukropek = nazwa.indexOf(':');
			// Splits at the first colon, so "talrivo:spawn" gives namespace "talrivo" and path
			// "spawn".
			wynik.add(Identifier.fromNamespaceAndPath(nazwa.substring(0, dwukropek), nazwa.substring(dwukropek + 1)));
		}
		return Set.copyOf(wynik);
	}

	private BezPotworow() {
	}

	public static boolean wymiarBezPotworow(ResourceKey<Level> wymiar) {
		return wymiar != null && IDENTYFIKATORY.contains(wymiar.identifier());
	}

	public static boolean wymiarBezPotworow(String nazwa) {
		return nazwa != null && WYMIARY.contains(nazwa);
	}
}
