/*
 * Shows a casino window whose contents are rebuilt every frame from the latest server JSON (stan)
 * plus local choices such as chip, stakes and pending roulette bets. Packets arrive through
 * przyjmij, which either updates the open window or opens a new one. przyjmijStan starts a timed
 * animation (zacznij) whenever a result with a new "nr" appears, and marks blackjack cards that
 * should slide in from the deck. tick plays the stop sounds and fixes the final symbols on
 * wall-clock deadlines, while the balance keeps its pre-result value until every animation has
 * finished. Drawing registers each clickable rectangle in przyciski, so mouseClicked and klik
 * hit-test against the layout of the last frame drawn; klik then changes local state or sends a
 * KasynoAkcjaPayload through wyslij.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.client.kropelka.KropelkaHud;
import talrivo.common.kasyno.Bandyta;
import talrivo.common.kasyno.Blackjack;
import talrivo.common.kasyno.Ruletka;
import talrivo.common.network.kasyno.KasynoAkcjaPayload;
import talrivo.common.zadania.RodzajMisji;

/**
 * Kasyno Psotek — okno z zakładkami: ruletka 0-36 (zakłady klikane prosto na
 * planszy, kulka krąży po kole i zwalnia ku wylosowanej kieszeni), trzybębnowy
 * bandyta z JACKPOTEM (bębny hamują jeden po drugim), kości (wyżej/niżej od 7,
 * przy siódemce bank bierze swoje), blackjack z Psotką (dubel, podział,
 * awatar-krupierka z dymkiem komentarza) oraz loteria dnia (cena losu, licznik
 * do losowania, pula i historia).
 * Gdy stan wskazuje jedną grę, zakładki znikają i widać tylko ją. Wyniki
 * rozstrzyga serwer, tu się je tylko animuje; w trakcie animacji saldo
 * pokazuje stan sprzed gry.
 */
public final class KasynoScreen extends Screen {
	/**
	 * lewo and gora centre a window of SZER by WYS; MIN_WYS goes to SkalaOkna.dopasuj together
	 * with SZER in init.
	 */
	private static final int SZER = 460;
	private static final int WYS = 272;
	private static final int MIN_WYS = 270;

	/**
	 * Colours are ARGB with alpha in the top byte; the 0xf0 alpha of TLO lets the background show
	 * faintly through.
	 */
	private static final int TLO = 0xf0151317;
	private static final int RAMKA = 0xff4a4048;
	private static final int ZLOTO = 0xffe0b25a;
	private static final int TEKST = 0xfff0e8dc;
	private static final int SZARY = 0xff9a9088;
	private static final int KARTA = 0xff1c191e;
	private static final int KARTA_POD = 0xff262229;
	private static final int KARTA_WYBRANA = 0xff2e2718;
	private static final int POLE = 0xff2b272e;
	private static final int POLE_RAMKA = 0xff5a545e;
	private static final int ZIELONY = 0xff8be28b;
	private static final int CZERWONY = 0xffe06a5a;
	private static final int MIEDZ = 0xffe07b45;

	/**
	 * Pocket colours shared by kolorLiczby, so the wheel, the betting board and the history chips
	 * all agree.
	 */
	private static final int CZERWIEN_POLA = 0xffa83232;
	private static final int CZERN_POLA = 0xff26242b;
	private static final int ZIELEN_POLA = 0xff2f8a55;
	/** Biel kart i kostek. */
	private static final int BIEL_KARTY = 0xfff4f0e8;
	/** Rewers karty. */
	private static final int GRZBIET = 0xff2c4a8c;

	/**
	 * Chip and stake values offered on the roulette, dice and blackjack tabs; each tab hides
	 * values outside the server's min/max for that game.
	 */
	private static final long[] ZETONY = {50, 100, 500, 1000, 5000};

	/** Czasy animacji w milisekundach. */
	private static final int RULETKA_MS = 4600;
	/**
	 * BANDYTA_MS is when the first reel stops, and each later reel stops BANDYTA_KROK_MS after the
	 * previous one, so the third stops at 1500 + 2·550 = 2600 ms, the same limit bandytaTrwa uses.
	 */
	private static final int BANDYTA_MS = 1500;
	private static final int BANDYTA_KROK_MS = 550;
	private static final int KOSCI_MS = 1300;
	/** Czas lotu jednej karty w blackjacku. */
	private static final int KARTA_MS = 260;

	/** Pełny kąt, okrążenia koła i liczba kieszeni ruletki — wspólne dla
	 * ticków i renderu. */
	private static final double PELNY = Math.PI * 2;
	/**
	 * OBROTOW full turns are added to the target angle so the wheel visibly spins before landing;
	 * POL is the pocket count for numbers 0–36.
	 */
	private static final int OBROTOW = 5;
	private static final int POL = 37;
	private static final int PIASTA = 14;

	/**
	 * Cell sizes in pixels: a board cell, a reel window, the vertical spacing of reel symbols, and
	 * a card.
	 */
	private static final int POLE_W = 22;
	private static final int POLE_H = 13;
	private static final int BEBEN_W = 44;
	private static final int BEBEN_H = 66;
	private static final int SYMBOL_H = 22;
	private static final int KARTA_W = 24;
	private static final int KARTA_H = 34;

	/**
	 * nazwa labels the tab, tytul replaces the header when only this game is shown, and gra is the
	 * key compared with the state's and the result's "gra" field.
	 */
	private enum Zakladka {
		RULETKA("Ruletka", "Ruletka", "ruletka"),
		BANDYTA("Bandyta", "Jednoręki bandyta", "bandyta"),
		KOSCI("Kości", "Kości", "kosci"),
		BLACKJACK("Blackjack", "Blackjack z Psotką", "blackjack"),
		LOTERIA("Loteria", "Loteria dnia", "loteria");

		final String nazwa;
		final String tytul;
		final String gra;

		Zakladka(String nazwa, String tytul, String gra) {
			this.nazwa = nazwa;
			this.tytul = tytul;
			this.gra = gra;
		}

		/**
		 * Returns null for an unknown or empty key, which jednaGra reads as "no single game".
		 */
		static Zakladka poGrze(String gra) {
			for (Zakladka z : values()) {
				if (z.gra.equals(gra)) {
					return z;
				}
			}
			return null;
		}
	}

	private record Prostokat(int x, int y, int w, int h) {
		/**
		 * Half-open test: with x = 10 and w = 5, mx from 10 up to but not including 15 counts as
		 * inside, so adjacent rectangles never both match.
		 */
		boolean pod(double mx, double my) {
			return mx >= x && mx < x + w && my >= y && my < y + h;
		}
	}

	/**
	 * Hit area plus action; klik handles actions starting with "~" locally and sends any other
	 * action string to the server as it stands, with id and kwota as parameters.
	 */
	private record Przycisk(Prostokat p, String akcja, String id, long kwota) {
	}

	/**
	 * Used only for visuals (wheel landing offset, filler reel symbols, dice flicker); every
	 * outcome comes from the server.
	 */
	private static final Random LOS = new Random();

	/**
	 * One ItemStack per symbol id, built on first use; the map is static, so it persists across
	 * screen instances.
	 */
	private static final Map<String, ItemStack> IKONY = new HashMap<>();

	/**
	 * Latest server state; odebrano is the wall-clock time it arrived, used by the lottery to keep
	 * counting down between packets.
	 */
	private JsonObject stan;
	private long odebrano;

	/** Saldo sprzed startu animacji — pokazywane, dopóki animacja trwa. */
	private long saldoPrzed;

	/**
	 * Starting at -1 means the first result seen, even one already present when the window opens,
	 * differs and is animated; later packets repeating the same nr are ignored.
	 */
	private long ostatniNr = -1;
	private Zakladka zakladka = Zakladka.RULETKA;
	/**
	 * Rebuilt from scratch in each extractRenderState; dymek holds the tooltip of whatever element
	 * the mouse was over during that frame.
	 */
	private final List<Przycisk> przyciski = new ArrayList<>();
	private List<Component> dymek;

	// ruletka: żeton aktywny, postawione zakłady, animacja kulki
	private long zeton = 100;
	/**
	 * Local roulette bets, at most one entry per (typ, wartosc) pair because dodajZaklad raises an
	 * existing entry instead of adding a second.
	 */
	private final List<Ruletka.Zaklad> zaklady = new ArrayList<>();
	/**
	 * -1 means no spin has started yet; ruletkaKoniec is the final wheel angle in radians.
	 */
	private long ruletkaStart = -1;
	private double ruletkaKoniec;
	/**
	 * Index of the pocket last seen under the pointer, used by tick to play a click each time it
	 * changes; -1 suppresses the first click.
	 */
	private int ruletkaPole = -1;
	private double ruletkaOstatniObrot;
	private JsonObject ruletkaWynik;
	private boolean ruletkaDzwiek;
	/**
	 * Cached pixel runs of the wheel and the radius they were built for.
	 */
	private int[] tarcza;
	private int tarczaR;

	// bandyta
	private long stawkaBandyty = -1;
	/**
	 * -1 means no spin yet; stawkaBandyty is also -1 until the first state sets it.
	 */
	private long bandytaStart = -1;
	/** [bęben][0]=symbol pokazany przed startem, [bęben][dystansBebna]=symbol wyniku. */
	private int[][] pasy;
	/**
	 * Symbol index shown on each reel while it is idle; it starts as 0, 1, 2 and is overwritten
	 * with the result as each reel stops.
	 */
	private final int[] bandytaPokaz = {0, 1, 2};
	/**
	 * Marks reels whose stop sound has already played, so tick plays it only once per spin.
	 */
	private final boolean[] bandytaStuk = new boolean[3];
	private JsonObject bandytaWynik;
	private boolean bandytaDzwiek;

	// kości: stawka, typ zakładu, stan animacji, pokazywane oczka
	private long stawkaKosci = 100;
	private boolean wyzej = true;
	private long kosciStart = -1;
	private final int[] kosciPokaz = {3, 4};
	/**
	 * Time of the last random face change, which keeps the dice flicker at roughly one change per
	 * 90 ms instead of one per frame.
	 */
	private long kosciZmiana;
	private JsonObject kosciWynik;
	private boolean kosciDzwiek;

	// blackjack: stawka rozdania i wykryte nowe karty do wjazdu z talii
	private long stawkaBj = 500;
	/**
	 * Keys are "k"+i for dealer cards and "r"+h+"_"+i for card i of hand h; values are the time
	 * the card's slide starts, possibly in the future.
	 */
	private final Map<String, Long> noweKarty = new HashMap<>();
	/**
	 * The blackjack game object from the previous packet, compared against the new one to find
	 * newly dealt cards.
	 */
	private JsonObject poprzedniaGra;

	private KasynoScreen(JsonObject stan) {
		super(Component.literal("Kasyno"));
		// The state must be stored before jednaGra runs, because jednaGra reads stan.
		przyjmijStan(stan);
		Zakladka sama = jednaGra();
		if (sama != null) {
			zakladka = sama;
		}
	}

	/** Pakiet: otworzyć ekran (jeśli nie ma) albo odświeżyć otwarty. */
	public static void przyjmij(String json, boolean otworz) {
		// An open casino window is updated in place, keeping its local bets and running
		// animations; otherwise a window is opened only when otworz is set.
		JsonObject o = JsonParser.parseString(json).getAsJsonObject();
		Minecraft mc = Minecraft.getInstance();
		if (mc.gui.screen() instanceof KasynoScreen okno) {
			okno.przyjmijStan(o);
		} else if (otworz) {
			mc.gui.setScreen(new KasynoScreen(o));
		}
	}

	private void przyjmijStan(JsonObject o) {
		// The old state is kept so the balance from before the result can be shown while it
		// animates.
		JsonObject stary = stan;
		stan = o;
		odebrano = System.currentTimeMillis();
		// Runs only on the first packet: the first stake offered by the server becomes the
		// default, or 100 when none is offered.
		if (stawkaBandyty < 0) {
			JsonArray s = obiekt("bandyta").has("stawki") ? obiekt("bandyta").getAsJsonArray("stawki") : new JsonArray();
			stawkaBandyty = s.isEmpty() ? 100 : s.get(0).getAsLong();
		}
		JsonObject w = o.has("wynik") && o.get("wynik").isJsonObject() ? o.getAsJsonObject("wynik") : null;
		// Only a result whose nr differs from the last one animates, so a refresh packet carrying
		// the same result does not replay it.
		if (w != null && liczba(w, "nr") != ostatniNr) {
			ostatniNr = liczba(w, "nr");
			// The new state's balance already includes the outcome, so the balance from the
			// previous packet is used; on the very first packet there is none, so the new one is
			// taken.
			saldoPrzed = stary == null ? liczba(o, "saldo") : liczba(stary, "saldo");
			zacznij(w);
		}
		// Blackjack: świeżo dobrane karty (czy należą do nowego rozdania, można
		// sprawdzić tylko porównując z grą sprzed pakietu) wjeżdżają z talii.
		JsonObject gra = gra();
		if (gra != null) {
			long teraz = System.currentTimeMillis();
			JsonArray k = gra.getAsJsonArray("krupierka");
			JsonArray pk = poprzedniaGra == null ? new JsonArray() : poprzedniaGra.getAsJsonArray("krupierka");
			// The whole table counts as new when there was no previous game, or when the event
			// switches to "start" from anything else; then every card is treated as newly dealt.
			boolean nowe = poprzedniaGra == null
					|| ("start".equals(tekst(gra, "zdarzenie")) && !"start".equals(tekst(poprzedniaGra, "zdarzenie")));
			boolean doszly = false;
			for (int i = 0; i < k.size(); i++) {
				// A dealer card counts as already dealt only if the same position held the same
				// value before.
				boolean byla = !nowe && i < pk.size() && pk.get(i).getAsInt() == k.get(i).getAsInt();
				if (!byla) {
					// Slides are staggered by position: card 0 starts now, card 2 starts 240 ms
					// later, and karta hides a card until its start time.
					noweKarty.put("k" + i, teraz + i * 120L);
					doszly = true;
				}
			}
			JsonArray rece = gra.getAsJsonArray("rece");
			JsonArray pr = poprzedniaGra == null ? new JsonArray() : poprzedniaGra.getAsJsonArray("rece");
			for (int h = 0; h < rece.size(); h++) {
				JsonArray karty = rece.get(h).getAsJsonObject().getAsJsonArray("karty");
				// For a new deal the previous hand is taken as empty, so all its cards slide in.
				JsonArray pkarty = !nowe && h < pr.size() ? pr.get(h).getAsJsonObject().getAsJsonArray("karty")
						: new JsonArray();
				for (int i = 0; i < karty.size(); i++) {
					boolean byla = i < pkarty.size() && pkarty.get(i).getAsInt() == karty.get(i).getAsInt();
					if (!byla) {
						noweKarty.put("r" + h + "_" + i, teraz + i * 120L);
						doszly = true;
					}
				}
			}
			if (doszly) {
				// One page-turn sound per packet, however many cards arrived.
				dzwiek(SoundEvents.BOOK_PAGE_TURN, 1.1f, 0.7f);
			}
			poprzedniaGra = gra;
		} else {
			// Clearing it means the next game that appears is treated as a fresh deal.
			poprzedniaGra = null;
		}
	}

	/** Startuje animację odebranego wyniku. Pasy bębnów liczy się raz tutaj,
	 * żeby ticki i render kręciły się tym samym. */
	private void zacznij(JsonObject w) {
		long teraz = System.currentTimeMillis();
		switch (tekst(w, "gra")) {
			case "ruletka" -> {
				ruletkaWynik = w;
				ruletkaStart = teraz;
				ruletkaDzwiek = false;
				// The pocket position of the drawn number; KOLO maps that position back to the
				// number, as tarcza and ruletka use it.
				int miejsce = Ruletka.miejsceNaKole((int) liczba(w, "liczba"));
				double pole = PELNY / POL;
				double odchylenie = (LOS.nextDouble() - 0.5) * 0.5 * pole;
				// With a pocket arc of 2π/37 ≈ 0.170 rad, position 0 and no offset give 10π −
				// 0.085 ≈ 31.33 rad; poleNaGorze turns that into angle 0.085, pocket 0, under the
				// pointer. The offset of at most ±0.042 rad keeps the landing inside the pocket.
				ruletkaKoniec = OBROTOW * PELNY - (miejsce + 0.5) * pole + odchylenie;
				zakladka = Zakladka.RULETKA;
			}
			case "bandyta" -> {
				bandytaWynik = w;
				bandytaStart = teraz;
				bandytaDzwiek = false;
				Arrays.fill(bandytaStuk, false);
				JsonArray b = w.getAsJsonArray("bebny");
				pasy = new int[3][];
				for (int i = 0; i < 3; i++) {
					// Each strip holds d + 3 random symbols; pas[0] is the symbol that was on
					// screen, so motion starts from what the player saw, and pas[d] is the result
					// the reel stops on, with two filler symbols after it to show below. Reel 0
					// gets 21 entries, reel 2 gets 35, and a missing result entry becomes symbol
					// 0.
					int d = dystansBebna(i);
					int[] pas = new int[d + 3];
					for (int j = 0; j < pas.length; j++) {
						pas[j] = Bandyta.losujBeben(LOS);
					}
					pas[0] = bandytaPokaz[i];
					pas[d] = i < b.size() ? b.get(i).getAsInt() : 0;
					pasy[i] = pas;
				}
				zakladka = Zakladka.BANDYTA;
			}
			case "kosci" -> {
				kosciWynik = w;
				kosciStart = teraz;
				kosciDzwiek = false;
				kosciZmiana = 0;
				zakladka = Zakladka.KOSCI;
			}
			default -> {
			}
		}
	}

	private static int dystansBebna(int i) {
		// Reels travel 18, 25 and 32 symbols, so later reels run farther as well as longer.
		return 18 + i * 7;
	}

	private JsonObject obiekt(String klucz) {
		// A missing or non-object key yields a fresh empty object, so later reads fall back to
		// their defaults instead of failing.
		return stan.has(klucz) && stan.get(klucz).isJsonObject() ? stan.getAsJsonObject(klucz) : new JsonObject();
	}

	private static long liczba(JsonObject o, String klucz) {
		// Missing, null or nested values give 0; tekst and flaga give "" and false the same way.
		return o != null && o.has(klucz) && o.get(klucz).isJsonPrimitive() ? o.get(klucz).getAsLong() : 0;
	}

	private static String tekst(JsonObject o, String klucz) {
		return o != null && o.has(klucz) && o.get(klucz).isJsonPrimitive() ? o.get(klucz).getAsString() : "";
	}

	private static boolean flaga(JsonObject o, String klucz) {
		return o != null && o.has(klucz) && o.get(klucz).isJsonPrimitive() && o.get(klucz).getAsBoolean();
	}

	/** Otwarte „tylko" jedna gra. */
	private Zakladka jednaGra() {
		Zakladka z = Zakladka.poGrze(tekst(stan, "gra"));
		// A known game key in the state wins over the tylkoLoteria flag; null means all tabs are
		// shown.
		return z != null ? z : flaga(stan, "tylkoLoteria") ? Zakladka.LOTERIA : null;
	}

	private JsonObject gra() {
		JsonObject bj = obiekt("blackjack");
		// Null when the blackjack section holds no game object, which switches that tab to the
		// stake-and-deal view.
		return bj.has("gra") && bj.get("gra").isJsonObject() ? bj.getAsJsonObject("gra") : null;
	}

	private boolean ruletkaTrwa() {
		return ruletkaStart >= 0 && System.currentTimeMillis() - ruletkaStart < RULETKA_MS;
	}

	private boolean bandytaTrwa() {
		// Runs until the third reel stops, at BANDYTA_MS + 2·BANDYTA_KROK_MS.
		return bandytaStart >= 0 && System.currentTimeMillis() - bandytaStart < BANDYTA_MS + 2 * BANDYTA_KROK_MS;
	}

	private boolean kosciTrwa() {
		return kosciStart >= 0 && System.currentTimeMillis() - kosciStart < KOSCI_MS;
	}

	private boolean animacjaTrwa() {
		return ruletkaTrwa() || bandytaTrwa() || kosciTrwa();
	}

	/** Saldo do pokazania: w trakcie animacji ze stanu sprzed startu. */
	private long saldo() {
		// Keeps showing the balance from before the game until no animation is still running, so
		// the result is not given away early.
		return animacjaTrwa() ? saldoPrzed : liczba(stan, "saldo");
	}

	/** Przedmiot ikoną: papier z modelem remapowanym na talrivo:ikona/<id>. */
	private static ItemStack ikona(String id) {
		// The item model of a plain paper stack is replaced with talrivo:ikona/<id>; the stack is
		// built once per id and reused.
		return IKONY.computeIfAbsent(id, k -> {
			ItemStack s = new ItemStack(Items.PAPER);
			s.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("talrivo", "ikona/" + k));
			return s;
		});
	}

	/** Hamowanie f(t) = 1 - (1-t)^potega: szybki start, długi ogon. */
	private static double wyhamuj(double t, double potega) {
		// t is clamped to [0, 1]; with potega 3.1 and t = 0.5 the result is about 1 − 0.117 =
		// 0.883, so most of the distance is covered in the first half.
		return 1 - Math.pow(1 - Math.max(0, Math.min(1, t)), potega);
	}

	private static void dzwiek(SoundEvent zdarzenie, float wysokosc, float glosnosc) {
		Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(zdarzenie, wysokosc, glosnosc));
	}

	/** Werdykt dźwiękowy po zatrzymaniu: bas przy przegranej, brzdęk przy
	 * zwrocie, level-up przy wygranej, a z kryształowym dzwonkiem przy dużej. */
	private static void dzwiekWygranej(long wyplata, long stawka) {
		// For a stake of 100: payout 0 plays the bass, 100 the orb pickup, 150 a level-up, and
		// 1000 or more the level-up plus the chime.
		if (wyplata <= 0) {
			dzwiek(SoundEvents.NOTE_BLOCK_BASS.value(), 0.6f, 0.5f);
		} else if (wyplata >= stawka * 10) {
			dzwiek(net.minecraft.sounds.SoundEvents.PLAYER_LEVELUP, 1.2f, 0.8f);
			dzwiek(net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_CHIME, 1.0f, 1.0f);
		} else if (wyplata > stawka) {
			dzwiek(net.minecraft.sounds.SoundEvents.PLAYER_LEVELUP, 1.4f, 0.6f);
		} else {
			dzwiek(net.minecraft.sounds.SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0f, 0.6f);
		}
	}

	@Override
	public void tick() {
		super.tick();
		long teraz = System.currentTimeMillis();
		// Runs also after the spin has ended, but the click needs ruletkaTrwa, so only the final
		// verdict sound remains to play.
		if (ruletkaStart >= 0) {
			double obrot = obrotRuletki();
			double pole = PELNY / POL;
			int naGorze = poleNaGorze(obrot);
			if (naGorze != ruletkaPole && ruletkaTrwa()) {
				if (ruletkaPole >= 0) {
					// pierwszy skok jest „za darmo" — bez trzasku przy starcie
					dzwiek(net.minecraft.sounds.SoundEvents.NOTE_BLOCK_HAT.value(),
							(float) (0.9 + 0.6 * Math.min(1, (obrot - ruletkaOstatniObrot) / (pole * 1.2))), 0.3f);
				}
				ruletkaPole = naGorze;
			}
			ruletkaOstatniObrot = obrot;
			// ruletkaDzwiek makes the verdict sound play exactly once per spin.
			if (!ruletkaTrwa() && !ruletkaDzwiek) {
				ruletkaDzwiek = true;
				dzwiekWygranej(liczba(ruletkaWynik, "wyplata"), liczba(ruletkaWynik, "stawka"));
			}
		}
		if (bandytaStart >= 0) {
			for (int i = 0; i < 3; i++) {
				// Reel i stops at 1500, 2050 or 2600 ms; each gets its stop sound once.
				if (!bandytaStuk[i] && teraz - bandytaStart >= BANDYTA_MS + i * BANDYTA_KROK_MS) {
					bandytaStuk[i] = true;
					dzwiek(net.minecraft.sounds.SoundEvents.NOTE_BLOCK_HAT.value(), 0.8f + 0.2f * i, 0.6f);
					// zatrzymany bęben zapamiętuje wynik jako symbol do pokazania
					JsonArray b = bandytaWynik.getAsJsonArray("bebny");
					// The stored symbol makes the idle display show the result after the spin and
					// becomes pas[0] of the next spin.
					bandytaPokaz[i] = i < b.size() ? b.get(i).getAsInt() : 0;
				}
			}
			if (!bandytaTrwa() && !bandytaDzwiek) {
				bandytaDzwiek = true;
				// A jackpot replaces the normal verdict sound.
				if (flaga(bandytaWynik, "jackpot")) {
					dzwiek(net.minecraft.sounds.SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.0f);
				} else {
					dzwiekWygranej(liczba(bandytaWynik, "wyplata"), liczba(bandytaWynik, "stawka"));
				}
			}
		}
		// Writes the final faces even if no frame of the dice tab was drawn near the end of the
		// roll.
		if (kosciStart >= 0 && !kosciTrwa() && !kosciDzwiek) {
			kosciDzwiek = true;
			kosciPokaz[0] = (int) liczba(kosciWynik, "a");
			kosciPokaz[1] = (int) liczba(kosciWynik, "b");
			dzwiekWygranej(liczba(kosciWynik, "wyplata"), liczba(kosciWynik, "stawka"));
		}
	}

	private int lewo() {
		// gora clamps at zero so the header stays on screen on short windows; lewo is not clamped.
		return (width - SZER) / 2;
	}

	private int gora() {
		return Math.max(0, (height - WYS) / 2);
	}

	@Override
	protected void init() {
		SkalaOkna.dopasuj(this, SZER, MIN_WYS);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
		// Clearing first means only elements drawn this frame can be clicked, and tooltips vanish
		// as soon as the mouse leaves.
		przyciski.clear();
		dymek = null;
		int x = lewo();
		int y = gora();
		Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);
		super.extractRenderState(g, mx, my, partialTick);

		Zakladka sama = jednaGra();
		if (sama != null) {
			// Re-checked every frame, so a state switching to a single game also moves an already
			// open window.
			zakladka = sama; // stan wskazał jedną grę — ekran ku niej
		}

		// nagłówek + pasek zakładek + saldo
		Component tytul = Component.literal(sama != null ? sama.tytul : "Kasyno").withStyle(ChatFormatting.BOLD);
		g.text(font, tytul, x + 10, y + 8, ZLOTO, false);
		int zx = x + 10 + font.width(tytul) + 12;
		// When a single game is shown no tabs are drawn or registered.
		for (Zakladka z : sama != null ? new Zakladka[0] : Zakladka.values()) {
			int w = font.width(z.nazwa) + 12;
			Prostokat p = new Prostokat(zx, y + 5, w, 14);
			Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
					z == zakladka ? KARTA_WYBRANA : p.pod(mx, my) ? KARTA_POD : KARTA,
					z == zakladka ? MIEDZ : POLE_RAMKA);
			g.text(font, z.nazwa, p.x + 6, p.y + 3, z == zakladka ? MIEDZ : TEKST, false);
			przyciski.add(new Przycisk(p, "~zakladka", z.name(), 0));
			zx += w + 4;
		}
		String konto = "Konto: " + RodzajMisji.liczba(saldo());
		int kx = x + SZER - 10 - font.width(konto);
		// The balance drops to a second line when its left edge would come within 2 px of the last
		// tab.
		g.text(font, konto, kx, kx < zx + 2 ? y + 21 : y + 8, ZIELONY, false);

		switch (zakladka) {
			case RULETKA -> ruletka(g, mx, my);
			case BANDYTA -> bandyta(g, mx, my);
			case KOSCI -> kosci(g, mx, my);
			case BLACKJACK -> blackjack(g, mx, my);
			case LOTERIA -> loteria(g, mx, my);
		}

		// Drawn after the tab contents, so it sits at the end of przyciski and loses to any
		// overlapping element registered earlier.
		przycisk(g, new Prostokat(x + SZER - 70, y + WYS - 22, 60, 16), "Zamknij",
				"~zamknij", "", 0, false, true, mx, my);

		if (dymek != null) {
			// Only the tooltip of the last hovered element survives, since each hover overwrites
			// dymek.
			g.setComponentTooltipForNextFrame(font, dymek, mx, my);
		}
	}

	// ========================================================= RULETKA

	/** Obrót koła w radianach. */
	private double obrotRuletki() {
		// 0 before any spin; after the spin t is capped at 1, so the wheel stays at the landing
		// angle.
		if (ruletkaStart < 0) {
			return 0;
		}
		double t = Math.min(1, (System.currentTimeMillis() - ruletkaStart) / (double) RULETKA_MS);
		return ruletkaKoniec * wyhamuj(t, 3.1);
	}

	/** Indeks pola kieszeni u szczytu koła dla danego obrotu. */
	private static int poleNaGorze(double obrot) {
		double pole = PELNY / POL;
		// Java's remainder keeps the sign, so 2π is added before a second modulo; for obrot ≈
		// 31.33 this gives 0.085, which is pocket 0. Math.min guards against rounding up to 37.
		double kat = (-obrot % PELNY + PELNY) % PELNY;
		return Math.min(POL - 1, (int) (kat / pole));
	}

	private static int kolorLiczby(int n) {
		// 0 is green; otherwise Ruletka.czerwone chooses red or black.
		return n == 0 ? ZIELEN_POLA : Ruletka.czerwone(n) ? CZERWIEN_POLA : CZERN_POLA;
	}

	/**
	 * Koło jako ciągi pikseli w wierszach, po pięć liczb na ciąg:
	 * (x-od, y, x-do (wyłącznie), y+1, kolor). Rysowane w macierzy obrotu,
	 * więc liczy się tylko raz.
	 */
	private static int[] tarcza(int r) {
		// Pixel centres sit at +0.5 so the disc is symmetric; atan2(dx, −dy) measures the angle
		// clockwise from straight up, matching the rotation used in render.
		double pole = PELNY / POL;
		// At most one run per pixel, so 4r² runs of five ints is an upper bound (62 720 ints for r
		// = 56); the array is trimmed to the used length at the end.
		int[] wynik = new int[4 * r * r * 5];
		int ile = 0;
		for (int y = -r; y < r; y++) {
			int biezacy = 0;
			int od = 0;
			// x runs one past the last pixel with colour 0, which closes the final run of each
			// row; colour 0 never starts a run, so empty pixels are skipped.
			for (int x = -r; x <= r; x++) {
				int kolor = 0;
				if (x < r) {
					double dx = x + 0.5;
					double dy = y + 0.5;
					double d = Math.sqrt(dx * dx + dy * dy);
					if (d < r) {
						// Outer 3 px rim with a darker outermost pixel, a hub of radius 14 with a
						// 2 px ring at 12–14, and pockets in between.
						if (d >= r - 3) {
							kolor = d >= r - 1 ? 0xff3a2e1c : 0xffb48a3c;
						} else if (d < 14) {
							kolor = d >= 12 ? 0xffb48a3c : 0xff1a161d;
						} else {
							double kat = Math.atan2(dx, -dy);
							if (kat < 0) {
								kat += PELNY;
							}
							int nr = Math.min(POL - 1, (int) (kat / pole));
							// Angular distance to the nearest pocket edge times the radius gives
							// an arc length in pixels, so the dividing lines stay under 0.6 px
							// wide at any radius.
							double doGranicy = Math.min(kat - nr * pole, (nr + 1) * pole - kat) * d;
							// ciemna linia na granicy między kieszeniami
							kolor = doGranicy < 0.6 ? 0xff0e0c10 : kolorLiczby(Ruletka.KOLO[nr]);
						}
					}
				}
				if (kolor != biezacy) {
					if (biezacy != 0) {
						wynik[ile++] = od;
						wynik[ile++] = y;
						wynik[ile++] = x;
						wynik[ile++] = y + 1;
						wynik[ile++] = biezacy;
					}
					biezacy = kolor;
					od = x;
				}
			}
		}
		return Arrays.copyOf(wynik, ile);
	}

	private void ruletka(GuiGraphicsExtractor g, int mx, int my) {
		int x = lewo();
		int y = gora();
		int r = 56;
		int cx = x + 12 + r;
		int cy = y + 36 + r;

		// koło — tarcza obraca się w całości w macierzy
		if (tarcza == null || tarczaR != r) {
			tarcza = tarcza(r);
			tarczaR = r;
		}
		double obrot = obrotRuletki();
		g.pose().pushMatrix();
		g.pose().translate(cx, cy);
		// Runs are relative to the centre, so translating then rotating spins the whole wheel
		// about (cx, cy) without recomputing pixels.
		g.pose().rotate((float) obrot);
		Pigulki.prostokaty(g, tarcza);
		g.pose().popMatrix();
		// stały wskaźnik nad kołem
		int gora = cy - r - 5;
		// Eight rows narrowing by one pixel on each side form a downward triangle; row k spans
		// cx−7+k to cx+7−k.
		int[] wsk = new int[8 * 5];
		int n = 0;
		for (int k = 0; k < 8; k++) {
			wsk[n++] = cx - 7 + k;
			wsk[n++] = gora + k;
			wsk[n++] = cx + 7 - k;
			wsk[n++] = gora + k + 1;
			wsk[n++] = ZLOTO;
		}
		Pigulki.prostokaty(g, wsk);

		// kulka — krąży, potem po zwalniającej krzywej wpada do kieszeni
		if (ruletkaStart >= 0) {
			double t = Math.min(1, (System.currentTimeMillis() - ruletkaStart) / (double) RULETKA_MS);
			// The ball turns three times in the opposite direction and ends at −6π, straight up,
			// exactly where the winning pocket stops under the pointer.
			double kat = -PELNY * 3 * wyhamuj(t, 2.4);
			// The ball rolls at r − 6 for 70% of the spin, then drops 9 px inward with a bounce
			// that fades with (1 − t) and stops at 98%; at t = 0.85 it is about 50 − 6.75 + 0.08 ≈
			// 43.3 px out.
			double rr = t < 0.70
					? r - 6
					: (r - 6) - 9 * wyhamuj((t - 0.70) / 0.30, 2)
					+ (t < 0.98 ? 2 * Math.abs(Math.sin((t - 0.70) * 40)) * (1 - t) : 0);
			int bx = (int) Math.round(cx + rr * Math.sin(kat));
			int by = (int) Math.round(cy - rr * Math.cos(kat));
			g.fill(bx - 2, by - 2, bx + 2, by + 2, 0xfff6f2ea);
			g.fill(bx - 1, by - 3, bx + 1, by + 3, 0xfff6f2ea);
			g.fill(bx - 3, by - 1, bx + 3, by + 1, 0xfff6f2ea);
		}

		// wynik / komunikat pod kołem
		int naGorze = poleNaGorze(obrot);
		// The hub shows whichever pocket is under the pointer, so it flickers through numbers
		// while spinning and settles on the result.
		int liczba = ruletkaStart < 0 ? -1 : Ruletka.KOLO[naGorze];
		if (liczba >= 0) {
			Pigulki.okno(g, cx - 9, cy - 9, cx + 9, cy + 9, 6, kolorLiczby(liczba), 0xffb48a3c);
			g.centeredText(font, String.valueOf(liczba), cx, cy - 4, 0xffffffff);
		} else {
			g.centeredText(font, "?", cx, cy - 4, SZARY);
		}
		int ty = cy + r + 10;
		if (ruletkaStart < 0) {
			g.centeredText(font, "Postaw żetony na planszy", cx, ty, SZARY);
			g.centeredText(font, "i kliknij Kręć.", cx, ty + 10, SZARY);
		} else if (ruletkaTrwa()) {
			g.centeredText(font, "Kręci się…", cx, ty, SZARY);
		} else {
			int w = (int) liczba(ruletkaWynik, "liczba");
			g.centeredText(font, "Wypadło: " + w + " " + (w == 0 ? "zero" : Ruletka.czerwone(w) ? "czerwone" : "czarne"),
					cx, ty, w == 0 ? ZIELONY : Ruletka.czerwone(w) ? CZERWONY : TEKST);
			// Net result: payout minus total stake, shown as a gain or a loss.
			long bilans = liczba(ruletkaWynik, "wyplata") - liczba(ruletkaWynik, "stawka");
			g.centeredText(font, bilans >= 0 ? "Wygrana +" + RodzajMisji.liczba(bilans)
							: "Przegrana −" + RodzajMisji.liczba(-bilans),
					cx, ty + 11, bilans >= 0 ? ZIELONY : CZERWONY);
			if (liczba(ruletkaWynik, "wyplata") > 0) {
				g.centeredText(font, "wraca " + RodzajMisji.liczba(liczba(ruletkaWynik, "wyplata")), cx, ty + 22, SZARY);
			}
		}

		// ----- prawa strona: żeton, plansza, ostatnie liczby, kręć -----
		JsonObject ust = obiekt("ruletka");
		// The minimum is at least 1 and the maximum at least the minimum, so chips outside that
		// range are simply not offered.
		long min = Math.max(1, liczba(ust, "min"));
		long max = Math.max(min, liczba(ust, "max"));
		int x0 = x + 142;
		int ry = y + 28;
		g.text(font, "Żeton:", x0, ry + 4, SZARY, false);
		int zx = x0 + 36;
		for (long z : ZETONY) {
			if (z < min || z > max) {
				continue;
			}
			String nap = RodzajMisji.liczba(z);
			int w = font.width(nap) + 10;
			przycisk(g, new Prostokat(zx, ry, w, 16), nap, "~zeton", String.valueOf(z), 0,
					z == zeton, true, mx, my);
			zx += w + 3;
		}
		// Right-aligned to the 294 px wide board that starts at x0.
		przycisk(g, new Prostokat(x0 + 318 - 24 - 56, ry, 56, 16), "Wyczyść", "~wyczysc", "", 0,
				false, !zaklady.isEmpty(), mx, my);

		// plansza zakładów
		int gy = ry + 20;
		int gx = x0 + 18;
		// A winning number is highlighted only after the wheel has stopped.
		int wygrana = ruletkaStart >= 0 && !ruletkaTrwa()
				? (int) liczba(ruletkaWynik, "liczba") : -1;
		// miganie zwycięskiej liczby ~3 razy/s
		boolean blysk = (System.currentTimeMillis() / 300) % 2 == 0;
		// zero obejmuje 3 rzędy po lewej
		poleLiczby(g, new Prostokat(x0, gy, 16, POLE_H * 3 + 2), 0, wygrana, blysk, mx, my);
		for (int c = 0; c < 12; c++) {
			for (int rzad = 0; rzad < 3; rzad++) {
				// rzad 0 = górne liczby (3,6,9…), rzad 2 = dolne (1,4,7…)
				int num = c * 3 + (3 - rzad);
				poleLiczby(g, new Prostokat(gx + c * (POLE_W + 1), gy + rzad * (POLE_H + 1), POLE_W, POLE_H),
						num, wygrana, blysk, mx, my);
			}
		}
		// 2:1
		int ty2 = gy + 3 * (POLE_H + 1) + 2;
		String[] tuziny = {"1–12", "13–24", "25–36"};
		for (int t = 0; t < 3; t++) {
			// Each dozen spans four columns: (23·12)/3 = 92 px, less 1 px as a gap.
			Prostokat p = new Prostokat(gx + t * ((POLE_W + 1) * 12 / 3), ty2, (POLE_W + 1) * 12 / 3 - 1, POLE_H + 1);
			poleZakladu(g, p, tuziny[t], "tuzin", t + 1, POLE, mx, my);
		}
		// 1:1
		int oy = ty2 + POLE_H + 4;
		String[][] zewn = {{"1–18", "niskie"}, {"Parzyste", "parzyste"}, {"Czerwone", "czerwone"},
				{"Czarne", "czarne"}, {"Nieparz.", "nieparzyste"}, {"19–36", "wysokie"}};
		for (int i = 0; i < zewn.length; i++) {
			// Each outside bet spans two columns, 46 px less a 1 px gap, so six fill the width of
			// the board.
			Prostokat p = new Prostokat(gx + i * ((POLE_W + 1) * 2), oy, (POLE_W + 1) * 2 - 1, POLE_H + 1);
			int tlo = "czerwone".equals(zewn[i][1]) ? CZERWIEN_POLA
					: "czarne".equals(zewn[i][1]) ? CZERN_POLA : POLE;
			poleZakladu(g, p, zewn[i][0], zewn[i][1], 0, tlo, mx, my);
		}

		// postawione zakłady + kręć
		int ly = oy + POLE_H + 7;
		long razem = Ruletka.suma(zaklady);
		if (!zaklady.isEmpty()) {
			StringBuilder linia = new StringBuilder();
			int wiersz = 0;
			for (Ruletka.Zaklad z : zaklady) {
				// Parenthesised parts of each description are dropped, and entries are packed into
				// lines of at most 294 px, wrapping to a new line when the next one would
				// overflow.
				String s = z.opis().replaceAll(" \\(.*\\)", "") + " " + RodzajMisji.liczba(z.kwota());
				String proba = linia.isEmpty() ? s : linia + " · " + s;
				if (font.width(proba) > 318 - 24 && !linia.isEmpty()) {
					g.text(font, linia.toString(), x0, ly + wiersz * 10, TEKST, false);
					wiersz++;
					linia = new StringBuilder(s);
					if (wiersz >= 3) {
						break;
					}
				} else {
					linia = new StringBuilder(proba);
				}
			}
			if (wiersz < 4 && !linia.isEmpty()) {
				g.text(font, linia.toString(), x0, ly + wiersz * 10, TEKST, false);
			}
		} else {
			akapit(g, "Lewy klik stawia żeton, prawy zdejmuje. Liczba płaci 35:1, tuzin 2:1, reszta 1:1. "
							+ "Zero bierze bank. Najwyżej " + liczba(ust, "zetonow") + " żetonów naraz.",
					x0, ly, 450 - (x0 - x), SZARY);
		}

		// ostatnie liczby — spód lewej kolumny
		ostatnieLiczby(g, x + 12, y + WYS - 70, ust);

		int by = y + WYS - 22;
		// Spinning needs at least one bet and no spin in progress; the bets stay in the list
		// afterwards, so the same set can be spun again.
		boolean mozna = !zaklady.isEmpty() && !ruletkaTrwa();
		przycisk(g, new Prostokat(x0, by, 120, 16), zaklady.isEmpty() ? "Kręć" : "Kręć — " + RodzajMisji.liczba(razem),
				"~krec", "", 0, false, mozna, mx, my);
		if (!zaklady.isEmpty()) {
			// Polish plural: 1 żeton, 2–4 żetony, 5 or more żetonów.
			g.text(font, zaklady.size() + (zaklady.size() == 1 ? " żeton" : zaklady.size() < 5 ? " żetony" : " żetonów"),
					x0 + 126, by + 4, SZARY, false);
		}
	}

	private void ostatnieLiczby(GuiGraphicsExtractor g, int x0, int y0, JsonObject ust) {
		JsonArray h = ust.has("historia") && ust.get("historia").isJsonArray()
				? ust.getAsJsonArray("historia") : new JsonArray();
		// gdy kulka jeszcze się toczy, pierwsza liczba to jej nieujawniony
		// wynik — pomijamy ją
		int od = ruletkaTrwa() && !h.isEmpty() ? 1 : 0;
		g.text(font, "Ostatnie liczby:", x0, y0, SZARY, false);
		if (h.size() <= od) {
			g.text(font, "jeszcze żadnej", x0, y0 + 12, SZARY, false);
			return;
		}
		// Up to 12 numbers in two rows of six, with the newest framed in gold.
		for (int i = od; i < Math.min(h.size(), od + 12); i++) {
			int n = h.get(i).getAsInt();
			int k = i - od;
			int cx = x0 + (k % 6) * 20;
			int cy = y0 + 11 + (k / 6) * 14;
			Pigulki.okno(g, cx, cy, cx + 18, cy + 12, 0, kolorLiczby(n), k == 0 ? ZLOTO : 0xff0e0c10);
			g.centeredText(font, String.valueOf(n), cx + 9, cy + 2, 0xffffffff);
		}
	}

	private void poleLiczby(GuiGraphicsExtractor g, Prostokat p, int num, int wygrana, boolean blysk, int mx, int my) {
		boolean pod = p.pod(mx, my);
		boolean postawione = maZaklad("liczba", num);
		// The white flash of the winning number overrides the gold frame of a placed bet, which
		// overrides the hover frame.
		int ramka = num == wygrana && blysk ? 0xffffffff : postawione ? ZLOTO : pod ? TEKST : 0xff0e0c10;
		Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 0,
				pod ? Pigulki.mieszaj(kolorLiczby(num), 0xffffffff, 0.15) : kolorLiczby(num), ramka);
		g.centeredText(font, String.valueOf(num), p.x + p.w / 2, p.y + (p.h - 8) / 2, 0xffffffff);
		if (postawione) {
			g.fill(p.x + p.w - 5, p.y + p.h - 5, p.x + p.w - 1, p.y + p.h - 1, ZLOTO);
		}
		// The number is the button id; mouseClicked and klik parse it back with Integer.parseInt.
		przyciski.add(new Przycisk(p, "~liczba", String.valueOf(num), 0));
		if (pod) {
			long suma = sumaZakladu("liczba", num);
			dymek = List.of(
					Component.literal("Liczba " + num + " — płaci 35:1").withStyle(ChatFormatting.GRAY),
					Component.literal(suma > 0 ? "Postawione " + RodzajMisji.liczba(suma) + " · prawy klik zdejmuje"
							: "Lewy klik: żeton " + RodzajMisji.liczba(zeton)).withStyle(ChatFormatting.DARK_GRAY));
		}
	}

	private void poleZakladu(GuiGraphicsExtractor g, Prostokat p, String napis, String typ, int wartosc, int tlo, int mx, int my) {
		boolean pod = p.pod(mx, my);
		boolean postawione = maZaklad(typ, wartosc);
		Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 3,
				pod ? Pigulki.mieszaj(tlo, 0xffffffff, 0.15) : tlo, postawione ? ZLOTO : pod ? TEKST : POLE_RAMKA);
		g.centeredText(font, napis, p.x + p.w / 2, p.y + (p.h - 8) / 2, TEKST);
		if (postawione) {
			g.fill(p.x + p.w - 5, p.y + p.h - 5, p.x + p.w - 1, p.y + p.h - 1, ZLOTO);
		}
		// The id joins type and value, such as "tuzin:2" or "czerwone:0", which klik and
		// mouseClicked split on ':'.
		przyciski.add(new Przycisk(p, "~zaklad", typ + ":" + wartosc, 0));
		if (pod) {
			long suma = sumaZakladu(typ, wartosc);
			dymek = List.of(
					Component.literal(napis + " — płaci " + ("tuzin".equals(typ) ? "2:1" : "1:1")).withStyle(ChatFormatting.GRAY),
					Component.literal(suma > 0 ? "Postawione " + RodzajMisji.liczba(suma) + " · prawy klik zdejmuje"
							: "Lewy klik: żeton " + RodzajMisji.liczba(zeton)).withStyle(ChatFormatting.DARK_GRAY));
		}
	}

	private boolean maZaklad(String typ, int wartosc) {
		return sumaZakladu(typ, wartosc) > 0;
	}

	private long sumaZakladu(String typ, int wartosc) {
		// dodajZaklad keeps one entry per key, so the first match is the whole amount on that
		// field.
		for (Ruletka.Zaklad z : zaklady) {
			if (z.typ().equals(typ) && z.wartosc() == wartosc) {
				return z.kwota();
			}
		}
		return 0;
	}

	/** Lewy klik: żeton na pole (ten sam podbija kwotę, aż do limitu). */
	private void dodajZaklad(String typ, int wartosc) {
		// Bets cannot change while the ball is rolling.
		if (ruletkaTrwa()) {
			return;
		}
		JsonObject ust = obiekt("ruletka");
		long max = Math.max(1, liczba(ust, "max"));
		int zetonow = (int) Math.max(1, liczba(ust, "zetonow"));
		for (int i = 0; i < zaklady.size(); i++) {
			Ruletka.Zaklad z = zaklady.get(i);
			if (z.typ().equals(typ) && z.wartosc() == wartosc) {
				// A repeat click raises the existing bet by one chip up to the maximum: with max
				// 1000 and a 500 chip, 500 becomes 1000 and then stays there.
				zaklady.set(i, new Ruletka.Zaklad(typ, wartosc, Math.min(max, z.kwota() + zeton)));
				return;
			}
		}
		// A new field is refused once the number of distinct bets reaches the server's "zetonow"
		// limit, which counts as at least 1.
		if (zaklady.size() >= zetonow) {
			return;
		}
		zaklady.add(new Ruletka.Zaklad(typ, wartosc, Math.min(max, zeton)));
	}

	private void zdejmijZaklad(String typ, int wartosc) {
		// Removes the whole amount on that field, whatever number of chips built it up.
		zaklady.removeIf(z -> z.typ().equals(typ) && z.wartosc() == wartosc);
	}

	// ========================================================= BANDYTA

	private void bandyta(GuiGraphicsExtractor g, int mx, int my) {
		int x = lewo();
		int y = gora();
		long teraz = System.currentTimeMillis();

		// trzy bębny — pasy przewijają się płynnie ku wynikowi
		int bx0 = x + 16;
		int by0 = y + 44;
		Pigulki.okno(g, bx0 - 6, by0 - 8, bx0 + 3 * (BEBEN_W + 6) - 6 + 6, by0 + BEBEN_H + 8, 6, KARTA, ZLOTO);
		for (int i = 0; i < 3; i++) {
			int bx = bx0 + i * (BEBEN_W + 6);
			Pigulki.okno(g, bx, by0, bx + BEBEN_W, by0 + BEBEN_H, 3, 0xff0e0c10, POLE_RAMKA);
			// Clipping to the reel window hides symbols scrolling past its edges.
			g.enableScissor(bx + 1, by0 + 1, bx + BEBEN_W - 1, by0 + BEBEN_H - 1);
			double p; // pozycja w pasie: indeks symbolu na środku okienka
			int[] pas;
			if (pasy != null && bandytaStart >= 0) {
				// Each reel eases from strip index 0 to d over its own duration, so reel 2 lands
				// last.
				double t = Math.min(1, (double) (teraz - bandytaStart) / (BANDYTA_MS + i * BANDYTA_KROK_MS));
				int d = dystansBebna(i);
				p = d * wyhamuj(t, 2.6);
				pas = pasy[i];
			} else {
				p = 1; // bieżący symbol na środku, sąsiedzi nad i pod nim
				// Idle: a three-entry strip centred on the shown symbol, with p = 1 placing it in
				// the middle.
				pas = new int[]{Math.max(0, bandytaPokaz[i] - 1) % Bandyta.SYMBOLE.size(), bandytaPokaz[i],
						(bandytaPokaz[i] + 1) % Bandyta.SYMBOLE.size()};
			}
			int cy = by0 + BEBEN_H / 2;
			int cx = bx + BEBEN_W / 2;
			// Only the strip entries within two of the centre are drawn; for p = 10.4 that is
			// indices 8–12, with index 10 drawn 8.8 px above the centre line.
			for (int j = (int) Math.floor(p) - 2; j <= (int) Math.floor(p) + 2; j++) {
				if (j < 0 || j >= pas.length) {
					continue;
				}
				float sy = (float) (cy + (j - p) * SYMBOL_H);
				if (sy < by0 - SYMBOL_H || sy > by0 + BEBEN_H + SYMBOL_H) {
					continue;
				}
				przedmiot(g, ikona(Bandyta.SYMBOLE.get(pas[j]).id()), cx, sy, 1.4f);
			}
			g.disableScissor();
			// nakrycia górne/dolne dają efekt wałka
			g.fill(bx + 1, by0 + 1, bx + BEBEN_W - 1, by0 + 10, 0x900e0c10);
			g.fill(bx + 1, by0 + BEBEN_H - 10, bx + BEBEN_W - 1, by0 + BEBEN_H - 1, 0x900e0c10);
		}
		// znaczniki linii wyniku po bokach
		int ly = by0 + BEBEN_H / 2;
		g.fill(bx0 - 5, ly - 1, bx0 - 1, ly + 1, ZLOTO);
		g.fill(bx0 + 3 * (BEBEN_W + 6) - 5, ly - 1, bx0 + 3 * (BEBEN_W + 6) - 1, ly + 1, ZLOTO);

		int ty = by0 + BEBEN_H + 14;
		int scx = bx0 + 72;
		if (bandytaStart < 0) {
			g.centeredText(font, "Wybierz stawkę i zakręć.", scx, ty, SZARY);
			g.centeredText(font, "Trzy Psotki — JACKPOT.", scx, ty + 10, SZARY);
		} else if (bandytaTrwa()) {
			g.centeredText(font, "Bębny się kręcą…", scx, ty, SZARY);
		} else {
			long wyplata = liczba(bandytaWynik, "wyplata");
			long stawka = liczba(bandytaWynik, "stawka");
			boolean jackpot = flaga(bandytaWynik, "jackpot");
			boolean blysk = (teraz / 250) % 2 == 0;
			// The outcome text can wrap, and the returned line count pushes the balance line down.
			int linii = akapitSrodek(g, tekst(bandytaWynik, "opis"), scx, ty, 52 * 3,
					jackpot ? (blysk ? ZLOTO : 0xffffffff) : wyplata > 0 ? ZLOTO : SZARY);
			ty += (linii - 1) * 10;
			long bilans = wyplata - stawka;
			// Payout 0 shows the lost stake, a payout of at least the stake shows the gain and
			// what comes back, and a smaller payout shows only what comes back.
			g.centeredText(font, wyplata <= 0 ? "Przegrana −" + RodzajMisji.liczba(stawka)
							: bilans >= 0 ? "+" + RodzajMisji.liczba(bilans) + " (wraca " + RodzajMisji.liczba(wyplata) + ")"
							: "Wraca " + RodzajMisji.liczba(wyplata),
					scx, ty + 11, wyplata > stawka ? ZIELONY : wyplata > 0 ? TEKST : CZERWONY);
		}

		// ----- prawa: jackpot, stawka, start, tabela -----
		JsonObject b = obiekt("bandyta");
		int x0 = x + 176;
		int jy = y + 28;
		Pigulki.okno(g, x0, jy, x + SZER - 10, jy + 36, 6, KARTA_WYBRANA, ZLOTO);
		// The jackpot amount swells by ±6% with a period of about 1.13 s.
		float puls = 1f + 0.06f * (float) Math.sin(teraz / 180.0);
		g.text(font, Component.literal("JACKPOT").withStyle(ChatFormatting.BOLD), x0 + 8, jy + 5, ZLOTO, false);
		g.text(font, "zasila " + liczba(b, "procent") + " % każdej stawki", x0 + 8, jy + 17, SZARY, false);
		String jp = RodzajMisji.liczba(liczba(b, "jackpot"));
		g.pose().pushMatrix();
		// At pulse 1 the scaled text ends at x + SZER − 16; other pulse values grow it equally on
		// both sides about a fixed centre.
		g.pose().translate(x + SZER - 16 - font.width(jp) * 1.6f * puls / 2 - font.width(jp) * 0.8f, jy + 10);
		g.pose().scale(1.6f * puls, 1.6f * puls);
		g.text(font, jp, 0, 0, ZLOTO, true);
		g.pose().popMatrix();
		int sy = jy + 42;
		if (!tekst(b, "ostatniNick").isEmpty()) {
			g.text(font, przytnij("Ostatni jackpot: " + tekst(b, "ostatniNick") + " — "
							+ RodzajMisji.liczba(liczba(b, "ostatniaKwota")) + " (" + tekst(b, "ostatniKiedy") + ")", 264),
					x0, sy, SZARY, false);
		} else {
			g.text(font, "Jackpotu jeszcze nikt nie trafił.", x0, sy, SZARY, false);
		}
		sy += 13;

		g.text(font, "Stawka:", x0, sy + 4, SZARY, false);
		int sx = x0 + 42;
		// Stake buttons come straight from the server's list, with no min/max filtering on this
		// tab.
		JsonArray stawki = b.has("stawki") ? b.getAsJsonArray("stawki") : new JsonArray();
		for (JsonElement e : stawki) {
			long s = e.getAsLong();
			String nap = RodzajMisji.liczba(s);
			int w = font.width(nap) + 10;
			przycisk(g, new Prostokat(sx, sy, w, 16), nap, "~stawkaB", String.valueOf(s), 0,
					s == stawkaBandyty, true, mx, my);
			sx += w + 3;
		}
		sy += 20;
		przycisk(g, new Prostokat(x0, sy, 120, 16), "Zakręć — " + RodzajMisji.liczba(stawkaBandyty),
				"~zakrec", "", 0, false, !bandytaTrwa(), mx, my);
		sy += 22;

		// tabela symboli
		g.text(font, "Trzy takie same:", x0, sy, SZARY, false);
		g.text(font, "para → stawka wraca", x0 + 140, sy, SZARY, false);
		sy += 11;
		// Symbols from index 4 upward fill the right column top-down from the last one; indices
		// 0–3 fill the left column with index 3 at the top.
		for (int i = Bandyta.SYMBOLE.size() - 1; i >= 0; i--) {
			Bandyta.Symbol s = Bandyta.SYMBOLE.get(i);
			int kol = i >= 4 ? x0 + 140 : x0;
			int wiersz = i >= 4 ? Bandyta.SYMBOLE.size() - 1 - i : 3 - i;
			int yy = sy + wiersz * 13;
			przedmiot(g, ikona(s.id()), kol + 7, yy + 4, 0.8f);
			// The jackpot symbol is labelled JACKPOT instead of a multiplier.
			String opis = i == Bandyta.PSOTKA ? "JACKPOT" : "×" + s.mnoznik();
			g.text(font, s.nazwa(), kol + 16, yy, i == Bandyta.PSOTKA ? ZLOTO : TEKST, false);
			g.text(font, opis, kol + 16 + font.width(s.nazwa()) + 4, yy,
					i == Bandyta.PSOTKA ? ZLOTO : SZARY, false);
		}
		akapit(g, "Dwie Psotki ×10 · pula rośnie z każdej stawki, trzy Psotki biorą całą.", x0, sy + 52 + 2, x + SZER - 10 - x0, SZARY);
	}

	/** Kostka — jasne pole, ciemne oczka w klasycznym układzie. */
	private void kostka(GuiGraphicsExtractor g, int x, int y, int bok, int oczka) {
		// For bok = 40: pips sit 10 px from the edges or at the 20 px centre, with radius 4; any
		// count other than 1–5 draws six pips.
		Pigulki.okno(g, x, y, x + bok, y + bok, 6, BIEL_KARTY, 0xff8a8078);
		int o = bok / 4;
		int c = bok / 2;
		int rr = Math.max(2, bok / 10);
		int[][] miejsca = switch (oczka) {
			case 1 -> new int[][]{{c, c}};
			case 2 -> new int[][]{{o, o}, {bok - o, bok - o}};
			case 3 -> new int[][]{{o, o}, {c, c}, {bok - o, bok - o}};
			case 4 -> new int[][]{{o, o}, {bok - o, o}, {o, bok - o}, {bok - o, bok - o}};
			case 5 -> new int[][]{{o, o}, {bok - o, o}, {c, c}, {o, bok - o}, {bok - o, bok - o}};
			default -> new int[][]{{o, o}, {bok - o, o}, {o, c}, {bok - o, c}, {o, bok - o}, {bok - o, bok - o}};
		};
		for (int[] m : miejsca) {
			g.fill(x + m[0] - rr, y + m[1] - rr, x + m[0] + rr, y + m[1] + rr, 0xff1a161d);
		}
	}

	// ========================================================= KOŚCI

	private void kosci(GuiGraphicsExtractor g, int mx, int my) {
		int x = lewo();
		int y = gora();
		long teraz = System.currentTimeMillis();
		int bok = 40;
		int kx = x + 28;
		int ky = y + 64;
		// toczenie: losowe oczka z drobnym drżeniem i stukiem
		int a = kosciPokaz[0];
		int b = kosciPokaz[1];
		int dx = 0;
		int dy = 0;
		// For the first 82% (about 1066 ms) the faces change at random roughly every 90 ms and
		// jitter ±2 px every frame; afterwards the real faces are shown.
		if (kosciTrwa()) {
			double t = (teraz - kosciStart) / (double) KOSCI_MS;
			if (t < 0.82) {
				if (teraz - kosciZmiana > 90) {
					kosciZmiana = teraz;
					kosciPokaz[0] = 1 + LOS.nextInt(6);
					kosciPokaz[1] = 1 + LOS.nextInt(6);
					// The click plays only when the change lands on an even 90 ms slot, so not on
					// every change.
					if ((teraz / 90) % 2 == 0) {
						dzwiek(net.minecraft.sounds.SoundEvents.NOTE_BLOCK_HAT.value(), 1.4f, 0.25f);
					}
				}
				dx = LOS.nextInt(5) - 2;
				dy = LOS.nextInt(5) - 2;
			} else {
				kosciPokaz[0] = (int) liczba(kosciWynik, "a");
				kosciPokaz[1] = (int) liczba(kosciWynik, "b");
			}
			a = kosciPokaz[0];
			b = kosciPokaz[1];
		}
		// filcowy stół
		Pigulki.okno(g, x + 12, y + 30, x + 150, y + 170, 6, 0xff1e3a2a, 0xff3a6a4a);
		kostka(g, kx + dx, ky + dy, bok, a);
		// The second die jitters in the mirrored direction, so the pair does not move as one.
		kostka(g, kx + bok + 14 - dx, ky - dy, bok, b);
		int scx = x + 12 + (150 - 12) / 2;
		int ty = ky + bok + 14;
		if (kosciStart < 0) {
			g.centeredText(font, "Wyżej czy niżej od 7?", scx, ty, SZARY);
		} else if (kosciTrwa()) {
			g.centeredText(font, "Kości się toczą…", scx, ty, SZARY);
		} else {
			int suma = a + b;
			long wyplata = liczba(kosciWynik, "wyplata");
			long stawka = liczba(kosciWynik, "stawka");
			g.centeredText(font, "Suma " + suma + (suma == 7 ? " — bank"
							: flaga(kosciWynik, "wyzej") == (suma > 7) ? " — trafione!" : " — pudło"),
					scx, ty, suma == 7 ? ZLOTO : wyplata > stawka ? ZIELONY : CZERWONY);
			long bilans = wyplata - stawka;
			g.centeredText(font, bilans >= 0 ? "+" + RodzajMisji.liczba(bilans) : "−" + RodzajMisji.liczba(-bilans),
					scx, ty + 11, bilans >= 0 ? ZIELONY : CZERWONY);
		}

		// historia sum
		JsonObject kj = obiekt("kosci");
		JsonArray hist = kj.has("historia") && kj.get("historia").isJsonArray() ? kj.getAsJsonArray("historia") : new JsonArray();
		// As with roulette, the newest sum is hidden while the dice still roll.
		int od = kosciTrwa() && !hist.isEmpty() ? 1 : 0;
		int hy = y + 178;
		g.text(font, "Ostatnie sumy:", x + 12, hy, SZARY, false);
		if (hist.size() <= od) {
			g.text(font, "jeszcze żadnej", x + 12, hy + 12, SZARY, false);
		}
		for (int i = od; i < Math.min(hist.size(), od + 12); i++) {
			int s = hist.get(i).getAsInt();
			int kk = i - od;
			int cx = x + 12 + (kk % 6) * 23;
			int cy = hy + 11 + (kk / 6) * 14;
			// Gold for 7, red above it and blue below, matching the legend on the right.
			int tlo = s == 7 ? 0xff6a5420 : s > 7 ? 0xff7a2e2e : 0xff2e4a7a;
			Pigulki.okno(g, cx, cy, cx + 21, cy + 12, 0, tlo, kk == 0 ? ZLOTO : 0xff0e0c10);
			g.centeredText(font, String.valueOf(s), cx + 11, cy + 2, 0xffffffff);
		}

		// ----- prawa: zakład wyżej/niżej, stawka, rzuć -----
		int x0 = x + 170;
		int sy = y + 30;
		g.text(font, "Suma dwóch kości: wyżej czy niżej od 7?", x0, sy, TEKST, false);
		g.text(font, "Trafienie 1:1. Przy siódemce bank bierze " + liczba(kj, "siodemka") + " % stawki.",
				x0, sy + 11, SZARY, false);
		sy += 30;
		przycisk(g, new Prostokat(x0, sy, 120, 18), "Niżej (2–6)", "~nizej", "", 0, !wyzej, true, mx, my);
		przycisk(g, new Prostokat(x0 + 126, sy, 120, 18), "Wyżej (8–12)", "~wyzej", "", 0, wyzej, true, mx, my);
		sy += 26;

		// stawka
		g.text(font, "Stawka:", x0, sy + 4, SZARY, false);
		int sx = x0 + 42;
		long min = Math.max(1, liczba(kj, "min"));
		long max = Math.max(min, liczba(kj, "max"));
		// The stake is pulled back into the server's range on every frame, so a changed range
		// takes effect at once.
		stawkaKosci = Math.clamp(stawkaKosci, min, max);
		for (long z : ZETONY) {
			if (z < min || z > max) {
				continue;
			}
			String nap = RodzajMisji.liczba(z);
			int w = font.width(nap) + 10;
			przycisk(g, new Prostokat(sx, sy, w, 16), nap, "~stawkaK", String.valueOf(z), 0,
					z == stawkaKosci, true, mx, my);
			sx += w + 3;
		}
		sy += 20;
		przycisk(g, new Prostokat(x0, sy, 56, 16), "×2", "~stawkaK2", "", 0, false,
				stawkaKosci * 2 <= max, mx, my);
		przycisk(g, new Prostokat(x0 + 60, sy, 56, 16), "÷2", "~stawkaK05", "", 0, false,
				stawkaKosci / 2 >= min, mx, my);
		sy += 24;
		przycisk(g, new Prostokat(x0, sy, 150, 18), "Rzuć — " + RodzajMisji.liczba(stawkaKosci) + " na "
						+ (wyzej ? "wyżej" : "niżej"), "~rzuc", "", 0, false, !kosciTrwa(), mx, my);
		sy += 28;
		akapit(g, "Szanse: niżej 15/36, wyżej 15/36, siódemka 6/36. "
						+ "Pod suknem: niebieskie niżej, czerwone wyżej, złote siódemki.",
				x0, sy, x + SZER - 10 - x0, SZARY);
	}

	// ========================================================= BLACKJACK

	/** Karta; świeżo dobrana wjeżdża z talii na swoje miejsce, ujemna to rewers. */
	private void karta(GuiGraphicsExtractor g, int x, int y, int karta, String klucz) {
		Long od = noweKarty.get(klucz);
		long teraz = System.currentTimeMillis();
		int dx = 0;
		int dy = 0;
		if (od != null) {
			// Before its start time a card is not drawn at all; once the slide has run its full
			// length the entry is removed and the card is drawn in place.
			double t = (teraz - od) / (double) KARTA_MS;
			if (t >= 1) {
				noweKarty.remove(klucz);
			} else if (t < 0) {
				return; // karta jeszcze czeka w talii
			} else {
				// e runs from 1 to 0, so the card starts at the deck drawn at lewo() + SZER − 40,
				// gora() + 34 and eases onto its spot.
				double e = 1 - wyhamuj(t, 2.5);
				dx = (int) Math.round((lewo() + SZER - 40 - x) * e);
				dy = (int) Math.round((gora() + 34 - y) * e);
			}
		}
		x += dx;
		y += dy;
		// Negative values are drawn face down, as a back with an inner panel.
		if (karta < 0) {
			Pigulki.okno(g, x, y, x + KARTA_W, y + KARTA_H, 3, GRZBIET, 0xffe8e0d8);
			Pigulki.okno(g, x + 3, y + 3, x + KARTA_W - 3, y + KARTA_H - 3, 0, 0xff24407a, 0xff4a6ab0);
			return;
		}
		Pigulki.okno(g, x, y, x + KARTA_W, y + KARTA_H, 3, BIEL_KARTY, 0xff8a8078);
		int kolor = Blackjack.czerwona(karta) ? 0xffc03030 : 0xff1a161d;
		String ranga = Blackjack.RANGI[Blackjack.ranga(karta)];
		String kol = Blackjack.KOLORY[Blackjack.kolor(karta)];
		g.text(font, ranga, x + 2, y + 2, kolor, false);
		g.centeredText(font, kol, x + KARTA_W / 2, y + KARTA_H / 2 - 2, kolor);
		g.text(font, ranga, x + KARTA_W - 2 - font.width(ranga), y + KARTA_H - 10, kolor, false);
	}

	private void blackjack(GuiGraphicsExtractor g, int mx, int my) {
		int x = lewo();
		int y = gora();
		JsonObject bj = obiekt("blackjack");
		JsonObject gra = gra();

		// awatar-krupierka i dymek z komentarzem
		int ax = x + 12;
		int ay = y + 30;
		KropelkaHud.rysujAwatar(g, ax, ay, 28);
		g.text(font, "Psotka", ax + 1, ay + 30, MIEDZ, false);
		String kom = gra == null ? "Siadaj. Stawkę wybierz na dole, a ja rozdam."
				: tekst(gra, "komentarz");
		if (kom.isEmpty()) {
			kom = "…";
		}
		// The comment is wrapped at 230 px inside a 240 px bubble whose height follows the line
		// count; the small square beside it joins the bubble to the avatar.
		List<FormattedCharSequence> linie = font.split(Component.literal(kom), 230);
		int dh = linie.size() * 10 + 8;
		Pigulki.okno(g, ax + 36, ay, ax + 36 + 240, ay + dh, 6, KARTA, POLE_RAMKA);
		g.fill(ax + 33, ay + 8, ax + 37, ay + 12, KARTA);
		for (int i = 0; i < linie.size(); i++) {
			g.text(font, linie.get(i), ax + 42, ay + 4 + i * 10, TEKST, false);
		}

		// talia — stos trzech rewersów
		int tx = x + SZER - 40;
		int tyy = y + 34;
		// Three backs offset by a pixel each, drawn back to front so the front card covers the
		// others.
		for (int i = 2; i >= 0; i--) {
			Pigulki.okno(g, tx - i, tyy - i, tx - i + KARTA_W, tyy - i + KARTA_H, 3, GRZBIET, 0xffe8e0d8);
		}

		if (gra == null) {
			// opis zasad + start
			int sy = y + 110;
			g.text(font, "Zasady: dobierasz do 21, Psotka dobiera do 17 (stoi na miękkim 17).", x + 12, sy, SZARY, false);
			g.text(font, "Blackjack z dwóch kart płaci 3:2, remis zwraca stawkę.", x + 12, sy + 10, SZARY, false);
			g.text(font, "Dubel tylko na dwóch kartach, podział pary raz — oba z dopłatą drugiej stawki.", x + 12, sy + 20, SZARY, false);
			long min = Math.max(1, liczba(bj, "min"));
			long max = Math.max(min, liczba(bj, "max"));
			// The stake is clamped before the deal buttons are laid out.
			stawkaBj = Math.clamp(stawkaBj, min, max);
			int by = y + WYS - 44;
			g.text(font, "Stawka:", x + 12, by + 4, SZARY, false);
			int sx = x + 54;
			for (long z : ZETONY) {
				if (z < min || z > max) {
					continue;
				}
				String nap = RodzajMisji.liczba(z);
				int w = font.width(nap) + 10;
				przycisk(g, new Prostokat(sx, by, w, 16), nap, "~stawkaBj", String.valueOf(z), 0,
						z == stawkaBj, true, mx, my);
				sx += w + 3;
			}
			przycisk(g, new Prostokat(x + 12, by + 20, 130, 16), "Rozdaj — " + RodzajMisji.liczba(stawkaBj),
					"~rozdaj", "", 0, false, true, mx, my);
			return;
		}

		boolean koniec = flaga(gra, "koniec");
		// krupierka
		int ky = y + 82;
		JsonArray kr = gra.getAsJsonArray("krupierka");
		// Until the round ends " + ?" marks the dealer's hidden card.
		g.text(font, "Psotka: " + liczba(gra, "sumaKrupierki") + (koniec ? "" : " + ?"),
				x + 12, ky - 11, SZARY, false);
		for (int i = 0; i < kr.size(); i++) {
			// Keys "k"+i match those set in przyjmijStan, so the right cards slide.
			karta(g, x + 12 + i * 18, ky, kr.get(i).getAsInt(), "k" + i);
		}

		// ręce gracza
		JsonArray rece = gra.getAsJsonArray("rece");
		int biezaca = (int) liczba(gra, "biezaca");
		int ry = y + 144;
		for (int h = 0; h < rece.size(); h++) {
			JsonObject r = rece.get(h).getAsJsonObject();
			int rx = x + 12 + h * 190;
			boolean aktywna = !koniec && h == biezaca;
			JsonArray karty = r.getAsJsonArray("karty");
			// Cards overlap by 6 px; for two cards the width is 18·2 + 24 − 18 + 8 = 50, and the
			// frame is at least 150 px wide.
			int szer = Math.max(32, (KARTA_W - 6) * karty.size() + 24 - (KARTA_W - 6) + 8);
			Pigulki.okno(g, rx - 4, ry - 14, rx + Math.max(szer, 150), ry + KARTA_H + 16, 6,
					aktywna ? KARTA_WYBRANA : KARTA, aktywna ? ZLOTO : POLE_RAMKA);
			String naglowek = (rece.size() > 1 ? "Ręka " + (h + 1) + " · " : "Ty · ")
					+ "stawka " + RodzajMisji.liczba(liczba(r, "stawka"))
					+ (flaga(r, "dubel") ? " (dubel)" : "");
			g.text(font, naglowek, rx, ry - 11, aktywna ? ZLOTO : SZARY, false);
			for (int i = 0; i < karty.size(); i++) {
				karta(g, rx + i * (KARTA_W - 6), ry, karty.get(i).getAsInt(), "r" + h + "_" + i);
			}
			// The soft marker is omitted at 21.
			String suma = liczba(r, "suma") + (flaga(r, "miekka") && liczba(r, "suma") != 21 ? " (miękka)" : "");
			int kolorSumy = liczba(r, "suma") > 21 ? CZERWONY : liczba(r, "suma") == 21 ? ZLOTO : TEKST;
			g.text(font, suma, rx, ry + KARTA_H + 4, kolorSumy, false);
			if (koniec) {
				String w = tekst(r, "wynik");
				String s = switch (w) {
					case "blackjack" -> "BLACKJACK! 3:2";
					case "wygrana" -> "Wygrana";
					case "remis" -> "Remis — stawka wraca";
					case "fura" -> "Fura";
					// Any unrecognised result string is shown as a loss.
					default -> "Przegrana";
				};
				g.text(font, s, rx + 72, ry + KARTA_H + 4,
						w.equals("blackjack") || w.equals("wygrana") ? ZIELONY : w.equals("remis") ? TEKST : CZERWONY, false);
			}
		}

		// przyciski akcji
		int by = y + WYS - 22;
		if (!koniec) {
			// These action names have no "~", so klik's default branch sends them to the server
			// unchanged; each is enabled by the server's flags, and Stój follows mozeDobrac as
			// Dobierz does.
			przycisk(g, new Prostokat(x + 12, by, 70, 16), "Dobierz", "bj_dobierz", "", 0, false,
					flaga(gra, "mozeDobrac"), mx, my);
			przycisk(g, new Prostokat(x + 86, by, 70, 16), "Stój", "bj_stoj", "", 0, false,
					flaga(gra, "mozeDobrac"), mx, my);
			Prostokat d = new Prostokat(x + 160, by, 70, 16);
			przycisk(g, d, "Dubel", "bj_dubel", "", 0, false, flaga(gra, "mozeDublowac"), mx, my);
			Prostokat pd = new Prostokat(x + 234, by, 70, 16);
			przycisk(g, pd, "Podziel", "bj_podzial", "", 0, false, flaga(gra, "mozePodzielic"), mx, my);
			if (d.pod(mx, my)) {
				dymek = List.of(Component.literal("Dubel: dopłacasz drugą stawkę, dostajesz jedną kartę i stoisz.")
						.withStyle(ChatFormatting.GRAY));
			} else if (pd.pod(mx, my)) {
				dymek = List.of(Component.literal("Podział pary: dopłacasz drugą stawkę, grasz dwiema rękami.")
						.withStyle(ChatFormatting.GRAY));
			}
		} else {
			long wyplata = liczba(gra, "wyplata");
			long stawka = liczba(gra, "stawkaRazem");
			// stawkaRazem is the total staked in the round, so doubles and splits count against
			// the payout.
			long bilans = wyplata - stawka;
			g.text(font, bilans > 0 ? "Wygrałeś +" + RodzajMisji.liczba(bilans)
							: bilans == 0 ? "Na zero" : "Straciłeś " + RodzajMisji.liczba(-bilans),
					x + 12, by + 4, bilans > 0 ? ZIELONY : bilans == 0 ? TEKST : CZERWONY);
			przycisk(g, new Prostokat(x + 150, by, 150, 16), "Rozdaj znowu — " + RodzajMisji.liczba(stawkaBj),
					"~rozdaj", "", 0, false, true, mx, my);
			long min = Math.max(1, liczba(bj, "min"));
			long max = Math.max(min, liczba(bj, "max"));
			przycisk(g, new Prostokat(x + 304, by, 24, 16), "×2", "~stawkaBj2", "", 0, false,
					stawkaBj * 2 <= max, mx, my);
			przycisk(g, new Prostokat(x + 331, by, 24, 16), "÷2", "~stawkaBj05", "", 0, false,
					stawkaBj / 2 >= min, mx, my);
		}
	}

	// ========================================================= LOTERIA

	private void loteria(GuiGraphicsExtractor g, int mx, int my) {
		int x = lewo();
		int y = gora();
		JsonObject l = obiekt("loteria");
		int x0 = x + 12;
		int sy = y + 30;
		long los = liczba(l, "los");
		long pula = liczba(l, "pula");
		long moje = liczba(l, "moje");
		long sprzedane = liczba(l, "sprzedane");
		// The countdown goes on between packets: with za = 125 and 5.4 s since arrival, 5400 /
		// 1000 = 5 gives 120 s, shown as 2:00, never below zero.
		long za = Math.max(0, liczba(l, "za") - (System.currentTimeMillis() - odebrano) / 1000);
		g.text(font, Component.literal("Pula: " + RodzajMisji.liczba(pula)).withStyle(ChatFormatting.BOLD), x0, sy, ZLOTO, false);
		g.text(font, liczba(l, "procent") + " % ze sprzedanych losów", x0, sy + 11, SZARY, false);
		sy += 26;
		g.text(font, przytnij("Los: " + RodzajMisji.liczba(los) + " · sprzedanych " + sprzedane
						+ " od " + liczba(l, "kupujacych") + " graczy", 230), x0, sy, TEKST, false);
		sy += 11;
		// Share of sold tickets held, one decimal with a comma: 3 of 40 gives "7,5 %".
		String szansa = sprzedane > 0 && moje > 0
				? String.format(Locale.ROOT, " · szansa %.1f %%", 100.0 * moje / sprzedane).replace('.', ',')
				: "";
		g.text(font, przytnij("Twoje losy: " + moje + "/" + liczba(l, "maks") + szansa, 230),
				x0, sy, moje > 0 ? ZIELONY : TEKST, false);
		sy += 11;
		g.text(font, "Losowanie o " + tekst(l, "godzina") + " — za " + czas(za), x0, sy, TEKST, false);
		sy += 11;
		g.text(font, "Zwycięzca na czacie, wygrana dojdzie", x0, sy, SZARY, false);
		sy += 10;
		g.text(font, "(także offline). Jeden los — jedna szansa,", x0, sy, SZARY, false);
		sy += 10;
		g.text(font, "więcej losów — większa.", x0, sy, SZARY, false);

		// kup losy
		sy = y + 156;
		g.text(font, "Kup losy:", x0, sy + 4, SZARY, false);
		int sx = x0 + 50;
		long oplata = liczba(stan, "oplata");
		// Each pack is enabled only if it keeps the player within maks tickets; the pack size
		// travels as kwota.
		for (int ile : new int[]{1, 5, 10, 25}) {
			long koszt = ile * los;
			String nap = ile + (ile == 1 ? " los" : ile < 5 ? " losy" : " losów");
			int w = font.width(nap) + 10;
			Prostokat p = new Prostokat(sx, sy, w, 16);
			przycisk(g, p, nap, "~losy", "", ile, false, moje + ile <= liczba(l, "maks"), mx, my);
			if (p.pod(mx, my)) {
				// The fee is integer percent of the cost: 1000 at 5% adds 50.
				dymek = List.of(Component.literal("Koszt " + RodzajMisji.liczba(koszt)
								+ (oplata > 0 ? " + " + RodzajMisji.liczba(koszt * oplata / 100) + " dla banku (" + oplata + " %)" : ""))
						.withStyle(ChatFormatting.GRAY));
			}
			sx += w + 3;
		}
		sy += 20;
		akapit(g, oplata > 0 ? "Z komendy /lottery dochodzi " + oplata + " % dla banku — u NPC Loteria dnia na placu bez opłat."
						: "Tu bez opłaty dla banku.",
				x0, sy, 230, SZARY);

		// historia
		int hx = x + 250;
		int hy = y + 30;
		g.text(font, "Ostatnie losowania", hx, hy, SZARY, false);
		hy += 12;
		JsonArray h = l.has("historia") ? l.getAsJsonArray("historia") : new JsonArray();
		if (h.isEmpty()) {
			g.text(font, "jeszcze żadnego", hx, hy, SZARY, false);
		}
		// At most nine past draws are listed.
		for (int i = 0; i < Math.min(h.size(), 9); i++) {
			JsonObject z = h.get(i).getAsJsonObject();
			String dzien = tekst(z, "dzien");
			if (dzien.length() >= 10) {
				// A date string of at least 10 characters is shortened to characters 8–9, a dot,
				// then characters 5–6, so yyyy-MM-dd becomes dd.MM.
				dzien = dzien.substring(8, 10) + "." + dzien.substring(5, 7);
			}
			g.text(font, dzien, hx, hy, SZARY, false);
			g.text(font, przytnij(tekst(z, "nick"), 70), hx + 34, hy, TEKST, false);
			g.text(font, RodzajMisji.liczba(liczba(z, "kwota")), hx + 108, hy, ZLOTO, false);
			g.text(font, liczba(z, "losow") + "/" + liczba(z, "sprzedanych"), hx + 162, hy, SZARY, false);
			hy += 11;
		}
	}

	private static String czas(long s) {
		// Hours appear only from 3600 s: 3725 gives "1:02:05", while 125 gives "2:05".
		return s >= 3600 ? (s / 3600) + ":" + String.format("%02d", (s / 60) % 60) + ":" + String.format("%02d", s % 60)
				: (s / 60) + ":" + String.format("%02d", s % 60);
	}

	// --- wspólne ---

	/** Przedmiot wyśrodkowany w (cx, cy), przeskalowany. */
	private static void przedmiot(GuiGraphicsExtractor g, ItemStack stos, float cx, float cy, float skala) {
		g.pose().pushMatrix();
		// Items render 16×16 from the origin, so shifting by 8·skala centres the scaled icon on
		// (cx, cy).
		g.pose().translate(cx - 8f * skala, cy - 8f * skala);
		g.pose().scale(skala, skala);
		g.item(stos, 0, 0);
		g.pose().popMatrix();
	}

	private void przycisk(GuiGraphicsExtractor g, Prostokat p, String napis, String akcja, String id,
						  long kwota, boolean zaznaczony, boolean aktywny, int mx, int my) {
		// An inactive button is drawn but not registered and never highlights, so it ignores
		// clicks.
		boolean pod = aktywny && p.pod(mx, my);
		Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
				pod ? KARTA_POD : zaznaczony ? KARTA_WYBRANA : POLE,
				zaznaczony || pod ? ZLOTO : POLE_RAMKA);
		g.centeredText(font, przytnij(napis, p.w - 4), p.x + p.w / 2, p.y + (p.h - 8) / 2,
				aktywny ? TEKST : SZARY);
		if (aktywny) {
			przyciski.add(new Przycisk(p, akcja, id, kwota));
		}
	}

	private int akapit(GuiGraphicsExtractor g, String tekst, int x, int y, int szer, int kolor) {
		List<FormattedCharSequence> linie = font.split(Component.literal(tekst), szer);
		for (int i = 0; i < linie.size(); i++) {
			g.text(font, linie.get(i), x, y + i * 10, kolor, false);
		}
		return linie.size();
	}

	private int akapitSrodek(GuiGraphicsExtractor g, String tekst, int cx, int y, int szer, int kolor) {
		List<FormattedCharSequence> linie = font.split(Component.literal(tekst), szer);
		for (int i = 0; i < linie.size(); i++) {
			g.text(font, linie.get(i), cx - font.width(linie.get(i)) / 2, y + i * 10, kolor, false);
		}
		return linie.size();
	}

	private String przytnij(String tekst, int szer) {
		if (font.width(tekst) <= szer) {
			return tekst;
		}
		String t = tekst;
		// Characters are removed from the end until the text plus an ellipsis fits; if nothing
		// fits, only "…" remains.
		while (!t.isEmpty() && font.width(t + "…") > szer) {
			t = t.substring(0, t.length() - 1);
		}
		return t + "…";
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// lewy przycisk myszy klika, prawy zdejmuje zakład z planszy ruletki
		if (event.button() == 1) {
			for (Przycisk p : List.copyOf(przyciski)) {
				if (p.p().pod(event.x(), event.y())) {
					klik(p);
					return true;
				}
			}
		} else if (event.button() == 3 && zakladka == Zakladka.RULETKA) {
			for (Przycisk p : List.copyOf(przyciski)) {
				if (p.p().pod(event.x(), event.y())) {
					if ("~liczba".equals(p.akcja())) {
						zdejmijZaklad("liczba", Integer.parseInt(p.id()));
						return true;
					}
					if ("~zaklad".equals(p.akcja())) {
						String[] cz = p.id().split(":");
						zdejmijZaklad(cz[0], Integer.parseInt(cz[1]));
						return true;
					}
				}
			}
		}
		return super.mouseClicked(event, doubleClick);
	}

	/**
	 * Actions starting with "~" change local state or send a specific request; any other action is
	 * sent as is, and every click ends with the button sound.
	 */
	private void klik(Przycisk p) {
		JsonObject k = obiekt("kosci");
		JsonObject bj = obiekt("blackjack");
		switch (p.akcja()) {
			// --- wspólne ---
			case "~zamknij" -> onClose();
			// The tab button's id is the enum constant's name, so valueOf restores it.
			case "~zakladka" -> zakladka = Zakladka.valueOf(p.id());
			// --- ruletka: plansza lokalna, serwer dostaje gotowe zakłady ---
			case "~zeton" -> zeton = Long.parseLong(p.id());
			case "~liczba" -> dodajZaklad("liczba", Integer.parseInt(p.id()));
			case "~zaklad" -> {
				String[] cz = p.id().split(":");
				dodajZaklad(cz[0], Integer.parseInt(cz[1]));
			}
			case "~wyczysc" -> zaklady.clear();
			// Bets go out as a single string from Ruletka.koduj, with kwota 0 since the amounts
			// are inside it.
			case "~krec" -> wyslij("ruletka", Ruletka.koduj(zaklady), 0);
			// --- bandyta ---
			case "~stawkaB" -> stawkaBandyty = Long.parseLong(p.id());
			case "~zakrec" -> wyslij("bandyta", "", stawkaBandyty);
			// --- kości ---
			case "~stawkaK" -> stawkaKosci = Long.parseLong(p.id());
			// Doubling is capped at the server maximum and halving floored at the minimum, both
			// treated as at least 1.
			case "~stawkaK2" -> stawkaKosci = Math.min(stawkaKosci * 2, Math.max(1, liczba(k, "max")));
			case "~stawkaK05" -> stawkaKosci = Math.max(stawkaKosci / 2, Math.max(1, liczba(k, "min")));
			case "~wyzej" -> wyzej = true;
			case "~nizej" -> wyzej = false;
			case "~rzuc" -> wyslij("kosci", wyzej ? "wyzej" : "nizej", stawkaKosci);
			// --- blackjack ---
			case "~stawkaBj" -> stawkaBj = Long.parseLong(p.id());
			case "~stawkaBj2" -> stawkaBj = Math.min(stawkaBj * 2, Math.max(1, liczba(bj, "max")));
			case "~stawkaBj05" -> stawkaBj = Math.max(stawkaBj / 2, Math.max(1, liczba(bj, "min")));
			case "~rozdaj" -> wyslij("bj_start", "", stawkaBj);
			// --- loteria ---
			case "~losy" -> wyslij("loteria", "", p.kwota());
			default -> wyslij(p.akcja(), p.id(), p.kwota());
		}
		dzwiek(SoundEvents.UI_BUTTON_CLICK.value(), 1, 0.6f);
	}

	/** Wysyła akcję na serwer, o ile ten przyjmuje pakiet kasyna. */
	private static void wyslij(String akcja, String id, long kwota) {
		// When the server has no casino channel, the action is dropped without any message; a null
		// id is sent as "".
		if (ClientPlayNetworking.canSend(KasynoAkcjaPayload.TYPE)) {
			ClientPlayNetworking.send(new KasynoAkcjaPayload(akcja, id == null ? "" : id, kwota));
		}
	}

	@Override
	public void removed() {
		// Besides restoring the scale, the server is told the window closed.
		SkalaOkna.przywroc(this);
		wyslij("zamknij", "", 0);
		super.removed();
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps the game running while the casino window is open.
		return false;
	}
}
