/*
 * Builds the Polish task description from a profession and a rate key. A verb is chosen by
 * profession and key. Special farmer actions and the brewer's "warka" get a fixed noun declined by
 * count. All other keys get the count, "×" and a name looked up in the game registries.
 */
package talrivo.common.prace;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Słownik klucza stawki → opis zlecenia po polsku.
 */
public final class ZadaniaOpis {

	private ZadaniaOpis() {}

	/** Czasownik, od którego zaczyna się opis zlecenia. */
	public static String czasownik(Zawod zawod, String klucz) {
		// Because this is a switch expression over the enum, it must cover every Zawod constant or
		// it will not compile.
		return switch (zawod) {
			case GORNIK, KOPACZ -> "Wykop";
			case DRWAL -> "Zetnij";
			case LOWCA -> "Zabij";
			case PIWOWAR -> "warka".equals(klucz) ? "Uwarz" : "Nalej";
			case ROLNIK -> switch (klucz) {
				case "strzyzenie" -> "Ostrzyż";
				case "dojenie" -> "Wydój";
				case "miod" -> "Zbierz miód";
				case "leczenie" -> "Wylecz";
				case "rozmnozenie" -> "Rozmnóż";
				// Keys prefixed "rozmnozenie:" name a specific animal to breed; any other farmer
				// key is treated as a harvest.
				default -> klucz.startsWith("rozmnozenie:") ? "Rozmnóż" : "Zbierz";
			};
		};
	}

	/**
	 * Opis zlecenia: czasownik, liczba i odmieniona nazwa.
	 * Czynności rolnika i warka piwowara mają własne rzeczowniki zamiast nazwy z rejestru.
	 */
	public static MutableComponent opis(Zawod zawod, String klucz, int ile) {
		String czasownik = czasownik(zawod, klucz);
		if (zawod == Zawod.PIWOWAR && "warka".equals(klucz)) {
			return Component.literal(czasownik + " " + ile + " " + odmiana(ile, "warkę", "warki", "warek"));
		}
		if (zawod == Zawod.ROLNIK) {
			switch (klucz) {
				case "strzyzenie" -> {
					return Component.literal(czasownik + " " + ile + " "
							+ odmiana(ile, "owcę", "owce", "owiec"));
				}
				case "dojenie" -> {
					return Component.literal(czasownik + " " + ile + " "
							+ odmiana(ile, "krowę", "krowy", "krów"));
				}
				case "miod" -> {
					return Component.literal(czasownik + " " + ile + " " + odmiana(ile, "raz", "razy", "razy"));
				}
				case "leczenie" -> {
					return Component.literal(czasownik + " " + ile + " "
							+ odmiana(ile, "zombie-wieśniaka", "zombie-wieśniaków", "zombie-wieśniaków"));
				}
				case "rozmnozenie" -> {
					return Component.literal(czasownik + " " + ile + " "
							+ odmiana(ile, "zwierzę", "zwierzęta", "zwierząt"));
				}
				// Crop keys and "rozmnozenie:" keys fall through to the generic form with a
				// registry name.
				default -> {
				}
			}
		}
		// The prefix is stripped so that, for example, "rozmnozenie:minecraft:cow" looks up
		// "minecraft:cow".
		String nazwaKlucza = klucz.startsWith("rozmnozenie:")
				? klucz.substring("rozmnozenie:".length()) : klucz;
		return Component.literal(czasownik + " " + ile + " × ").append(nazwa(nazwaKlucza));
	}

	/** Przetłumaczona nazwa bloku, bytu albo przedmiotu o danym id; w ostateczności sama ścieżka id. */
	public static Component nazwa(String klucz) {
		Identifier id = Identifier.tryParse(klucz);
		// Text that is not a valid identifier is shown as it is.
		if (id == null) return Component.literal(klucz);
		// Block names are checked first, then entities, then items; an id that is both a block and
		// an item shows the block name.
		Optional<Block> blok = BuiltInRegistries.BLOCK.getOptional(id);
		if (blok.isPresent()) return blok.get().getName();
		Optional<EntityType<?>> encja = BuiltInRegistries.ENTITY_TYPE.getOptional(id);
		if (encja.isPresent()) return encja.get().getDescription();
		Optional<Item> przedmiot = BuiltInRegistries.ITEM.getOptional(id);
		if (przedmiot.isPresent()) return new ItemStack(przedmiot.get()).getHoverName();
		// This is the fallback when no registry knows the id; only the path part is shown.
		return Component.literal(id.getPath());
	}

	/** Polska odmiana po liczbie: 1 blok, 2-4 bloki (bez 12-14), 5 bloków. */
	public static String odmiana(int n, String jeden, String kilka, String wiele) {
		if (n == 1) return jeden;
		int r10 = n % 10, r100 = n % 100;
		// Examples: 3 and 22 give the "kilka" form; 12, 112, 5 and 0 give the "wiele" form.
		// Negative numbers have a negative remainder and always get the "wiele" form.
		if (r10 >= 2 && r10 <= 4 && (r100 < 12 || r100 > 14)) return kilka;
		return wiele;
	}
}
