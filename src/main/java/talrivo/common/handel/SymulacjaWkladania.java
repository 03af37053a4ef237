package talrivo.common.handel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Symulacja wkładania stosów do ekwipunku gracza — czysta logika bez zależności od Minecrafta.
 *
 * <p>Kolejność prób dla łączących się stosów: wybrane pole → komórka {@code 36} → pierwsze pole
 * {@code 0-35} z miejscem → pierwsze wolne pole. To, co się nie zmieści, trafia do wirtualnych
 * stosów, których liczba nie jest ograniczona.
 */
public final class SymulacjaWkladania
{
	/** Liczba pól ekwipunku głównego, na które trafiają wkładane stosy. */
	public static final int POLA = 36;

	/** Indeks dodatkowej komórki za polami głównymi. */
	public static final int REKA = 36;

	/** Pola główne plus komórka {@link #REKA}. */
	private static final int KOMOREK = POLA + 1;

	private SymulacjaWkladania()
	{
	}

	/**
	 * Wycinek stosu bez zależności od Minecrafta.
	 *
	 * @param rodzaj     rodzaj przedmiotu; porównywany przez {@code equals}
	 * @param ilosc      liczba sztuk; {@code <= 0} oznacza pustą komórkę
	 * @param maks       maksymalna wielkość stosu; wartości poniżej 1 są traktowane jako 1
	 * @param laczy      czy stos łączy się z kolejnymi wkładanymi tego samego rodzaju
	 * @param uszkodzony stos, który nie łączy się z innymi i trafia w całości na pierwsze wolne pole
	 */
	public record Stos(Object rodzaj, int ilosc, int maks, boolean laczy, boolean uszkodzony)
	{
	}

	/**
	 * Raport jednego liczenia.
	 *
	 * @param wolneTeraz ile pól {@code 0-35} jest pustych przed wkładaniem
	 * @param wolnePo    ile pól {@code 0-35} jest pustych po wkładaniu
	 * @param brakujePol ile stosów trafiło do bufora wirtualnego; {@code 0} oznacza, że wszystko się mieści
	 * @param reszty     sztuki, które nie zmieściły się z każdego wkładanego stosu (indeks zgodny z {@code wchodzace})
	 */
	public record Wynik(int wolneTeraz, int wolnePo, int brakujePol, int[] reszty)
	{
		/** Czy wszystkie wkładane stosy zmieszczą się w ekwipunku. */
		public boolean miesci()
		{
			return brakujePol == 0;
		}
	}

	/**
	 * Liczy zmieszczenie {@code wchodzace} w ekwipunku opisanym przez {@code pola}.
	 *
	 * @param pola    może być {@code null} i zawierać {@code null}; ilości {@code <= 0} są traktowane jako puste
	 * @param wybrany pole sprawdzane jako pierwsze; poza zakresem {@code 0-35} jest pomijane
	 */
	public static Wynik policz(Stos[] pola, int wybrany, List<Stos> wchodzace)
	{
		Przebieg p = wstaw(pola, wybrany, wchodzace);
		return new Wynik(p.wolneTeraz, wolne(p.komorki), p.wirtualne.size(), p.reszty);
	}

	/** Ułożenie komórek po tym samym wkładaniu, co w {@link #policz}. */
	static Stos[] ulozenie(Stos[] pola, int wybrany, List<Stos> wchodzace)
	{
		return wstaw(pola, wybrany, wchodzace).komorki;
	}

	/** Wynik wkładania: ułożenie komórek, stan przed, reszty i bufor wirtualny. */
	private record Przebieg(Stos[] komorki, int wolneTeraz, int[] reszty, List<Stos> wirtualne)
	{
	}

	/** Wspólna reguła wkładania dla {@link #policz} i {@link #ulozenie}. */
	private static Przebieg wstaw(Stos[] pola, int wybrany, List<Stos> wchodzace)
	{
		// Copies into a fresh array of 37 cells, so the caller's array is never written. Entries
		// past index 36 are ignored, and a shorter or null array leaves the remaining cells empty.
		Stos[] komorki = new Stos[KOMOREK];
		if (pola != null)
			System.arraycopy(pola, 0, komorki, 0, Math.min(pola.length, KOMOREK));
		for (int i = 0; i < KOMOREK; i++)
			if (komorki[i] != null && komorki[i].ilosc() <= 0)
				komorki[i] = null;

		// Counted after cells with an amount of 0 or less were cleared, so those cells count as
		// free.
		int wolneTeraz = wolne(komorki);
		int ile = wchodzace == null ? 0 : wchodzace.size();
		int[] reszty = new int[ile];
		List<Stos> wirtualne = new ArrayList<>();

		for (int k = 0; k < ile; k++)
		{
			Stos w = wchodzace.get(k);
			if (w == null || w.ilosc() <= 0)
				continue;
			// Forcing maks to at least 1 keeps both loops finite. With maks 0, no cell could take
			// a piece, and the virtual loop would keep adding empty stacks forever.
			Stos s = w.maks() >= 1 ? w : new Stos(w.rodzaj(), w.ilosc(), 1,
					w.laczy(), w.uszkodzony());
			// A damaged stack is placed as is, even above its maks, and its remainder is either 0
			// or its whole amount.
			if (s.uszkodzony())
			{
				// Uszkodzony stos nie łączy się z innymi: zajmuje całe wolne pole albo idzie do bufora.
				int wolnePole = pierwszeWolne(komorki);
				if (wolnePole >= 0)
				{
					komorki[wolnePole] = s;
					reszty[k] = 0;
				}
				else
				{
					wirtualne.add(s);
					reszty[k] = s.ilosc();
				}
				continue;
			}
			int zostalo = s.ilosc();
			while (zostalo > 0)
			{
				// Merges can land in cell 36, but pierwszeWolne only scans 0-35, so a new stack
				// never opens there.
				int cel = zMiejscem(komorki, wybrany, s);
				if (cel < 0)
				{
					cel = pierwszeWolne(komorki);
				}
				if (cel < 0)
					break;
				Stos wzor = komorki[cel];
				int bylo = wzor == null ? 0 : wzor.ilosc();
				// An empty target takes the kind, maks and merge flag from the incoming stack.
				// Placed stacks are never marked damaged.
				if (wzor == null)
					wzor = s;
				int dolozone = Math.min(zostalo, wzor.maks() - bylo);
				// Never true for a target chosen above, since maMiejsce requires room and maks is
				// at least 1. It only guards the loop.
				if (dolozone <= 0)
					break;
				komorki[cel] = new Stos(wzor.rodzaj(), bylo + dolozone, wzor.maks(),
						wzor.laczy(), false);
				zostalo -= dolozone;
			}
			// Recorded before the virtual buffer fills, so it counts the pieces left outside the
			// real cells.
			reszty[k] = zostalo;
			// Nadmiar trafia do wirtualnych stosów, których liczba nie jest ograniczona.
			while (zostalo > 0)
			{
				int idx = -1;
				for (int i = 0; i < wirtualne.size(); i++)
				{
					if (maMiejsce(wirtualne.get(i), s))
					{
						idx = i;
						break;
					}
				}
				if (idx < 0)
				{
					// Example: 100 unplaced pieces with maks 64 become virtual stacks of 64 and
					// 36, so brakujePol is 2. Stacks that do not merge never reuse a virtual
					// stack.
					wirtualne.add(new Stos(s.rodzaj(), 0, s.maks(), s.laczy(), false));
					idx = wirtualne.size() - 1;
				}
				Stos wirt = wirtualne.get(idx);
				int dol = Math.min(zostalo, wirt.maks() - wirt.ilosc());
				wirtualne.set(idx, new Stos(wirt.rodzaj(), wirt.ilosc() + dol,
						wirt.maks(), wirt.laczy(), false));
				zostalo -= dol;
			}
		}

		return new Przebieg(komorki, wolneTeraz, reszty, wirtualne);
	}

	/**
	 * Komórka z miejscem na dołożenie: wybrane pole → komórka {@link #REKA} → pierwsze pole
	 * {@code 0-35}; {@code -1}, gdy żadna nie pasuje.
	 */
	private static int zMiejscem(Stos[] komorki, int wybrany, Stos s)
	{
		// A selected slot outside 0-35 is skipped instead of indexing out of range.
		if (wybrany >= 0 && wybrany < REKA && maMiejsce(komorki[wybrany], s))
			return wybrany;
		if (maMiejsce(komorki[REKA], s))
			return REKA;
		for (int i = 0; i < REKA; i++)
			if (maMiejsce(komorki[i], s))
				return i;
		return -1;
	}

	private static boolean maMiejsce(Stos komorka, Stos s)
	{
		return komorka != null && komorka.laczy()
				&& komorka.rodzaj() != null && komorka.rodzaj().equals(s.rodzaj())
				&& komorka.ilosc() < komorka.maks();
	}

	private static int pierwszeWolne(Stos[] komorki)
	{
		for (int i = 0; i < POLA; i++)
			if (komorki[i] == null)
				return i;
		return -1;
	}

	private static int wolne(Stos[] komorki)
	{
		return (int) Arrays.stream(komorki, 0, REKA)
				.filter(k -> k == null)
				.count();
	}
}
