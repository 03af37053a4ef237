package talrivo.client.skrzynki;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import talrivo.common.network.skrzynki.SkrzynkaLosowaniePayload;
import talrivo.common.skrzynki.Animacja;
import talrivo.common.skrzynki.Rzadkosc;
import talrivo.common.skrzynki.WygladSkrzyni;

/**
 * Wszystko, czego ekran losowania i animacja potrzebuja o <b>tym jednym</b> losowaniu -- z jednego
 * ladunku od serwera.
 */
public record DaneLosowania(
		String tryb, String id, String nazwa, int kolor, Animacja animacja, int wynik, int klucze,
		String komunikat, List<ItemStack> nagrody, List<Rzadkosc> rzadkosci,
		double[] szanse, BlockPos pos, WygladSkrzyni wyglad, int[] wyniki) {

	/**
	 * Rozpakowuje odpowiedz serwera: szanse, rzadkosci, nazwa, kolor i animacja pochodza z meta, a
	 * przedmioty z {@link SkrzynkaLosowaniePayload#nagrody()}.
	 */
	public static DaneLosowania z(SkrzynkaLosowaniePayload p) {
		// meta must be a JSON object; anything else throws.
		final JsonObject meta = JsonParser.parseString(p.meta()).getAsJsonObject();
		final List<Rzadkosc> rzadkosci = new ArrayList<>();
		for (JsonElement e : meta.getAsJsonArray("rzadkosci")) {
			rzadkosci.add(Rzadkosc.zNumeru(e.getAsInt()));
		}
		final JsonArray szanseJson = meta.getAsJsonArray("szanse");
		final double[] szanse = new double[szanseJson.size()];
		for (int i = 0; i < szanse.length; i++) {
			szanse[i] = szanseJson.get(i).getAsDouble();
		}
		final int wynik = meta.get("wynik").getAsInt();
		// Without a non-empty "wyniki" array, the single wynik is used, so ile() is always at
		// least 1.
		int[] wyniki = new int[]{wynik};
		if (meta.has("wyniki") && meta.getAsJsonArray("wyniki").size() > 0) {
			final JsonArray lista = meta.getAsJsonArray("wyniki");
			wyniki = new int[lista.size()];
			for (int i = 0; i < wyniki.length; i++) {
				wyniki[i] = lista.get(i).getAsInt();
			}
		}
		final JsonArray pos = meta.getAsJsonArray("pos");
		// The position stays null unless "pos" has exactly three numbers; zacznij() then refuses
		// to start.
		final BlockPos pozycja = pos != null && pos.size() == 3
				? new BlockPos(pos.get(0).getAsInt(), pos.get(1).getAsInt(), pos.get(2).getAsInt()) : null;
		return new DaneLosowania(meta.get("tryb").getAsString(), meta.get("id").getAsString(),
				meta.get("nazwa").getAsString(), meta.get("kolor").getAsInt(),
				Animacja.z(meta.get("animacja").getAsString()), wynik, meta.get("klucze").getAsInt(),
				meta.has("komunikat") ? meta.get("komunikat").getAsString() : "", List.copyOf(p.nagrody()),
				rzadkosci, szanse, pozycja,
				WygladSkrzyni.z(meta.has("wyglad") ? meta.get("wyglad").getAsString() : "pospolita"), wyniki);
	}

	/** Czy to tylko podglad zawartosci skrzynki. */
	public boolean podglad() {
		return "podglad".equals(tryb);
	}

	/** Czy to prawdziwe losowanie. */
	public boolean naprawde() {
		return "losowanie".equals(tryb);
	}

	/** Ile nagrod wylosowano w tym losowaniu. */
	public int ile() {
		return wyniki.length;
	}

	/** Wylosowana nagroda o najwyzszej rzadkosci. */
	public int najlepszy() {
		// Compares by Rzadkosc ordinal, so the enum's declaration order is the ranking. On a tie,
		// the earlier result is kept, starting with wynik.
		int najlepszy = wynik;
		for (int w : wyniki) {
			if (rzadkosc(w).ordinal() > rzadkosc(najlepszy).ordinal()) {
				najlepszy = w;
			}
		}
		return najlepszy;
	}

	/** Prawdziwa wygrana (gracz ja zabiera). */
	public ItemStack wygrana() {
		return nagroda(najlepszy());
	}

	public ItemStack nagroda(int nr) {
		// Out-of-range numbers give ItemStack.EMPTY instead of throwing.
		return nr >= 0 && nr < nagrody.size() ? nagrody.get(nr) : ItemStack.EMPTY;
	}

	/** Rzadkosc tego, co wchodzi do tafli na koniec. */
	public Rzadkosc rzadkoscWygranej() {
		return rzadkosc(najlepszy());
	}

	public Rzadkosc rzadkosc(int nr) {
		// Out-of-range numbers count as POSPOLITA.
		return nr >= 0 && nr < rzadkosci.size() ? rzadkosci.get(nr) : Rzadkosc.POSPOLITA;
	}

	/**
	 * Losuje numer nagrody wedlug szans; gdy szans brak, oddaje wynik (nie mniejszy niz 0).
	 */
	public int losowa(Random los) {
		double suma = 0;
		for (double s : szanse) {
			suma += s;
		}
		if (suma <= 0 || nagrody.isEmpty()) {
			return Math.max(0, wynik);
		}
		// Weighted pick: with szanse {1, 3} the sum is 4, and traf in [0, 1) gives 0, while [1, 4)
		// gives 1.
		double traf = los.nextDouble() * suma;
		for (int i = 0; i < szanse.length; i++) {
			traf -= szanse[i];
			if (traf < 0) {
				return i;
			}
		}
		// Reached only if rounding leaves traf at or just above zero after the last weight.
		return szanse.length - 1;
	}

	/** Dlugosc pokazu w milisekundach. */
	public long czasMs() {
		// A tick is 50 ms, so 100 ticks give 5000 ms. The length depends on how many rewards were
		// drawn.
		return animacja == null ? 0L : (long) animacja.tikow(ile()) * 50L;
	}
}
