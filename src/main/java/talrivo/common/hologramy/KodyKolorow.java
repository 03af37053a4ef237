package talrivo.common.hologramy;

import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * Kody kolorów w napisach hologramów.
 *
 * <p>Wspierane: kolory {@code &0-9a-f}, formaty {@code &k-&o}, reset {@code &r}, RGB
 * {@code &#rrggbb} oraz {@code &&} jako dosłowny ampersand. Format dopisuje się do bieżącego
 * stylu; kolor ustawia nowy styl i kasuje formaty.
 */
public final class KodyKolorow
{
	/** Maksymalna liczba linii napisu hologramu. */
	public static final int MAKS_LINII = 8;

	/** Maksymalna długość linii; dłuższe są przycinane w {@link #oczysc}. */
	public static final int MAKS_ZNAKOW = 120;

	/**
	 * Case-insensitive, like the lowercasing in parsuj. Only bezKodow uses it.
	 */
	private static final Pattern KODY = Pattern.compile("(?i)&(#[0-9a-f]{6}|[0-9a-fk-or])");

	private KodyKolorow()
	{
	}

	/** Napis hologramu jako gotowy {@link Component} do renderera. */
	public static Component parsuj(String tekst)
	{
		MutableComponent wynik = Component.empty();
		Style styl = Style.EMPTY;
		StringBuilder kawalek = new StringBuilder();

		for (int i = 0; i < tekst.length(); i++)
		{
			char c = tekst.charAt(i);
			// An ampersand that ends the text stays a literal character.
			if (c != '&' || i + 1 >= tekst.length())
			{
				kawalek.append(c);
				continue;
			}
			char k = Character.toLowerCase(tekst.charAt(i + 1));
			if (k == '&')
			{
				kawalek.append('&');
				i++;
				continue;
			}
			// i + 7 < length guarantees the six digits at i+2..i+7 exist. Example: "&#ff8800" at i
			// = 0 needs a length of at least 8.
			if (k == '#' && i + 7 < tekst.length() && szesnastkowo(tekst, i + 2))
			{
				dopisz(wynik, kawalek, styl);
				// An RGB colour starts a new style, dropping formats, just like a named colour.
				styl = Style.EMPTY.withColor(TextColor.fromRgb(
						Integer.parseInt(tekst.substring(i + 2, i + 8), 16)));
				// Skips '#' and the six digits. The loop's i++ then skips the '&'.
				i += 7;
				continue;
			}
			// k is already lowercase, so "&A" works the same as "&a".
			ChatFormatting f = ChatFormatting.getByCode(k);
			if (f != null)
			{
				dopisz(wynik, kawalek, styl);
				if (k == 'r')
					styl = Style.EMPTY;
				else if (kolor(k))
					styl = Style.EMPTY.withColor(f);
				else
					styl = styl.applyFormat(f);
				i++;
				continue;
			}
			// nieznany kod — traktujemy ampersand jak zwykły znak.
			kawalek.append(c);
		}
		dopisz(wynik, kawalek, styl);
		return wynik;
	}

	/** Tekst bez kodów kolorów i formatów; {@code &&} zamieniane na {@code &}. */
	public static String bezKodow(String tekst)
	{
		return KODY.matcher(tekst).replaceAll("").replace("&&", "&");
	}

	/**
	 * Usuwa znaki sterujące (C0, DEL, C1), obcina białe znaki z brzegów i przycina do
	 * {@link #MAKS_ZNAKOW}.
	 */
	public static String oczysc(String linia)
	{
		StringBuilder s = new StringBuilder();
		linia.codePoints()
				.filter(cp -> cp >= 0x20 && cp != 0x7F && (cp < 0x80 || cp > 0x9F))
				.forEach(s::appendCodePoint);
		String wynik = s.toString().strip();
		// The length is measured in UTF-16 units and checked after strip, so stripped spaces do
		// not count.
		if (wynik.length() > MAKS_ZNAKOW)
			wynik = wynik.substring(0, MAKS_ZNAKOW);
		return wynik;
	}

	/** Czy kod oznacza kolor ({@code 0-9}, {@code a-f}), a nie format. */
	static boolean kolor(char k)
	{
		return (k >= '0' && k <= '9') || (k >= 'a' && k <= 'f');
	}

	/** Czy sześć znaków od {@code od} to cyfry szesnastkowe. */
	private static boolean szesnastkowo(String tekst, int od)
	{
		for (int j = od; j < od + 6; j++)
		{
			if (Character.digit(tekst.charAt(j), 16) < 0)
				return false;
		}
		return true;
	}

	/** Dopisuje zebrany kawałek tekstu z danym stylem i czyści bufor. */
	private static void dopisz(MutableComponent wynik, StringBuilder kawalek, Style styl)
	{
		// Codes that directly follow each other add no empty components.
		if (kawalek.isEmpty())
			return;
		wynik.append(Component.literal(kawalek.toString()).setStyle(styl));
		kawalek.setLength(0);
	}
}
