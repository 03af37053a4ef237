/*
 * Client screen for editing 3D text holograms, with a scrollable list on the left and an editor
 * for the selected one on the right. State arrives as a JSON string that odbierz parses into stan,
 * reusing an already open instance. The screen never edits stan itself; hologram changes go out as
 * DzialkiAkcjaPayload actions, and the view changes when the next state arrives. Each frame clears
 * and refills przyciski while drawing, and mouseClicked hit-tests that list, so clicks match what
 * was last drawn. The eight EditBoxes hold local text and reload from stan only when the selected
 * id differs from zaladowany.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import talrivo.client.xaero.ZnakMapy;
import talrivo.common.hologramy.IkonyHologramow;
import talrivo.common.hologramy.KodyKolorow;
import talrivo.common.hologramy.MotywHologramu;
import talrivo.common.network.dzialki.DzialkiAkcjaPayload;
import talrivo.common.network.hologramy.HologramyOknoPayload;

/**
 * Okno /plotadmin hologramy: zarządzanie napisami w 3D.
 *
 * Lista po lewej, edytor po prawej.
 * „Usuń" i „Przenieś przed siebie" wymagają powtórzenia kliknięcia,
 * a część przycisków ma dymek z opisem.
 */
public final class HologramyScreen extends Screen {

	/**
	 * Layout sizes in GUI pixels: LINE is the text row height, MARGINES the edge margin, LEWA the
	 * list column width, WIERSZ the height of one list card, and POLE the vertical step between
	 * text fields.
	 */
	private static final int LINE = 12;
	private static final int MARGINES = 8;
	private static final int LEWA = 184;
	private static final int WIERSZ = 30;
	private static final int POLE = 16;
	/** ms, przez które drugie kliknięcie potwierdza akcję. */
	private static final long POTWIERDZENIE_MS = 4000;

	// kolory okna
	private static final int TLO = 0xFF15151A;
	/**
	 * Colours are ARGB; those with 0x40 alpha, such as RAMKA, are translucent.
	 */
	private static final int KARTA = 0xFF1C1D22;
	private static final int KARTA_WYBRANA = 0xFF262229;
	private static final int RAMKA = 0x40FFFFFF;
	private static final int ZLOTY = 0xFFFFD37A;
	private static final int ZIELONY = 0xFF63D27F;
	private static final int CZERWONY = 0xFFFF5A5A;
	private static final int TEKST = 0xFFFFFFFF;
	private static final int SZARY = 0xFFaaaaaa;
	private static final int CIEMNY = 0xFF6A6A72;
	private static final int MARKA = 0xFFe07b45;
	private static final int PRZYCISK = 0xFF1C1D22;
	private static final int PRZYCISK_WLACZONY = 0xFF1F3A26;
	private static final int PRZYCISK_ZLOTY = 0xFFFFD37A;
	private static final int PRZYCISK_GROZNY = 0xFF3a1c1c;
	private static final int CIEMNY_NAPIS = 0xFF1A1206;

	// paleta Minecrafta: kod &0–&f -> kolor RGB
	private static final String KOLORY = "0123456789abcdef";
	/**
	 * RGB[i] belongs to the code character KOLORY.charAt(i), so both have 16 entries in the same
	 * order; the palette ORs in 0xFF000000 to make each swatch opaque.
	 */
	private static final int[] RGB = {
			0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
			0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
	};
	// kody formatów wstawiane do pola tekstu: podpis przycisku, kod, opis w dymku
	private static final String[][] FORMATY = {
			{"B", "&l", "pogrubienie"},
			{"I", "&o", "kursywa"},
			{"U", "&n", "podkreślenie"},
			{"S", "&m", "przekreślenie"},
			{"R", "&r", "powrót do zwykłego"},
			{"M", "&#E07B45", "miedź TalriVo"},
	};

	/**
	 * Replaced whole by ustaw, never merged; it starts empty so the helpers return defaults before
	 * the first payload.
	 */
	private JsonObject stan = new JsonObject();
	/**
	 * Rebuilt during every draw; later entries are drawn on top, which mouseClicked relies on when
	 * it searches from the end.
	 */
	private final List<Przycisk> przyciski = new ArrayList<>();
	/**
	 * Eight fields, so at most eight lines are edited, previewed or saved; init recreates them and
	 * copies their text across.
	 */
	private final EditBox[] linie = new EditBox[8];
	/** id hologramu, którego pola są aktualnie w EditBoxach. */
	private String zaladowany = "";
	/** indeks pola, które ostatnio miało focus — tam ląduje wklejony kod koloru. */
	private int ostatniePole;
	/** akcja czekająca na potwierdzenie ("akcja|arg") i od kiedy. */
	private String potwierdzany = "";
	/**
	 * Wall-clock time from System.currentTimeMillis when potwierdzany was armed.
	 */
	private long potwierdzanyOd;
	/**
	 * List scroll offset in pixels, kept by mouseScrolled between 0 and wysokoscListy minus the
	 * viewport height.
	 */
	private int przewiniecie;
	/**
	 * Full content height of the list, measured during the last draw of the left column.
	 */
	private int wysokoscListy;

	/**
	 * Instances are created only by odbierz.
	 */
	private HologramyScreen() {
		super(Component.literal("Hologramy"));
	}

	// ---- wejście z serwera ----

	public static void zarejestruj() {
		// The receiver runs off the client thread; execute moves the work onto it before any
		// screen is touched.
		ClientPlayNetworking.registerGlobalReceiver(HologramyOknoPayload.TYPE,
				(payload, context) -> context.client().execute(() -> odbierz(payload.json())));
	}

	/**
	 * If a HologramyScreen is already shown, it is updated in place so field text and scroll
	 * position survive; otherwise a new one is made. Gson throws if the JSON is not an object.
	 */
	public static void odbierz(String json) {
		Minecraft mc = Minecraft.getInstance();
		HologramyScreen okno = mc.gui.screen() instanceof HologramyScreen otwarte ? otwarte : new HologramyScreen();
		okno.ustaw(JsonParser.parseString(json).getAsJsonObject());
		// setScreen is called only for a screen that is not yet shown, so the open one is not
		// re-initialised.
		if (mc.gui.screen() != okno) mc.gui.setScreen(okno);
	}

	private void ustaw(JsonObject nowy) {
		// po udanym „Zapisz tekst" pola wczytujemy na nowo z tego, co zapisał serwer
		boolean zapisanyTekst = nowy.has("komunikat") && nowy.get("udane").getAsBoolean()
				&& "Tekst zapisany.".equals(napis(nowy, "komunikat"));
		// stan must be replaced before zaladujPola runs so it reads the new selection; if the
		// selected id changed, the fields reload even without a save, and any other message keeps
		// unsaved edits.
		stan = nowy;
		if (zapisanyTekst) zaladowany = ""; // wymusza wczytanie wierszy z serwera
		zaladujPola();
	}

	// ---- pola tekstu ----

	private void zaladujPola() {
		// Before init the fields do not exist yet; init calls this again once they do.
		if (linie[0] == null) return;
		JsonObject h = wybrany();
		String id = h == null ? "" : napis(h, "id");
		// The same hologram is already loaded, so the user's edits stay; clearing zaladowany is
		// how callers force a reload.
		if (id.equals(zaladowany)) return;
		zaladowany = id;
		// With no selection every field is cleared. Server lines beyond eight are ignored and
		// missing ones become empty, e.g. three lines fill fields 0–2 and blank 3–7.
		JsonArray tekst = h == null ? new JsonArray() : h.getAsJsonArray("linie");
		for (int i = 0; i < linie.length; i++) {
			linie[i].setValue(i < tekst.size() ? tekst.get(i).getAsString() : "");
			// Cursor goes to the start so the beginning of a long line is visible.
			linie[i].moveCursorToStart(false);
		}
		// After a load, palette inserts go to the first field.
		ostatniePole = 0;
	}

	@Override
	protected void init() {
		// init runs again on every resize and recreates the widgets; each old box's value is
		// copied into its replacement. The coordinates here are zero, and rysujPrawa sets the real
		// x, y and width every frame.
		for (int i = 0; i < linie.length; i++) {
			EditBox p = new EditBox(font, 0, 0, 200, 14, Component.literal("linia " + (i + 1)));
			// The 120-character limit counts colour and format codes too.
			p.setMaxLength(120);
			p.setHint(Component.literal(i == 0 ? "tytuł (np. &6&lWitaj na TalriVo)" : "linia " + (i + 1)));
			String stara = linie[i] == null ? null : linie[i].getValue();
			linie[i] = p;
			if (stara != null) p.setValue(stara);
			addRenderableWidget(p);
		}
		// nic jeszcze nie wczytano — bierzemy tekst wybranego hologramu
		if (zaladowany.isEmpty()) zaladujPola();
	}

	// okno nie pauzuje gry
	@Override
	public boolean isPauseScreen() {
		return false;
	}

	/**
	 * Callers pack the hologram id and a value into argument with '|', e.g. h_skala sends id +
	 * "|-0.1".
	 */
	private void wyslij(String akcja, String argument) {
		// liczba w pakiecie nie jest tu używana — zawsze 0
		ClientPlayNetworking.send(new DzialkiAkcjaPayload(akcja, argument, 0L));
	}

	// ---- dane hologramu ----

	private JsonArray hologramy() {
		// A missing key yields a fresh empty array, so loops work before any state arrives.
		return stan.has("hologramy") ? stan.getAsJsonArray("hologramy") : new JsonArray();
	}

	/**
	 * Linear search that matches stan's "wybrany" against each entry's id; returns null when no
	 * entry matches.
	 */
	private JsonObject wybrany() {
		String id = napis(stan, "wybrany");
		for (JsonElement e : hologramy()) {
			if (napis(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
		}
		return null;
	}

	// ---- geometria ----

	private int listaY0() {
		// Top of the list viewport, below the title and the "Nowy" button row: 10 + 24 + 16 = 50.
		return 10 + LINE * 2 + MARGINES * 2;
	}

	private int listaY1() {
		// The bottom leaves room for the message line at the foot of the window.
		return height - MARGINES - LINE - 6;
	}

	private int prawaX() {
		return LEWA + 16;
	}

	// ---- rysowanie ----

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		// Buttons are registered as they are drawn, so a click always uses the layout of the last
		// frame.
		przyciski.clear();
		// zapamiętujemy, w które pole szła ostatnio robota — po kliknięciu w paletę fokus
		// już nie jest tam, gdzie kursor przed chwilą jeszcze stał
		for (int i = 0; i < linie.length; i++) if (linie[i].isFocused()) ostatniePole = i;

		g.fill(0, 0, width, height, TLO);

		int y = 10;
		g.text(font, "Hologramy (/plotadmin)", MARGINES, y + 1, MARKA);
		String tu = "Stoisz: " + napis(stan, "tu");
		g.text(font, tu, width - MARGINES - font.width(tu), y + 1, SZARY);

		rysujLewa(g);
		rysujPrawa(g);

		// komunikat u dołu
		if (stan.has("komunikat")) {
			// When komunikat is present, udane is read as a boolean: green on success, red
			// otherwise.
			boolean udane = stan.get("udane").getAsBoolean();
			g.text(font, przytnij(napis(stan, "komunikat"), width - 2 * MARGINES), MARGINES, height - MARGINES - LINE + 2,
					udane ? ZIELONY : CZERWONY);
		}

		// przyciski; przy okazji szukamy tego z dymkiem pod myszą
		Przycisk podMysza = null;
		for (Przycisk p : przyciski) {
			rysujPrzycisk(g, p, mouseX, mouseY);
			// Same hover box as rysujPrzycisk (p.y - 2 to p.y + 11); the last match wins, which is
			// the button drawn on top.
			if (!p.dymek().isEmpty() && mouseX >= p.x() && mouseX < p.x() + p.szer()
					&& mouseY >= p.y() - 2 && mouseY < p.y() + 11) {
				podMysza = p;
			}
		}
		// super draws the EditBoxes after the custom buttons.
		super.extractRenderState(g, mouseX, mouseY, partialTick);
		// na końcu, żeby dymek leżał nad polami tekstu
		if (podMysza != null) {
			int szer = font.width(podMysza.dymek()) + 10;
			// The tooltip shifts left rather than overflowing, e.g. width 400, szer 100, mouse at
			// 350: min(358, 298) = 298.
			int x = Math.min(mouseX + 8, width - szer - 2);
			Pigulki.okno(g, x, mouseY - 18, x + szer, mouseY - 4, 5, KARTA, RAMKA);
			g.text(font, podMysza.dymek(), x + 5, mouseY - 15, TEKST);
		}
	}

	private void rysujLewa(GuiGraphicsExtractor g) {
		int x = MARGINES;
		// The "Nowy" button sits at y = 10 + 12 + 8 = 30, above the clipped list, so it never
		// scrolls.
		przycisk(x, 10 + LINE + MARGINES, "Nowy przed tobą", "h_nowy", "", Styl.ZLOTY, false);

		// lista przewija się osobno — przycisk „Nowy" zostaje u góry
		int y0 = listaY0();
		int y1 = listaY1();
		// Right edge of the cards: 8 + 184 − 8 = 184.
		int x1 = x + LEWA - MARGINES;
		g.enableScissor(x, y0, x1, y1);
		// Content starts above the viewport by the scroll offset; the scissor hides whatever falls
		// outside it.
		int y = y0 - przewiniecie;

		JsonArray lista = hologramy();
		if (lista.isEmpty()) {
			for (String l : zawin("Jeszcze żadnego — „Nowy przed tobą” stawia hologram 2 kratki "
					+ "przed tobą, na wysokości oczu.", LEWA - MARGINES - 4)) {
				g.text(font, l, x + 2, y + 2, SZARY);
				// Wrapped hint lines are spaced 10 px apart.
				y += LINE - 2;
			}
		}
		String wybrany = napis(stan, "wybrany");
		for (JsonElement e : lista) {
			JsonObject h = e.getAsJsonObject();
			boolean ten = napis(h, "id").equals(wybrany);
			Pigulki.okno(g, x, y, x1, y + WIERSZ - 4, 5, ten ? KARTA_WYBRANA : KARTA, ten ? ZLOTY : RAMKA);
			JsonArray l = h.getAsJsonArray("linie");
			// The card title is the first line with its codes removed.
			String tytul = l.isEmpty() ? "(pusty)" : KodyKolorow.bezKodow(l.get(0).getAsString());
			g.text(font, przytnij(tytul, x1 - x - 12), x + 6, y + 4, ten ? ZLOTY : TEKST);
			int odl = h.get("odl").getAsInt();
			// A negative odl leaves out the distance part.
			String opis = napis(h, "miejsce") + (odl >= 0 ? " · " + odl + " m" : "");
			g.text(font, przytnij(opis, x1 - x - 12), x + 6, y + 15, SZARY);
			// Only cards at least partly inside the viewport get a click target; mouseClicked also
			// limits card hits to the viewport.
			if (y + WIERSZ > y0 && y < y1) {
				// Invisible card button: its empty label makes rysujPrzycisk draw nothing, and y +
				// 2 makes its 24 px hit box start at the card top. A click sends h_okno with the
				// id.
				przyciski.add(new Przycisk(x, y + 2, x1 - x, "", "h_okno", napis(h, "id"), Styl.ZWYKLY, false, 0, ""));
			}
			y += WIERSZ;
		}
		// Height without the scroll offset, e.g. three cards end at y0 − przewiniecie + 90, giving
		// 90.
		wysokoscListy = (y + przewiniecie) - y0;
		g.disableScissor();
	}

	/**
	 * Lays the editor out top-down, moving y down after each row and bx along it; every przycisk
	 * call returns its right edge, so the next button is placed after it.
	 */
	private void rysujPrawa(GuiGraphicsExtractor g) {
		// pola tekstu poza widokiem chowamy, żeby wolnego miejsca nie zabijały puste kreski
		for (EditBox p : linie) p.visible = false;

		JsonObject h = wybrany();
		int x = prawaX();
		int prawo = width - MARGINES;
		// Starts 18 px above the list top so the TEKST header lines up with the "Nowy" row.
		int y = listaY0() - 18;

		// With no selection the text fields stay hidden, because visibility was reset just above.
		if (h == null) {
			g.text(font, "Wybierz hologram z listy albo postaw nowy.", x, y + 20, SZARY);
			return;
		}
		String id = napis(h, "id");

		// --- tekst ---
		g.text(font, "TEKST", x, y + 1, SZARY);
		int kodyX = x + font.width("TEKST") + 8;
		g.text(font, przytnij("&6 kolor · &l grubo · &#E07B45 · && znak &", prawo - kodyX), kodyX, y + 1, CIEMNY);
		y += LINE + 2;

		// pola: tyle ile wierszy + jedno pustego zapasu, ale co najmniej trzy
		int ile = 0;
		// ile is one past the last non-empty field, gaps included: text only in field 4 gives 5.
		for (int i = 0; i < linie.length; i++) if (!linie[i].getValue().isEmpty()) ile = i + 1;
		// One spare field is shown, kept between 3 and 8: ile 5 shows 6, ile 0 shows 3.
		int widac = Math.clamp(ile + 1, 3, linie.length);
		// Fields take 55% of the column, kept between 170 and 320 px: a 400 px column gives 220.
		int szerPola = Math.clamp((prawo - x) * 11 / 20, 170, 320);
		for (int i = 0; i < widac; i++) {
			EditBox p = linie[i];
			p.visible = true;
			p.setWidth(szerPola);
			p.setX(x);
			p.setY(y + i * POLE);
		}
		// podgląd obok pól: na żywo widać, co z napisu wyjdzie
		podglad(g, x + szerPola + 12, y, prawo);
		y += widac * POLE + 4;

		// paleta kolorów: samo „&x", bez formatów przed nim. Wstawia w ostatnio aktywne pole.
		int bx = x;
		for (int i = 0; i < KOLORY.length(); i++) {
			// Actions starting with '~' are handled inside klik and never sent; each swatch's
			// argument is its code, such as "&6".
			przyciski.add(new Przycisk(bx, y, 11, "", "~kod", "&" + KOLORY.charAt(i),
					Styl.KOLOR, false, 0xFF000000 | RGB[i], "&" + KOLORY.charAt(i)));
			bx += 13;
		}
		bx += 4;
		for (String[] f : FORMATY) {
			// Each format button inserts f[1] into the last active field; its tooltip joins the
			// code and the description.
			bx = przycisk(bx, y, f[0], "~kod", f[1], Styl.ZWYKLY, false, f[1] + " — " + f[2]) + 3;
		}
		y += LINE + 6;

		// "Zapisz tekst" sends the fields; "Cofnij zmiany" only reloads them from stan.
		bx = przycisk(x, y, "Zapisz tekst", "~zapisz", id, Styl.ZLOTY, false) + 6;
		przycisk(bx, y, "Cofnij zmiany", "~cofnij", id, Styl.ZWYKLY, false);
		y += LINE + 10;

		// --- wygląd i zachowanie ---
		g.text(font, "Tło:", x, y + 1, SZARY);
		bx = x + font.width("Tło:") + 6;
		MotywHologramu motyw = MotywHologramu.poId(napis(h, "motyw"));
		for (MotywHologramu m : MotywHologramu.values()) {
			int szer = font.width(m.nazwa) + 12;
			// Wraps to a new row, indented after the "Tło:" label, when the next button would pass
			// prawo; the width matches the font.width + 12 that przycisk uses.
			if (bx + szer > prawo) {
				y += POLE;
				bx = x + font.width("Tło:") + 6;
			}
			bx = przycisk(bx, y, m.nazwa, "h_motyw", id + "|" + m.id,
					m == motyw ? Styl.WLACZONY : Styl.ZWYKLY, false) + 4;
		}
		y += LINE + 8;

		float skala = h.get("skala").getAsFloat();
		// Locale.ROOT keeps a dot as the decimal separator, e.g. 1.5 shows as "1.50".
		bx = etykieta(g, x, y, "Skala " + String.format(Locale.ROOT, "%.2f", skala));
		// Steps travel as text in the argument, e.g. id|-0.1; the shown value changes only when a
		// new state arrives.
		bx = przycisk(bx, y, "−", "h_skala", id + "|-0.1", Styl.ZWYKLY, false) + 3;
		bx = przycisk(bx, y, "+", "h_skala", id + "|0.1", Styl.ZWYKLY, false) + 14;
		bx = etykieta(g, bx, y, "Zasięg " + h.get("zasieg").getAsInt() + " m");
		bx = przycisk(bx, y, "−", "h_zasieg", id + "|-8", Styl.ZWYKLY, false) + 3;
		bx = przycisk(bx, y, "+", "h_zasieg", id + "|8", Styl.ZWYKLY, false) + 14;
		bx = etykieta(g, bx, y, "Wysokość");
		bx = przycisk(bx, y, "▼", "h_wysokosc", id + "|-0.25", Styl.ZWYKLY, false, "niżej o ćwierć kratki") + 3;
		przycisk(bx, y, "▲", "h_wysokosc", id + "|0.25", Styl.ZWYKLY, false, "wyżej o ćwierć kratki");
		y += LINE + 8;

		boolean doGracza = h.get("doGracza").getAsBoolean();
		bx = przycisk(x, y, "Unoszenie", "h_przelacz", id + "|unoszenie",
				h.get("unoszenie").getAsBoolean() ? Styl.WLACZONY : Styl.ZWYKLY, false, "panel delikatnie unosi się i opada") + 4;
		bx = przycisk(bx, y, "Błysk tytułu", "h_przelacz", id + "|polysk",
				h.get("polysk").getAsBoolean() ? Styl.WLACZONY : Styl.ZWYKLY, false, "co kilka sekund błysk przejeżdża po pierwszej linii") + 4;
		bx = przycisk(bx, y, "Obrót do gracza", "h_przelacz", id + "|doGracza",
				doGracza ? Styl.WLACZONY : Styl.ZWYKLY, false, "napis zawsze zwrócony do patrzącego; wyłączony — stały kierunek") + 4;
		// Shown as the opposite of "Obrót do gracza", so only one of the two is highlighted.
		przycisk(bx, y, "Kierunek: jak patrzę", "h_kierunek", id,
				doGracza ? Styl.ZWYKLY : Styl.WLACZONY, false, "stały kierunek: napis zwrócony do ciebie, tak jak teraz stoisz");
		y += LINE + 8;

		// --- wygląd na mapie Xaero ---
		String ikona = napis(h, "ikona");
		int odIkon = etykieta(g, x, y, "Na mapie:");
		// "Nie" sends the id followed by '|' and nothing else; it is highlighted when ikona is
		// empty.
		bx = przycisk(odIkon, y, "Nie", "h_ikona", id + "|", ikona.isEmpty() ? Styl.WLACZONY : Styl.ZWYKLY, false,
				"hologramu nie ma na mapach Xaero") + 4;
		// siadają obok „Nie", ile się mieści; resztę liniami na tę samą szerokość, żeby
		// rządki nie szły pod lewą krawędź okna
		for (IkonyHologramow.Ikona ik : IkonyHologramow.wszystkie()) {
			// Icons wrap into 15 px rows that start again at odIkon.
			if (bx + 15 > prawo) {
				y += 15;
				bx = odIkon;
			}
			// kolor is 1 for the icon matching the current ikona; the argument carries the sprite
			// id, which rysujPrzycisk reads back after the '|'.
			przyciski.add(new Przycisk(bx, y, 14, "", "h_ikona", id + "|" + ik.sprite(), Styl.IKONA, false,
					ik.sprite().equals(ikona) ? 1 : 0, ik.nazwa() + " — znak na mapach Xaero, podpis z pierwszej linii"));
			bx += 16;
		}
		y += LINE + 8;

		// --- położenie ---
		g.text(font, napis(h, "miejsce") + (h.get("odl").getAsInt() >= 0 ? " · " + h.get("odl").getAsInt() + " m od ciebie" : "")
				+ " · " + id, x, y + 1, CIEMNY);
		y += LINE + 4;

		bx = przycisk(x, y, "Skocz", "h_skocz", id, Styl.ZWYKLY, false) + 4;
		// Move and delete pass potwierdz as true: the first click arms them, and a second within
		// POTWIERDZENIE_MS runs them.
		bx = przycisk(bx, y, "Przenieś przed siebie", "h_tutaj", id, Styl.GROZNY, true) + 4;
		bx = przycisk(bx, y, "Kopia przed siebie", "h_kopiuj", id, Styl.ZWYKLY, false) + 4;
		przycisk(bx, y, "Usuń", "h_usun", id, Styl.GROZNY, true);
	}

	/** Podgląd napisu z pól tekstu — wyśrodkowany i na tle motywu. */
	private void podglad(GuiGraphicsExtractor g, int x0, int y0, int prawo) {
		if (prawo - x0 < 80) return; // na węższym oknie podgląd by tylko przeszkadzał

		JsonObject h = wybrany();
		MotywHologramu motyw = MotywHologramu.poId(h == null ? "" : napis(h, "motyw"));
		// parsujemy surowy tekst pól na bieżąco — bez czekania na zapis do stanu
		List<net.minecraft.network.chat.Component> teksty = new ArrayList<>();
		// Trailing blank fields are dropped, but blank ones in between stay as empty lines: text
		// in fields 0 and 2 gives three preview lines.
		int ostatnia = -1;
		for (int i = 0; i < linie.length; i++) if (!linie[i].getValue().isBlank()) ostatnia = i;
		for (int i = 0; i <= ostatnia; i++) teksty.add(KodyKolorow.parsuj(linie[i].getValue()));

		g.text(font, "PODGLĄD", x0, y0 - 13, SZARY);
		if (teksty.isEmpty()) {
			g.text(font, "(pusty)", x0, y0 + 4, CIEMNY);
			return;
		}
		int szer = 0;
		for (net.minecraft.network.chat.Component t : teksty) szer = Math.max(szer, font.width(t));
		// Box width is the widest line plus 14, capped by the space left; the height is 10 px per
		// line plus 9.
		int pelna = Math.min(prawo - x0, szer + 14);
		int wys = teksty.size() * 10 + 9;
		int srodek = x0 + pelna / 2;

		// Themes without a background show only the text; the fill is forced opaque.
		if (motyw.maTlo()) {
			Pigulki.okno(g, x0, y0, x0 + pelna, y0 + wys, 6, motyw.tlo | 0xFF000000, motyw.kontur);
		}
		// napis nie wychodzi poza prawą krawędź okna
		g.enableScissor(x0, y0, prawo, y0 + wys);
		for (int i = 0; i < teksty.size(); i++) {
			net.minecraft.network.chat.Component t = teksty.get(i);
			// Each line is centred on the box's middle.
			g.text(font, t, srodek - font.width(t) / 2, y0 + 5 + i * 10, 0xFFFFFFFF, true);
		}
		g.disableScissor();
	}

	private int etykieta(GuiGraphicsExtractor g, int x, int y, String tekst) {
		g.text(font, tekst, x, y + 1, SZARY);
		// Returns the x just after the label plus a 5 px gap.
		return x + font.width(tekst) + 5;
	}

	private int przycisk(int x, int y, String etykieta, String akcja, String argument, Styl styl, boolean potwierdz) {
		return przycisk(x, y, etykieta, akcja, argument, styl, potwierdz, "");
	}

	/** {@code dymek}: opis pokazywany po najechaniu; pusty — bez dymka. */
	private int przycisk(int x, int y, String etykieta, String akcja, String argument, Styl styl, boolean potwierdz, String dymek) {
		// While this exact action and argument are armed, the label reads "Na pewno?" and the
		// width follows that text.
		String napis = potwierdz && czeka(akcja, argument) ? "Na pewno?" : etykieta;
		int szer = font.width(napis) + 12;
		przyciski.add(new Przycisk(x, y, szer, napis, akcja, argument, styl, potwierdz, 0, dymek));
		return x + szer;
	}

	/**
	 * True only when the same "action|argument" was armed less than 4000 ms ago; after that the
	 * next click arms it again.
	 */
	private boolean czeka(String akcja, String argument) {
		return potwierdzany.equals(akcja + "|" + argument)
				&& System.currentTimeMillis() - potwierdzanyOd < POTWIERDZENIE_MS;
	}

	/**
	 * Hit box from p.y − 2 to p.y + 11 (13 px), the same as the tooltip test and mouseClicked for
	 * normal buttons.
	 */
	private void rysujPrzycisk(GuiGraphicsExtractor g, Przycisk p, int mouseX, int mouseY) {
		int x0 = p.x();
		int y0 = p.y() - 2;
		int x1 = x0 + p.szer();
		int y1 = p.y() + 11;
		boolean pod = mouseX >= x0 && mouseX < x1 && mouseY >= y0 && mouseY < y1;

		if (p.styl() == Styl.KOLOR) {
			Pigulki.okno(g, x0, y0, x1, y1, 3, p.kolor(), pod ? 0xFFE0B25A : RAMKA);
			return;
		}
		if (p.styl() == Styl.IKONA) {
			// kolor 1 oznacza ikonę wybraną dla tego hologramu
			boolean wybrana = p.kolor() == 1;
			Pigulki.okno(g, x0, y0, x1, y1, 4, wybrana ? PRZYCISK_WLACZONY : PRZYCISK, pod ? 0xFFE0B25A : (wybrana ? ZIELONY : RAMKA));
			// The sprite id is the part of the argument after the first '|'; an invalid id makes
			// tryParse return null, and the glyph is skipped.
			Identifier sprite = Identifier.tryParse(p.argument().substring(p.argument().indexOf('|') + 1));
			if (sprite != null) {
				g.text(font, ZnakMapy.ikona(sprite), x0 + (p.szer() - 8) / 2, p.y() + 1, 0xFFFFFFFF, false);
			}
			return;
		}
		// Empty-label buttons are list cards, already drawn in rysujLewa.
		if (p.etykieta().isEmpty()) return;

		int tlo = switch (p.styl()) {
			case ZWYKLY -> PRZYCISK;
			case WLACZONY -> PRZYCISK_WLACZONY;
			case ZLOTY -> PRZYCISK_ZLOTY;
			case GROZNY -> PRZYCISK_GROZNY;
			default -> PRZYCISK;
		};
		// najechany przycisk dostaje jasny kontur, niezależnie od stylu
		int kontur = pod ? 0xFFE0B25A : switch (p.styl()) {
			case WLACZONY -> ZIELONY;
			case ZLOTY -> ZLOTY;
			case GROZNY -> CZERWONY;
			default -> RAMKA;
		};
		Pigulki.okno(g, x0, y0, x1, y1, 5, tlo, kontur);

		int kolor = p.styl() == Styl.WLACZONY ? ZIELONY
				: p.styl() == Styl.ZLOTY ? CIEMNY_NAPIS : p.styl() == Styl.GROZNY ? CZERWONY : TEKST;
		// Text gets a shadow except on the gold style.
		g.text(font, p.etykieta(), x0 + (p.szer() - font.width(p.etykieta())) / 2, p.y() + 1, kolor, p.styl() != Styl.ZLOTY);
	}

	// ---- myszka ----

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Only button 1 is tested here; other buttons and misses go to super, which passes clicks
		// on to the EditBoxes.
		if (event.button() == 1) {
			// ostatni narysowany przycisk leży na wierzchu, więc sprawdzamy od końca;
			// karty listy bez podpisu są wyższe od zwykłych przycisków
			for (Przycisk p : przyciski.reversed()) {
				// Empty-label buttons other than swatches and icons are list cards, 24 px tall,
				// and they count only inside the list viewport, so card parts clipped under the
				// title or the message cannot be hit.
				int wys = p.etykieta().isEmpty() && p.styl() != Styl.KOLOR && p.styl() != Styl.IKONA ? 24 : 13;
				if (event.x() >= p.x() && event.x() < p.x() + p.szer()
						&& event.y() >= p.y() - 2 && event.y() < p.y() - 2 + wys
						&& (wys != 24 || event.y() >= listaY0() && event.y() < listaY1())) {
					klik(p);
					return true;
				}
			}
		}
		return super.mouseClicked(event, doubleClick);
	}

	private void klik(Przycisk p) {
		// The first click on a confirm button arms it and returns; a matching second click clears
		// the arming and falls through to the action.
		if (p.potwierdz()) {
			if (!czeka(p.akcja(), p.argument())) {
				potwierdzany = p.akcja() + "|" + p.argument();
				potwierdzanyOd = System.currentTimeMillis();
				return;
			}
			potwierdzany = "";
		}
		switch (p.akcja()) {
			case "~kod" -> {
				// Inserts at the cursor of the field used last, then gives it focus back.
				EditBox pole = linie[ostatniePole];
				pole.insertText(p.argument());
				setFocused(pole);
			}
			case "~zapisz" -> zapisz(p.argument());
			case "~cofnij" -> {
				// Discards edits by forcing a reload of the selected hologram's lines.
				zaladowany = "";
				zaladujPola();
			}
			case "h_skocz" -> {
				wyslij(p.akcja(), p.argument());
				// The screen closes after the jump is sent.
				onClose();
			}
			default -> wyslij(p.akcja(), p.argument());
		}
	}

	/**
	 * Joins all eight fields with newlines and strips trailing whitespace, so empty trailing
	 * fields vanish: "A", "", "B" then blanks gives "A\n\nB". It is sent as id|text.
	 */
	private void zapisz(String id) {
		StringBuilder tekst = new StringBuilder();
		for (int i = 0; i < linie.length; i++) {
			if (i > 0) tekst.append('\n');
			tekst.append(linie[i].getValue());
		}
		wyslij("h_tekst", id + "|" + tekst.toString().stripTrailing());
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Enter w polu tekstu zapisuje tekst
		boolean enter = event.key() == 40 || event.key() == 88;
		// Enter saves only when a hologram is selected and one of the fields has focus; otherwise
		// the key goes to super.
		JsonObject h = wybrany();
		if (enter && h != null) {
			for (EditBox p : linie) {
				if (p.isFocused()) {
					zapisz(napis(h, "id"));
					return true;
				}
			}
		}
		return super.keyPressed(event);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		// Only counts over the list column; each notch moves 24 px, clamped so the list end stops
		// at the viewport bottom, e.g. content 300 and viewport 200 give maks 100.
		if (mouseX < LEWA + MARGINES && mouseY >= listaY0() && mouseY < listaY1()) {
			int maks = Math.max(0, wysokoscListy - (listaY1() - listaY0()));
			przewiniecie = (int) Math.clamp(przewiniecie - scrollY * 24.0, 0, maks);
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	// ---- pomocnicze ----

	private static String napis(JsonObject o, String klucz) {
		// A missing key or JSON null gives an empty string.
		return o.has(klucz) && !o.get(klucz).isJsonNull() ? o.get(klucz).getAsString() : "";
	}

	/**
	 * Returns the text unchanged if it fits; otherwise it drops characters from the end until the
	 * text plus "…" fits, and a width of zero or less gives "".
	 */
	private String przytnij(String tekst, int szerokosc) {
		if (szerokosc <= 0) return "";
		if (font.width(tekst) <= szerokosc) return tekst;
		String s = tekst;
		while (!s.isEmpty() && font.width(s + "…") > szerokosc) s = s.substring(0, s.length() - 1);
		return s + "…";
	}

	/**
	 * Greedy wrap on single spaces; a word wider than the limit still gets a line of its own,
	 * unbroken.
	 */
	private List<String> zawin(String tekst, int szerokosc) {
		List<String> wynik = new ArrayList<>();
		StringBuilder linia = new StringBuilder();
		for (String slowo : tekst.split(" ")) {
			String proba = linia.isEmpty() ? slowo : linia + " " + slowo;
			if (font.width(proba) > szerokosc && !linia.isEmpty()) {
				wynik.add(linia.toString());
				linia = new StringBuilder(slowo);
			} else {
				linia = new StringBuilder(proba);
			}
		}
		if (!linia.isEmpty()) wynik.add(linia.toString());
		return wynik;
	}

	/**
	 * KOLOR and IKONA buttons are drawn by their own branches in rysujPrzycisk and are never given
	 * a label.
	 */
	private enum Styl {ZWYKLY, WLACZONY, ZLOTY, GROZNY, KOLOR, IKONA}

	/** kolor: barwa wypełnienia (KOLOR) albo 1 = wybrana ikona (IKONA); dymek: opis
	 *  po najechaniu, pusty — bez dymka */
	private record Przycisk(int x, int y, int szer, String etykieta, String akcja, String argument, Styl styl,
							boolean potwierdz, int kolor, String dymek) {}
}
