package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import talrivo.common.network.chwalenie.PokazPayload;

/**
 * Read-only window showing an item, an inventory, an Ender Chest or a shulker as it was when a player sent it into chat.
 */
public final class PokazScreen extends Screen {

	/** Barwy okna. */
	private static final int TLO = 0xF0151317, RAMKA = 0xFF4A4048, ZLOTO = 0xFFE0B25A,
							 TEKST = 0xFFF0E8DC, PRZYGASZONY = 0xFF9A9088, KREW = 0xFFFF8A7C,
							 POLE_TLO = 0xFF2B272E, POLE_RAMKA = 0xFF5A545E;

	/** Wymiary siatki przedmiotow i okna. */
	private static final int POLE = 18, KOLUMNY = 9, SZER_SIATKI = POLE * KOLUMNY, MARGINES = 12,
							SZER = 186, GORA_SIATKI = 40, PRZYCISK_WYS = 16;

	/** Napis pod tytulem, wspolny dla wszystkich rodzajow podgladu. */
	private static final String PODPIS = "Migawka z chwili wysłania wiadomości.";

	/** Wysokosc siatki przedmiotow zalezna od tego, co oglada gracz - komunikat zajmuje jedna linie. */
	private int wysokoscSiatki() {
		// A non-empty message replaces the item grid entirely and takes one text row: 18 + 6 = 24
		// pixels.
		if (!migawka.komunikat().isEmpty()) return POLE + 6;
		// 5 * 18 + 16 = 106 matches the drawing: armour row 18, gap 10, backpack 54, gap 6, hotbar
		// 18.
		if (ekwipunek()) return POLE * 5 + 16;	// zbroja, odstep, trzy rzedy plecaka, odstep, pasek
		// Kinds other than eq and item, including unknown ones, get three rows of 18, i.e. 54.
		return jeden() ? POLE + 8 : POLE * 3;
	}

	/**
	 * Title area 40, grid, gap 16, button 16, bottom margin 10; for a chest 40 + 54 + 16 + 16 + 10
	 * = 136.
	 */
	private int wys() { return GORA_SIATKI + wysokoscSiatki() + 16 + PRZYCISK_WYS + 10; }

	/** Szerokosc zalezna od napisow, ktore realnie pojda na ekran, nie mniejsza niz SZER. */
	private int szer() {
		int napisy = Math.max(font.width(Component.literal(tytul()).withStyle(ChatFormatting.BOLD)),
							  font.width(PODPIS));
		if (!migawka.komunikat().isEmpty()) napisy = Math.max(napisy, font.width(migawka.komunikat()));
		// SZER is 186 = 2 * 12 + 162, the grid plus margins, so a long title or message only
		// widens the window, never narrows it.
		return Math.max(SZER, 2 * MARGINES + napisy);
	}

	private int lewo() { return (width - szer()) / 2; }
	private int gora() { return (height - wys()) / 2; }

	/** Przycisk zamkniecia w prawym dolnym rogu okna, rysowany recznie. */
	private Prostokat zamknij() {
		// The 10 here is the same bottom margin that wys() adds after the button.
		return new Prostokat(lewo() + szer() - MARGINES - 64, gora() + wys() - 10 - PRZYCISK_WYS, 64, PRZYCISK_WYS);
	}

	/** Prostokat na ekranie z testem, czy punkt lezy w srodku. */
	private record Prostokat(int x, int y, int w, int h) {
		boolean pod(double mx, double my) {
			// Half-open bounds, so a point on a shared edge belongs to only one rectangle.
			return mx >= x && mx < x + w && my >= y && my < y + h;
		}
	}

	private final PokazPayload migawka;

	public PokazScreen(PokazPayload migawka) {
		super(Component.literal("Podgląd"));
		this.migawka = migawka;
	}

	private boolean ekwipunek() { return "eq".equals(migawka.rodzaj()); }
	private boolean jeden() { return "item".equals(migawka.rodzaj()); }

	/**
	 * Tytul okna: polska nazwa rodzaju podgladu i nick gracza.
	 */
	private String tytul() {
		String rzecz = switch (migawka.rodzaj()) {
			case "eq" -> "Ekwipunek";
			case "item" -> "Przedmiot";
			case "ec" -> "Ender chest";
			case "skrzynka" -> "Shulker";
			default -> "Podgląd";
		};
		return rzecz + ": " + migawka.nick();
	}

	@Override
	public boolean isPauseScreen() { return false; }

	@Override
	protected void init() {
		SkalaOkna.dopasuj(this, szer(), wys());
	}

	@Override
	public void removed() {
		// Undoes what init() set via SkalaOkna.dopasuj, before the parent's removal.
		SkalaOkna.przywroc(this);
		super.removed();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float td) {
		super.extractRenderState(g, mouseX, mouseY, td);

		int lewo = lewo(), gora = gora(), szerSiatki = SZER_SIATKI;

		// Okno: rama, tytul i podpis
		Pigulki.okno(g, lewo, gora, lewo + szer(), gora + wys(), 5, TLO, RAMKA);
		g.text(font, Component.literal(tytul()).withStyle(ChatFormatting.BOLD), lewo + MARGINES, gora + 10, ZLOTO, false);
		g.text(font, PODPIS, lewo + MARGINES, gora + 24, PRZYGASZONY, false);

		// Rysujemy stosy i szukamy tego, nad ktorym jest kursor - temu pokazemy dymek
		ItemStack podKursorem = ItemStack.EMPTY;
		// Centres the 162-pixel grid when the window is wider than SZER.
		int siatkaX = lewo + (szer() - szerSiatki) / 2;
		int siatkaY = gora + GORA_SIATKI;

		// Komunikat zamiast przedmiotow: jedna linia w miejscu siatki.
		if (!migawka.komunikat().isEmpty()) {
			g.text(font, migawka.komunikat(), lewo + MARGINES, siatkaY + 4, KREW, false);
		} else if (ekwipunek()) {
			// Ekwipunek idzie w dol: zbroja i druga reka, trzy rzedy plecaka, pasek na dole
			for (int s = 0; s < 4; s++)
				podKursorem = wybierz(podKursorem, pole(g, siatkaX + s * POLE, siatkaY, migawka.pole(36 + s), mouseX, mouseY));
			// Slot 40 goes in column 5, so column 4 stays empty between the armour slots 36-39 and
			// it.
			podKursorem = wybierz(podKursorem, pole(g, siatkaX + 5 * POLE, siatkaY, migawka.pole(40), mouseX, mouseY));
			int plecak = siatkaY + POLE + 10;
			for (int s = KOLUMNY; s < 36; s++)
				podKursorem = wybierz(podKursorem, pole(g, siatkaX + ((s - KOLUMNY) % KOLUMNY) * POLE, plecak + ((s - KOLUMNY) / KOLUMNY) * POLE, migawka.pole(s), mouseX, mouseY));
			int pasek = plecak + POLE * 3 + 6;
			for (int s = 0; s < KOLUMNY; s++)
				podKursorem = wybierz(podKursorem, pole(g, siatkaX + s * POLE, pasek, migawka.pole(s), mouseX, mouseY));
		} else if (jeden()) {
			// Pojedynczy przedmiot na srodku szerokosci siatki
			ItemStack stos = migawka.pole(0);
			int narzedzie = siatkaX + (szerSiatki - POLE) / 2;
			podKursorem = wybierz(podKursorem, pole(g, narzedzie, siatkaY + 4, stos, mouseX, mouseY));
			if (stos.isEmpty()) g.text(font, "Pusta ręka.", siatkaX, siatkaY + POLE + 8, PRZYGASZONY, false);
		} else {
			// Ender Chest, shulker and unknown kinds all use this 27-slot, 3 x 9 grid.
			for (int s = 0; s < 27; s++)
				podKursorem = wybierz(podKursorem, pole(g, siatkaX + (s % KOLUMNY) * POLE, siatkaY + (s / KOLUMNY) * POLE, migawka.pole(s), mouseX, mouseY));
		}

		// Przycisk zamkniecia rysowany recznie, klik lapany w mouseClicked.
		Prostokat zamknij = zamknij();
		boolean under = zamknij.pod(mouseX, mouseY);
		Pigulki.okno(g, zamknij.x(), zamknij.y(), zamknij.x() + zamknij.w(), zamknij.y() + zamknij.h(), 5,
						under ? 0xFF6E5A2E : POLE_TLO, under ? ZLOTO : POLE_RAMKA);
		String napis = "Zamknij";
		g.text(font, napis, zamknij.x() + (zamknij.w() - font.width(napis)) / 2, zamknij.y() + 4, TEKST, false);

		if (!podKursorem.isEmpty()) {
			// Dymek z opisem stosu, nad ktorym jest kursor
			List<Component> linie = new ArrayList<>(getTooltipFromItem(this.minecraft, podKursorem));
			g.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
		}
	}

	/**
	 * Only the hovered slot returns a non-empty stack, so at most one stack is ever chosen.
	 */
	private static ItemStack wybierz(ItemStack dotad, ItemStack nowy) { return nowy.isEmpty() ? dotad : nowy; }

	/** Rysuje jedno pole siatki ze stosem; zwraca stos, jesli kursor jest nad nim, inaczej pusty. */
	private ItemStack pole(GuiGraphicsExtractor g, int x, int y, ItemStack stos, int mouseX, int mouseY) {
		Pigulki.okno(g, x, y, x + POLE, y + POLE, 5, POLE_TLO, POLE_RAMKA);
		boolean under = mouseX >= x && mouseX < x + POLE && mouseY >= y && mouseY < y + POLE;
		// Empty slots still get a frame but never a highlight or tooltip.
		if (stos.isEmpty()) return ItemStack.EMPTY;
		g.item(stos, x + 1, y + 1);
		g.itemDecorations(font, stos, x + 1, y + 1);
		if (under) {
			g.fill(x + 1, y + 1, x + POLE - 1, y + POLE - 1, 0x40FFFFFF);
			return stos;
		}
		return ItemStack.EMPTY;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Checked before super so a click on the hand-drawn button is consumed and closes the
		// screen.
		if (zamknij().pod(event.x(), event.y())) { onClose(); return true; }
		return super.mouseClicked(event, doubleClick);
	}
}
