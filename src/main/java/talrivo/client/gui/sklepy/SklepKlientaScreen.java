/*
 * Client-side window for one player shop that shows a server-sent snapshot and lets the player buy
 * or sell whole packs. The server pushes state through przyjmij. It either opens a new screen,
 * replaces the state of the open window for the same shop id, or shows only the message above the
 * hotbar. Each frame, the drawing code reads that snapshot and the two typed quantities to work
 * out costs, limits and the reasons a button is disabled. Clicks and keys change the quantities
 * and, through zatwierdz and wyslij, send buy, sell or refresh actions. tick closes the window
 * when the player walks away and asks for a refresh every five seconds.
 */
package talrivo.client.gui.sklepy;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SkalaOkna;
import talrivo.common.economy.Podatek;
import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.sklepy.SklepAkcjaPayload;
import talrivo.common.network.sklepy.SklepOknoPayload;
import talrivo.common.rynek.RynekZasady;
import talrivo.common.sklepy.SklepyZasady;

/**
 * Okno sklepu gracza od strony klienta.
 *
 * <p>Trzy kolumny: lewa karta opisuje towar, środkowa to "Kupujesz" (oferta
 * sklepu) z licznikiem paczek i kwotą do zapłaty, prawa to "Sprzedajesz" (skup)
 * z licznikiem paczek i wypłatą. Pasek tytułu niesie saldo gracza i komunikat
 * sklepu. Okno otwiera i odświeża serwer przez {@link #przyjmij}.
 */
public final class SklepKlientaScreen extends Screen {

	/**
	 * Window size in GUI pixels; every layout offset below fits inside it, e.g. the sale panel
	 * spans 222 to 330, leaving a 10 px right margin like the card's 10 px on the left.
	 */
	private static final int SZER = 340, WYS = 196;
	private static final int PANEL_SZER = 108;
	/**
	 * Interval after which tick asks the server for fresh state; zatwierdz also resets the clock,
	 * so a refresh does not follow right after a buy or sell.
	 */
	private static final long ODSWIEZ_CO_MS = 5_000;
	/** Komunikat z paska znika sam po tym czasie. */
	private static final long KOMUNIKAT_MS = 8_000;

	private static final int TLO = 0xF0151317;
	private static final int RAMKA = 0xFF4A4048;
	private static final int KRESKA = 0x22FFFFFF;
	private static final int ZLOTO = 0xFFE0B25A;
	private static final int TEKST = 0xFFF0E8DC;
	private static final int PRZYGASZONY = 0xFF9A9088;
	private static final int KARTA = 0xFF1C191E;
	private static final int POLE = 0xFF2B272E;
	private static final int POLE_RAMKA = 0xFF5A545E;
	private static final int KREW = 0xFF7A2E22;
	private static final int KREW_POD = 0xFF8A3A2C;
	/** Tło małego przycisku pod kursorem. */
	private static final int ZAKLADKA_POD = 0xFF3A343C;
	/** Akcent nagłówka "Kupujesz". */
	private static final int ZIELEN = 0xFF7FCF6A;
	/** Akcent nagłówka "Sprzedajesz". */
	private static final int BLEKIT = 0xFF7FC8D8;
	private static final int CZERWIEN = 0xFFE06A5A;

	/** Prostokąt na ekranie z testem trafienia kursorem. */
	private record Prostokat(int x, int y, int w, int h) {
		/**
		 * Half-open bounds exclude the right and bottom edges, so a 14-wide box at x=100 catches
		 * 100 up to just under 114.
		 */
		boolean pod(double mx, double my) {
			return mx >= x && mx < x + w && my >= y && my < y + h;
		}
	}

	/** Najświeższy stan sklepu; zastępowany przy odpowiedzi serwera. */
	private SklepOknoPayload stan;
	private long stanOdMs;
	/** Komunikat na pasku; wygasa po {@link #KOMUNIKAT_MS}. */
	private String komunikat;
	/**
	 * Chooses red instead of normal text colour for the bar message.
	 */
	private boolean komunikatBlad;
	/**
	 * Start time of the eight-second display window checked in extractRenderState.
	 */
	private long komunikatOdMs;

	/** Pole ilości paczek do kupna. */
	private EditBox ileKup;
	/**
	 * Raw digits typed into the buy field, kept outside the EditBox so init can rebuild the boxes
	 * with the same value.
	 */
	private String wpisaneKup = "1";
	/** Pole ilości paczek do sprzedaży. */
	private EditBox ileSprz;
	private String wpisaneSprz = "1";

	/**
	 * Time of the last refresh request or the last buy/sell sent; tick compares it against
	 * ODSWIEZ_CO_MS.
	 */
	private long ostatnieOdswiezenie;

	/**
	 * Private, so windows come only from przyjmij; the opening payload's message shows at once,
	 * and the refresh clock starts now, so the first refresh comes five seconds later.
	 */
	private SklepKlientaScreen(SklepOknoPayload stan) {
		super(Component.literal("Sklep gracza"));
		this.stan = stan;
		this.stanOdMs = System.currentTimeMillis();
		this.ostatnieOdswiezenie = stanOdMs;
		this.komunikat = stan.komunikat();
		this.komunikatOdMs = stanOdMs;
	}

	/** Dowóz z serwera. Otwiera okno, odświeża otwarte albo dokłada sam komunikat do paska. */
	public static void przyjmij(SklepOknoPayload p) {
		Minecraft mc = Minecraft.getInstance();
		// An open flag always builds a new screen, which drops typed quantities and any earlier
		// message.
		if (p.otworz()) {
			mc.gui.setScreen(new SklepKlientaScreen(p));
			return;
		}
		// Only a window showing the same shop id takes the new state; an empty message leaves the
		// current bar text and its timer alone.
		if (mc.gui.screen() instanceof SklepKlientaScreen okno && okno.stan.id() == p.id()) {
			okno.stan = p;
			okno.stanOdMs = System.currentTimeMillis();
			if (!p.komunikat().isEmpty()) okno.pokaz(false, p.komunikat());
		} else if (!p.komunikat().isEmpty() && mc.player != null) {
			// Okno tego sklepu nie jest otwarte — komunikat trafia na pasek nad hotbarem.
			mc.player.sendOverlayMessage(Component.literal(CzatHandluTekst.bezKodow(p.komunikat()))
					.withStyle(ChatFormatting.GOLD));
		}
	}

	/**
	 * blad picks the red colour, and the new timestamp restarts the eight-second display.
	 */
	private void pokaz(boolean blad, String tekst) {
		// Kody formatowania są usuwane przed pokazaniem.
		this.komunikat = CzatHandluTekst.bezKodow(tekst);
		this.komunikatBlad = blad;
		this.komunikatOdMs = System.currentTimeMillis();
	}

	/** Lewy górny róg okna wyśrodkowanego na ekranie. */
	private int lewo() { return (width - SZER) / 2; }
	/**
	 * Both read the current screen width and height, so every rectangle is recomputed on each call
	 * and follows resizing.
	 */
	private int gora() { return (height - WYS) / 2; }

	/** Panel kupna (środkowy) albo sprzedaży (prawy). */
	private Prostokat panel(boolean kupno) {
		// Both panels share the top offset and height; only x differs, 108 for buying and 222 for
		// selling from the window's left edge.
		return new Prostokat(lewo() + (kupno ? 108 : 222), gora() + 38, PANEL_SZER, 148);
	}
	/**
	 * Counter row 52 px below the panel top: minus 4–18, field 20–60, plus 62–76, max 78–104, with
	 * 2 px gaps and 4 px spare on the right of the 108-wide panel.
	 */
	private Prostokat minus(boolean kupno) { Prostokat p = panel(kupno); return new Prostokat(p.x() + 4, p.y() + 52, 14, 14); }
	private Prostokat ramkaIlosci(boolean kupno) { Prostokat p = panel(kupno); return new Prostokat(p.x() + 20, p.y() + 52, 40, 14); }
	private Prostokat plus(boolean kupno) { Prostokat p = panel(kupno); return new Prostokat(p.x() + 62, p.y() + 52, 14, 14); }
	private Prostokat maks(boolean kupno) { Prostokat p = panel(kupno); return new Prostokat(p.x() + 78, p.y() + 52, 26, 14); }
	/** Przycisk akcji na dole panelu. */
	private Prostokat przycisk(boolean kupno) { Prostokat p = panel(kupno); return new Prostokat(p.x() + 4, p.y() + 124, PANEL_SZER - 8, 18); }

	@Override
	protected void init() {
		// Called with the window size before the widgets are made; removed pairs it with
		// SkalaOkna.przywroc.
		SkalaOkna.dopasuj(this, SZER, WYS);

		// Pola ilości bez własnej ramki — ramkę rysuje licznik.
		ileKup = liczbowe(ramkaIlosci(true), wpisaneKup, t -> wpisaneKup = t);
		// The lambdas store every accepted edit back into the fields, so the value outlives these
		// box instances.
		ileSprz = liczbowe(ramkaIlosci(false), wpisaneSprz, t -> wpisaneSprz = t);
	}

	private EditBox liczbowe(Prostokat ramka, String wartosc, Consumer<String> zapis) {
		// The text sits 4 px in and 3 px down from the frame drawn by licznik, and is 8 px
		// narrower so it stays inside.
		EditBox pole = new EditBox(font, ramka.x() + 4, ramka.y() + 3, ramka.w() - 8, 10, Component.literal("Paczek"));
		pole.setBordered(false); // ramę rysuje licznik()
		// Three characters cap typed input at 999, the same bound used by paczek and ustawIlosc.
		pole.setMaxLength(3);
		pole.setValue(wartosc);
		pole.setResponder(tekst -> {
			// Pasted "1a2" becomes "12"; the box is reset and only the second responder call, with
			// clean text, stores the value.
			String cyfry = tekst.replaceAll("[^0-9]", "");
			if (!cyfry.equals(tekst)) { pole.setValue(cyfry); return; } // setValue wywoła responder ponownie z samymi cyframi
			zapis.accept(cyfry);
		});
		addRenderableWidget(pole);
		return pole;
	}

	/** Bez automatycznego fokusu na pierwszym polu. */
	protected void setInitialFocus() {}

	/**
	 * Reads the stored text rather than the box and clamps to 0–999, so every limit and cost uses
	 * the same bounded count.
	 */
	private int paczek(boolean kupno) {
		return Math.clamp(KwotaHandlu.parsuj(kupno ? wpisaneKup : wpisaneSprz), 0, 999);
	}

	/** Sztuki towaru w ekwipunku gracza. */
	private int masz() {
		if (minecraft == null || minecraft.player == null) return 0;
		long suma = 0;
		for (var s : minecraft.player.getInventory().getNonEquipmentItems()) {
			// Only stacks matching the sample in both item and components count, so a copy with
			// different components is not included.
			if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stan.wzor())) suma += s.getCount();
		}
		// Summed in long and capped at Integer.MAX_VALUE before the cast, so a huge total cannot
		// wrap negative.
		return (int) Math.min(Integer.MAX_VALUE, suma);
	}

	/** Cena kupna po doliczeniu opłaty dla banku. */
	private long doZaplaty(int paczek) {
		// A zero or negative base cost is returned unchanged, without the bank fee.
		long koszt = SklepyZasady.koszt(stan.cenaSprzedazy(), paczek);
		return koszt <= 0 ? koszt : Podatek.doliczony(koszt, stan.oplataProcent());
	}

	/** Największa liczba paczek możliwa do kupna albo sprzedaży. */
	private int maksPaczek(boolean kupno) {
		// Starts from the SklepyZasady limit for stock, balance and price, then steps down one
		// pack at a time; if that limit is 5 but doZaplaty(5) is over the balance and doZaplaty(4)
		// fits, the result is 4.
		if (kupno) {
			// Z doliczoną opłatą koszt może przekroczyć saldo — cofam, aż się zmieści.
			int n = SklepyZasady.maksKupna(stan.towar(), stan.paczka(), stan.saldo(), stan.cenaSprzedazy());
			while (n > 0 && doZaplaty(n) > stan.saldo()) n--;
			return n;
		}
		// Selling is limited by items held, free room in the shop chest and pack size; the owner's
		// funds (skupStac) are checked by the callers.
		return SklepyZasady.maksSprzedazy(masz(), stan.miejsce(), stan.paczka());
	}

	// -------- rysowanie --------

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
		// Background and bar first, then the three columns, and super last so the edit boxes draw
		// on top of the frames licznik paints.
		int x = lewo(), y = gora();
		Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);

		// Pasek tytułu: nazwa sklepu po lewej, saldo gracza po prawej; pod spodem komunikat sklepu.
		g.text(font, Component.literal("Sklep gracza " + stan.nick()).withStyle(ChatFormatting.BOLD), x + 10, y + 8, ZLOTO, false);
		int prawy = x + SZER - 10;
		String saldo = KwotaHandlu.format(stan.saldo());
		// Right-aligned by subtracting the text width from the right margin; the same x and width
		// feed the hover tooltip.
		g.text(font, saldo, prawy - font.width(saldo), y + 8, 0xFF7FB8FF, false);
		dymek(g, mx, my, prawy - font.width(saldo), y + 8, font.width(saldo),
				Component.literal("Na koncie").withColor(0x7FB8FF));

		// The message is hidden once empty or older than eight seconds; it is never cleared, only
		// no longer drawn.
		if (!komunikat.isEmpty() && System.currentTimeMillis() - komunikatOdMs < KOMUNIKAT_MS) {
			// Room left after 10 px margins, the balance and a 12 px gap; a 60 px balance leaves
			// 340 − 20 − 60 − 12 = 248 px.
			int miejsce = SZER - 20 - font.width(saldo) - 12;
			String widoczny = przytnij(komunikat, miejsce);
			g.text(font, widoczny, x + 10, y + 22, komunikatBlad ? CZERWIEN : TEKST, false);
			// The full text appears as a wrapped tooltip only when it was shortened and the cursor
			// is on the message row.
			if (!widoczny.equals(komunikat) && mx >= x + 10 && mx < x + 10 + miejsce && my >= y + 21 && my < y + 31) {
				g.setTooltipForNextFrame(font, font.split(Component.literal(komunikat), 240), mx, my);
			}
		}
		g.fill(x + 6, y + 33, x + SZER - 6, y + 34, KRESKA);

		karta(g, mx, my);
		kupno(g, mx, my);
		sprzedaz(g, mx, my);
		super.extractRenderState(g, mx, my, partial);
	}

	/** Lewa karta: ikona i nazwa towaru, wielkość paczki, ile masz i prowizja. */
	private void karta(GuiGraphicsExtractor g, int mx, int my) {
		Prostokat k = new Prostokat(lewo() + 10, gora() + 38, 92, 148);
		Pigulki.okno(g, k.x(), k.y(), k.x() + k.w(), k.y() + k.h(), 5, KARTA, RAMKA);
		// The 16 px item is drawn at double scale, covering 32 px and centred on the card at (92 −
		// 32) / 2 = 30 px in.
		int ikonaX = k.x() + (k.w() - 32) / 2, ikonaY = k.y() + 8;
		// Push and pop keep the translate and scale from affecting later drawing.
		g.pose().pushMatrix();
		g.pose().translate(ikonaX, ikonaY);
		g.pose().scale(2f, 2f);
		g.item(stan.wzor(), 0, 0);
		g.pose().popMatrix();
		List<FormattedCharSequence> nazwa = font.split(stan.wzor().getHoverName(), k.w() - 8);
		int ny = k.y() + 46;
		// The name wraps to the card width minus 8 and shows at most three 10 px lines.
		for (int i = 0; i < Math.min(3, nazwa.size()); i++) {
			g.centeredText(font, nazwa.get(i), k.x() + k.w() / 2, ny, TEKST);
			ny += 10;
		}
		g.centeredText(font, "paczka: " + stan.paczka() + " szt.", k.x() + k.w() / 2, k.y() + 86, ZLOTO);
		g.centeredText(font, "masz: " + masz() + " szt.", k.x() + k.w() / 2, k.y() + 100, PRZYGASZONY);
		if (stan.prowizjaProcent() > 0)
			g.centeredText(font, "prowizja " + stan.prowizjaProcent() + "%", k.x() + k.w() / 2, k.y() + 132, PRZYGASZONY);
		// The item tooltip uses the same 32×32 area the scaled icon covers.
		if (new Prostokat(ikonaX, ikonaY, 32, 32).pod(mx, my))
			g.setComponentTooltipForNextFrame(font, getTooltipFromItem(minecraft, stan.wzor()), mx, my);
	}

	/** Środkowy panel — "Kupujesz": cena sklepu za paczkę i koszt. */
	private void kupno(GuiGraphicsExtractor g, int mx, int my) {
		Prostokat p = panel(true);
		Pigulki.okno(g, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5, KARTA, RAMKA);
		g.text(font, "Kupujesz", p.x() + 5, p.y() + 5, ZIELEN, false);
		// A sale price of zero or less means the shop sells nothing; the box is hidden, and the
		// click handler and zatwierdz skip this side too.
		boolean sprzedaje = stan.cenaSprzedazy() > 0;
		ileKup.visible = sprzedaje;
		if (!sprzedaje) {
			g.centeredText(font, "Ten sklep", p.x() + p.w() / 2, p.y() + 60, PRZYGASZONY);
			g.centeredText(font, "nic nie sprzedaje", p.x() + p.w() / 2, p.y() + 70, PRZYGASZONY);
			return;
		}
		g.text(font, przytnij(stan.paczka() + " szt. za " + KwotaHandlu.format(stan.cenaSprzedazy()), p.w() - 10), p.x() + 5, p.y() + 17, ZLOTO, false);
		g.text(font, przytnij("po " + RynekZasady.zaSztuke(stan.cenaSprzedazy(), stan.paczka()) + " za szt.", p.w() - 10), p.x() + 5, p.y() + 27, PRZYGASZONY, false);
		// Whole packs by integer division, e.g. 70 items in packs of 16 gives 4; a non-positive
		// pack size counts as 0 instead of dividing.
		int paczekWSkrzyni = stan.paczka() <= 0 ? 0 : stan.towar() / stan.paczka();
		g.text(font, przytnij(paczekWSkrzyni > 0 ? "w skrzyni: " + paczekWSkrzyni + " paczek" : "brak towaru", p.w() - 10), p.x() + 5, p.y() + 38,
				paczekWSkrzyni > 0 ? PRZYGASZONY : CZERWIEN, false);

		licznik(g, true, mx, my);
		int paczek = paczek(true);
		// "razem" is the pre-fee cost, with the fee on the next row; a non-positive cost shows
		// "—".
		long koszt = SklepyZasady.koszt(stan.cenaSprzedazy(), paczek);
		g.text(font, przytnij("razem: " + (koszt > 0 ? KwotaHandlu.format(koszt) : "—"), p.w() - 10), p.x() + 5, p.y() + 72, koszt > 0 ? TEKST : PRZYGASZONY, false);

		// The fee row and its tooltip appear only when the fee is positive; the tooltip shows cost
		// plus fee as the total.
		long oplata = Podatek.kwota(koszt, stan.oplataProcent());
		if (oplata > 0) {
			g.text(font, przytnij("+ " + KwotaHandlu.format(oplata) + " opłaty dla banku", p.w() - 10), p.x() + 5, p.y() + 83, PRZYGASZONY, false);
			if (new Prostokat(p.x() + 5, p.y() + 82, p.w() - 10, 10).pod(mx, my))
				g.setComponentTooltipForNextFrame(font, List.of(
						Component.literal("Opłata dla banku " + stan.oplataProcent() + "%").withStyle(ChatFormatting.GOLD),
						Component.literal("Zapłacisz " + KwotaHandlu.format(koszt + oplata) + ".").withStyle(ChatFormatting.GRAY)), mx, my);
		}

		// Enabled only for 1 up to maksPaczek(true) packs; otherwise the button is grey and
		// hovering shows powodKupna.
		boolean mozna = paczek > 0 && paczek <= maksPaczek(true);
		Prostokat b = przycisk(true);
		przycisk(g, b, "Kup", b.pod(mx, my), !mozna);
		if (b.pod(mx, my) && !mozna)
			g.setComponentTooltipForNextFrame(font, List.of(Component.literal(powodKupna(paczek)).withStyle(ChatFormatting.RED)), mx, my);
	}

	/**
	 * Checks run in order: no quantity, too little stock, then balance against the fee-inclusive
	 * price; stock is multiplied in long so 999 packs of a large size cannot overflow int, and the
	 * last message covers any other limit.
	 */
	private String powodKupna(int paczek) {
		if (paczek <= 0) return "Wpisz, ile paczek.";
		if (stan.towar() < (long) paczek * stan.paczka()) return "W skrzyni nie ma tyle towaru.";
		return stan.saldo() < doZaplaty(paczek) ? "Masz na koncie za mało." : "Tyle naraz się nie da.";
	}

	/** Prawy panel — "Sprzedajesz": cena skupu, miejsce w skrzyni i wypłata. */
	private void sprzedaz(GuiGraphicsExtractor g, int mx, int my) {
		Prostokat p = panel(false);
		Pigulki.okno(g, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5, KARTA, RAMKA);
		g.text(font, "Sprzedajesz", p.x() + 5, p.y() + 5, BLEKIT, false);
		// Mirrors the buy side: a non-positive buy-back price hides the box and shows only the
		// notice.
		boolean skupuje = stan.cenaSkupu() > 0;
		ileSprz.visible = skupuje;
		if (!skupuje) {
			g.centeredText(font, "Ten sklep", p.x() + p.w() / 2, p.y() + 60, PRZYGASZONY);
			g.centeredText(font, "nic nie skupuje", p.x() + p.w() / 2, p.y() + 70, PRZYGASZONY);
			return;
		}
		g.text(font, przytnij(stan.paczka() + " szt. za " + KwotaHandlu.format(stan.cenaSkupu()), p.w() - 10), p.x() + 5, p.y() + 17, ZLOTO, false);
		g.text(font, przytnij("po " + RynekZasady.zaSztuke(stan.cenaSkupu(), stan.paczka()) + " za szt.", p.w() - 10), p.x() + 5, p.y() + 27, PRZYGASZONY, false);
		String miejsce;
		int kolor = PRZYGASZONY;
		// Owner funds are checked first, then room below one pack counts as full; otherwise whole
		// packs that fit, e.g. 50 free slots with packs of 16 gives 3.
		if (!stan.skupStac()) {
			miejsce = "właściciel bez środków"; kolor = CZERWIEN;
		} else if (stan.miejsce() < stan.paczka()) {
			miejsce = "skrzynia pełna"; kolor = CZERWIEN;
		} else {
			miejsce = "zmieści: " + stan.miejsce() / Math.max(1, stan.paczka()) + " paczek";
		}
		g.text(font, przytnij(miejsce, p.w() - 10), p.x() + 5, p.y() + 38, kolor, false);

		licznik(g, false, mx, my);
		int paczek = paczek(false);
		long koszt = SklepyZasady.koszt(stan.cenaSkupu(), paczek);
		// Payout after commission is computed only for a positive gross amount; otherwise 0 and
		// "—".
		long doKieszeni = koszt > 0 ? RynekZasady.dlaSprzedajacego(koszt, stan.prowizjaProcent()) : 0;
		g.text(font, przytnij("dostaniesz: " + (koszt > 0 ? KwotaHandlu.format(doKieszeni) : "—"), p.w() - 10), p.x() + 5, p.y() + 72, koszt > 0 ? TEKST : PRZYGASZONY, false);
		if (koszt > 0 && stan.prowizjaProcent() > 0)
			g.text(font, przytnij("po prowizji " + stan.prowizjaProcent() + "%", p.w() - 10), p.x() + 5, p.y() + 83, PRZYGASZONY, false);

		// Needs owner funds as well as a quantity from 1 to maksPaczek(false).
		boolean mozna = stan.skupStac() && paczek > 0 && paczek <= maksPaczek(false);
		Prostokat b = przycisk(false);
		przycisk(g, b, "Sprzedaj", b.pod(mx, my), !mozna);
		if (b.pod(mx, my) && !mozna) {
			// Reasons are tested in the same order as the limits: funds, quantity, items held,
			// chest room; products are taken in long to avoid int overflow.
			String powod = !stan.skupStac() ? "Właściciel nie ma na koncie na skup."
					: paczek <= 0 ? "Wpisz, ile paczek."
					: masz() < (long) paczek * stan.paczka() ? "Nie masz tyle w ekwipunku."
					: stan.miejsce() < (long) paczek * stan.paczka() ? "Skrzynia sklepu tyle nie zmieści."
					: "Tyle naraz się nie da.";
			g.setComponentTooltipForNextFrame(font, List.of(Component.literal(powod).withStyle(ChatFormatting.RED)), mx, my);
		}
	}

	/** Licznik paczek: [−] [pole] [+] [max]. */
	private void licznik(GuiGraphicsExtractor g, boolean kupno, int mx, int my) {
		// Draws only the frame and small buttons; the digits come from the EditBox that super
		// draws later, and the frame turns gold while it has focus.
		maly(g, minus(kupno), "−", minus(kupno).pod(mx, my));
		Prostokat r = ramkaIlosci(kupno);
		EditBox pole = kupno ? ileKup : ileSprz;
		Pigulki.okno(g, r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), 5, TLO,
				pole.isFocused() ? ZLOTO : POLE_RAMKA);
		maly(g, plus(kupno), "+", plus(kupno).pod(mx, my));
		maly(g, maks(kupno), "max", maks(kupno).pod(mx, my));
	}

	/** Mały przycisk licznika, podświetlany pod kursorem. */
	private void maly(GuiGraphicsExtractor g, Prostokat p, String znak, boolean pod) {
		Pigulki.okno(g, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5, pod ? ZAKLADKA_POD : POLE,
				pod ? ZLOTO : POLE_RAMKA);
		g.centeredText(font, znak, p.x() + p.w() / 2, p.y() + 3, TEKST);
	}

	/** Duży przycisk akcji — czerwony; szary, gdy wyłączony. */
	private void przycisk(GuiGraphicsExtractor g, Prostokat p, String napis, boolean pod, boolean wylaczony) {
		// Disabled overrides hover: grey background and muted frame whatever the cursor does.
		int tlo = wylaczony ? POLE : (pod ? KREW_POD : KREW);
		Pigulki.okno(g, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5, tlo,
				wylaczony ? POLE_RAMKA : (pod ? ZLOTO : RAMKA));
		g.centeredText(font, napis, p.x() + p.w() / 2, p.y() + (p.h() - 8) / 2, wylaczony ? PRZYGASZONY : TEKST);
	}

	/** Podpowiedź po najechaniu na tekst paska, z małym zapasem wokół. */
	private void dymek(GuiGraphicsExtractor g, int mx, int my, int x, int y, int szer, Component... linie) {
		// The hit area adds 2 px left, right and above, and ends at y+10, covering one text line.
		if (mx >= x - 2 && mx < x + szer + 2 && my >= y - 2 && my < y + 10)
			g.setComponentTooltipForNextFrame(font, List.of(linie), mx, my);
	}

	private String przytnij(String tekst, int szerokosc) {
		// Text that fits is returned unchanged; otherwise it is cut to the width minus the
		// ellipsis, trailing spaces are stripped and "…" is added; max(0) keeps very narrow widths
		// from going negative.
		if (font.width(tekst) <= szerokosc) return tekst;
		return font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…"))).stripTrailing() + "…";
	}

	// -------- interakcja --------

	@Override
	public void tick() {
		super.tick();
		// With no player there is neither a distance check nor a refresh.
		if (minecraft == null || minecraft.player == null) return;
		// Gracz odszedł dalej niż 10 bloków od sklepu.
		if (minecraft.player.distanceToSqr(Vec3.atCenterOf(stan.pos())) > 100) { onClose(); return; }
		long teraz = System.currentTimeMillis();
		// Refresh requests carry zero packs and play no sound.
		if (teraz - ostatnieOdswiezenie > ODSWIEZ_CO_MS) {
			ostatnieOdswiezenie = teraz;
			wyslij(SklepAkcjaPayload.Rodzaj.ODSWIEZ, 0, false);
		}
	}

	/** Wysyła akcję razem z wersją stanu, wielkością paczki i cenami widzianymi w oknie. */
	private void wyslij(SklepAkcjaPayload.Rodzaj rodzaj, int paczek, boolean dzwiek) {
		// All values come from the current snapshot, so an action sent just before a refresh
		// arrives still carries the older version and prices.
		ClientPlayNetworking.send(new SklepAkcjaPayload(rodzaj, stan.wersja(), stan.id(), stan.pos(),
				paczek, stan.paczka(), stan.cenaSprzedazy(), stan.cenaSkupu()));
		if (dzwiek && minecraft != null)
			minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
	}

	/** Wpisuje ilość do pola, w granicach 0–999. */
	private void ustawIlosc(boolean kupno, int ile) {
		// Clamped, then set through setValue, which fires the responder and so updates the stored
		// text too.
		String tekst = String.valueOf(Math.clamp(ile, 0, 999));
		(kupno ? ileKup : ileSprz).setValue(tekst);
	}

	/**
	 * Checks locally before sending: a side that does not trade is ignored silently, and a
	 * quantity out of range puts the reason on the bar in red instead of sending.
	 */
	private void zatwierdz(boolean kupno) {
		int paczek = paczek(kupno);
		if (kupno) {
			if (stan.cenaSprzedazy() <= 0) return;
			if (paczek <= 0 || paczek > maksPaczek(true)) { pokaz(true, powodKupna(paczek)); return; }
			wyslij(SklepAkcjaPayload.Rodzaj.KUP, paczek, true);
		} else {
			if (stan.cenaSkupu() <= 0) return;
			if (!stan.skupStac() || paczek <= 0 || paczek > maksPaczek(false)) {
				pokaz(true, !stan.skupStac() ? "Właściciel nie ma na koncie na skup."
						: "Tyle nie sprzedasz — sprawdź, ile masz.");
				return;
			}
			wyslij(SklepAkcjaPayload.Rodzaj.SPRZEDAJ, paczek, true);
		}
		ostatnieOdswiezenie = System.currentTimeMillis(); // odsuwa kolejne odświeżenie
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean dwojny) {
		// Only button index 1 is handled here; all other buttons go straight to the default
		// handling.
		if (event.button() != 1) return super.mouseClicked(event, dwojny);
		double mx = event.x(), my = event.y();
		// Each panel is tested in turn; a side with no positive price is skipped, so its hidden
		// controls ignore clicks.
		for (boolean kupno : new boolean[]{true, false}) {
			boolean czynna = kupno ? stan.cenaSprzedazy() > 0 : stan.cenaSkupu() > 0;
			if (!czynna) continue;
			int krok = event.hasShiftDown() ? 10 : 1; // shift ×10
			// Minus stops at 1, e.g. 5 with shift gives 1; plus has no floor but ustawIlosc caps
			// it, so 995 +10 gives 999; max uses 1 when the limit is 0.
			if (minus(kupno).pod(mx, my)) { ustawIlosc(kupno, Math.max(1, paczek(kupno) - krok)); return true; }
			if (plus(kupno).pod(mx, my)) { ustawIlosc(kupno, paczek(kupno) + krok); return true; }
			if (maks(kupno).pod(mx, my)) { ustawIlosc(kupno, Math.max(1, maksPaczek(kupno))); return true; }
			if (przycisk(kupno).pod(mx, my)) { zatwierdz(kupno); return true; }
			// Clicking a frame focuses its box and clears the other, so keyPressed sees at most
			// one focused field.
			if (ramkaIlosci(kupno).pod(mx, my)) {
				EditBox pole = kupno ? ileKup : ileSprz;
				(kupno ? ileSprz : ileKup).setFocused(false);
				pole.setFocused(true);
				setFocused(pole);
				return true;
			}
		}
		// A click anywhere else removes focus from both fields before default handling.
		ileKup.setFocused(false);
		ileSprz.setFocused(false);
		setFocused(null);
		return super.mouseClicked(event, dwojny);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// While a field has focus every key is consumed here, so neither the inventory key nor the
		// default handling acts on it.
		EditBox czynne = ileKup.isFocused() ? ileKup : ileSprz.isFocused() ? ileSprz : null;
		if (czynne != null) {
			if (event.key() == 41) { // Esc zdejmuje fokus z pola
				czynne.setFocused(false);
				setFocused(null);
			} else if (event.key() == 40 || event.key() == 88) {
				zatwierdz(czynne == ileKup); // Enter zatwierdza ilość
			} else {
				// Other keys go to the field, whose responder filters them to digits.
				czynne.keyPressed(event);
			}
			return true;
		}
		// With no field focused, the inventory key closes the window.
		if (minecraft != null && minecraft.options.keyInventory.matches(event)) { onClose(); return true; }
		return super.keyPressed(event);
	}

	@Override
	public void removed() {
		SkalaOkna.przywroc(this); // przywraca skalę sprzed otwarcia okna
		super.removed();
	}

	/**
	 * Returning false keeps the game running while the shop is open.
	 */
	public boolean isPauseScreen() {
		return false;
	}
}
