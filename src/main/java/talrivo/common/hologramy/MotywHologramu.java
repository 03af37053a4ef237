package talrivo.common.hologramy;

/**
 * Motywy hologramu: kolory tła, konturu i błysku (ARGB).
 */
public enum MotywHologramu
{
	/**
	 * ARGB, with alpha in the top byte. A background of 0xE0 is partly transparent, while outline
	 * and flash at 0xFF are opaque.
	 */
	CIEMNY("ciemny", "Ciemny", 0xE01B1C26, 0xFF4C4E60, 0xFFE0B25A),
	MIEDZIANY("miedziany", "Miedziany", 0xE02A1810, 0xFFE07B45, 0xFFFFC09A),
	ZLOTY("zloty", "Złoty", 0xE0281F0E, 0xFFE0B25A, 0xFFFFF0B8),
	ZIELONY("zielony", "Zielony", 0xE0102418, 0xFF63D27F, 0xFFC8FFD4),
	CZERWONY("czerwony", "Czerwony", 0xE02A1214, 0xFFE05656, 0xFFFFC4C4),
	NIEBIESKI("niebieski", "Niebieski", 0xE0101D2E, 0xFF5A9BE0, 0xFFC8E2FF),
	FIOLETOWY("fioletowy", "Fioletowy", 0xE01E142E, 0xFFB07CE8, 0xFFEAD8FF),
	/**
	 * A zero background and outline are fully transparent, and maTlo returns false for this motif.
	 */
	BEZ_TLA("bez_tla", "Bez tła", 0x00000000, 0x00000000, 0xFFFFF1C4);

	public final String id;

	public final String nazwa;

	public final int tlo;

	public final int kontur;

	public final int blysk;

	MotywHologramu(String id, String nazwa, int tlo, int kontur, int blysk)
	{
		this.id = id;
		this.nazwa = nazwa;
		this.tlo = tlo;
		this.kontur = kontur;
		this.blysk = blysk;
	}

	/** Czy rysować tło za napisem. */
	public boolean maTlo()
	{
		return this != BEZ_TLA;
	}

	/** Motyw po identyfikatorze (bez względu na wielkość liter); nieznany lub {@code null} daje {@link #CIEMNY}. */
	public static MotywHologramu poId(String id)
	{
		for (MotywHologramu m : values())
		{
			// A null id is compared as "", which matches no id and falls back to CIEMNY. Ids must
			// stay unique, because the first match wins.
			if (m.id.equalsIgnoreCase(id == null ? "" : id.trim()))
				return m;
		}
		return CIEMNY;
	}
}
