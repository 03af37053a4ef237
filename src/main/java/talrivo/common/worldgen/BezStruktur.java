/*
 * Reports whether a dimension is one of two fixed names; the level key overload turns the key's
 * identifier into its string form and reuses the string check, and null gives false.
 */
package talrivo.common.worldgen;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class BezStruktur {

	private static final Set<String> WYMIARY = Set.of("talrivo:dzialki", "talrivo:spawn");

	private BezStruktur() {
	}

	public static boolean wymiarBezStruktur(ResourceKey<Level> wymiar) {
		return wymiar != null && wymiarBezStruktur(wymiar.identifier().toString());
	}

	public static boolean wymiarBezStruktur(String nazwa) {
		return nazwa != null && WYMIARY.contains(nazwa);
	}
}
