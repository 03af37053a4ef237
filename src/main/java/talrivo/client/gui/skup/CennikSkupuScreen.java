/*
 * Shows the buy-back price list as a 5×4 grid of item tiles, with a category sidebar on the left,
 * a search box and a saturation bar at the top. All prices, sold counters, thresholds and fee come
 * from the parent SkupScreen. zbuduj turns its price map into a name-sorted list (wszystkie).
 * filtruj narrows that to widoczne using the typed text (wpisane) and the chosen mode (wybrana),
 * and clamps the scroll offset. Rendering and clicks then read only widoczne and przewiniecie. New
 * data must pass through wczytaj, so the parent is updated before the list is rebuilt from it.
 */
package talrivo.client.gui.skup;

import java.text.Collator;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.client.gui.KoloryLimitu;
import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SkalaOkna;
import talrivo.client.rynek.NazwyPrzedmiotow;
import talrivo.common.economy.Podatek;
import talrivo.common.network.skup.SkupOtworzPayload;
import talrivo.common.pojemniki.Kategoria;
import talrivo.common.rynek.SzukanieNazw;
import talrivo.common.skup.Nasycenie;

/**
 * Cennik skupu: siatka 5×4 towarów z ceną po opłacie i licznikiem limitu
 * przy każdym kaflu.
 *
 * <p>Dane bierze z ekranu skupu, który dostaje je z {@link SkupOtworzPayload}.
 */
@IPNIgnore
public final class CennikSkupuScreen extends Screen {

	/**
	 * Formats whole coin amounts with Polish digit grouping. Every caller first divides hundredths
	 * by 100.
	 */
	private static final NumberFormat FORMAT =
			NumberFormat.getIntegerInstance(
					Locale.forLanguageTag("pl-PL"));

	/**
	 * Window size in pixels. Horizontally the layout fills it exactly: margin 8 + sidebar 62 + gap
	 * 6 + five tiles at a 38-pixel stride minus the last 2-pixel gap (188) = 264, leaving the
	 * 8-pixel right margin that holds the scrollbar.
	 */
	private static final int SZER = 272;
	private static final int WYS = 238;
	private static final int M = 8;
	private static final int PASEK_Y = 22;
	private static final int SIATKA_Y = 58;
	private static final int KAT_SZER = 62;
	private static final int KAFEL = 36;
	private static final int ODSTEP = 2;
	private static final int KOLUMNY = 5;
	private static final int RZEDY = 4;
	private static final int SZUKAJ_SZER = 96;

	private static final int TLO = 0xF0151317;
	private static final int RAMKA = 0xFF4A4048;
	private static final int KARTA = 0xFF1C191E;
	private static final int KARTA_POD = 0xFF3A343C;
	private static final int POLE = 0xFF2B272E;
	private static final int POLE_RAMKA = 0xFF5A545E;
	private static final int ZLOTO = 0xFFE0B25A;
	private static final int TEKST = 0xFFF0E8DC;
	private static final int PRZYGASZONY = 0xFF9A9088;
	private static final int MIEDZ_TLO = 0xFF5A2E1A;
	private static final int CIEMNY_NAPIS = 0xFF141216;

	private final SkupScreen skup;
	private EditBox szukaj;

	/**
	 * Display modes of the sidebar, drawn top to bottom in declaration order. The first three and
	 * INNE carry no labels, so kategoria never assigns WSZYSTKO, PRZY_SOBIE or SPRZEDANE to an
	 * item. Those three act only as filters, and INNE is the fallback.
	 */
	private enum Kat {
		WSZYSTKO("Wszystko"),
		PRZY_SOBIE("Przy sobie"),
		SPRZEDANE("Sprzedane"),
		UPRAWY("Uprawy", Kategoria.UPRAWY, Kategoria.ROSLINY),
		MOBY("Z mobów", Kategoria.LUPY, Kategoria.SUROWE_MIESO),
		RUDY("Rudy", Kategoria.RUDY, Kategoria.SZTABKI),
		DREWNO("Drewno", Kategoria.DREWNO),
		KAMIEN("Kamień", Kategoria.KAMIEN),
		INNE("Inne");

		final String nazwa;
		final Kategoria[] etykiety;

		Kat(final String nazwa, final Kategoria... etykiety) {
			this.nazwa = nazwa;
			this.etykiety = etykiety;
		}
	}

	/** Wiersz cennika. */
	private record Pozycja(Item przedmiot, ItemStack stos, String nazwa,
	                       String szukane, Kat kat) {
	}

	/**
	 * wszystkie is the full sorted list and widoczne the filtered view that the grid draws.
	 * przewiniecie counts scrolled rows, not items, and is kept within 0..maksPrzewiniecia() by
	 * filtruj and mouseScrolled.
	 */
	private List<Pozycja> wszystkie = List.of();
	private List<Pozycja> widoczne = List.of();
	private Kat wybrana = Kat.WSZYSTKO;
	private String wpisane = "";
	private int przewiniecie;

	public CennikSkupuScreen(final SkupScreen skup) {
		super(Component.literal("Cennik skupu"));
		this.skup = skup;
	}

	/** Wczytuje dane do skupu i przebudowuje cennik. */
	public void wczytaj(final SkupOtworzPayload payload) {
		// The parent must be loaded first, because zbuduj reads the price map from skup.cennik().
		skup.wczytaj(payload);
		zbuduj();
	}

	private int lewo() {
		// Unlike gora(), this is not clamped, so a window narrower than SZER gives a negative left
		// edge.
		return (width - SZER) / 2;
	}

	private int gora() {
		return Math.max(0, (height - WYS) / 2);
	}

	@Override
	protected void init() {
		// Paired with SkalaOkna.przywroc in removed(). It runs before lewo()/gora() are used to
		// place the search box.
		SkalaOkna.dopasuj(this, SZER, WYS);
		szukaj = new EditBox(font, lewo() + SZER - M - SZUKAJ_SZER + 5,
				gora() + 8, SZUKAJ_SZER - 10, 10, Component.literal("Szukaj"));
		szukaj.setBordered(false);
		szukaj.setMaxLength(40);
		szukaj.setHint(Component.literal("Szukaj…")
				.withStyle(ChatFormatting.DARK_GRAY));
		// Restores the typed text when init runs again. This happens before the responder is
		// attached, so this call does not trigger filtruj.
		szukaj.setValue(wpisane);
		szukaj.setResponder(tekst -> {
			wpisane = tekst;
			filtruj();
		});
		addRenderableWidget(szukaj);
		// Builds only on first init. Later inits (for example after a resize) keep the existing
		// list, unless it came out empty.
		if (wszystkie.isEmpty()) {
			zbuduj();
		}
	}

	/**
	 * Left empty so opening the screen gives no widget focus. keyPressed then lets the inventory
	 * key close the screen straight away.
	 */
	@Override
	protected void setInitialFocus() {
	}

	/** Składa listę pozycji z cennika, posortowaną po nazwie. */
	private void zbuduj() {
		final Collator collator =
				Collator.getInstance(Locale.forLanguageTag("pl-PL"));
		final List<Pozycja> nowe = new ArrayList<>();
		for (final var wpis : skup.cennik().entrySet()) {
			// Items with a zero or negative price are left out of the list entirely.
			if (wpis.getValue() <= 0L) {
				continue;
			}
			final ItemStack stos = new ItemStack(wpis.getKey());
			final String nazwa = stos.getHoverName().getString();
			// The search key joins the item's search description with its registry id. It goes
			// through the same uprosc as the typed text in filtruj, so both sides are compared in
			// the same simplified form.
			final String szukane = SzukanieNazw.uprosc(
					NazwyPrzedmiotow.opis(stos).szukane() + " "
							+ BuiltInRegistries.ITEM
							.getKey(wpis.getKey()));
			nowe.add(new Pozycja(wpis.getKey(), stos, nazwa, szukane,
					kategoria(stos)));
		}
		// The Polish collator orders letters such as "ś" by Polish alphabet rules instead of by
		// raw char code.
		nowe.sort(Comparator.comparing(Pozycja::nazwa, collator));
		wszystkie = nowe;
		filtruj();
	}

	/**
	 * Scans modes in declaration order and returns the first one whose label matches the stack, so
	 * an item matching labels of two modes lands in the earlier one. Unmatched items go to INNE.
	 */
	private static Kat kategoria(final ItemStack stos) {
		for (final Kat k : Kat.values()) {
			for (final Kategoria etykieta : k.etykiety) {
				if (etykieta.zawiera(stos)) {
					return k;
				}
			}
		}
		return Kat.INNE;
	}

	/** Filtruje pozycje po wpisanym tekście i wybranej kategorii. */
	private void filtruj() {
		// An empty simplified query skips the text test, so every item passes it.
		final String szukane = SzukanieNazw.uprosc(wpisane);
		final List<Pozycja> wynik = new ArrayList<>();
		for (final Pozycja p : wszystkie) {
			if (!szukane.isEmpty() && !p.szukane().contains(szukane)) {
				continue;
			}
			final boolean pasuje = switch (wybrana) {
				case WSZYSTKO -> true;
				// These two modes read live counts from the parent. The view only reflects new
				// values when filtruj runs again, which happens on typing, on a category click or
				// on a rebuild.
				case PRZY_SOBIE -> skup.przySobie(p.przedmiot()) > 0;
				case SPRZEDANE -> skup.sprzedane(p.przedmiot()) > 0L;
				default -> p.kat() == wybrana;
			};
			if (pasuje) {
				wynik.add(p);
			}
		}
		// W „Sprzedanych” najwięcej sprzedane towary idą na górę.
		if (wybrana == Kat.SPRZEDANE) {
			// List.sort is stable, so items with equal sold amounts keep their alphabetical order.
			wynik.sort(Comparator.<Pozycja>comparingLong(
					p -> skup.sprzedane(p.przedmiot())).reversed());
		}
		widoczne = wynik;
		// Keeps the offset valid after the list shrinks, for example when a query cuts the list to
		// fewer rows than the current scroll.
		przewiniecie = Math.min(przewiniecie, maksPrzewiniecia());
	}

	private int maksPrzewiniecia() {
		// Number of rows rounded up, minus the four visible rows. With 23 items that is (23+4)/5 =
		// 5 rows, so the maximum scroll is 1. Twenty items or fewer give 0.
		return Math.max(0, (widoczne.size() + KOLUMNY - 1) / KOLUMNY - RZEDY);
	}

	/** Cena po potrąceniu opłaty dla banku. */
	private long cenaDlaGracza(final Item przedmiot) {
		// Prices are in hundredths of a coin. An item missing from the map is priced 0 before the
		// fee.
		final long setne = skup.cennik().getOrDefault(przedmiot, 0L);
		return Podatek.potracony(setne,
				skup.podatekProcent());
	}

	/** Przedział nasycenia, w którym przedmiot jest teraz. */
	private int przedzial(final Item przedmiot) {
		// Returns the index of the first threshold the sold amount is still below. With thresholds
		// {1000, 5000} and 1000 sold, the first test fails and the second passes, so the result is
		// 1. An amount at or above every threshold gives progi.length.
		final long[] progi = skup.nasycenieProgi();
		final long sprzedane = skup.sprzedane(przedmiot);
		for (int i = 0; i < progi.length; i++) {
			if (sprzedane < progi[i]) {
				return i;
			}
		}
		return progi.length;
	}

	private int kolorProgu(final int przedzial) {
		return KoloryLimitu.kolorPrzedzialu(skup.nasycenieProcenty(), przedzial);
	}

	/** Krótka cena na kafel: „16,96” / „12 tys.”. */
	static String krotko(final long setne) {
		// Traced examples: 1696 hundredths is 16 coins with remainder 96, so "16,96". 1 234 567
		// hundredths is 12 345 coins, so "12 tys.". 12 345 hundredths is 123 coins, and amounts
		// from 100 coins up drop the fraction, giving "123".
		final long monety = setne / 100L;
		if (monety >= 10_000L) {
			return FORMAT.format(monety / 1_000L) + " tys.";
		}
		if (monety < 100L && setne % 100L != 0L) {
			return monety + "," + String.format(Locale.ROOT, "%02d",
					setne % 100L);
		}
		return FORMAT.format(monety);
	}

	// ---- Rysowanie --------------------------------------------------------

	@Override
	public void extractRenderState(final GuiGraphicsExtractor g, final int mouseX,
	                               final int mouseY, final float partialTick) {
		final int x = lewo();
		final int y = gora();
		// Drawn before super.extractRenderState, so the search EditBox itself is painted on top of
		// the background pill drawn below.
		Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);

		final Prostokat wroc = wroc();
		final boolean podWroc = wroc.pod(mouseX, mouseY);
		Pigulki.okno(g, wroc.x, wroc.y, wroc.x + wroc.w, wroc.y + wroc.h, 5,
				podWroc ? KARTA_POD : POLE, podWroc ? ZLOTO : POLE_RAMKA);
		g.text(font, "←", wroc.x + (wroc.w - font.width("←")) / 2, wroc.y + 3,
				podWroc ? ZLOTO : TEKST, false);
		g.text(font, Component.literal("Cennik skupu").withStyle(ChatFormatting.BOLD),
				x + 28, y + 8, ZLOTO, false);

		// Tło pola szukania.
		Pigulki.okno(g, x + SZER - M - SZUKAJ_SZER, y + 5, x + SZER - M, y + 19,
				5, KARTA, szukaj != null && szukaj.isFocused() ? ZLOTO : POLE_RAMKA);

		// Each pass returns either the tooltip it received or a new one for the hovered element. A
		// later pass therefore overrides an earlier one. The result is only queued after the
		// widgets are drawn.
		List<Component> dymek = null;
		dymek = rysujLimit(g, x, y, mouseX, mouseY, dymek);
		dymek = rysujKategorie(g, x, y, mouseX, mouseY, dymek);
		dymek = rysujKafle(g, x, y, mouseX, mouseY, dymek);

		final String stopka = skup.podatekProcent() > 0
				? "Ceny po " + skup.podatekProcent() + "% opłaty dla banku (z /sell)."
				: "Kolor ceny: próg, w którym jesteś z tym towarem.";
		g.text(font, stopka, x + M, y + WYS - 13, PRZYGASZONY, false);

		super.extractRenderState(g, mouseX, mouseY, partialTick);

		if (dymek != null) {
			g.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
		}
	}

	/** Pasek nasycenia: progi, na których przedmiot schodzi z ceny, i ile kosztuje dalej. */
	private List<Component> rysujLimit(final GuiGraphicsExtractor g,
			final int x, final int y, final int mouseX, final int mouseY,
			final List<Component> dymek) {
		final long[] progi = skup.nasycenieProgi();
		final int[] procenty = skup.nasycenieProcenty();
		if (progi.length == 0) {
			g.text(font, "Skup płaci teraz pełną cenę bez limitu.",
					x + M, y + PASEK_Y + 1, PRZYGASZONY, false);
			return dymek;
		}
		final String etykieta = "Limit na towar:";
		g.text(font, etykieta, x + M, y + PASEK_Y + 1, PRZYGASZONY, false);

		// The bar starts 5 pixels after the label and ends at the right margin. It is split into
		// one segment per percentage.
		final int px0 = x + M + font.width(etykieta) + 5;
		final int px1 = x + SZER - M;
		final int przedzialow = procenty.length;
		final int szer = px1 - px0;
		for (int i = 0; i < przedzialow; i++) {
			// Integer division spreads the rounding error across segments. Every segment except
			// the last loses one pixel on its right to leave a visible gap.
			final int a = px0 + szer * i / przedzialow;
			final int b = px0 + szer * (i + 1) / przedzialow
					- (i == przedzialow - 1 ? 0 : 1);
			g.fill(a, y + PASEK_Y, b, y + PASEK_Y + 10, kolorProgu(i));
			final String napis = procenty[i] + "%";
			// The percentage label is drawn only if it fits inside its segment with at least 2
			// pixels to spare.
			if (font.width(napis) + 2 <= b - a) {
				g.text(font, napis, a + (b - a - font.width(napis)) / 2,
						y + PASEK_Y + 1, CIEMNY_NAPIS, false);
			}
		}
		// Granice przedziałów z wartością w monetach.
		for (int i = 0; i < progi.length; i++) {
			// Tick i sits at the right end of segment i, and its label is centred under it, shown
			// in whole coins.
			final int gx = px0 + szer * (i + 1) / przedzialow;
			final String wartosc = FORMAT.format(progi[i] / 100L);
			g.fill(gx - 1, y + PASEK_Y + 10, gx, y + PASEK_Y + 12, PRZYGASZONY);
			g.text(font, wartosc, gx - font.width(wartosc) / 2,
					y + PASEK_Y + 13, PRZYGASZONY, false);
		}
		final String zerowanie = "Zeruje się "
				+ Nasycenie.poCzasie(skup.resetMinut())
				+ " po ostatniej sprzedaży.";
		g.text(font, zerowanie, x + M, y + PASEK_Y + 24, TEKST, false);

		// Dymek obejmuje pasek razem z opisem pod nim.
		final boolean podPaskiem = mouseX >= x + M && mouseX < px1
				&& mouseY >= y + PASEK_Y - 1
				&& mouseY < y + PASEK_Y + 33;
		if (!podPaskiem) {
			return dymek;
		}
		final List<Component> linie = new ArrayList<>();
		linie.add(Component.literal("Limit skupu").withStyle(ChatFormatting.GOLD));
		linie.add(Component.literal("Każdy towar liczy się osobno:")
				.withStyle(ChatFormatting.GRAY));
		for (int i = 0; i < przedzialow; i++) {
			// The first range is "up to" the first threshold, middle ranges run between
			// neighbouring thresholds, and the last is "over" the final threshold.
			final String zakres = i == 0
					? "do " + FORMAT.format(progi[0] / 100L) + " monet"
					: i < progi.length
					? FORMAT.format(progi[i - 1] / 100L) + " – "
					+ FORMAT.format(progi[i] / 100L)
					: "ponad " + FORMAT.format(progi[progi.length - 1] / 100L);
			final String ile = procenty[i] >= 100
					? "pełna cena" : procenty[i] + "% ceny";
			linie.add(Component.literal(zakres + ": ").withStyle(ChatFormatting.GRAY)
					.append(Component.literal(ile)
							.withColor(kolorProgu(i) & 0xFFFFFF)));
		}
		linie.add(Component.literal("Licznik towaru wraca do zera "
				+ Nasycenie.poCzasie(skup.resetMinut()))
				.withStyle(ChatFormatting.GRAY));
		linie.add(Component.literal("po jego ostatniej sprzedaży; każda")
				.withStyle(ChatFormatting.GRAY));
		linie.add(Component.literal("kolejna sprzedaż liczy czas od nowa.")
				.withStyle(ChatFormatting.GRAY));
		return linie;
	}

	private List<Component> rysujKategorie(final GuiGraphicsExtractor g,
			final int x, final int y, final int mouseX, final int mouseY,
			List<Component> dymek) {
		for (final Kat k : Kat.values()) {
			final Prostokat r = kategoriaRamka(k);
			final boolean pod = r.pod(mouseX, mouseY);
			final boolean ta = k == wybrana;
			Pigulki.okno(g, r.x, r.y, r.x + r.w, r.y + r.h, 5,
					ta ? MIEDZ_TLO : pod ? KARTA_POD : POLE, ta || pod ? ZLOTO : POLE_RAMKA);
			g.text(font, k.nazwa, r.x + 5, r.y + 4,
					ta ? ZLOTO : TEKST, false);
			if (pod && k == Kat.SPRZEDANE) {
				dymek = List.of(
						Component.literal("Sprzedane").withStyle(ChatFormatting.GOLD),
						Component.literal("Towar, który liczy się teraz do limitu —")
								.withStyle(ChatFormatting.GRAY),
						Component.literal("najwięcej sprzedany na górze.")
								.withStyle(ChatFormatting.GRAY));
			} else if (pod && k == Kat.PRZY_SOBIE) {
				dymek = List.of(
						Component.literal("Przy sobie").withStyle(ChatFormatting.GOLD),
						Component.literal("Co z ekwipunku i pól Skupu da się sprzedać.")
								.withStyle(ChatFormatting.GRAY));
			}
		}
		return dymek;
	}

	private List<Component> rysujKafle(final GuiGraphicsExtractor g,
			final int x, final int y, final int mouseX, final int mouseY,
			List<Component> dymek) {
		final int gx = x + M + KAT_SZER + 6;
		final int gy = y + SIATKA_Y;
		if (widoczne.isEmpty()) {
			// Empty-grid messages are chosen in priority order: a non-blank query first, then the
			// SPRZEDANE and PRZY_SOBIE modes, then a general message. The newline is split
			// manually because each text call draws a single line.
			final String pusto = !wpisane.isBlank()
					? "Nic nie pasuje."
					: wybrana == Kat.SPRZEDANE
					? "Nic się nie liczy —\nwszędzie pełna cena."
					: wybrana == Kat.PRZY_SOBIE
					? "Nie masz przy sobie\nnic na sprzedaż."
					: "Skup nie kupuje tu niczego.";
			final String[] linie = pusto.split("\n");
			for (int i = 0; i < linie.length; i++) {
				g.text(font, linie[i], gx, gy + 4 + i * 10, PRZYGASZONY, false);
			}
			return dymek;
		}

		// Only the 20 items from the first visible row onward are drawn.
		final int od = przewiniecie * KOLUMNY;
		for (int i = od; i < widoczne.size() && i < od + KOLUMNY * RZEDY; i++) {
			final Pozycja p = widoczne.get(i);
			// Position within the page: item 7 on the page falls in column 7 % 5 = 2 and row 7 / 5
			// = 1, so it sits 76 pixels right and 38 pixels down from the grid's corner.
			final int kx = gx + ((i - od) % KOLUMNY) * (KAFEL + ODSTEP);
			final int ky = gy + ((i - od) / KOLUMNY) * (KAFEL + ODSTEP);
			final boolean pod = mouseX >= kx && mouseX < kx + KAFEL
					&& mouseY >= ky && mouseY < ky + KAFEL;

			Pigulki.okno(g, kx, ky, kx + KAFEL, ky + KAFEL, 5,
					pod ? KARTA_POD : KARTA, pod ? ZLOTO : POLE_RAMKA);
			g.item(p.stos(), kx + (KAFEL - 16) / 2, ky + 3);
			final long sprzedane = skup.sprzedane(p.przedmiot());
			final int przedzial = przedzial(p.przedmiot());
			final String cena = krotko(cenaDlaGracza(p.przedmiot()));
			g.text(font, cena, kx + (KAFEL - font.width(cena)) / 2, ky + 21,
					kolorProgu(przedzial), false);
			// Licznik: poziomy pasek pod ceną — zapełnione segmenty od lewej,
			// kolor schodzi razem z progiem.
			if (sprzedane > 0L) {
				pasekLicznika(g, kx + 4, ky + KAFEL - 5, KAFEL - 8, sprzedane);
			}
			if (pod) {
				dymek = dymekKafla(p, sprzedane, przedzial);
			}
		}

		final int maks = maksPrzewiniecia();
		if (maks > 0) {
			final int wys = RZEDY * (KAFEL + ODSTEP) - ODSTEP;
			// The thumb size is the visible share of rows, at least 12 pixels. With a maximum
			// scroll of 1, the track is 4×38−2 = 150 pixels, the thumb is 150×4/5 = 120, and it
			// moves between gy and gy+30.
			final int suwak = Math.max(12, wys * RZEDY / (RZEDY + maks));
			final int sy = gy + (wys - suwak) * przewiniecie / maks;
			g.fill(x + SZER - M + 3, gy, x + SZER - M + 5, gy + wys, KARTA);
			g.fill(x + SZER - M + 3, sy, x + SZER - M + 5, sy + suwak, POLE_RAMKA);
		}
		return dymek;
	}

	/** Poziomy pasek licznika: segmenty od lewej, kolor schodzi razem z progiem. */
	private void pasekLicznika(final GuiGraphicsExtractor g, final int x, final int y,
	                           final int szer, final long sprzedane) {
		final long[] progi = skup.nasycenieProgi();
		// One segment per threshold gap plus the open range after the last threshold.
		final int przedzialow = progi.length + 1;
		for (int i = 0; i < przedzialow; i++) {
			final int a = x + szer * i / przedzialow;
			final int b = x + szer * (i + 1) / przedzialow
					- (i == przedzialow - 1 ? 0 : 1);
			final int kolor = kolorProgu(i);
			g.fill(a, y, b, y + 2, przyciemnij(kolor));
			// Ile licznika przypada na ten przedział — ułamkiem jego długości.
			final long od = i == 0 ? 0L : progi[i - 1];
			// The open last range has no upper bound, so it is drawn as if it ended at twice the
			// final threshold.
			final long dok = i < progi.length ? progi[i] : progi[progi.length - 1] * 2L;
			if (sprzedane <= od || b <= a) {
				continue;
			}
			final int koniec = a + (int) Math.min(
					b - a, (b - a) * (sprzedane - od) / Math.max(1L, dok - od));
			// Guarantees at least one lit pixel once the amount passes the segment's start.
			g.fill(a, y, Math.max(a + 1, koniec), y + 2, kolor);
		}
	}

	private static int przyciemnij(final int kolor) {
		// Keeps 30% of each channel and forces full opacity. For 0xE0B25A, 224, 178 and 90 become
		// 67, 53 and 27.
		final int r = (kolor >> 16 & 0xFF) * 3 / 10;
		final int gg = (kolor >> 8 & 0xFF) * 3 / 10;
		final int b = (kolor & 0xFF) * 3 / 10;
		return 0xFF000000 | r << 16 | gg << 8 | b;
	}

	private List<Component> dymekKafla(final Pozycja p, final long sprzedane,
			final int przedzial) {
		final List<Component> linie = new ArrayList<>();
		linie.add(Component.literal(p.nazwa()).withStyle(ChatFormatting.GOLD));
		final long setne = cenaDlaGracza(p.przedmiot());
		final int stos = p.stos().getMaxStackSize();
		final String cena = kwota(setne) + " za szt."
				+ (stos == 64 ? " · " + kwota(setne * stos) + " za stos"
				: stos > 1 ? " · " + kwota(setne * stos) + " za " + stos + " szt."
				: "");
		linie.add(Component.literal(cena).withStyle(ChatFormatting.WHITE));
		if (skup.podatekProcent() > 0) {
			linie.add(Component.literal(
					"Po " + skup.podatekProcent() + "% opłaty dla banku.")
					.withStyle(ChatFormatting.GRAY));
		}
		final int[] procenty = skup.nasycenieProcenty();
		if (procenty.length > 0) {
			// Towar, który dzieli licznik z innymi.
			final String wspolny = skup.wspolnyLimit(p.przedmiot());
			if (wspolny != null) {
				linie.add(Component.literal("Wspólny limit: " + wspolny)
						.withStyle(ChatFormatting.GRAY));
			}
			if (sprzedane > 0L) {
				linie.add(Component.literal("Liczy się już "
						+ FORMAT.format(sprzedane / 100L) + " monet sprzedaży.")
						.withStyle(ChatFormatting.GRAY));
				// The band index can reach progi.length, so it is clamped to the last percentage
				// available.
				final int procent = procenty[Math.min(przedzial, procenty.length - 1)];
				linie.add(Component.literal(procent >= 100
								? "Wciąż pełna cena." : "Teraz płaci " + procent + "% ceny.")
						.withColor(kolorProgu(przedzial) & 0xFFFFFF));
				linie.add(Component.literal("Licznik wróci do zera "
						+ Nasycenie.za(
						skup.resetZaSekund(p.przedmiot())) + ",")
						.withStyle(ChatFormatting.GRAY));
				linie.add(Component.literal("jeśli do tego czasu nie sprzedasz go znowu.")
						.withStyle(ChatFormatting.GRAY));
			} else {
				final long[] progi = skup.nasycenieProgi();
				linie.add(Component.literal("Pełna cena do "
						+ FORMAT.format(progi[0] / 100L) + " monet sprzedaży.")
						.withColor(kolorProgu(0) & 0xFFFFFF));
			}
		}
		final int przySobie = skup.przySobie(p.przedmiot());
		if (przySobie > 0) {
			linie.add(Component.literal("Masz przy sobie: "
					+ FORMAT.format(przySobie) + " szt.")
					.withStyle(ChatFormatting.GRAY));
		}
		return linie;
	}

	static String kwota(final long setne) {
		// Unlike krotko, this never abbreviates. 250 becomes "2,50" and 300 becomes "3".
		return setne % 100L == 0L
				? FORMAT.format(setne / 100L)
				: FORMAT.format(setne / 100L) + ","
				+ String.format(Locale.ROOT, "%02d", setne % 100L);
	}

	// ---- Kliknięcia -------------------------------------------------------

	private record Prostokat(int x, int y, int w, int h) {
		/**
		 * Half-open bounds: the right and bottom edges lie outside the rectangle.
		 */
		boolean pod(final double mx, final double my) {
			return mx >= x && mx < x + w && my >= y && my < y + h;
		}
	}

	private Prostokat wroc() {
		return new Prostokat(lewo() + M, gora() + 5, 14, 14);
	}

	private Prostokat kategoriaRamka(final Kat k) {
		// Boxes are 15 pixels tall on an 18-pixel stride, leaving a 3-pixel gap. Placement follows
		// enum order, so the ninth box (INNE) ends at 58 + 8×18 + 15 = 217, above the footer at
		// 225.
		return new Prostokat(lewo() + M, gora() + SIATKA_Y + k.ordinal() * 18,
				KAT_SZER, 18 - 3);
	}

	@Override
	public boolean mouseClicked(final MouseButtonEvent event,
	                            final boolean doubleClick) {
		// Only events with button 1 reach the back button and category boxes. Other buttons go
		// straight to default handling.
		if (event.button() == 1) {
			if (wroc().pod(event.x(), event.y())) {
				onClose();
				return true;
			}
			for (final Kat k : Kat.values()) {
				if (kategoriaRamka(k).pod(event.x(), event.y())) {
					wybrana = k;
					// The scroll resets before filtering so a new mode always starts at its first
					// row.
					przewiniecie = 0;
					filtruj();
					return true;
				}
			}
		}
		final boolean wynik = super.mouseClicked(event, doubleClick);
		// Klik poza polem zdejmuje z niego fokus.
		if (szukaj != null && !szukaj.isMouseOver(event.x(), event.y())) {
			szukaj.setFocused(false);
			setFocused(null);
		}
		return wynik;
	}

	@Override
	public boolean mouseScrolled(final double mx, final double my,
	                             final double dx, final double dy) {
		// Moves one row per event whatever the wheel delta. A positive delta scrolls up. The event
		// is always reported as handled.
		przewiniecie = Math.clamp(
				przewiniecie - (int) Math.signum(dy), 0, maksPrzewiniecia());
		return true;
	}

	@Override
	public boolean keyPressed(final KeyEvent event) {
		final boolean pisze = szukaj != null && szukaj.isFocused();
		// While the search box has focus the inventory key is passed on as typing, so its letter
		// can be entered into the query.
		if (!pisze && minecraft.options.keyInventory.matches(event)) {
			onClose();
			return true;
		}
		return super.keyPressed(event);
	}

	/**
	 * Wraca do skupu, jeśli jego menu jest wciąż otwarte; inaczej zamyka
	 * ekran.
	 */
	@Override
	public void onClose() {
		// The parent is reopened only while the player's open container is still the buy-back
		// menu. Otherwise setScreen(null) closes all screens.
		final boolean skupOtwarty = minecraft.player != null
				&& minecraft.player.containerMenu == skup.getMenu();
		minecraft.gui.setScreen(skupOtwarty ? skup : null);
	}

	@Override
	public void removed() {
		// Undoes the SkalaOkna.dopasuj from init before the standard teardown.
		SkalaOkna.przywroc(this);
		super.removed();
	}

	@Override
	public boolean isPauseScreen() {
		// The game keeps running while the list is open.
		return false;
	}
}
