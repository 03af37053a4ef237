/*
 * Holds the fixed enchantment levels and tooltip lines for legendary gear, keyed by a part name
 * such as "kilof" or "buty". The same part string selects both the enchantment table and the case
 * in opis. The String overload of zaklecia picks a table, and the package-private overload turns
 * it into ItemEnchantments using the live enchantment registry. opis builds the coloured lore
 * lines through tekst. All state is static and built from immutable Map.of tables, and the four
 * tool parts share one map instance.
 */
package talrivo.common.legendy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Domyślne zaklęcia i opisy legendarnych przedmiotów, według części ekwipunku.
 */
public final class DomyslneLegend {

	/**
	 * Package-private so LegendarnePrzedmioty can colour item names with KOLOR_NAZWY. The other
	 * three colours are used only by opis below.
	 */
	static final int KOLOR_NAZWY = 0xFFB626;
	static final int KOLOR_ZESTAWU = 0xF6D61C;
	static final int KOLOR_OPISU = 0xAAAAAA;
	static final int KOLOR_KOMPLETU = 0xFF5555;

	private DomyslneLegend() {
	}

	// zaklęcia legendarnych narzędzi
	private static final Map<ResourceKey<Enchantment>, Integer> NARZEDZIE = Map.of(
		Enchantments.EFFICIENCY, 8,
		Enchantments.UNBREAKING, 5,
		Enchantments.FORTUNE, 4,
		Enchantments.MENDING, 1
	);

	// narzędzia dzielą tę samą listę
	private static final Map<String, Map<ResourceKey<Enchantment>, Integer>> ZAKLECIA = Map.ofEntries(
		Map.entry("kilof", NARZEDZIE),
		Map.entry("siekiera", NARZEDZIE),
		Map.entry("lopata", NARZEDZIE),
		Map.entry("motyka", NARZEDZIE),
		Map.entry("miecz", Map.of(
			Enchantments.SHARPNESS, 8,
			Enchantments.LOOTING, 4,
			Enchantments.SWEEPING_EDGE, 4,
			Enchantments.FIRE_ASPECT, 3,
			Enchantments.UNBREAKING, 5,
			Enchantments.MENDING, 1
		)),
		Map.entry("buzdygan", Map.of(
			Enchantments.DENSITY, 7,
			Enchantments.BREACH, 5,
			Enchantments.UNBREAKING, 5,
			Enchantments.MENDING, 1
		)),
		Map.entry("trojzab", Map.of(
			Enchantments.LOYALTY, 5,
			Enchantments.IMPALING, 8,
			Enchantments.CHANNELING, 1,
			Enchantments.UNBREAKING, 5,
			Enchantments.MENDING, 1
		)),
		Map.entry("wlocznia", Map.of(
			Enchantments.SHARPNESS, 8,
			Enchantments.LOOTING, 4,
			Enchantments.FIRE_ASPECT, 3,
			Enchantments.KNOCKBACK, 2,
			Enchantments.LUNGE, 3,
			Enchantments.UNBREAKING, 5,
			Enchantments.MENDING, 1
		)),
		Map.entry("luk", Map.of(
			Enchantments.POWER, 8,
			Enchantments.PUNCH, 3,
			Enchantments.FLAME, 1,
			Enchantments.INFINITY, 1,
			Enchantments.UNBREAKING, 5
		)),
		Map.entry("kusza", Map.of(
			Enchantments.QUICK_CHARGE, 4,
			Enchantments.PIERCING, 6,
			Enchantments.MULTISHOT, 2,
			Enchantments.UNBREAKING, 5,
			Enchantments.MENDING, 1
		)),
		Map.entry("tarcza", Map.of(
			Enchantments.UNBREAKING, 5,
			Enchantments.MENDING, 1
		)),
		Map.entry("helm", Map.of(
			Enchantments.PROTECTION, 5,
			Enchantments.FIRE_PROTECTION, 5,
			Enchantments.BLAST_PROTECTION, 5,
			Enchantments.UNBREAKING, 5,
			Enchantments.RESPIRATION, 4,
			Enchantments.AQUA_AFFINITY, 1,
			Enchantments.THORNS, 4,
			Enchantments.MENDING, 1
		)),
		Map.entry("napiersnik", Map.of(
			Enchantments.PROTECTION, 5,
			Enchantments.FIRE_PROTECTION, 5,
			Enchantments.BLAST_PROTECTION, 5,
			Enchantments.UNBREAKING, 5,
			Enchantments.THORNS, 4,
			Enchantments.MENDING, 1
		)),
		Map.entry("nogawice", Map.of(
			Enchantments.PROTECTION, 5,
			Enchantments.FIRE_PROTECTION, 5,
			Enchantments.BLAST_PROTECTION, 5,
			Enchantments.UNBREAKING, 5,
			Enchantments.SWIFT_SNEAK, 4,
			Enchantments.THORNS, 4,
			Enchantments.MENDING, 1
		)),
		Map.entry("buty", Map.of(
			Enchantments.PROTECTION, 5,
			Enchantments.FIRE_PROTECTION, 5,
			Enchantments.BLAST_PROTECTION, 5,
			Enchantments.UNBREAKING, 5,
			Enchantments.FEATHER_FALLING, 6,
			Enchantments.DEPTH_STRIDER, 3,
			Enchantments.SOUL_SPEED, 4,
			Enchantments.THORNS, 4,
			Enchantments.MENDING, 1
		))
	);

	/** Kopia pełnej macierzy: część → (zaklęcie → poziom). */
	public static Map<String, Map<ResourceKey<Enchantment>, Integer>> wszystkie() {
		// Shallow copy: callers may add or remove parts without touching ZAKLECIA, but the inner
		// per-part maps are the same immutable Map.of instances, so changing them throws.
		return new HashMap<>(ZAKLECIA);
	}

	/** Legendarne zaklęcia danej części (pusto dla nieznanej). */
	public static Map<ResourceKey<Enchantment>, Integer> zaklecia(String czesc) {
		// A part not in the table, such as a veteran path, gets an empty immutable map, and the
		// registry overload then returns empty enchantments.
		return ZAKLECIA.getOrDefault(czesc, Map.of());
	}

	/**
	 * Linie opisu legendy: nazwa zestawu i cechy danej części.
	 */
	public static List<Component> opis(String czesc) {
		// The set name always comes first. Only shield and armour parts add more lines, and the
		// chestplate gets both the glide line and the full-set line. A null part throws when the
		// switch runs.
		List<Component> linie = new ArrayList<>();
		linie.add(tekst("Smoczy Barbarzyńca", KOLOR_ZESTAWU));
		switch (czesc) {
			case "tarcza":
				linie.add(tekst("7 tarcz wytrzymałości", KOLOR_OPISU));
				break;
			case "napiersnik":
				linie.add(tekst("Szybuje jak elytra", KOLOR_OPISU));
				linie.add(tekst("Pełny komplet: +10 serc", KOLOR_KOMPLETU));
				break;
			case "helm":
			case "nogawice":
			case "buty":
				linie.add(tekst("Pełny komplet: +10 serc", KOLOR_KOMPLETU));
				break;
			default:
				break;
		}
		return linie;
	}

	/**
	 * Rejestr → struktura zaklęć. Zaklęcie nieobecne w rejestrze zostaje pominięte,
	 * nie psuje całej listy.
	 */
	static ItemEnchantments zaklecia(HolderLookup.Provider rejestry, Map<ResourceKey<Enchantment>, Integer> lista) {
		// Throws if the provider has no enchantment registry. Missing individual entries are
		// handled per key below.
		HolderLookup.RegistryLookup<Enchantment> wszystkie = rejestry.lookupOrThrow(Registries.ENCHANTMENT);
		ItemEnchantments.Mutable wynik = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
		lista.forEach((klucz, poziom) -> wszystkie.get(klucz).ifPresent(zaklecie -> wynik.set(zaklecie, poziom)));
		// Freezes the result so the returned component cannot change after it is set on an item.
		return wynik.toImmutable();
	}

	private static Component tekst(String napis, int kolor) {
		// Italic is turned off explicitly because name and lore text otherwise render italic by
		// default.
		return Component.literal(napis).withStyle(styl -> styl.withColor(kolor).withItalic(false));
	}
}
