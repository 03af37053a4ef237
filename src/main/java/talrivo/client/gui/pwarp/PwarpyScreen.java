/*
 * Shows the player-warp list from one server payload and sends the player's actions back as
 * packets. aktualizuj turns the payload into search entries, and filtruj narrows them by tab,
 * category and search words, then sorts them into widoczne. extractRenderState draws tabs, the
 * list, the details bar, the footer and tooltips from the shared fields wybrany, przewiniecie,
 * potwierdzPvp and komunikat. The click and key handlers change those fields, or send TELEPORT,
 * OCEN, USUN or WYCZYSC_OCENY actions. filtruj needs both stan and the search box, so the first
 * filtering happens in init, not in the constructor.
 */
package talrivo.client.gui.pwarp;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import talrivo.client.gui.Pigulki;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.pwarp.PwarpAkcjaPayload;
import talrivo.common.network.pwarp.PwarpyPayload;
import talrivo.common.pwarp.KategoriaPwarpu;
import talrivo.common.pwarp.PwarpZasady;
import talrivo.common.rynek.SzukanieNazw;

/**
 * Pwarpy — lista warpów graczy. Zakładki Polecane, Popularne, Nowe oraz Moje (własne warpy).
 * Serwer przysyła pełną listę jednym pakietem; filtrowanie i sortowanie idzie lokalnie.
 */
public final class PwarpyScreen extends Screen {
	/**
	 * Row height in pixels; it sets where rows are drawn, how many rows fit, and which row a click
	 * lands on.
	 */
	private static final int WIERSZ = 22;
	private static final String[] ZAKLADKI = {"Polecane", "Popularne", "Nowe", "Moje"};
	/**
	 * Index of "Moje" in ZAKLADKI; filtering, sorting and the empty-list text test for it, so it
	 * must follow any reordering of the tabs.
	 */
	private static final int MOJE = 3;
	private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd.MM.yyyy");
	private static final DateTimeFormatter DATA_GODZINA = DateTimeFormatter.ofPattern("dd.MM HH:mm");

	static final int TLO = -267054313;
	static final int RAMKA = -11911096;
	static final int ZLOTO = -2051494;
	static final int TEKST = -988964;
	static final int JASNY = -2567996;
	static final int PRZYGASZONY = -6647672;
	static final int KARTA = -14935778;
	static final int KARTA_POD = -14278103;
	static final int POLE = -13949138;
	static final int POLE_RAMKA = -10857378;
	static final int KREW = -8770014;
	static final int KREW_POD = -7718356;
	static final int ZAKLADKA_POD = -12962756;
	static final int CZERWIEN = -2069926;
	static final int PROMOWANY = -14015720;

	/**
	 * Hit test on a half-open area: x=10, w=66 covers 10 up to but not including 76, so
	 * neighbouring tabs with a 4 px gap never both match.
	 */
	record Prostokat(int x, int y, int w, int h) {
		boolean pod(double mx, double my) {
			return mx >= x && mx < x + w && my >= y && my < y + h;
		}
	}

	/**
	 * Keeps each position with its simplified search text, built once per payload, so typing only
	 * compares strings.
	 */
	private record Wpis(PwarpyPayload.Pozycja w, String szukane) {
	}

	/**
	 * Latest payload; the admin flag, warp limit and creation cost are read from it on every
	 * frame.
	 */
	private PwarpyPayload stan;

	/**
	 * All payload entries in payload order; selection lookup and footer totals use this, not the
	 * filtered view.
	 */
	private final List<Wpis> wszystkie = new ArrayList<>();
	/**
	 * Filtered and sorted view; on-screen row i shows widoczne[przewiniecie + i].
	 */
	private List<Wpis> widoczne = List.of();

	private int zakladka;
	/**
	 * -1 means every category; otherwise it is compared with the position's kategoria() value.
	 */
	private int kategoria = -1;
	/**
	 * Kept outside the EditBox because init builds a new box each time and restores the text from
	 * here.
	 */
	private String wpisaneSzukanie = "";
	private EditBox szukaj;

	/**
	 * Index of the first shown row, held between 0 and maksPrzewiniecie().
	 */
	private int przewiniecie;
	/**
	 * Selected warp id, -1 for none; it can stay set while the list is empty, and the details bar
	 * then still shows that warp.
	 */
	private int wybrany = -1;
	/**
	 * Millisecond time of the last row click, used for the 400 ms double click.
	 */
	private long ostatniKlikMs;
	/**
	 * Id of the PvP warp waiting for a second teleport click, -1 when none.
	 */
	private int potwierdzPvp = -1;
	/**
	 * Footer message; while non-empty it replaces the count line.
	 */
	private String komunikat = "";

	public PwarpyScreen(PwarpyPayload stan) {
		super(Component.literal("Warpy graczy"));
		aktualizuj(stan);
	}

	/** Podmienia stan na nowy pakiet i odświeża listę. */
	public void aktualizuj(PwarpyPayload nowy) {
		this.stan = nowy;
		// An empty message in a new payload leaves the previous footer text in place.
		if (!nowy.komunikat().isEmpty()) {
			komunikat = nowy.komunikat();
		}
		wszystkie.clear();
		for (PwarpyPayload.Pozycja w : nowy.warpy()) {
			// The owner and the category name are part of the search text, so typing a player's
			// name finds all of that player's warps.
			wszystkie.add(new Wpis(w, SzukanieNazw.uprosc(w.nazwa() + " " + w.wlasciciel() + " "
					+ w.opis() + " " + KategoriaPwarpu.z(w.kategoria()).nazwa())));
		}
		// Before init there is no search box yet; init runs filtruj itself.
		if (szukaj != null) {
			filtruj();
		}
	}

	PwarpyPayload stan() {
		return stan;
	}

	// --- Geometria ---

	private int szer() {
		// Capped at 480 with a 10 px margin each side; a 400 px window gives 380, which is under
		// 420 and so picks the narrow layout.
		return Math.min(480, width - 20);
	}

	private int wys() {
		return Math.min(340, height - 20);
	}

	private int lewo() {
		return (width - szer()) / 2;
	}

	private int gora() {
		return (height - wys()) / 2;
	}

	/**
	 * The narrow layout moves the category button and the search field to a second row at
	 * gora()+44, and the list then starts at 64 instead of 44.
	 */
	private boolean waskie() {
		return szer() < 420;
	}

	private Prostokat zakladka(int i) {
		// Tabs are 66 px wide and step 70 px, leaving 4 px gaps.
		return new Prostokat(lewo() + 10 + i * 70, gora() + 24, 66, 16);
	}

	private Prostokat przyciskKategorii() {
		return waskie()
				? new Prostokat(lewo() + 10, gora() + 44, 130, 16)
				: new Prostokat(lewo() + szer() - 10 - 130, gora() + 24, 130, 16);
	}

	private Prostokat ramkaSzukania() {
		return waskie()
				? new Prostokat(lewo() + 146, gora() + 44, szer() - 156, 16)
				: new Prostokat(lewo() + szer() - 10 - 170, gora() + 5, 170, 16);
	}

	private int goraListy() {
		return waskie() ? 64 : 44;
	}

	private Prostokat lista() {
		// The list leaves 82 px below it for the 50 px details bar and the footer; with wys 340 in
		// the wide layout, 340-44-82 = 214 px, which fits 9 rows.
		return new Prostokat(lewo() + 10, gora() + goraListy(), szer() - 20, wys() - goraListy() - 82);
	}

	private int wierszy() {
		// At least one row, so scrolling and click mapping never work with zero rows.
		return Math.max(1, lista().h() / WIERSZ);
	}

	private Prostokat szczegoly() {
		return new Prostokat(lewo() + 10, gora() + wys() - 78, szer() - 20, 50);
	}

	private Prostokat teleportuj() {
		Prostokat s = szczegoly();
		return new Prostokat(s.x() + s.w() - 136, s.y() + 6, 130, 16);
	}

	private Prostokat edytuj() {
		Prostokat s = szczegoly();
		return new Prostokat(s.x() + s.w() - 136, s.y() + 26, 130, 16);
	}

	private Prostokat gwiazdka(int i) {
		Prostokat s = szczegoly();
		// Five 12 px stars stepping 13 px, placed 44 px into the button column after the "Ocena:"
		// label, on the row the edit button uses for own warps.
		return new Prostokat(s.x() + s.w() - 136 + 44 + i * 13, s.y() + 27, 12, 12);
	}

	private Prostokat zamknij() {
		return new Prostokat(lewo() + szer() - 10 - 60, gora() + wys() - 24, 60, 16);
	}

	private Prostokat usunAdmin() {
		// Admin buttons sit left of Zamknij with 4 px gaps; ocenyAdmin repeats that offset one
		// step further left.
		return new Prostokat(lewo() + szer() - 10 - 60 - 4 - 70, gora() + wys() - 24, 70, 16);
	}

	private Prostokat ocenyAdmin() {
		return new Prostokat(lewo() + szer() - 10 - 60 - 4 - 70 - 4 - 90, gora() + wys() - 24, 90, 16);
	}

	@Override
	protected void init() {
		Prostokat r = ramkaSzukania();
		// Inset 4 px inside the frame painted in extractRenderState; the box's own border is
		// turned off below.
		szukaj = new EditBox(font, r.x() + 4, r.y() + 4, r.w() - 8, 10, Component.literal("Szukaj"));
		szukaj.setBordered(false);
		szukaj.setMaxLength(40);
		szukaj.setHint(Component.literal("nazwa, gracz albo opis").withStyle(ChatFormatting.DARK_GRAY));
		szukaj.setValue(wpisaneSzukanie);
		// Each edit stores the text and refilters at once.
		szukaj.setResponder(t -> {
			wpisaneSzukanie = t;
			filtruj();
		});
		addRenderableWidget(szukaj);
		// Needed here because the constructor's aktualizuj ran before the box existed and skipped
		// filtering.
		filtruj();
	}

	@Override
	protected void setInitialFocus() {
		// Celowo puste: pole szukania nie dostaje fokusu na starcie.
	}

	private void filtruj() {
		String[] slowa = SzukanieNazw.slowa(wpisaneSzukanie);
		// Seconds since the epoch, the same unit that promowany, utworzony and czas use.
		long teraz = System.currentTimeMillis() / 1000L;
		List<Wpis> wynik = new ArrayList<>();
		for (Wpis w : wszystkie) {
			// Flaga 4 (warp nieczynny) ukrywa go poza zakładką Moje, chyba że ogląda ekipa.
			if (zakladka == MOJE ? !w.w().moj() : w.w().ma(4) && !stan.admin()) {
				continue;
			}
			if (kategoria >= 0 && w.w().kategoria() != kategoria) {
				continue;
			}
			if (SzukanieNazw.pasuje(slowa, w.szukane())) {
				wynik.add(w);
			}
		}
		// Negated keys give descending order: Popularne goes by 7-day visits and then score; Nowe
		// and Moje go newest first; Polecane puts promoted warps first (false sorts before true),
		// then score, then visits.
		Comparator<Wpis> porzadek = switch (zakladka) {
			case 1 -> Comparator.<Wpis>comparingInt(w -> -w.w().odwiedziny7())
					.thenComparingDouble(w -> -w.w().wynik());
			case MOJE, 2 -> Comparator.<Wpis>comparingLong(w -> -w.w().utworzony());
			default -> Comparator.comparing((Wpis w) -> !w.w().promowany(teraz))
					.thenComparingDouble(w -> -w.w().wynik())
					.thenComparingInt(w -> -w.w().odwiedziny7());
		};
		wynik.sort(porzadek);
		widoczne = wynik;
		// The list may have shrunk, so the scroll offset is pulled back into range.
		przewiniecie = Math.clamp(przewiniecie, 0, maksPrzewiniecie());
		// If the selection left the list, the first entry is selected and any pending PvP
		// confirmation is dropped; an empty list keeps the old selection.
		if (!widoczne.isEmpty() && widoczne.stream().noneMatch(w -> w.w().id() == wybrany)) {
			wybrany = widoczne.getFirst().w().id();
			potwierdzPvp = -1;
		}
	}

	private int maksPrzewiniecie() {
		// For example, 20 entries with 9 rows give an offset of up to 11.
		return Math.max(0, widoczne.size() - wierszy());
	}

	/**
	 * Searches all entries so that a selection hidden by filters still resolves; returns null once
	 * a new payload no longer has the id.
	 */
	private PwarpyPayload.Pozycja wybranyWarp() {
		for (Wpis w : wszystkie) {
			if (w.w().id() == wybrany) {
				return w.w();
			}
		}
		return null;
	}

	// --- Render ---

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		int x = lewo();
		int y = gora();
		int szer = szer();
		int wys = wys();
		long teraz = System.currentTimeMillis() / 1000L;

		Pigulki.okno(g, x, y, x + szer, y + wys, 5, TLO, RAMKA);
		g.text(font, Component.literal("Warpy graczy").withStyle(ChatFormatting.BOLD), x + 10, y + 8, ZLOTO, false);

		for (int i = 0; i < ZAKLADKI.length; i++) {
			przycisk(g, zakladka(i), ZAKLADKI[i], zakladka == i, mouseX, mouseY);
		}
		String kat = kategoria < 0 ? "Wszystkie kategorie" : KategoriaPwarpu.z(kategoria).nazwa();
		// The category button stays highlighted while a single category is chosen.
		przycisk(g, przyciskKategorii(), kat, kategoria >= 0, mouseX, mouseY);

		Prostokat r = ramkaSzukania();
		Pigulki.okno(g, r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), 5, POLE, szukaj.isFocused() ? ZLOTO : POLE_RAMKA);

		Prostokat l = lista();
		Pigulki.okno(g, l.x(), l.y(), l.x() + l.w(), l.y() + l.h(), 5, KARTA, RAMKA);
		Wpis podKursorem = null;
		if (widoczne.isEmpty()) {
			pusto(g, l);
		}
		for (int i = 0; i < wierszy() && przewiniecie + i < widoczne.size(); i++) {
			Wpis w = widoczne.get(przewiniecie + i);
			// Rows are 8 px narrower than the list to leave room for the scrollbar.
			Prostokat wiersz = new Prostokat(l.x() + 1, l.y() + 1 + i * WIERSZ, l.w() - 8, WIERSZ);
			boolean pod = wiersz.pod(mouseX, mouseY);
			boolean zaznaczony = w.w().id() == wybrany;
			// Selection beats hover and hover beats promotion; 0 means the row gets no fill.
			int tlo = zaznaczony ? ZAKLADKA_POD
					: pod ? KARTA_POD
							: w.w().promowany(teraz) ? PROMOWANY : 0;
			if (tlo != 0) {
				g.fill(wiersz.x(), wiersz.y(), wiersz.x() + wiersz.w(), wiersz.y() + wiersz.h(), tlo);
			}
			if (pod) {
				podKursorem = w;
			}
			wiersz(g, wiersz, w.w(), teraz);
		}
		if (maksPrzewiniecie() > 0) {
			int torX = l.x() + l.w() - 5;
			int torWys = l.h() - 4;
			g.fill(torX, l.y() + 2, torX + 3, l.y() + 2 + torWys, POLE);
			// Thumb height is proportional with a 10 px minimum: a 210 px track, 9 rows and 30
			// entries give 63 px, moved by (210-63)*przewiniecie/21.
			int suwakWys = Math.max(10, torWys * wierszy() / widoczne.size());
			int suwakY = l.y() + 2 + (torWys - suwakWys) * przewiniecie / maksPrzewiniecie();
			g.fill(torX, suwakY, torX + 3, suwakY + suwakWys, ZLOTO);
		}

		// The details bar is drawn here and returns its own tooltip, which later takes precedence
		// over the row tooltip.
		List<Component> dymek = szczegoly(g, mouseX, mouseY, teraz);

		Prostokat z = zamknij();
		przycisk(g, z, "Zamknij", false, mouseX, mouseY);
		// The footer text gets less width when the admin buttons take space on the same row.
		int miejsceNaKomunikat = z.x() - x - 20;
		PwarpyPayload.Pozycja wybranyWarp = wybranyWarp();
		if (stan.admin() && wybranyWarp != null && !wybranyWarp.moj()) {
			czerwony(g, usunAdmin(), "Usuń (ekipa)", mouseX, mouseY);
			przycisk(g, ocenyAdmin(), "Wyczyść oceny", false, mouseX, mouseY);
			miejsceNaKomunikat = ocenyAdmin().x() - x - 20;
		}
		// The total counts warps without flag 4.
		int wszystkich = (int) wszystkie.stream().filter(w -> !w.w().ma(4)).count();
		String dol = !komunikat.isEmpty()
				? komunikat
				: "Na liście " + widoczne.size() + " z " + wszystkich + " · klik wybiera, podwójny klik przenosi.";
		g.text(font, przytnij(dol, miejsceNaKomunikat), x + 10, z.y() + 4,
				komunikat.isEmpty() ? PRZYGASZONY : JASNY, false);

		// Widgets such as the search box are drawn after the panel so they appear above it.
		super.extractRenderState(g, mouseX, mouseY, partialTick);

		if (dymek != null) {
			g.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
		} else if (podKursorem != null) {
			g.setComponentTooltipForNextFrame(font, dymekWarpu(podKursorem.w(), teraz), mouseX, mouseY);
		}
	}

	private void pusto(GuiGraphicsExtractor g, Prostokat l) {
		String pierwsza;
		String druga;
		if (zakladka == MOJE) {
			pierwsza = "Nie masz jeszcze warpu.";
			druga = "Stań na swojej działce i wpisz /pwarp create <nazwa> — " + monety(stan.kosztZalozenia()) + ".";
		} else if (wpisaneSzukanie.isBlank() && kategoria < 0) {
			pierwsza = "Nikt jeszcze nie założył warpu.";
			druga = "Bądź pierwszy: /pwarp create <nazwa> na swojej działce.";
		} else {
			pierwsza = "Nic tu nie pasuje.";
			druga = "Zmień szukanie albo kategorię.";
		}
		g.centeredText(font, pierwsza, l.x() + l.w() / 2, l.y() + 12, JASNY);
		g.centeredText(font, przytnij(druga, l.w() - 12), l.x() + l.w() / 2, l.y() + 26, PRZYGASZONY);
	}

	private void wiersz(GuiGraphicsExtractor g, Prostokat w, PwarpyPayload.Pozycja p, long teraz) {
		// An id that does not parse gives an empty stack, so nothing is drawn.
		g.item(stos(p.ikona()), w.x() + 4, w.y() + 3);
		// Flaga 2: zamknięty dla gracza, flaga 4: nie działa.
		boolean nieczynny = p.ma(2) || p.ma(4);
		String prawo1 = p.ocen() == 0
				? "bez ocen"
				: PwarpZasady.gwiazdki(p.srednia()) + " " + PwarpZasady.srednia(p.srednia());
		String prawo2 = p.wlasciciel() + " · " + p.odwiedziny7() + " odw.";
		// The right column is as wide as its wider line; the name gets what remains after the 24
		// px icon area and a 10 px gap.
		int prawaSzer = Math.max(font.width(prawo1), font.width(prawo2));
		int miejsce = w.w() - 26 - prawaSzer - 10;
		String nazwa = (p.promowany(teraz) ? "✦ " : "") + p.nazwa();
		int kolorNazwy = nieczynny ? PRZYGASZONY : p.promowany(teraz) ? ZLOTO : TEKST;
		String nazwaTekst = przytnij(nazwa, miejsce);
		g.text(font, nazwaTekst, w.x() + 24, w.y() + 3, kolorNazwy, false);
		// X position right after the clipped name, where the PvP and price tags are appended.
		int zaNazwa = w.x() + 24 + font.width(nazwaTekst) + 4;
		if (p.ma(1)) {
			g.text(font, "⚔ PvP", zaNazwa, w.y() + 3, CZERWIEN, false);
			zaNazwa += font.width("⚔ PvP") + 4;
		}
		// The price tag is left off the player's own warps.
		if (p.cena() > 0 && !p.moj()) {
			g.text(font, monety(p.cena()), zaNazwa, w.y() + 3, ZLOTO, false);
		}
		int kolorDrugiej = PRZYGASZONY;
		String druga;
		// The second line shows flag 4 first, then flag 2, and otherwise the category with the
		// description.
		if (p.ma(4)) {
			druga = "nie działa — działka zmieniła właściciela albo są chwilowo niedostępne";
			kolorDrugiej = CZERWIEN;
		} else if (p.ma(2)) {
			druga = "zamknięty dla Ciebie";
			kolorDrugiej = CZERWIEN;
		} else {
			String kat = KategoriaPwarpu.z(p.kategoria()).nazwa();
			druga = p.opis().isEmpty() ? kat : kat + " · " + p.opis();
		}
		g.text(font, przytnij(druga, miejsce), w.x() + 24, w.y() + 12, kolorDrugiej, false);

		int prawy = w.x() + w.w() - 4;
		g.text(font, prawo1, prawy - font.width(prawo1), w.y() + 3, p.ocen() == 0 ? PRZYGASZONY : ZLOTO, false);
		g.text(font, prawo2, prawy - font.width(prawo2), w.y() + 12, PRZYGASZONY, false);
	}

	/** @return linie dymka nad tym, co kursor trafił na pasku szczegółów, albo null. */
	private List<Component> szczegoly(GuiGraphicsExtractor g, int mouseX, int mouseY, long teraz) {
		Prostokat s = szczegoly();
		Pigulki.okno(g, s.x(), s.y(), s.x() + s.w(), s.y() + s.h(), 5, KARTA, RAMKA);
		PwarpyPayload.Pozycja p = wybranyWarp();
		if (p == null) {
			g.text(font, "Wybierz warp z listy.", s.x() + 8, s.y() + 8, JASNY, false);
			String limit = "Masz " + (int) wszystkie.stream().filter(w -> w.w().moj()).count() + " z "
					+ stan.limit() + " warpów. Nowy: stań na swojej działce i wpisz /pwarp create <nazwa> ("
					+ monety(stan.kosztZalozenia()) + ").";
			int yy = s.y() + 22;
			for (FormattedCharSequence linia : font.split(Component.literal(limit), s.w() - 16)) {
				g.text(font, linia, s.x() + 8, yy, PRZYGASZONY, false);
				yy += 10;
			}
			return null;
		}
		// 150 px on the right is reserved for the button and star column.
		int lewyW = s.w() - 150;
		g.item(stos(p.ikona()), s.x() + 6, s.y() + 5);
		String tytul = przytnij(p.nazwa(), lewyW - 30);
		g.text(font, Component.literal(tytul).withStyle(ChatFormatting.BOLD), s.x() + 26, s.y() + 5,
				p.promowany(teraz) ? ZLOTO : TEKST, false);
		String kto = "gracza " + p.wlasciciel() + " · " + KategoriaPwarpu.z(p.kategoria()).nazwa();
		g.text(font, przytnij(kto, lewyW - 30), s.x() + 26, s.y() + 15, PRZYGASZONY, false);
		String opis = p.opis().isEmpty()
				? p.moj() ? "Bez opisu — dodasz go w „Edytuj”." : "Bez opisu."
				: p.opis();
		int yy = s.y() + 27;
		List<FormattedCharSequence> linie = font.split(Component.literal(opis), lewyW - 10);
		// At most two description lines fit; the stats line is drawn only when the description
		// took fewer than two lines.
		for (int i = 0; i < Math.min(2, linie.size()); i++) {
			g.text(font, linie.get(i), s.x() + 8, yy, JASNY, false);
			yy += 10;
		}
		String dane = (p.ocen() == 0
				? "bez ocen"
				: PwarpZasady.srednia(p.srednia()) + " ★ (" + PwarpZasady.ocen(p.ocen()) + ")")
				+ " · " + p.odwiedziny7() + " odwiedzin w 7 dni";
		if (linie.size() < 2) {
			g.text(font, przytnij(dane, lewyW - 10), s.x() + 8, yy, PRZYGASZONY, false);
		}

		Prostokat t = teleportuj();
		boolean nieczynny = p.ma(2) || p.ma(4);
		// A pending PvP confirmation changes the label even on paid warps.
		String napis = potwierdzPvp == p.id()
				? "Strefa PvP — jeszcze raz"
				: p.cena() > 0 && !p.moj() ? "Teleportuj (" + KwotaHandlu.format(p.cena()) + ")" : "Teleportuj";
		// Hover styling is suppressed for a warp that cannot be used.
		boolean podT = t.pod(mouseX, mouseY) && !nieczynny;
		Pigulki.okno(g, t.x(), t.y(), t.x() + t.w(), t.y() + t.h(), 5,
				nieczynny ? POLE : podT ? KREW_POD : KREW,
				nieczynny ? POLE_RAMKA : podT ? ZLOTO : RAMKA);
		g.centeredText(font, napis, t.x() + t.w() / 2, t.y() + 4, nieczynny ? PRZYGASZONY : TEKST);

		// Own warps show the edit button instead of stars and never produce a tooltip.
		if (p.moj()) {
			przycisk(g, edytuj(), "Edytuj warp", false, mouseX, mouseY);
			return null;
		}
		Prostokat e = edytuj();
		g.text(font, "Ocena:", e.x(), e.y() + 3, PRZYGASZONY, false);
		// ocena() is a code: 0 means the player may rate, and other values pick the reason from
		// powodBrakuOceny.
		boolean mozna = p.ocena() == 0;
		int podGwiazdka = -1;
		// The first pass finds the hovered star so the second can fill up to it; hovering index 2
		// fills three stars.
		for (int i = 0; i < 5; i++) {
			if (mozna && gwiazdka(i).pod(mouseX, mouseY)) {
				podGwiazdka = i;
			}
		}
		for (int i = 0; i < 5; i++) {
			Prostokat gw = gwiazdka(i);
			// Without hover the stars show the player's earlier rating.
			boolean pelna = podGwiazdka >= 0 ? i <= podGwiazdka : i < p.mojaOcena();
			int kolor = !mozna
					? i < p.mojaOcena() ? -7703488 : POLE_RAMKA
					: pelna ? ZLOTO : PRZYGASZONY;
			g.text(font, pelna || !mozna && i < p.mojaOcena()
					? "★" : "☆", gw.x() + 2, gw.y() + 2, kolor, false);
		}
		// Nad zgaszonymi gwiazdkami dymek tłumaczy, czemu nie można ocenić.
		boolean nadGwiazdkami = new Prostokat(gwiazdka(0).x(), gwiazdka(0).y(), 65, 12).pod(mouseX, mouseY);
		if (nadGwiazdkami && !mozna) {
			return List.of(
					Component.literal("Ocena").withStyle(ChatFormatting.GOLD),
					Component.literal(powodBrakuOceny(p.ocena())).withStyle(ChatFormatting.GRAY));
		}
		if (nadGwiazdkami) {
			// Evaluated left to right, so podGwiazdka 2 gives the integer 3 and the text "3 z 5".
			return List.of(
					Component.literal(podGwiazdka + 1 + " z 5").withStyle(ChatFormatting.GOLD),
					Component.literal(p.mojaOcena() > 0
							? "Zmieniasz swoją ocenę (" + p.mojaOcena() + ")."
							: "Kliknij, żeby ocenić.").withStyle(ChatFormatting.GRAY));
		}
		return null;
	}

	/** Dlaczego gwiazdki są zgaszone. */
	private static String powodBrakuOceny(int kod) {
		// Codes outside 1 to 4 give an empty line.
		return switch (kod) {
			case 1 -> "Oceniasz po wizycie: przyjdź przez /pwarp i zostań chwilę na miejscu.";
			case 2 -> "Swoich warpów nie oceniasz.";
			case 3 -> "Oceniać można po kilku godzinach gry na serwerze.";
			case 4 -> "Swoją ocenę zmienisz raz na dobę.";
			default -> "";
		};
	}

	/** Dymek z pełnymi danymi warpu pod kursorem. */
	private List<Component> dymekWarpu(PwarpyPayload.Pozycja p, long teraz) {
		List<Component> linie = new ArrayList<>();
		linie.add(Component.literal(p.nazwa()).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
		linie.add(Component.literal("gracza " + p.wlasciciel() + " · " + KategoriaPwarpu.z(p.kategoria()).nazwa())
				.withStyle(ChatFormatting.GRAY));
		if (!p.opis().isEmpty()) {
			// The description is wrapped to 220 px, and each wrapped line is turned back into a
			// plain string by collecting its code points, so the WHITE style is applied to plain
			// text.
			for (FormattedCharSequence linia : font.split(Component.literal(p.opis()), 220)) {
				StringBuilder tekst = new StringBuilder();
				linia.accept((i, styl, znak) -> {
					tekst.appendCodePoint(znak);
					return true;
				});
				linie.add(Component.literal(tekst.toString()).withStyle(ChatFormatting.WHITE));
			}
		}
		linie.add(Component.literal(p.ocen() == 0
				? "Bez ocen"
				: PwarpZasady.gwiazdki(p.srednia()) + " " + PwarpZasady.srednia(p.srednia())
						+ " (" + PwarpZasady.ocen(p.ocen()) + ")")
				.withStyle(ChatFormatting.YELLOW));
		linie.add(Component.literal("Odwiedziny: " + p.odwiedziny7() + " w 7 dni, " + p.odwiedzinyRazem() + " razem")
				.withStyle(ChatFormatting.GRAY));
		if (p.cena() > 0) {
			linie.add(Component.literal("Wejście: " + monety(p.cena())).withStyle(ChatFormatting.GOLD));
		}
		if (p.promowany(teraz)) {
			// promowanyDo is in epoch seconds and is shown in the system time zone through czas.
			linie.add(Component.literal("Promowany do " + DATA_GODZINA.format(czas(p.promowanyDo())))
					.withStyle(ChatFormatting.GOLD));
		}
		if (p.ma(1)) {
			linie.add(Component.literal("⚔ Strefa PvP — możesz tam zginąć").withStyle(ChatFormatting.RED));
		}
		linie.add(Component.literal("Założony " + DATA.format(czas(p.utworzony())))
				.withStyle(ChatFormatting.DARK_GRAY));
		return linie;
	}

	void przycisk(GuiGraphicsExtractor g, Prostokat p, String napis, boolean aktywny, int mx, int my) {
		boolean pod = p.pod(mx, my);
		// The active state wins over hover; either one gives a gold border.
		Pigulki.okno(g, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5,
				aktywny ? KREW : pod ? ZAKLADKA_POD : POLE,
				aktywny || pod ? ZLOTO : POLE_RAMKA);
		g.centeredText(font, przytnij(napis, p.w() - 6), p.x() + p.w() / 2, p.y() + 4,
				aktywny ? ZLOTO : JASNY);
	}

	private void czerwony(GuiGraphicsExtractor g, Prostokat p, String napis, int mx, int my) {
		boolean pod = p.pod(mx, my);
		Pigulki.okno(g, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5,
				pod ? KREW_POD : KREW, pod ? ZLOTO : RAMKA);
		g.centeredText(font, napis, p.x() + p.w() / 2, p.y() + 4, TEKST);
	}

	String przytnij(String tekst, int szerokosc) {
		if (font.width(tekst) <= szerokosc) {
			return tekst;
		}
		// Cuts to the width minus the ellipsis (never below 0), drops trailing spaces, then adds
		// "…"; text that already fits comes back unchanged.
		return font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…"))).stripTrailing() + "…";
	}

	static ItemStack stos(String id) {
		Identifier klucz = Identifier.tryParse(id);
		return klucz == null ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.getValue(klucz));
	}

	static String monety(long kwota) {
		return KwotaHandlu.format(kwota) + " monet";
	}

	static LocalDateTime czas(long sekundy) {
		return LocalDateTime.ofInstant(Instant.ofEpochSecond(sekundy), ZoneId.systemDefault());
	}

	// --- Akcje ---

	private void teleportuj(PwarpyPayload.Pozycja p) {
		if (p.ma(4)) {
			komunikat = "Ten warp nie działa.";
			return;
		}
		if (p.ma(2)) {
			komunikat = "Właściciel zamknął tę działkę dla Ciebie.";
			return;
		}
		// Strefa PvP wymaga drugiego kliknięcia jako potwierdzenia.
		if (p.ma(1) && potwierdzPvp != p.id()) {
			potwierdzPvp = p.id();
			komunikat = "„" + p.nazwa() + "” to strefa PvP — kliknij „Teleportuj” jeszcze raz.";
			return;
		}
		// The screen closes after sending, so any reply payload is not shown here.
		ClientPlayNetworking.send(PwarpAkcjaPayload.prosta(PwarpAkcjaPayload.Rodzaj.TELEPORT, p.id()));
		onClose();
	}

	private void ocen(PwarpyPayload.Pozycja p, int ocena) {
		// The rating is 1 to 5, coming from star index plus one; the text field is left empty.
		ClientPlayNetworking.send(new PwarpAkcjaPayload(PwarpAkcjaPayload.Rodzaj.OCEN, p.id(), ocena, ""));
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
		// Only button 1 is handled here; every other button goes straight to the default handling.
		if (event.button() != 1) {
			return super.mouseClicked(event, podwojny);
		}
		double mx = event.x();
		double my = event.y();
		// Passed on to super so the EditBox also receives the click.
		if (ramkaSzukania().pod(mx, my)) {
			szukaj.setFocused(true);
			setFocused(szukaj);
			return super.mouseClicked(event, podwojny);
		}
		// Any click outside the search frame drops its focus.
		szukaj.setFocused(false);
		for (int i = 0; i < ZAKLADKI.length; i++) {
			if (zakladka(i).pod(mx, my)) {
				// Clicking the tab already shown keeps the scroll position.
				if (zakladka != i) {
					zakladka = i;
					przewiniecie = 0;
					filtruj();
				}
				return true;
			}
		}
		if (przyciskKategorii().pod(mx, my)) {
			// Cycles -1, 0, 1 … up to the last category, then back to -1.
			kategoria = kategoria + 1 >= KategoriaPwarpu.values().length ? -1 : kategoria + 1;
			przewiniecie = 0;
			filtruj();
			return true;
		}
		if (zamknij().pod(mx, my)) {
			onClose();
			return true;
		}
		// Buttons are checked only when something is selected; the admin checks repeat the drawing
		// conditions so hidden buttons cannot be clicked.
		PwarpyPayload.Pozycja p = wybranyWarp();
		if (p != null) {
			if (stan.admin() && !p.moj() && usunAdmin().pod(mx, my)) {
				ClientPlayNetworking.send(PwarpAkcjaPayload.prosta(PwarpAkcjaPayload.Rodzaj.USUN, p.id()));
				return true;
			}
			if (stan.admin() && !p.moj() && ocenyAdmin().pod(mx, my)) {
				ClientPlayNetworking.send(
						PwarpAkcjaPayload.prosta(PwarpAkcjaPayload.Rodzaj.WYCZYSC_OCENY, p.id()));
				return true;
			}
			if (teleportuj().pod(mx, my)) {
				teleportuj(p);
				return true;
			}
			if (p.moj() && edytuj().pod(mx, my)) {
				minecraft.gui.setScreen(new PwarpEdycjaScreen(this, p.id()));
				return true;
			}
			// Stars react only on others' warps and only while the rating code is 0.
			if (!p.moj() && p.ocena() == 0) {
				for (int i = 0; i < 5; i++) {
					if (gwiazdka(i).pod(mx, my)) {
						ocen(p, i + 1);
						return true;
					}
				}
			}
		}
		Prostokat l = lista();
		if (l.pod(mx, my)) {
			// The int cast truncates toward zero, so the top border pixel (-1 < value < 0) still
			// maps to row 0; rows past wierszy() or past the list end are ignored by the next
			// check.
			int i = (int) ((my - l.y() - 1) / WIERSZ);
			if (i >= 0 && i < wierszy() && przewiniecie + i < widoczne.size()) {
				PwarpyPayload.Pozycja w = widoczne.get(przewiniecie + i).w();
				// Milliseconds here, unlike the seconds used for promotion and creation dates.
				long teraz = System.currentTimeMillis();
				// Drugi klik w ten sam wiersz w ciągu 400 ms przenosi.
				if (w.id() == wybrany && teraz - ostatniKlikMs < 400) {
					teleportuj(w);
					return true;
				}
				// Choosing a different warp cancels a pending PvP confirmation and clears the
				// footer message.
				if (w.id() != wybrany) {
					potwierdzPvp = -1;
					komunikat = "";
				}
				wybrany = w.id();
				ostatniKlikMs = teraz;
			}
			return true;
		}
		return super.mouseClicked(event, podwojny);
	}

	@Override
	public boolean mouseScrolled(double mx, double my, double dx, double dy) {
		if (lista().pod(mx, my)) {
			// Each wheel step moves 3 rows whatever its size; a positive dy scrolls toward the
			// top.
			przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(dy) * 3, 0, maksPrzewiniecie());
			return true;
		}
		return super.mouseScrolled(mx, my, dx, dy);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// 41: Escape
		if (event.key() == 41) {
			// The first Escape only leaves the search field; the next one closes the screen.
			if (szukaj.isFocused()) {
				szukaj.setFocused(false);
				setFocused(null);
				return true;
			}
			onClose();
			return true;
		}
		// 40 i 88: Enter
		if (event.key() == 40 || event.key() == 88) {
			// Enter uses the selection, or the first shown warp if nothing resolves, and consumes
			// the key even when there is nothing to open.
			PwarpyPayload.Pozycja p = wybranyWarp();
			if (p == null && !widoczne.isEmpty()) {
				p = widoczne.getFirst().w();
			}
			if (p != null) {
				teleportuj(p);
			}
			return true;
		}
		// While the search field has focus it gets every other key, and the key is consumed.
		if (szukaj.isFocused()) {
			szukaj.keyPressed(event);
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps the game from pausing while this screen is open.
		return false;
	}
}
