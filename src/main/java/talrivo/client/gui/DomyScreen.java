/*
 * Shows the player's homes from a JSON snapshot and lets them teleport to a home, move it to where
 * they stand, delete it after a confirmation, or set a new one. All actions are sent as chat
 * commands; the server's reply comes back through przyjmij, which reloads the state and rebuilds
 * the widgets. The layout is recomputed from the screen size and the number of visible rows on
 * every init. The scroll offset, the row awaiting deletion and the typed name are fields, so they
 * survive each rebuild.
 */
package talrivo.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Okno domów: lista, ustawianie tu-gdzie-się-stoi i usuwanie z potwierdzeniem. */
public final class DomyScreen extends Screen {

	private static final int SZER = 320;
	private static final int RZAD = 26;
	private static final int WIDOCZNYCH = 6;
	private static final int GORA_LISTY = 28;
	private static final int STOPKA = 44;

	private static final int TLO = 0xF0151317;
	private static final int RAMKA = 0xFF4A4048;
	private static final int POLE = 0xFF2B272E;
	private static final int POLE_RAMKA = 0xFF5A545E;

	private static final int ZLOTO = 0xFFE0B25A;
	private static final int PRZYGASZONY = 0xFF9A9088;
	private static final int TEKST = 0xFFD8D0C4;
	private static final int NIECZYNNY = 0xFF6A6268;
	private static final int NAZWA_MAKS = 16;

	private record Wpis(String nazwa, String gdzie, boolean czynny) {
		/** Główny dom nie ma nazwy, więc na liście podpisujemy go „Główny dom”. */
		String podpis() {
			return nazwa.isEmpty() ? "Główny dom" : nazwa;
		}

		/** W komendzie główny dom jest bez argumentu, reszce podajemy nazwę. */
		String wKomendzie() {
			return nazwa.isEmpty() ? "" : " " + nazwa;
		}
	}

	private final List<Wpis> domy = new ArrayList<>();
	private final Set<String> zastrzezone = new HashSet<>();
	private int limit = 1;
	private int ile;
	private int przesuniecie;

	private Wpis doUsuniecia;
	private String wpisane = "";
	private EditBox pole;
	private PrzyciskPigulki ustaw;

	private DomyScreen() {
		super(Component.literal("Domy"));
	}

	/**
	 * Entry point for server data. If no DomyScreen is open and otworz is false, the JSON is
	 * dropped. If the screen is already open, it is refreshed in place rather than opened again.
	 */
	public static void przyjmij(String json, boolean otworz) {
		Minecraft mc = Minecraft.getInstance();
		DomyScreen okno = mc.gui.screen() instanceof DomyScreen otwarte ? otwarte : null;
		if (okno == null) {
			if (!otworz) {
				return; // odświeżenie przyszło po zamknięciu okna
			}
			okno = new DomyScreen();
			okno.wczytaj(json);
			mc.gui.setScreen(okno);
			return;
		}
		okno.wczytaj(json);
		okno.rebuildWidgets();
	}

	/**
	 * Expects the keys limit, ile, domy (objects with nazwa, gdzie, czynny) and zastrzezone
	 * (strings); a missing key throws. Any pending delete confirmation is cancelled. The offset is
	 * clamped so a shorter list cannot leave the view past its end: with 8 homes the offset stays
	 * within 0..2.
	 */
	private void wczytaj(String json) {
		JsonObject o = JsonParser.parseString(json).getAsJsonObject();
		limit = o.get("limit").getAsInt();
		ile = o.get("ile").getAsInt();
		domy.clear();
		for (JsonElement e : o.getAsJsonArray("domy")) {
			JsonObject w = e.getAsJsonObject();
			domy.add(new Wpis(w.get("nazwa").getAsString(), w.get("gdzie").getAsString(),
					w.get("czynny").getAsBoolean()));
		}
		zastrzezone.clear();
		for (JsonElement e : o.getAsJsonArray("zastrzezone")) {
			zastrzezone.add(e.getAsString());
		}
		doUsuniecia = null;
		przesuniecie = Math.clamp(przesuniecie, 0, Math.max(0, domy.size() - WIDOCZNYCH));
	}

	/**
	 * An empty list still reserves one row, which the background uses for the hint on how to set a
	 * first home.
	 */
	private int widocznych() {
		return Math.clamp(domy.size(), 1, WIDOCZNYCH);
	}

	/**
	 * For example, 3 homes give 28 + 3*26 + 44 = 150 pixels.
	 */
	private int wysokosc() {
		return GORA_LISTY + widocznych() * RZAD + STOPKA;
	}

	private int lewo() {
		return (width - SZER) / 2;
	}

	private int gora() {
		return (height - wysokosc()) / 2;
	}

	/**
	 * The footer starts 4 pixels below the last visible row.
	 */
	private int stopkaY() {
		return gora() + GORA_LISTY + widocznych() * RZAD + 4;
	}

	@Override
	protected void init() {
		int y = gora() + GORA_LISTY;
		int prawa = lewo() + SZER - 10;
		// Only rows from the scroll offset up to six further get buttons, matching the rows drawn
		// in extractBackground.
		for (int i = przesuniecie; i < domy.size() && i < przesuniecie + WIDOCZNYCH; i++) {
			Wpis dom = domy.get(i);
			// Record equality compares name, place and state, so after wczytaj replaces the
			// entries a stale confirmation no longer matches any row.
			if (dom.equals(doUsuniecia)) {
				addRenderableWidget(new PrzyciskPigulki(prawa - 40, y + 5, 40, 16, Component.literal("Nie"),
						PrzyciskPigulki.Styl.CICHY, b -> {
					doUsuniecia = null;
					rebuildWidgets();
				}));
				addRenderableWidget(new PrzyciskPigulki(prawa - 84, y + 5, 40, 16, Component.literal("Tak"),
						PrzyciskPigulki.Styl.GLOWNY,
						b -> komenda("home usun " + (dom.nazwa().isEmpty() ? "dom" : dom.nazwa()))));
			} else {
				PrzyciskPigulki idz = addRenderableWidget(new PrzyciskPigulki(prawa - 136, y + 5, 40, 16,
						Component.literal("Idź"), PrzyciskPigulki.Styl.GLOWNY, b -> {
					komenda("home" + dom.wKomendzie());
					onClose();
				}));
				idz.active = dom.czynny();
				PrzyciskPigulki tutaj = addRenderableWidget(new PrzyciskPigulki(prawa - 92, y + 5, 48, 16,
						Component.literal("Przenieś"), PrzyciskPigulki.Styl.CICHY,
						b -> komenda("sethome" + dom.wKomendzie())));
				tutaj.setTooltip(Tooltip.create(Component.literal("Przenosi ten dom tam, gdzie teraz stoisz.")));
				addRenderableWidget(new PrzyciskPigulki(prawa - 40, y + 5, 40, 16, Component.literal("Usuń"),
						PrzyciskPigulki.Styl.CICHY, b -> {
					doUsuniecia = dom;
					rebuildWidgets();
				}));
			}
			y += RZAD;
		}

		int dol = stopkaY();
		pole = new EditBox(font, lewo() + 14, dol + 4, 196, 10, Component.literal("Nazwa domu"));
		pole.setBordered(false);
		pole.setMaxLength(NAZWA_MAKS);
		// Restores the typed text, because every rebuild creates a new field.
		pole.setValue(wpisane);
		pole.setHint(Component.literal("nazwa nowego domu").withColor(0x9A9088));
		pole.setResponder(t -> {
			// Znaki, które i tak nie przejdą, znikają zaraz przy wpisywaniu.
			String czyste = t.replaceAll("[^A-Za-z0-9_-]", "");
			// Re-setting the value fires this responder again with the stripped text, which then
			// passes the check; the return keeps the unstripped text out of wpisane.
			if (!czyste.equals(t)) {
				pole.setValue(czyste);
				return;
			}
			wpisane = t;
			odswiezUstaw();
		});
		addRenderableWidget(pole);
		ustaw = addRenderableWidget(new PrzyciskPigulki(prawa - 92, dol, 92, 16, Component.literal("Ustaw tutaj"),
				PrzyciskPigulki.Styl.GLOWNY, b -> ustawNowy()));
		odswiezUstaw();
	}

	/** Przycisk gaśnie, gdy domu o wpisanej nazwie nie da się teraz ustawić. */
	private void odswiezUstaw() {
		// Guards against the responder running before the button has been created.
		if (ustaw != null) {
			ustaw.active = mozna(wpisane.toLowerCase(Locale.ROOT));
		}
	}

	/** Nowy dom tylko w ramach limitu; istniejący nazwany można przenieść, o ile nazwa nie jest zastrzeżona. */
	private boolean mozna(String nazwa) {
		// Names are compared with the lowercased input, so a home stored with uppercase letters
		// would not count as existing.
		boolean jest = false;
		for (Wpis dom : domy) {
			jest |= dom.nazwa().equals(nazwa);
		}
		// An empty name means the main home. It can only be created when none exists and the count
		// is below the limit; moving it is done with its row's button.
		if (nazwa.isEmpty()) {
			return !jest && ile < limit;
		}
		// Example: with limit 2 and ile 2, an existing "baza" may be moved, while a new "las" is
		// refused.
		return !zastrzezone.contains(nazwa) && (jest || ile < limit);
	}

	private void ustawNowy() {
		String nazwa = wpisane.toLowerCase(Locale.ROOT);
		komenda(nazwa.isEmpty() ? "sethome" : "sethome " + nazwa);
		wpisane = "";
		if (pole != null) {
			// Clearing the field also runs the responder, which empties wpisane and refreshes the
			// button.
			pole.setValue("");
		}
	}

	private void komenda(String tekst) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player != null) {
			mc.player.connection.sendCommand(tekst);
		}
	}

	@Override
	public boolean mouseScrolled(double mx, double my, double dx, double dy) {
		// A positive dy (scroll up) lowers the offset by one. With 9 homes the offset stays within
		// 0..3. The event is always consumed, but widgets are rebuilt only when the offset
		// actually changes.
		int nowe = Math.clamp((long) przesuniecie - (long) Math.signum(dy), 0, Math.max(0, domy.size() - WIDOCZNYCH));
		if (nowe != przesuniecie) {
			przesuniecie = nowe;
			rebuildWidgets();
		}
		return true;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		int x = lewo();
		int y = gora();
		Pigulki.okno(g, x, y, x + SZER, y + wysokosc(), 5, TLO, RAMKA);

		g.text(font, "Domy", x + 10, y + 9, ZLOTO, false);
		String licznik = ile + " z " + limit;
		g.text(font, licznik, x + SZER - 10 - font.width(licznik), y + 9, TEKST, false);

		int wiersz = y + GORA_LISTY;
		if (domy.isEmpty()) {
			g.text(font, "Stań w wybranym miejscu i kliknij „Ustaw tutaj”.", x + 10, wiersz + 9, PRZYGASZONY, false);
		}
		// Leaves room on the right for the row's buttons, which begin 136 pixels from the inner
		// right edge.
		int szerTekstu = 156;
		for (int i = przesuniecie; i < domy.size() && i < przesuniecie + WIDOCZNYCH; i++) {
			Wpis dom = domy.get(i);
			g.text(font, Napisy.przytnij(font, dom.podpis(), szerTekstu), x + 10, wiersz + 3,
					dom.czynny() ? TEKST : NIECZYNNY, false);
			String opis = dom.equals(doUsuniecia) ? "Usunąć ten dom?"
					: dom.czynny() ? dom.gdzie() : "Poza limitem, nie działa";
			g.text(font, Napisy.przytnij(font, opis, szerTekstu), x + 10, wiersz + 14,
					dom.equals(doUsuniecia) ? ZLOTO : PRZYGASZONY, false);
			wiersz += RZAD;
		}

		int dol = stopkaY();
		Pigulki.okno(g, x + 10, dol, x + SZER - 106, dol + 16, 5, POLE, POLE_RAMKA);
		// The limit hint takes priority; the scroll hint appears only when rows are hidden.
		String podpowiedz = limit <= 1 ? "Więcej domów ma VIP i Król."
				: domy.size() > WIDOCZNYCH ? "Kółko myszy przewija listę."
						: "Stań w wybranym miejscu, wpisz nazwę i kliknij.";
		g.text(font, Napisy.przytnij(font, podpowiedz, 300), x + 10, dol + 22, PRZYGASZONY, false);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
