package talrivo.common.handel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;

/**
 * Znaczniki pól ekwipunku gracza przeznaczonych do handlu.
 *
 * <p>Tożsamość przedmiotu jest wstrzyknięta jako {@link BiPredicate}, dzięki czemu klasa nie
 * zależy od konkretnego typu klucza.
 */
public final class ZnacznikiHandlu<K>
{
	/** Liczba pól ekwipunku głównego. */
	public static final int POLA = SymulacjaWkladania.POLA;

	private final BiPredicate<K, K> takiSam;
	/** Element {@code i} odpowiada polu {@code i} ekwipunku. */
	private List<K> klucze = pustaLista();

	public ZnacznikiHandlu(BiPredicate<K, K> takiSam)
	{
		this.takiSam = Objects.requireNonNull(takiSam, "takiSam");
	}

	/**
	 * Zdejmuje znacznik z pola albo stawia go, gdy pole było wolne.
	 *
	 * @return {@code true}, gdy znacznik został postawiony
	 */
	public boolean przelacz(int pole, K klucz)
	{
		if (pole < 0 || pole >= POLA)
			return false;
		// An occupied field is always cleared, even when klucz is null.
		if (klucze.get(pole) != null)
		{
			klucze.set(pole, null);
			return false;
		}
		if (klucz == null)
			return false;
		klucze.set(pole, klucz);
		return true;
	}

	/**
	 * Przenosi znaczniki po zmianie ekwipunku z {@code przed} na {@code po}. Znacznik zostaje na
	 * swoim polu, jeśli leży tam ten sam przedmiot; w przeciwnym razie idzie na pierwsze pole,
	 * na którym ten przedmiot się pojawił.
	 *
	 * @return klucze, dla których nie znaleziono nowego pola
	 */
	public List<K> przesun(List<K> przed, List<K> po)
	{
		List<K> nowe = pustaLista();
		List<K> znikniete = new ArrayList<>();
		for (int p = 0; p < POLA; p++)
		{
			K klucz = klucze.get(p);
			if (klucz == null)
				continue;
			K teraz = element(po, p);
			// Checks nowe because an earlier marker may already have moved onto this field.
			if (teraz != null && takiSam.test(klucz, teraz) && nowe.get(p) == null)
			{
				nowe.set(p, klucz);
				continue;
			}
			int cel = -1;
			for (int j = 0; j < POLA; j++)
			{
				K naPolu = element(po, j);
				K wczesniej = element(przed, j);
				// Only fields where the item has just appeared qualify: the field was empty before
				// or held something else. This stops a marker from jumping onto a stack that was
				// already there. The lowest such field wins.
				if (nowe.get(j) == null && naPolu != null && takiSam.test(klucz, naPolu)
						&& (wczesniej == null || !takiSam.test(klucz, wczesniej)))
				{
					cel = j;
					break;
				}
			}
			if (cel >= 0)
				nowe.set(cel, klucz);
			else
				znikniete.add(klucz);
		}
		// Markers that found no field are dropped here and returned to the caller.
		klucze = nowe;
		return znikniete;
	}

	/** Stawia znacznik na wolnym polu; {@code false}, gdy pole jest zajęte lub poza zakresem. */
	public boolean oznacz(int pole, K klucz)
	{
		if (pole >= 0 && pole < POLA && klucz != null && klucze.get(pole) == null)
		{
			klucze.set(pole, klucz);
			return true;
		}
		return false;
	}

	/** Zdejmuje wszystkie znaczniki tego samego rodzaju co {@code klucz}. */
	public void zdejmijRodzaj(K klucz)
	{
		if (klucz == null)
			return;
		for (int p = 0; p < POLA; p++)
			if (klucze.get(p) != null && takiSam.test(klucze.get(p), klucz))
				klucze.set(p, null);
	}

	/** Bit na każde oznaczone pole. */
	public long maska()
	{
		long maska = 0;
		for (int p = 0; p < POLA; p++)
			if (klucze.get(p) != null)
				maska |= 1L << p;
		return maska;
	}

	public boolean ma(int pole)
	{
		return pole >= 0 && pole < POLA && klucze.get(pole) != null;
	}

	public K klucz(int pole)
	{
		return pole >= 0 && pole < POLA ? klucze.get(pole) : null;
	}

	public boolean pusty()
	{
		for (int p = 0; p < POLA; p++)
			if (klucze.get(p) != null)
				return false;
		return true;
	}

	private static <T> T element(List<T> lista, int indeks)
	{
		// A null list, or one shorter than the index, reads as an empty field.
		return lista != null && indeks < lista.size() ? lista.get(indeks) : null;
	}

	/** Lista o stałym rozmiarze {@link #POLA} wypełniona {@code null}. */
	private static <T> List<T> pustaLista()
	{
		List<T> l = new ArrayList<>(POLA);
		for (int i = 0; i < POLA; i++)
			l.add(null);
		return l;
	}
}
