/*
 * Lists the configurable drops received in a DropOknoPayload and lets the player switch each one
 * on or off and choose whether loot goes to the inventory or onto the ground. Every change updates
 * the local copy at once and sends a DropUstawPayload to the server. Widgets are not used. Every
 * rectangle is recomputed from the current width and height by the same helper methods, so drawing
 * and click testing stay aligned. When the full layout would not fit vertically, a compact set of
 * spacings is used, and init asks SkalaOkna to fit the compact height; the scale is undone in
 * removed.
 */
package talrivo.client.gui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import talrivo.common.network.drop.DropOknoPayload;
import talrivo.common.network.drop.DropUstawPayload;

/**
 * Drop z kamienia: przełączniki poszczególnych dropów i wybór, czy łup trafia
 * do ekwipunku, czy na ziemię. Mnożnik rangi widać w podtytule.
 */
public final class DropScreen extends Screen {

	private static final int SZER = 280;
	private static final int WIERSZ = 18;
	private static final int GORA_LISTY = 34;
	private static final int PRZYCISK_WYS = 16;
	private static final int PRZELACZNIK_SZER = 40;

	/** Odstęp na nagłówek nad wierszami z netherracku. */
	private static final int NAGLOWEK_NETHER = 12;

	private static final int TLO = 0xF0151317;
	private static final int RAMKA = 0xFF4A4048;
	private static final int ZLOTO = 0xFFE0B25A;
	private static final int TEKST = 0xFFF0E8DC;
	private static final int PRZYGASZONY = 0xFF9A9088;
	private static final int KARTA = 0xFF1C191E;
	private static final int KARTA_POD = 0xFF262229;
	private static final int POLE = 0xFF2B272E;
	private static final int POLE_RAMKA = 0xFF5A545E;
	private static final int KREW = 0xFF7A2E22;
	private static final int ZIELEN = 0xFF2E6B3A;
	private static final int ZIELEN_POD = 0xFF3A7D47;
	private static final int ZIELONY_TEKST = 0xFFB8F0C4;

	/**
	 * The Polish locale makes the decimal separator a comma. Up to three decimals are kept, so
	 * 0.25 prints as "0,25" and 2.0 as "2".
	 */
	private static final DecimalFormat PROCENT = new DecimalFormat("0.###",
			DecimalFormatSymbols.getInstance(Locale.forLanguageTag("pl")));

	private boolean doEkwipunku;
	private double mnoznik;
	private final List<DropOknoPayload.Wpis> dropy = new ArrayList<>();

	private record Prostokat(int x, int y, int w, int h) {
		boolean pod(double mx, double my) {
			// Bounds are half-open, so adjacent rectangles never both claim the same pixel.
			return mx >= x && mx < x + w && my >= y && my < y + h;
		}
	}

	public DropScreen(DropOknoPayload stan) {
		super(Component.literal("Drop z kamienia"));
		aktualizuj(stan);
	}

	public void aktualizuj(DropOknoPayload stan) {
		doEkwipunku = stan.doEkwipunku();
		mnoznik = stan.mnoznik();
		dropy.clear();
		// The entries are copied into this screen's own list, so toggles can replace entries in
		// place.
		dropy.addAll(stan.dropy());
	}

	/** Pierwszy wiersz z opisem miejsca; od niego zaczyna się część z netherracku. */
	private int pierwszaZNetheru() {
		// Every row from the returned index onward is shifted below the header, whether or not its
		// own place text is empty. When no row has a place text, the list size is returned and no
		// header is drawn.
		for (int i = 0; i < dropy.size(); i++) {
			if (!dropy.get(i).gdzie().isEmpty()) {
				return i;
			}
		}
		return dropy.size();
	}

	/** Czy okno w pełnym rozmiarze nie mieści się w wysokości ekranu. */
	private boolean ciasno() {
		// Example: 10 drops need 34 + 180 + 12 + 8 + 16 + 10 = 260 pixels, so a screen 259 pixels
		// high switches to the compact layout.
		return height < GORA_LISTY + dropy.size() * WIERSZ + NAGLOWEK_NETHER + 8 + PRZYCISK_WYS + 10;
	}

	/** Wysokość ścieśnionego okna, do dopasowania skali, żeby zmieściło się w ekran. */
	private int wysCiasna() {
		int naglowek = pierwszaZNetheru() < dropy.size() ? 10 : 0;
		// Mirrors the compact spacings of the helpers below. For 10 drops with a header, this
		// gives 30 + 160 + 10 + 4 + 16 + 4 = 224.
		return 30 + dropy.size() * 16 + naglowek + 4 + PRZYCISK_WYS + 4;
	}

	@Override
	protected void init() {
		SkalaOkna.dopasuj(this, SZER, wysCiasna());
	}

	@Override
	public void removed() {
		SkalaOkna.przywroc(this);
		super.removed();
	}

	private int wysWiersza() {
		return ciasno() ? 16 : WIERSZ;
	}

	private int goraListy() {
		return ciasno() ? 30 : GORA_LISTY;
	}

	private int odstepNaglowka() {
		return ciasno() ? 10 : NAGLOWEK_NETHER;
	}

	private int odstepDolu() {
		return ciasno() ? 4 : 8;
	}

	private int wysokoscListy() {
		return dropy.size() * wysWiersza() + (pierwszaZNetheru() < dropy.size() ? odstepNaglowka() : 0);
	}

	private int wys() {
		return goraListy() + wysokoscListy() + odstepDolu() + PRZYCISK_WYS + (ciasno() ? 4 : 10);
	}

	private int lewo() {
		return (width - SZER) / 2;
	}

	private int gora() {
		return (height - wys()) / 2;
	}

	private Prostokat wiersz(int i) {
		// Wiersze z drugiej części przesuwają się w dół o wysokość nagłówka.
		int odstep = i >= pierwszaZNetheru() ? odstepNaglowka() : 0;
		// Subtracting 2 from the height leaves a 2 pixel gap between row cards.
		return new Prostokat(lewo() + 8, gora() + goraListy() + i * wysWiersza() + odstep, SZER - 16,
				wysWiersza() - 2);
	}

	private Prostokat przelacznik(int i) {
		Prostokat w = wiersz(i);
		// The switch sits at the row's right edge with a 2 pixel margin and is inset 1 pixel
		// vertically.
		return new Prostokat(w.x + w.w - PRZELACZNIK_SZER - 2, w.y + 1, PRZELACZNIK_SZER, w.h - 2);
	}

	private int dolY() {
		return gora() + goraListy() + wysokoscListy() + odstepDolu();
	}

	private Prostokat doEkwipunkuPrzycisk() {
		return new Prostokat(lewo() + 10, dolY(), 84, PRZYCISK_WYS);
	}

	private Prostokat naZiemiePrzycisk() {
		return new Prostokat(lewo() + 10 + 84 + 4, dolY(), 70, PRZYCISK_WYS);
	}

	private Prostokat zamknij() {
		return new Prostokat(lewo() + SZER - 10 - 60, dolY(), 60, PRZYCISK_WYS);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// Later assignments to dymek override earlier ones. The placement-button tooltip therefore
		// beats any row tooltip, and within a row the pickaxe tooltip beats the place tooltip.
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		int x = lewo();
		int y = gora();
		Pigulki.okno(graphics, x, y, x + SZER, y + wys(), 5, TLO, RAMKA);
		graphics.text(font, Component.literal("Drop z kamienia").withStyle(ChatFormatting.BOLD), x + 10, y + 8, ZLOTO,
				false);
		String podtytul = "Szansa z każdego wykopanego bloku"
				+ (mnoznik > 1.0 ? " · ranga ×" + PROCENT.format(mnoznik) : "");
		graphics.text(font, podtytul, x + 10, y + 20, PRZYGASZONY, false);

		List<Component> dymek = null;
		for (int i = 0; i < dropy.size(); i++) {
			DropOknoPayload.Wpis d = dropy.get(i);
			Prostokat w = wiersz(i);
			boolean pod = w.pod(mouseX, mouseY);
			// Przed pierwszym wierszem z netherracku rysujemy nagłówek.
			if (i == pierwszaZNetheru()) {
				graphics.text(font, "Z netherracku: w Netherze i w kopalniach", x + 10, w.y - odstepNaglowka() + 1,
						PRZYGASZONY, false);
			}
			Pigulki.okno(graphics, w.x, w.y, w.x + w.w, w.y + w.h, 5, pod ? KARTA_POD : KARTA, RAMKA);
			graphics.item(stos(d.ikona()), w.x + 3, w.y);

			Prostokat p = przelacznik(i);
			String szansa = (d.kilkaPoziomow() ? "do " : "") + PROCENT.format(d.szansa()) + "%";
			// The row is laid out right to left: switch, 6 pixel gap, chance, 6 pixel gap, a 16
			// pixel pickaxe icon, then the name, truncated 4 pixels before the icon. For a chance
			// 30 pixels wide, the chance starts at p.x - 36 and the icon at p.x - 58.
			int szansaX = p.x - 6 - font.width(szansa);
			graphics.text(font, szansa, szansaX, w.y + (w.h - 8) / 2, d.wlaczony() ? ZLOTO : PRZYGASZONY, false);
			// Nazwa kończy się przed ikoną kilofa, a szanse stoją przy przełączniku.
			int kilofX = szansaX - 6 - 16;
			graphics.text(font, Napisy.przytnij(font, d.nazwa(), kilofX - 4 - (w.x + 24)), w.x + 24, w.y + (w.h - 8) / 2,
					d.wlaczony() ? TEKST : PRZYGASZONY, false);
			graphics.item(stos(d.kilof()), kilofX, w.y);
			if (mouseX >= kilofX && mouseX < kilofX + 16 && mouseY >= w.y && mouseY < w.y + w.h) {
				dymek = List.of(Component.literal("Potrzebny kilof").withStyle(ChatFormatting.GOLD),
						Component.literal(nazwaKilofa(d.kilof()) + " albo lepszy.").withStyle(ChatFormatting.GRAY));
			} else if (pod && !d.gdzie().isEmpty()) {
				// Dymek pokazuje, skąd się bierze surowiec.
				List<Component> wiersze = new ArrayList<>();
				wiersze.add(Component.literal(d.nazwa()).withStyle(ChatFormatting.GOLD));
				// Each line of the place text becomes its own grey tooltip line.
				for (String wiersz : d.gdzie().split("\n")) {
					wiersze.add(Component.literal(wiersz).withStyle(ChatFormatting.GRAY));
				}
				dymek = wiersze;
			}

			boolean podP = p.pod(mouseX, mouseY);
			Pigulki.okno(graphics, p.x, p.y, p.x + p.w, p.y + p.h, 5,
					d.wlaczony() ? (podP ? ZIELEN_POD : ZIELEN) : (podP ? KARTA_POD : POLE),
					podP ? ZLOTO : (d.wlaczony() ? ZIELEN_POD : POLE_RAMKA));
			graphics.centeredText(font, d.wlaczony() ? "Wł." : "Wył.", p.x + p.w / 2, p.y + (p.h - 8) / 2,
					d.wlaczony() ? ZIELONY_TEKST : PRZYGASZONY);
		}

		wybor(graphics, doEkwipunkuPrzycisk(), "Do ekwipunku", doEkwipunku, mouseX, mouseY);
		wybor(graphics, naZiemiePrzycisk(), "Na ziemię", !doEkwipunku, mouseX, mouseY);
		if (doEkwipunkuPrzycisk().pod(mouseX, mouseY) || naZiemiePrzycisk().pod(mouseX, mouseY)) {
			// Dymek tłumaczy, czego dotyczy wybór miejsca dla łupu.
			dymek = List.of(
					Component.literal("Wykopane bloki i łup z mobów").withStyle(ChatFormatting.GOLD),
					Component.literal("Wszystko, co wykopiesz i co wypadnie z zabitych mobów,")
							.withStyle(ChatFormatting.GRAY),
					Component.literal("trafia prosto do ekwipunku albo wypada na ziemię.")
							.withStyle(ChatFormatting.GRAY),
					Component.literal("Też spawnery, zawartość skrzyń i trzcina z całej łodygi.")
							.withStyle(ChatFormatting.GRAY),
					Component.literal("Przy pełnym ekwipunku reszta wypada na ziemię.")
							.withStyle(ChatFormatting.GRAY));
		}

		Prostokat z = zamknij();
		boolean podZ = z.pod(mouseX, mouseY);
		Pigulki.okno(graphics, z.x, z.y, z.x + z.w, z.y + z.h, 5, podZ ? KARTA_POD : POLE,
				podZ ? ZLOTO : POLE_RAMKA);
		graphics.centeredText(font, "Zamknij", z.x + z.w / 2, z.y + 4, TEKST);

		if (dymek != null) {
			// The tooltip is queued only once per frame, after every hit test has had its turn.
			graphics.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
		}
	}

	private void wybor(GuiGraphicsExtractor graphics, Prostokat p, String napis, boolean wybrany, int mouseX,
			int mouseY) {
		boolean pod = p.pod(mouseX, mouseY);
		Pigulki.okno(graphics, p.x, p.y, p.x + p.w, p.y + p.h, 5,
				wybrany ? KREW : (pod ? KARTA_POD : POLE),
				wybrany || pod ? ZLOTO : POLE_RAMKA);
		graphics.centeredText(font, napis, p.x + p.w / 2, p.y + 4, wybrany ? ZLOTO : TEKST);
	}

	private static ItemStack stos(String id) {
		Identifier klucz = Identifier.tryParse(id);
		// A malformed id gives an empty stack instead of an exception.
		return klucz == null ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.getValue(klucz));
	}

	static String nazwaKilofa(String id) {
		return switch (id) {
			case "minecraft:wooden_pickaxe" -> "Drewniany";
			case "minecraft:stone_pickaxe" -> "Kamienny";
			case "minecraft:copper_pickaxe" -> "Miedziany";
			case "minecraft:iron_pickaxe" -> "Żelazny";
			case "minecraft:diamond_pickaxe" -> "Diamentowy";
			case "minecraft:netherite_pickaxe" -> "Netherytowy";
			// Any other pickaxe id falls back to a generic word.
			default -> "Odpowiedni";
		};
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Only button index 1 is handled here; other buttons go to the default handling.
		if (event.button() != 1) {
			return super.mouseClicked(event, doubleClick);
		}
		double mx = event.x();
		double my = event.y();

		for (int i = 0; i < dropy.size(); i++) {
			// The switch lies inside its row, so a click anywhere on the row toggles the drop.
			if (przelacznik(i).pod(mx, my) || wiersz(i).pod(mx, my)) {
				DropOknoPayload.Wpis d = dropy.get(i);
				// Stan zmieniamy od razu, nie czekając na serwer.
				dropy.set(i, new DropOknoPayload.Wpis(d.klucz(), d.nazwa(), d.ikona(), d.kilof(), d.szansa(),
						!d.wlaczony(), d.gdzie(), d.kilkaPoziomow()));
				// Only the key is sent; the server is expected to flip its own state to match.
				ClientPlayNetworking.send(new DropUstawPayload(DropUstawPayload.Rodzaj.DROP, d.klucz()));
				return true;
			}
		}
		// Because && binds tighter than ||, only a click on the option that is not already
		// selected flips the choice. A click on the selected option falls through.
		if (doEkwipunkuPrzycisk().pod(mx, my) && !doEkwipunku || naZiemiePrzycisk().pod(mx, my) && doEkwipunku) {
			doEkwipunku = !doEkwipunku;
			// The key is empty because this kind of change concerns no single drop.
			ClientPlayNetworking.send(new DropUstawPayload(DropUstawPayload.Rodzaj.EKWIPUNEK, ""));
			return true;
		}
		if (zamknij().pod(mx, my)) {
			onClose();
			return true;
		}
		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
