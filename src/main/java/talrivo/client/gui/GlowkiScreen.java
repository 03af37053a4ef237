/*
 * Shows the server's head catalogue, with categories on the left, a page of heads in a grid and
 * the selected head with its price on the right. Every change arrives as a JSON string through
 * przyjmij. A packet with "otworz" builds a new screen, and any other packet is merged into the
 * open one by uzupelnij. User actions (category, search, pager, scroll, resize) go through zadaj,
 * which numbers each page request so that late replies can be dropped; buying and favourite
 * toggles go through wyslij. The grid size comes from the screen size in init, and rendering reads
 * the shared fields each frame and also sets button labels, visibility and activity.
 */
package talrivo.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import talrivo.common.glowki.GlowkaPrzedmiot;
import talrivo.common.glowki.UkladGlowek;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.glowki.GlowkiAkcjaPayload;

/**
 * Okno glowek: kategorie po lewej, siatka po srodku, wybrana glowka po prawej.
 *
 * Dane przysyla serwer: pakiet oznaczony "otworz" otwiera okno, a pozostale
 * uzupelniaja juz otwarte.
 */
public final class GlowkiScreen extends Screen {
	/** Kategoria w lewej kolumnie: id idzie do serwera, nazwa na ekran, ile glowek. */
	private record Kategoria(String id, String nazwa, int ile) {}

	/** Glowka na siatce: id do zakupu, kategoria tylko do podpisu. */
	private record Wpis(int id, String nazwa, String kategoria, ItemStack stos) {}

	/**
	 * Colours are packed ARGB ints in the form the fill and text calls take.
	 */
	private static final int TLO = 0xf0151317;
	private static final int RAMKA = 0xff4a4048;
	private static final int POLE = 0xff2b272e;
	private static final int POLE_RAMKA = 0xff5a545e;
	private static final int SLOT_TLO = 0xff1e1b20;
	private static final int ZLOTO = 0xffe0b25a;
	private static final int TEKST = 0xfff0e8dc;
	private static final int PRZYGASZONY = 0xff9a9088;
	private static final int BIALY = 0xffffffff;
	private static final int MIEDZ = 0xffe07b45;
	private static final int MIEDZ_CIEMNA = 0xffa85a2e;
	private static final int CZERWONY = 0xffe87060;

	/**
	 * Ids of the two fixed category rows; they are sent to the server like any category id and
	 * compared with kategoria for highlighting and for the empty-grid text.
	 */
	private static final String WSZYSTKIE = "wszystkie";
	private static final String ULUBIONE = "ulubione";

	/** Bok pola siatki. */
	private static final int SLOT = 18;
	/** Wysokosc wiersza kategorii. */
	private static final int WIERSZ_KATEGORII = 12;
	/** Polozenie siatki wzgledem rogu okna. */
	private static final int SIATKA_X = 120;
	private static final int SIATKA_Y = 38;
	private static final int PANEL_SZER = 100;
	/** Prawa krawedz kolumny kategorii. */
	private static final int KATEGORIE_DO = 114;

	/** Zapytanie nie leci co klawisz, tylko kiedy pisanie ucichnie. */
	private static final long CZEKAJ_NA_PISANIE_MS = 250L;

	/**
	 * cena and oplata are read only when the screen opens; saldo is replaced by any packet
	 * carrying "saldo".
	 */
	private long cena;
	private long oplata;
	private long saldo;

	private final List<Kategoria> kategorie = new ArrayList<>();
	/**
	 * Counts for the two fixed rows; ulubionych is refreshed on every favourite toggle, wszystkich
	 * only on opening.
	 */
	private int wszystkich;
	private int ulubionych;
	private String kategoria = WSZYSTKIE;

	/** Szukane poszlo juz do serwera, wpisane czeka na przerwe w pisaniu. */
	private String szukane = "";
	private String wpisane = "";
	private long zmianaOd;

	private final List<Wpis> wpisy = new ArrayList<>();
	/**
	 * strona is zero-based; ile is the total number of matches, shown at the right of the search
	 * box.
	 */
	private int strona;
	private int stron = 1;
	private int ile;
	/** Ile glowek miesci strona w ostatnio przyslanych danych. */
	private int naStronieDanych = 6 * 12;
	/** Numer ostatniej prosby; odpowiedzi na starsze sa pomijane. */
	private int numer;
	/** Wymiary siatki zaleza od rozmiaru okna. */
	private int kolumny = UkladGlowek.kolumny(0);
	private int rzedy = UkladGlowek.rzedy(0);

	/**
	 * The selection may belong to an earlier page and stays selected while paging.
	 */
	private Wpis wybrany;
	private boolean wybranyUlubiony;
	private String komunikat = "";
	private int kolorKomunikatu = PRZYGASZONY;

	/**
	 * All widgets are recreated and these fields reassigned on every init, for example after a
	 * resize.
	 */
	private EditBox pole;
	private PrzyciskPigulki wstecz;
	private PrzyciskPigulki dalej;
	private PrzyciskPigulki kup;
	private PrzyciskPigulki doUlubionych;

	/**
	 * A missing key makes get return null and the call throws, which przyjmij catches, so no
	 * screen opens.
	 */
	private GlowkiScreen(JsonObject json) {
		super(Component.literal("G\u0142\u00f3wki"));
		this.cena = json.get("cena").getAsLong();
		this.oplata = json.get("oplata").getAsLong();
		this.wszystkich = json.get("wszystkich").getAsInt();
		this.ulubionych = json.get("ulubionych").getAsInt();
		for (JsonElement e : json.getAsJsonArray("kategorie")) {
			JsonObject k = e.getAsJsonObject();
			kategorie.add(new Kategoria(
					k.get("id").getAsString(), k.get("nazwa").getAsString(), k.get("ile").getAsInt()));
		}
		// numer is still 0 here, so any first page with a non-negative numer is accepted.
		uzupelnij(json);
	}

	/**
	 * Entry point for server data. Update packets are dropped unless this screen is the open one.
	 * A parse or type error is logged, but fields set earlier in the same packet stay applied.
	 */
	public static void przyjmij(String json) {
		try {
			JsonObject o = JsonParser.parseString(json).getAsJsonObject();
			if (o.has("otworz")) {
				Minecraft.getInstance().gui.setScreen(new GlowkiScreen(o));
			} else if (Minecraft.getInstance().gui.screen() instanceof GlowkiScreen s) {
				s.uzupelnij(o);
			}
		} catch (RuntimeException zly) {
			System.err.println("[TalriVo] Okno główek: zły pakiet: " + zly);
		}
	}

	/**
	 * Every key is optional. Only the presence of "blad" matters, so any value turns the message
	 * red.
	 */
	private void uzupelnij(JsonObject json) {
		if (json.has("saldo")) {
			saldo = json.get("saldo").getAsLong();
		}
		if (json.has("komunikat")) {
			komunikat = json.get("komunikat").getAsString();
			kolorKomunikatu = json.has("blad") ? CZERWONY : ZLOTO;
		}
		if (json.has("ulubiona")) {
			zmienUlubiona(json.get("ulubiona").getAsInt(), json.get("tak").getAsBoolean());
			ulubionych = json.get("ulubionych").getAsInt();
			// Na liscie ulubionych strona musi sie odswiezyc.
			if (ULUBIONE.equals(kategoria)) {
				zadaj(strona);
			}
		}
		// Odpowiedz na starsza prosbe nie nadpisuje nowszej.
		if (json.has("glowki") && (!json.has("numer") || json.get("numer").getAsInt() >= numer)) {
			nowaStrona(json);
		}
	}

	private void nowaStrona(JsonObject json) {
		wpisy.clear();
		// ulubioneTuTaj is declared further down, but instance field initializers run before the
		// constructor body, so it exists on the first call.
		ulubioneTuTaj.clear();
		for (JsonElement e : json.getAsJsonArray("glowki")) {
			JsonObject w = e.getAsJsonObject();
			String skrot = w.get("t").getAsString();
			// Glowki z niepoprawnym skrotem sa pomijane.
			if (GlowkaPrzedmiot.poprawnySkrot(skrot)) {
				String nazwa = w.get("n").getAsString();
				int id = w.get("i").getAsInt();
				wpisy.add(new Wpis(id, nazwa, w.get("k").getAsString(), GlowkaPrzedmiot.stos(skrot, nazwa)));
				if (w.get("u").getAsBoolean()) {
					ulubioneTuTaj.add(id);
				}
			}
		}

		strona = json.get("strona").getAsInt();
		stron = json.get("stron").getAsInt();
		ile = json.get("ile").getAsInt();
		naStronieDanych = json.get("na").getAsInt();

		// The first head is picked automatically only when nothing is selected. Example: selected
		// id 7 is favourite and missing from this page, so it stays favourite; if it is on the
		// page but not flagged, it becomes non-favourite.
		if (wybrany == null && !wpisy.isEmpty()) {
			wybierz(wpisy.get(0));
		} else if (wybrany != null) {
			// Gdy wybranej glowki nie ma na stronie, zostaje jej dotychczasowy stan ulubionej.
			wybranyUlubiony = ulubioneTuTaj.contains(wybrany.id())
					|| (wybranyUlubiony && wpisy.stream().noneMatch(w -> w.id() == wybrany.id()));
		}
	}

	/** Ulubione sposrod glowek na biezacej stronie. */
	private final List<Integer> ulubioneTuTaj = new ArrayList<>();

	private void zmienUlubiona(int id, boolean tak) {
		// Integer.valueOf forces remove(Object); a bare int would remove by index. Removing before
		// adding keeps each id at most once.
		ulubioneTuTaj.remove(Integer.valueOf(id));
		if (tak) {
			ulubioneTuTaj.add(id);
		}
		if (wybrany != null && wybrany.id() == id) {
			wybranyUlubiony = tak;
		}
	}

	private void wybierz(Wpis w) {
		wybrany = w;
		// The favourite flag can only be read from the current page's list.
		wybranyUlubiony = ulubioneTuTaj.contains(w.id());
	}

	/** Prosi serwer o strone; kazda prosba dostaje nowy numer. */
	private void zadaj(int dokad) {
		// Only the lower bound is clamped here; the pager buttons and the scroll check keep the
		// upper one. The page size sent is the current grid capacity.
		numer++;
		ClientPlayNetworking.send(new GlowkiAkcjaPayload(
				"strona", kategoria, szukane, Math.max(0, dokad), numer, kolumny * rzedy));
	}

	private void wyslij(String co, int id) {
		// Category, search and page size are blank, and the id goes in the page slot. numer is not
		// bumped, so a reply carrying it passes the check in uzupelnij.
		ClientPlayNetworking.send(new GlowkiAkcjaPayload(co, "", "", id, numer, 0));
	}

	private int szer() {
		return UkladGlowek.szerokoscOkna(kolumny);
	}

	private int wys() {
		return UkladGlowek.wysokoscOkna(rzedy);
	}

	private int lewo() {
		// Centred horizontally with no clamp, while gora is centred but kept at least 4 px from
		// the top.
		return (width - szer()) / 2;
	}

	private int gora() {
		return Math.max(4, (height - wys()) / 2);
	}

	private int ileKategorii() {
		// Dwa stale wiersze (ulubione i wszystkie), potem kategorie od serwera.
		return 2 + kategorie.size();
	}

	/**
	 * Row 0 is favourites, row 1 is all, and row w from 2 on is kategorie[w - 2], so row 3 gives
	 * kategorie.get(1). The fixed rows are rebuilt on each call with the current counts.
	 */
	private Kategoria kategoriaWWierszu(int w) {
		return switch (w) {
			case 0 -> new Kategoria(ULUBIONE, "\u2605 Ulubione", ulubionych);
			case 1 -> new Kategoria(WSZYSTKIE, "Wszystkie", wszystkich);
			default -> kategorie.get(w - 2);
		};
	}

	private long razem() {
		return cena + oplata;
	}

	// Przywraca skale zmieniona w init przez SkalaOkna.
	@Override
	public void removed() {
		SkalaOkna.przywroc(this);
		super.removed();
	}

	@Override
	protected void init() {
		// Called first, with the window size of the smallest grid plus 4 px of height; the grid
		// below is then sized from the resulting width and height.
		SkalaOkna.dopasuj(this, UkladGlowek.szerokoscOkna(UkladGlowek.kolumny(0)),
				UkladGlowek.wysokoscOkna(UkladGlowek.rzedy(0)) + 4);
		// Siatka zajmuje tyle, ile pozwala ekran.
		kolumny = UkladGlowek.kolumny(width);
		rzedy = UkladGlowek.rzedy(height);

		int lewo = lewo();
		int gora = gora();
		int siatkaSzer = kolumny * SLOT;
		int pagerY = gora + SIATKA_Y + rzedy * SLOT + 4;
		int panelX = lewo + UkladGlowek.panelX(kolumny);

		pole = new EditBox(font, lewo + SIATKA_X + 5, gora + 23, siatkaSzer - 50, 10, Component.literal("Szukaj"));
		pole.setBordered(false);
		pole.setHint(Component.literal("Szukaj po angielsku"));
		pole.setMaxLength(50);
		// setValue runs before setResponder, so restoring the typed text does not restart the
		// search timer.
		pole.setValue(wpisane);
		// Only records the text and time; tick sends the search once typing pauses.
		pole.setResponder(tekst -> {
			wpisane = tekst;
			zmianaOd = System.currentTimeMillis();
		});
		addRenderableWidget(pole);
		setInitialFocus(pole);

		// The pager buttons have no bounds of their own; extractRenderState disables them on the
		// first and last page.
		wstecz = addRenderableWidget(new PrzyciskPigulki(
				lewo + SIATKA_X, pagerY, 22, 14, Component.literal("<"), PrzyciskPigulki.Styl.CICHY,
				b -> zadaj(strona - 1)));
		dalej = addRenderableWidget(new PrzyciskPigulki(
				lewo + SIATKA_X + siatkaSzer - 22, pagerY, 22, 14, Component.literal(">"), PrzyciskPigulki.Styl.CICHY,
				b -> zadaj(strona + 1)));

		// Its label is set every frame in rysujPanel from wybranyUlubiony.
		doUlubionych = addRenderableWidget(new PrzyciskPigulki(
				panelX + 5, gora + wys() - 47, PANEL_SZER - 10, 14, Component.literal(""),
				PrzyciskPigulki.Styl.CICHY, b -> {
					if (wybrany != null) {
						wyslij("ulubiona", wybrany.id());
					}
				}));

		kup = addRenderableWidget(new PrzyciskPigulki(
				panelX + 5, gora + wys() - 30, PANEL_SZER - 10, 20, Component.literal("Kup"),
				PrzyciskPigulki.Styl.GLOWNY, b -> {
					if (wybrany != null) {
						wyslij("kup", wybrany.id());
					}
				}));

		// Po zmianie wielkosci siatki prosi o strone z tymi samymi glowkami.
		if (kolumny * rzedy != naStronieDanych) {
			// Keeps the first visible head in view. Example: page 2 at 72 per page starts at head
			// 144; with an 8x5 grid, 144 / 40 = 3, and page 3 shows heads 120 to 159.
			zadaj(strona * naStronieDanych / (kolumny * rzedy));
		}
	}

	@Override
	public void tick() {
		// zmianaOd is 0 when nothing is pending. A keystroke at t=1000 is sent by the first tick
		// at or after 1250, once, and starts again from page 0.
		if (zmianaOd > 0 && System.currentTimeMillis() - zmianaOd >= CZEKAJ_NA_PISANIE_MS) {
			zmianaOd = 0;
			szukane = wpisane.strip();
			zadaj(0);
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
		// Drawing order matters: panels and text first, then super draws the widgets on top, then
		// the tooltip. The pager flags are set before super draws the buttons.
		int lewo = lewo();
		int gora = gora();
		int siatkaSzer = kolumny * SLOT;
		int poSiatce = gora + SIATKA_Y + rzedy * SLOT;

		Pigulki.okno(g, lewo, gora, lewo + szer(), gora + wys(), 5, TLO, RAMKA);
		g.text(font, title.copy().withStyle(ChatFormatting.BOLD), lewo + 8, gora + 7, ZLOTO, false);
		String saldoNapis = "Masz " + KwotaHandlu.format(saldo) + " monet";
		g.text(font, saldoNapis, lewo + szer() - 8 - font.width(saldoNapis), gora + 7, TEKST, false);

		rysujKategorie(g, lewo, gora);

		Pigulki.okno(g, lewo + SIATKA_X, gora + 20, lewo + SIATKA_X + siatkaSzer, gora + SIATKA_Y - 4, 3,
				SLOT_TLO, POLE_RAMKA);
		String licznik = KwotaHandlu.format(ile);
		g.text(font, licznik, lewo + SIATKA_X + siatkaSzer - 5 - font.width(licznik), gora + 23, PRZYGASZONY, false);

		Wpis podKursorem = rysujSiatke(g, lewo, gora, mouseX, mouseY);

		String strNapis = "Strona " + KwotaHandlu.format(strona + 1) + " z " + KwotaHandlu.format(stron);
		g.text(font, strNapis, lewo + SIATKA_X + (siatkaSzer - font.width(strNapis)) / 2, poSiatce + 7, PRZYGASZONY,
				false);
		// A server message stays until the next one replaces it; while there is none, the
		// right-click hint shows instead.
		String los = komunikat.isEmpty() ? "Prawy klik: do ulubionych" : komunikat;
		g.text(font, Napisy.przytnij(font, los, siatkaSzer), lewo + SIATKA_X, poSiatce + 26,
				komunikat.isEmpty() ? PRZYGASZONY : kolorKomunikatu, false);

		rysujPanel(g, lewo, gora);
		wstecz.active = strona > 0;
		dalej.active = strona + 1 < stron;

		super.extractRenderState(g, mouseX, mouseY, delta);

		if (podKursorem != null) {
			g.setComponentTooltipForNextFrame(font, List.of(
					Component.literal(podKursorem.nazwa()),
					Component.literal(podKursorem.kategoria()).withStyle(ChatFormatting.GRAY)), mouseX, mouseY);
		}
	}

	private void rysujKategorie(GuiGraphicsExtractor g, int lewo, int gora) {
		for (int w = 0; w < ileKategorii(); w++) {
			Kategoria k = kategoriaWWierszu(w);
			// Rows start 20 px below the top and are WIERSZ_KATEGORII apart, the same formula
			// mouseClicked inverts.
			int y = gora + 20 + w * WIERSZ_KATEGORII;
			boolean wybrana = k.id().equals(kategoria);
			if (wybrana) {
				Pigulki.okno(g, lewo + 6, y, lewo + KATEGORIE_DO, y + WIERSZ_KATEGORII - 1, 3,
						MIEDZ_CIEMNA, MIEDZ);
			}
			g.text(font, k.nazwa(), lewo + 10, y + 2, wybrana ? BIALY : TEKST, false);
			String liczba = KwotaHandlu.format(k.ile());
			g.text(font, liczba, lewo + KATEGORIE_DO - 3 - font.width(liczba), y + 2,
					wybrana ? BIALY : PRZYGASZONY, false);
		}
	}

	/**
	 * Only the first kolumny*rzedy entries are drawn, even if the server sent more. Cell i sits at
	 * column i % kolumny and row i / kolumny, so with 12 columns i = 13 is column 1, row 1. The
	 * hovered entry is returned for the tooltip.
	 */
	private Wpis rysujSiatke(GuiGraphicsExtractor g, int lewo, int gora, int mx, int my) {
		Wpis podKursorem = null;
		int x = lewo + SIATKA_X;
		int y = gora + SIATKA_Y;
		g.fill(x, y, x + kolumny * SLOT, y + rzedy * SLOT, SLOT_TLO);

		for (int i = 0; i < wpisy.size() && i < kolumny * rzedy; i++) {
			Wpis w = wpisy.get(i);
			int sx = x + (i % kolumny) * SLOT;
			int sy = y + (i / kolumny) * SLOT;
			boolean najechane = mx >= sx && mx < sx + SLOT && my >= sy && my < sy + SLOT;
			if (najechane) {
				podKursorem = w;
				g.fill(sx, sy, sx + SLOT, sy + SLOT, POLE);
			}
			if (wybrany != null && wybrany.id() == w.id()) {
				obwodka(g, sx, sy, MIEDZ);
			}
			g.item(w.stos(), sx + 1, sy + 1);
		}

		if (wpisy.isEmpty()) {
			// The favourites hint appears only with an empty search; any other empty result says
			// nothing was found.
			String puste = ULUBIONE.equals(kategoria) && szukane.isEmpty()
					? "Nie masz jeszcze ulubionych" : "Nic nie znaleziono";
			g.text(font, puste, x + (kolumny * SLOT - font.width(puste)) / 2,
					y + (rzedy * SLOT - font.lineHeight) / 2, PRZYGASZONY, false);
		}
		return podKursorem;
	}

	private static void obwodka(GuiGraphicsExtractor g, int x, int y, int kolor) {
		// Four 1 px strips: top, bottom, then left and right sides shortened so the corners are
		// not drawn twice.
		g.fill(x, y, x + SLOT, y + 1, kolor);
		g.fill(x, y + SLOT - 1, x + SLOT, y + SLOT, kolor);
		g.fill(x, y + 1, x + 1, y + SLOT - 1, kolor);
		g.fill(x + SLOT - 1, y + 1, x + SLOT, y + SLOT - 1, kolor);
	}

	private void rysujPanel(GuiGraphicsExtractor g, int lewo, int gora) {
		int x = lewo + UkladGlowek.panelX(kolumny);
		Pigulki.okno(g, x, gora + 20, x + PANEL_SZER, gora + wys() - 6, 5, POLE, POLE_RAMKA);

		// Buttons are hidden during drawing, before super draws the widgets in the same frame.
		doUlubionych.visible = wybrany != null;
		kup.visible = wybrany != null;
		if (wybrany == null) {
			return;
		}

		// Wybrana glowka w potrojnym powiekszeniu (48x48).
		g.pose().pushMatrix();
		// Centres the 48 px icon: (100 - 48) / 2 = 26 px from the panel's left edge.
		g.pose().translate(x + (PANEL_SZER - 48) / 2f, gora + 25);
		g.pose().scale(3, 3);
		g.item(wybrany.stos(), 0, 0);
		g.pose().popMatrix();

		int y = gora + 78;
		// The name wraps to 90 px and at most two lines are shown; the rest is dropped.
		List<FormattedCharSequence> linie = font.split(Component.literal(wybrany.nazwa()), PANEL_SZER - 10);
		for (int i = 0; i < Math.min(2, linie.size()); i++) {
			g.text(font, linie.get(i), x + (PANEL_SZER - font.width(linie.get(i))) / 2, y, TEKST, false);
			y += 10;
		}
		g.text(font, wybrany.kategoria(), x + (PANEL_SZER - font.width(wybrany.kategoria())) / 2, y + 1,
				PRZYGASZONY, false);

		// Price rows are anchored 105 px above the window bottom, 11 px apart, with a divider
		// before the total.
		int ceny = gora + wys() - 105;
		wierszCeny(g, x, ceny, "Cena", cena, TEKST);
		wierszCeny(g, x, ceny + 11, "Bank 3 %", oplata, TEKST);
		g.fill(x + 6, ceny + 22, x + PANEL_SZER - 6, ceny + 23, POLE_RAMKA);
		wierszCeny(g, x, ceny + 27, "Razem", razem(), ZLOTO);

		doUlubionych.setMessage(Component.literal(Napisy.przytnij(
				font, wybranyUlubiony ? "\u2605 W ulubionych" : "\u2606 Do ulubionych", PANEL_SZER - 12)));

		// Bez wystarczajacego salda guzik jest wylaczony i pokazuje brakujaca kwote.
		boolean stac = saldo >= razem();
		kup.active = stac;
		String etykieta = stac ? "Kup"
				: "Brakuje " + KwotaHandlu.format(razem() - saldo);
		kup.setMessage(Component.literal(Napisy.przytnij(font, etykieta, PANEL_SZER - 12)));
	}

	private void wierszCeny(GuiGraphicsExtractor g, int x, int y, String etykieta, long kwota, int kolor) {
		g.text(font, etykieta, x + 6, y, PRZYGASZONY, false);
		String wartosc = KwotaHandlu.format(kwota);
		g.text(font, wartosc, x + PANEL_SZER - 6 - font.width(wartosc), y, kolor, false);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent click, boolean dwuklik) {
		// Widgets get the click first, so the buttons are never treated as grid or category
		// clicks.
		if (super.mouseClicked(click, dwuklik)) {
			return true;
		}
		int lewo = lewo();
		int gora = gora();
		double mx = click.x();
		double my = click.y();

		if (mx >= lewo + 6 && mx < lewo + KATEGORIE_DO && my >= gora + 20) {
			// Example: a click 45 px below gora gives (45 - 20) / 12 = 2, the first server
			// category. Choosing one returns to page 0 but keeps the search.
			int w = (int) ((my - gora - 20) / WIERSZ_KATEGORII);
			if (w < ileKategorii()) {
				kategoria = kategoriaWWierszu(w).id();
				zadaj(0);
				return true;
			}
		}

		int sx = lewo + SIATKA_X;
		int sy = gora + SIATKA_Y;
		if (mx >= sx && mx < sx + kolumny * SLOT && my >= sy && my < sy + rzedy * SLOT) {
			// Row times columns plus column; cells past the end of a short page are ignored.
			int i = ((int) ((my - sy) / SLOT)) * kolumny + (int) ((mx - sx) / SLOT);
			if (i < wpisy.size()) {
				// Prawy klik przelacza ulubiona, pozostale wybieraja glowke.
				if (click.button() == 3) {
					wyslij("ulubiona", wpisy.get(i).id());
				} else {
					wybierz(wpisy.get(i));
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean mouseScrolled(double mx, double my, double x, double y) {
		int sx = lewo() + SIATKA_X;
		int sy = gora() + SIATKA_Y;
		if (mx >= sx && mx < sx + kolumny * SLOT && my >= sy && my < sy + rzedy * SLOT) {
			// Negative y (down) goes to the next page and anything else to the previous one.
			// Out-of-range scrolls are still consumed, so they do not fall through to super.
			int dokad = strona + (y < 0 ? 1 : -1);
			if (dokad >= 0 && dokad < stron) {
				zadaj(dokad);
			}
			return true;
		}
		return super.mouseScrolled(mx, my, x, y);
	}

	@Override
	public boolean isPauseScreen() {
		// The game keeps running while the screen is open.
		return false;
	}
}
