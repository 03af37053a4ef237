package talrivo.common.hologramy;

import java.util.List;

/**
 * Paleta ikon hologramu — własne znaczki i przedmioty oraz popularne sprite'y Minecrafta.
 */
public final class IkonyHologramow
{
	/**
	 * Pozycja palety.
	 *
	 * @param sprite tożsamość ikony — {@code "przestrzeń:item/nazwa"}
	 * @param nazwa  polska nazwa wyświetlana graczowi
	 */
	public record Ikona(String sprite, String nazwa) {}

	/**
	 * The order here is the order returned by wszystkie. Lookups compare the whole sprite string
	 * exactly, and with duplicates the first entry wins.
	 */
	private static final List<Ikona> LISTA = List.of(
			// Znaczki
			new Ikona("talrivo:item/znak_pvp", "Strefa PvP"),
			new Ikona("talrivo:item/znak_czaszka", "Czaszka"),
			new Ikona("talrivo:item/znak_tarcza", "Tarcza"),
			new Ikona("talrivo:item/znak_flaga", "Flaga"),
			new Ikona("talrivo:item/znak_dom", "Dom"),
			new Ikona("talrivo:item/znak_gwiazda", "Gwiazda"),
			new Ikona("talrivo:item/znak_info", "Informacja"),
			new Ikona("talrivo:item/znak_uwaga", "Uwaga"),
			new Ikona("talrivo:item/znak_serce", "Serce"),
			new Ikona("talrivo:item/znak_portal", "Portal"),
			new Ikona("talrivo:item/znak_cel", "Cel"),
			new Ikona("talrivo:item/znak_pinezka", "Pinezka"),
			// Własne przedmioty
			new Ikona("talrivo:item/klucz_labirynt", "Klucz labiryntu"),
			new Ikona("talrivo:item/korona", "Korona"),
			new Ikona("talrivo:item/zlotnik", "Złotnik"),
			new Ikona("talrivo:item/worek", "Worek"),
			new Ikona("talrivo:item/schemat_legendarna", "Schemat"),
			new Ikona("talrivo:item/bomba", "Bomba"),
			// Sprite'y Minecrafta
			new Ikona("minecraft:item/mace", "Buzdygan"),
			new Ikona("minecraft:item/diamond_sword", "Miecz"),
			new Ikona("minecraft:item/iron_pickaxe", "Kilof"),
			new Ikona("minecraft:item/bundle", "Tobołek"),
			new Ikona("minecraft:item/emerald", "Szmaragd"),
			new Ikona("minecraft:item/enchanted_book", "Zaklęta księga"),
			new Ikona("minecraft:item/book", "Książka"),
			new Ikona("minecraft:item/name_tag", "Plakietka"),
			new Ikona("minecraft:item/ender_eye", "Oko Endu"),
			new Ikona("minecraft:item/ender_pearl", "Perła Endu"),
			new Ikona("minecraft:item/nether_star", "Gwiazda Netheru"),
			new Ikona("minecraft:item/totem_of_undying", "Totem"),
			new Ikona("minecraft:item/heart_of_the_sea", "Serce morza"),
			new Ikona("minecraft:item/lantern", "Latarnia"),
			new Ikona("minecraft:item/campfire", "Ognisko"),
			new Ikona("minecraft:item/cake", "Ciasto"),
			new Ikona("minecraft:item/bell", "Dzwon"),
			new Ikona("minecraft:item/map", "Mapa"),
			new Ikona("minecraft:item/oak_door", "Drzwi"),
			new Ikona("minecraft:item/oak_boat", "Łódka"),
			new Ikona("minecraft:item/minecart", "Wagonik"),
			new Ikona("minecraft:item/golden_apple", "Złote jabłko"),
			new Ikona("minecraft:item/bone", "Kość"),
			new Ikona("minecraft:item/wheat", "Pszenica"));

	private IkonyHologramow()
	{
	}

	/** Cała paleta w stałej kolejności; lista niemodyfikowalna. */
	public static List<Ikona> wszystkie()
	{
		// List.of gives an unmodifiable list, so callers cannot change the palette.
		return LISTA;
	}

	/** Czy sprite jest w palecie; pusty lub {@code null} oznacza brak ikony i też jest dozwolony. */
	public static boolean znana(String sprite)
	{
		// A sprite that is null or empty passes without any lookup.
		return sprite == null || sprite.isEmpty()
				|| LISTA.stream().anyMatch(i -> i.sprite().equals(sprite));
	}

	/** Nazwa ikony; dla nieznanego sprite'a zwraca sam sprite. */
	public static String nazwa(String sprite)
	{
		for (Ikona i : LISTA)
		{
			// Equality is called on the palette entry, so a null sprite finds nothing and is
			// returned as null.
			if (i.sprite().equals(sprite))
				return i.nazwa();
		}
		return sprite;
	}
}
