package talrivo.client.dzialki;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tabelka bloków kopalni: parsowanie id i procentów, ikony (z bloku, z
 * przedmiotu, pusto), podział procentów (równy i skalowanie wskazań do 100).
 */
public final class BlokiKopalni {

	/** Wiersz tabelki: blok i jego udział procentowy. */
	public record Udzial(String id, String krotko, String procent, double wartosc, ItemStack ikona, String nazwa) {
	}

	private BlokiKopalni() {
	}

	/** Opis "stone 50%, dirt 50%" → wiersze w kolejności opisu; błędne wpisy pomija. */
	public static List<Udzial> czytaj(String opis) {
		List<Udzial> wynik = new ArrayList<>();
		if (opis == null || opis.isBlank()) {
			return wynik;
		}
		for (String kawalek : opis.split(",")) {
			String wpis = kawalek.trim();
			// The last space splits the name from the percentage. An entry with no space, or only
			// a leading one, is skipped.
			int spacja = wpis.lastIndexOf(' ');
			if (spacja <= 0) {
				continue;
			}
			String krotko = wpis.substring(0, spacja).trim();
			// The text is kept without the "%", e.g. "50", for display.
			String procent = wpis.substring(spacja + 1).replace("%", "").trim();
			double wartosc;
			try {
				wartosc = Double.parseDouble(procent.replace(',', '.'));
			} catch (NumberFormatException blad) {
				continue;
			}
			String id = pelnyId(krotko);
			ItemStack ikona = ikona(id);
			wynik.add(new Udzial(id, krotko, procent, wartosc, ikona, nazwa(ikona, krotko)));
		}
		return wynik;
	}

	/** "stone" → "minecraft:stone". */
	public static String pelnyId(String krotko) {
		// Locale.ROOT keeps lowercasing independent of the user's locale.
		String male = krotko.toLowerCase(Locale.ROOT);
		return male.contains(":") ? male : "minecraft:" + male;
	}

	/** "minecraft:stone" → "stone". */
	public static String krotko(String id) {
		return id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id;
	}

	/** Ikona z id: blok z rejestru jako przedmiot, inaczej przedmiot o tym id, inaczej pusto. */
	public static ItemStack ikona(String id) {
		Identifier klucz = Identifier.tryParse(id);
		if (klucz == null) {
			return ItemStack.EMPTY;
		}
		Optional<Block> blok =
				BuiltInRegistries.BLOCK.getOptional(klucz);
		if (blok.isPresent()) {
			Item przedmiot = blok.get().asItem();
			// Blocks with no item form give AIR here and fall through to the item lookup. If that
			// also fails, the result is EMPTY.
			if (przedmiot != Items.AIR) {
				return new ItemStack(przedmiot);
			}
		}
		Item tenSam =
				BuiltInRegistries.ITEM.getOptional(klucz)
						.orElse(Items.AIR);
		return tenSam == Items.AIR ? ItemStack.EMPTY : new ItemStack(tenSam);
	}

	public static String nazwa(ItemStack ikona, String krotko) {
		// With no icon, the raw text from the description is shown.
		return ikona.isEmpty() ? krotko : ikona.getHoverName().getString();
	}

	/**
	 * Czy przedmiot nadaje się do listy bloków kopalni: stawia blok, który nie
	 * jest powietrzem, nie ma block entity ani płynu.
	 */
	public static boolean nadajeSie(ItemStack stos) {
		if (stos.getItem() instanceof BlockItem blokowy) {
			BlockState stan = blokowy.getBlock().defaultBlockState();
			return !stan.isAir() && !stan.hasBlockEntity() && stan.getFluidState().isEmpty();
		}
		return false;
	}

	/** Id bloku ze stosu (gdy to blok), do nowego wiersza tabelki. */
	public static String idBloku(ItemStack stos) {
		if (stos.getItem() instanceof BlockItem blokowy) {
			return BuiltInRegistries.BLOCK.getKey(blokowy.getBlock()).toString();
		}
		return null;
	}

	/** Równy podział stu: 4 bloki → 25/25/25/25, 3 → 34/33/33. */
	public static int[] poRowno(int ile) {
		// A count of zero or less gives an empty array, so the loop never divides by zero. For 6
		// blocks: 16 each, and the remainder 4 goes to the first four, giving 17/17/17/17/16/16.
		int[] wynik = new int[Math.max(0, ile)];
		for (int i = 0; i < wynik.length; i++) {
			wynik[i] = 100 / ile + (i < 100 % ile ? 1 : 0);
		}
		return wynik;
	}

	/** Wskazania suwaków → całkowite procenty dokładnie do stu (największy niesie resztę). */
	public static int[] doStu(double[] udzialy) {
		int[] wynik = new int[udzialy.length];
		double suma = 0;
		for (double u : udzialy) {
			// Negative readings count as 0.
			suma += Math.max(0, u);
		}
		// If everything is 0, the result is all zeros and does not add up to 100.
		if (suma <= 0) {
			return wynik;
		}
		int razem = 0;
		int najwiekszy = 0;
		for (int i = 0; i < udzialy.length; i++) {
			wynik[i] = (int) Math.round(Math.max(0, udzialy[i]) * 100.0 / suma);
			razem += wynik[i];
			// On a tie the earliest index stays the largest.
			if (wynik[i] > wynik[najwiekszy]) {
				najwiekszy = i;
			}
		}
		// różnicę z zaokrągleń oddaj największemu
		wynik[najwiekszy] += 100 - razem;
		return wynik;
	}

}
