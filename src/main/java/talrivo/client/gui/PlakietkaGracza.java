/*
 * Draws a custom name tag above other players on the client, in one of three layouts: arena combat
 * with points and a health bar, a full tag with rank, tag, partner and title, or a compact nick.
 * rysuj checks the preconditions and catches failures, narysuj lays out rounded rectangles and
 * strings in local pixel units around a centred origin, and wyslij submits them to the collector
 * in layered order. Shared static state includes the zepsute kill switch, the PELNE map used for
 * distance hysteresis per entity id, and the WPISY cache, which is rebuilt whenever the tab
 * payload object changes.
 */
package talrivo.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ReadOnlyScoreInfo;
import net.minecraft.world.scores.Scoreboard;

import talrivo.TalriVoClient;
import talrivo.client.chat.TagiGrup;
import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.ZasadyAreny;
import talrivo.client.rangi.Krolowie;
import talrivo.client.sluby.SlubyKlienta;
import talrivo.client.tab.TabKlienta;
import talrivo.common.network.tab.TabPayload;

/**
 * Plakietka nad głową gracza: nick, ranga, tag grupy, para po ślubie i tytuł z koroną,
 * a przy strefie areny punkty PvP i pasek życia.
 */
public final class PlakietkaGracza {

	/** Podniesienie plakietki nad punktem zaczepienia (w 1/24 bloku). */
	static final int PODNIESIENIE = 12;
	/** Odległość, do której pokazujemy pełną plakietkę. */
	static final double BLISKO = 12.0;
	/** Większa granica dla plakietki, która już była pełna (histereza). */
	static final double BLISKO_ZAPAS = 14.0;
	/** Odstęp między warstwami tła po osi Z. */
	static final float ODSTEP_WARSTW = 0.5F;

	/**
	 * PVP is chosen when both the viewer and the target are near an arena zone. PELNA is the full
	 * tag and SAM_NICK the compact one.
	 */
	enum Tryb { PVP, PELNA, SAM_NICK }

	private static final String CEL_PUNKTOW = "bc_pvp";
	/**
	 * Passed unchanged as the light value for every submitted background and text.
	 */
	private static final int PELNE_SWIATLO = 15728880;

	private static final int WYSOKOSC = 14;
	private static final int PROMIEN = 7;
	private static final int TLO_LEKKIE = 0x961B1C26;
	private static final int BIALY = 0xFFFFFFFF;
	private static final int SZARY = 0xFFB9BAC6;
	private static final int ZLOTY = 0xFFE0B25A;
	private static final int TLO_PARY = 0xAA3A1426;
	private static final int KOLOR_PARY = 0xFFFF86B4;
	private static final int ZYCIE = 0xFFE05656;
	private static final int KROPKA = 8;
	private static final int KROPKA_AFK = 0xFFC4C6D2;
	private static final int KROPKA_WALKI = 0xFFFF6B6B;
	private static final String RANGA_BEZ_ZNACZKA = "gracz";
	private static final int KOLOR_TAGU = 0xFF5EEAD4;
	/**
	 * Background layers run from 0 to 3. Text is submitted at order pierwszaWarstwa + WARSTW, so
	 * it always follows every background layer of the same pass.
	 */
	private static final int WARSTW = 4;

	/**
	 * Set once a RuntimeException escapes narysuj and never reset here, so it stays set for as
	 * long as the class is loaded.
	 */
	private static boolean zepsute;

	private record Wpis(TabPayload.Grupa grupa, TabPayload.Wpis gracz) {
	}

	/**
	 * Compared by identity, so a new payload object rebuilds WPISY even if its contents are equal.
	 */
	private static TabPayload zrodloWpisow;
	/**
	 * If a uuid is listed in several groups, the group iterated last wins.
	 */
	private static final Map<UUID, Wpis> WPISY = new HashMap<>();

	/**
	 * Czy dla danego id ostatnio rysowaliśmy pełną plakietkę; dzięki temu tryb nie przeskakuje
	 * co klatkę na granicy odległości.
	 */
	private static final Map<Integer, Boolean> PELNE = new HashMap<>();

	private PlakietkaGracza() {
	}

	/** Tryb plakietki bez uwzględniania poprzedniej klatki. */
	static Tryb tryb(boolean patrzacyPrzyStrefie, boolean graczPrzyStrefie, double odlegloscKw, boolean wycelowany) {
		// Passing false means the stricter BLISKO boundary applies.
		return tryb(patrzacyPrzyStrefie, graczPrzyStrefie, odlegloscKw, wycelowany, false);
	}

	/**
	 * Tryb plakietki; gdy poprzednio była pełna ({@code wczesniejPelna}), pełna zostaje do dalszej
	 * granicy.
	 */
	static Tryb tryb(boolean patrzacyPrzyStrefie, boolean graczPrzyStrefie, double odlegloscKw, boolean wycelowany,
			boolean wczesniejPelna) {
		// PVP takes precedence over both the crosshair and the distance.
		if (patrzacyPrzyStrefie && graczPrzyStrefie) {
			return Tryb.PVP;
		}
		double granica = wczesniejPelna ? BLISKO_ZAPAS : BLISKO;
		// Squared distances avoid a square root. At 13 blocks, odlegloscKw is 169: against 144
		// this gives SAM_NICK, but a tag that was full compares against 196 and stays PELNA. A tag
		// therefore turns full inside 12 blocks and compact again only beyond 14.
		return wycelowany || odlegloscKw <= granica * granica ? Tryb.PELNA : Tryb.SAM_NICK;
	}

	/**
	 * Zwraca {@code true}, gdy plakietka została narysowana. Po błędzie rysowanie wyłącza się
	 * do końca sesji.
	 */
	public static boolean rysuj(AvatarRenderState stan, PoseStack poza, SubmitNodeCollector kolektor,
			CameraRenderState kamera) {
		// These exits return before any pose-stack push, so nothing needs to be popped.
		if (zepsute || stan.nameTag == null || stan.nameTagAttachment == null || !TalriVoClient.onTalriVo()) {
			return false;
		}
		try {
			return narysuj(stan, poza, kolektor, kamera);
		} catch (RuntimeException blad) {
			// Only RuntimeException is caught; an Error still propagates.
			zepsute = true;
			System.err.println("[TalriVo] Plakietki nad graczami wyłączone do końca sesji: " + blad);
			return false;
		}
	}

	/** Prostokąt tła w danej warstwie. */
	public record Prostokat(float x0, float y0, float x1, float y1, int kolor, int warstwa) {
	}

	/** Tekst plakietki. */
	private record Napis(float x, float y, String tekst, int kolor, boolean cien) {
	}

	/** Składa plakietkę z prostokątów i napisów, po czym wysyła je do kolektora. */
	private static boolean narysuj(AvatarRenderState stan, PoseStack poza, SubmitNodeCollector kolektor,
			CameraRenderState kamera) {
		Minecraft mc = Minecraft.getInstance();
		// A missing level or player, an unknown id, or a non-player entity all end in false.
		Entity byt = mc.level == null || mc.player == null ? null : mc.level.getEntity(stan.id);
		if (!(byt instanceof Player gracz)) {
			return false;
		}
		Wpis wpis = wpis(gracz.getUUID());
		String nick = gracz.getGameProfile().name();
		String tag = TagiGrup.zKrzyzykiem(nick);
		// The width includes the 4 px gap in front of the tag.
		int szerTagu = tag.isEmpty() ? 0 : Minecraft.getInstance().font.width(tag) + 4;
		// The group colour is treated as RGB; OR-ing in 0xFF000000 forces it opaque.
		int kolorRangi = wpis == null ? BIALY : 0xFF000000 | wpis.grupa().kolor();

		int stanGracza = wpis == null ? -1 : wpis.gracz().ikonaStanu();
		// Icon 6 is treated as AFK and icon 5 (below) as combat; -1 means there is no tab entry.
		boolean afk = stanGracza == 6;

		Font czcionka = mc.font;
		List<Prostokat> prostokaty = new ArrayList<>();
		List<Napis> napisy = new ArrayList<>();
		// Bottom edge of the layout. Because the y scale is negative, smaller values are higher
		// up; showExtraEars lifts everything by 10 px.
		int dol = -2 + (stan.showExtraEars ? -10 : 0);

		// Members of a personnel group never count as kings here, which keeps their rank badge and
		// their normal nick colour.
		boolean krolGracza = Krolowie.krol(nick) && (wpis == null || !wpis.grupa().personel());

		Tryb ktory = tryb(przyStrefie(mc, mc.player), przyStrefie(mc, gracz), stan.distanceToCameraSq,
				mc.crosshairPickEntity == gracz, Boolean.TRUE.equals(PELNE.get(stan.id)));
		if (PELNE.size() > 512) {
			// Clearing drops the hysteresis for every id at once; it is rebuilt from the next
			// frame on.
			PELNE.clear(); // ograniczenie rozmiaru mapy
		}
		PELNE.put(stan.id, ktory == Tryb.PELNA);

		switch (ktory) {
			case PVP -> {
				String punkty = punkty(mc, gracz);
				int szerPunktow = punkty.isEmpty() ? 0 : 4 + czcionka.width(punkty);
				// Example: a 30 px nick and points "12" 10 px wide give szerPunktow 14 and szer
				// 5+8+3+30+14+5 = 65, so x0 is -32.5 and the pill is centred.
				int szer = 5 + KROPKA + 3 + czcionka.width(nick) + szerPunktow + 5;
				float x0 = -szer / 2.0F;
				// The pill ends 6 px above dol, leaving room below it for the 4 px health bar
				// between dol-4 and dol.
				int gora = dol - WYSOKOSC - 6;
				pigulka(prostokaty, x0, gora, x0 + szer, gora + WYSOKOSC);
				float x = x0 + 5;
				kropka(prostokaty, x, gora + 3, KROPKA_WALKI);
				x += KROPKA + 3;
				napisy.add(new Napis(x, gora + 3, nick, BIALY, true));
				if (!punkty.isEmpty()) {
					napisy.add(new Napis(x + czcionka.width(nick) + 4, gora + 3, punkty, ZLOTY, true));
				}
				float lewy = x0 + 4;
				float prawy = x0 + szer - 4;
				// The bar is a frame on layer 0, a dark track on layer 1 and a red fill on layer 2
				// whose width is the inner width times the health fraction.
				prostokaty.add(new Prostokat(lewy, dol - 4, prawy, dol, 0xFF4C4E60, 0));
				prostokaty.add(new Prostokat(lewy + 1, dol - 3, prawy - 1, dol - 1, 0xFF1B1C26, 1));
				float ile = ulamekZycia(gracz.getHealth(), gracz.getMaxHealth());
				// At zero health no fill rectangle is added.
				if (ile > 0) {
					prostokaty.add(new Prostokat(lewy + 1, dol - 3, lewy + 1 + (prawy - lewy - 2) * ile, dol - 1,
							ZYCIE, 2));
				}
			}
			case PELNA -> {
				// Królowie i zwykli gracze bez znaczka rangi.
				String ranga = krolGracza || wpis == null || RANGA_BEZ_ZNACZKA.equals(wpis.grupa().klucz())
						? "" : wpis.grupa().nazwa();
				// AFK wins over combat. A value of 0 means no dot, which works because neither dot
				// colour is 0.
				int kropka = afk ? KROPKA_AFK : stanGracza == 5 ? KROPKA_WALKI : 0;
				// Text plus 3 px padding on each side plus a 4 px gap; the badge itself is drawn
				// szerRangi - 4 wide.
				int szerRangi = ranga.isEmpty() ? 0 : czcionka.width(ranga) + 3 * 2 + 4;
				int szerKropki = kropka == 0 ? 0 : KROPKA + 3;
				int szer = 5 + szerRangi + czcionka.width(nick) + szerTagu + szerKropki + 5;
				float x0 = -szer / 2.0F;
				// para pod główną plakietką, z serduszkiem
				String partner = SlubyKlienta.partner(gracz.getUUID());
				// With a partner, the main pill rises by 12 so the 11 px couple strip (dol-11 to
				// dol) fits under it with a 1 px gap.
				int dolGlownej = partner == null ? dol : dol - (WYSOKOSC - 2);
				int gora = dolGlownej - WYSOKOSC;
				pigulka(prostokaty, x0, gora, x0 + szer, dolGlownej);
				if (partner != null) {
					int szerSerca = czcionka.width("❤");
					int szerPary = 4 + szerSerca + 2 + czcionka.width(partner) + 4;
					float px0 = -szerPary / 2.0F;
					// The couple strip is centred on its own width, independently of the main
					// pill.
					zaokraglony(prostokaty, px0, dol - 11, px0 + szerPary, dol,
							5, TLO_PARY, 1);
					napisy.add(new Napis(px0 + 4, dol - 10, "❤", BIALY, false));
					napisy.add(new Napis(px0 + 4 + szerSerca + 2, dol - 10, partner, KOLOR_PARY, true));
				}
				float x = x0 + 5;
				if (!ranga.isEmpty()) {
					zaokraglony(prostokaty, x, gora + 2, x + szerRangi - 4, gora + 12, 3,
							przyciemnij(kolorRangi), 2);
					napisy.add(new Napis(x + 3, gora + 3, ranga, kolorRangi, false));
					x += szerRangi;
				}
				napisy.add(new Napis(x, gora + 3, nick, afk ? SZARY : BIALY, true));
				if (!tag.isEmpty()) {
					napisy.add(new Napis(x + czcionka.width(nick) + 4, gora + 3, tag, KOLOR_TAGU, true));
				}
				if (kropka != 0) {
					// szerTagu already includes the tag's 4 px gap, and the extra 3 px separates
					// the dot.
					kropka(prostokaty, x + czcionka.width(nick) + szerTagu + 3, gora + 3, kropka);
				}
				// tytuł z koroną nad plakietką
					String tytul = Krolowie.tytul(nick);
					if (!tytul.isEmpty()) {
						// 5 px lead, 8 px crown, 2 px gap, text, 4 px tail. The crown is drawn at
						// tx0+4 and the text at tx0+15.
						int szerTytulu = 5 + 8 + 2 + czcionka.width(tytul) + 4;
						float tx0 = -szerTytulu / 2.0F;
						int tdol = gora - 1;
						zaokraglony(prostokaty, tx0, tdol - 12, tx0 + szerTytulu, tdol, 5, TLO_LEKKIE, 1);
						korona(prostokaty, tx0 + 4, tdol - 7, 2);
						napisy.add(new Napis(tx0 + 4 + 8 + 3, tdol - 10, tytul, 0xFFFFC83D, true));
					}
			}
			case SAM_NICK -> {
				// Also without a personnel check, so staff kings get the crown here, but the gold
				// nick colour only applies when krolGracza is true.
				boolean krol = Krolowie.krol(nick);
					String napis = nick;
					int szerKorony = krol ? 11 : 0;
					int szer = szerKorony + czcionka.width(napis) + szerTagu + 8;
					float x0 = -szer / 2.0F;
					zaokraglony(prostokaty, x0, dol - 12, x0 + szer, dol, 5, TLO_LEKKIE, 1);
					if (krol) {
						korona(prostokaty, x0 + 4, dol - 7, 2);
					}
					// Colour priority: grey when AFK, then gold for krolGracza, otherwise the rank
					// colour, which is white when there is no tab entry.
					napisy.add(new Napis(x0 + 4 + szerKorony, dol - 10, napis, afk ? SZARY : krolGracza ? 0xFFFFC83D : kolorRangi, true));
					if (!tag.isEmpty()) {
						napisy.add(new Napis(x0 + 4 + szerKorony + czcionka.width(napis) + 4, dol - 10, tag, KOLOR_TAGU, true));
					}
				}
		}

		Vec3 punkt = stan.nameTagAttachment;
		poza.pushPose();
		try {
			// 12/24 lifts the tag half a block above the attachment point.
			poza.translate(punkt.x, punkt.y + PODNIESIENIE / 24.0, punkt.z);
			poza.rotate(kamera.orientation);
			// One local unit is 1/40 block; the negative y makes local y grow downward, matching
			// the layout above.
			poza.scale(0.025F, -0.025F, 0.025F);
			float przygas = afk ? 0.8F : 1.0F;
			// Sneaking players get a single depth-tested pass at 55% alpha.
			if (stan.isDiscrete) { // skradający się: bez rysowania przez ściany
				wyslij(kolektor, poza, prostokaty, napisy, Font.DisplayMode.NORMAL, 0,
						0.55F * przygas, 0.55F * przygas);
			} else { // najpierw przez ściany, potem normalnie
				// The see-through pass uses orders 0 to 4. The normal pass starts at 5, one past
				// the see-through text, so all of its layers are submitted after it.
				wyslij(kolektor, poza, prostokaty, napisy, Font.DisplayMode.SEE_THROUGH, 0, 0.3F * przygas, 0.45F * przygas);
				wyslij(kolektor, poza, prostokaty, napisy, Font.DisplayMode.NORMAL, 5, przygas, przygas);
			}
		} finally {
			poza.popPose();
		}
		return true;
	}

	/** Wysyła prostokąty i napisy do kolektora w danym trybie wyświetlania. */
	private static void wyslij(SubmitNodeCollector kolektor, PoseStack poza, List<Prostokat> prostokaty,
			List<Napis> napisy, Font.DisplayMode tryb, int pierwszaWarstwa, float alfaTla, float alfaTekstu) {
		for (Prostokat p : prostokaty) {
			poza.pushPose();
			// Layer 0 is pushed 1.5 units back and layer 3 sits at 0, so higher layers lie in
			// front of lower ones.
			poza.translate(0, 0, -(ODSTEP_WARSTW * (WARSTW - 1 - p.warstwa())));
			kolektor.order(pierwszaWarstwa + p.warstwa()).submitTextBackground(poza, p.x0(), p.y0(), p.x1(),
					p.y1(), zAlfa(p.kolor(), alfaTla), tryb, PELNE_SWIATLO);
			poza.popPose();
		}
		OrderedSubmitNodeCollector tekst = kolektor.order(pierwszaWarstwa + WARSTW);
		for (Napis n : napisy) {
			// Text stays at the unshifted depth, in front of every background layer, and is
			// submitted with background colour 0.
			tekst.submitText(poza, n.x(), n.y(), FormattedCharSequence.forward(n.tekst(), Style.EMPTY), n.cien(),
					tryb, PELNE_SWIATLO, zAlfa(n.kolor(), alfaTekstu), 0, 0);
		}
	}

	/** Korona rysowana piksel po pikselu według wzoru {@link FeedRenderer#KORONA}. */
	private static void korona(List<Prostokat> prostokaty, float x, float y, int warstwa) {
		// Row j and column i of the pattern map to one 1×1 rectangle each; unknown characters give
		// 0 and are skipped, leaving gaps.
		String[] wzor = FeedRenderer.KORONA;
		for (int j = 0; j < wzor.length; j++) {
			for (int i = 0; i < wzor[j].length(); i++) {
				int kolor = switch (wzor[j].charAt(i)) {
					case 'B' -> 0xFF101CC4;
					case 'b' -> 0xFF4670E8;
					case 'X' -> j == 0 ? 0xFFFFEC64 : 0xFFE8C818; // pierwszy wiersz jaśniejszy
					case 'g' -> 0xFF84CC22;
					default  -> 0;
				};
				if (kolor != 0) {
					prostokaty.add(new Prostokat(x + i, y + j, x + i + 1.0F, y + j + 1.0F, kolor, warstwa));
				}
			}
		}
	}

	/** Kółko jako prostokąt zaokrąglony. */
	private static void kropka(List<Prostokat> prostokaty, float x, float y, int kolor) {
		// A radius of half the size (4) rounds the 8×8 square into a dot on layer 2.
		zaokraglony(prostokaty, x, y, x + KROPKA, y + KROPKA, KROPKA / 2, kolor, 2);
	}

	/** Pigułka z ramką. */
	private static void pigulka(List<Prostokat> prostokaty, float x0, float y0, float x1, float y1) {
		// The inner fill is inset 1 px with the radius reduced by 1, leaving a 1 px frame of the
		// layer-0 colour.
		zaokraglony(prostokaty, x0, y0, x1, y1, PROMIEN, 0xFF4C4E60, 0);
		zaokraglony(prostokaty, x0 + 1, y0 + 1, x1 - 1, y1 - 1, PROMIEN - 1, 0xFF1B1C26, 1);
	}

	/** Prostokąt zaokrąglony z pasków według wcięć z {@link Pigulki#wciecia}; dół jest lustrem góry. */
	public static void zaokraglony(List<Prostokat> prostokaty, float x0, float y0, float x1, float y1,
			int promien, int kolor, int warstwa) {
		// The radius is clamped to between 0 and half the shorter side, truncated to int. A 14 px
		// pill keeps 7, and a 10 px strip asked for 5 keeps 5.
		int r = Math.max(0, Math.min(promien, (int) Math.min(x1 - x0, y1 - y0) / 2));
		int[] wciecia = Pigulki.wciecia(r);
		// Row i from the top is inset by wciecia[i]. Runs of equal insets are merged into one
		// band, and each band is mirrored at the bottom.
		for (int i = 0; i < r; ) {
			int j = i;
			while (j + 1 < r && wciecia[j + 1] == wciecia[i]) {
				j++; // grupy tej samej szerokości scalone w jeden quad
			}
			int w = wciecia[i];
			prostokaty.add(new Prostokat(x0 + w, y0 + i, x1 - w, y0 + j + 1, kolor, warstwa)); // góra
			prostokaty.add(new Prostokat(x0 + w, y1 - j - 1, x1 - w, y1 - i, kolor, warstwa)); // dół
			i = j + 1;
		}
		// When the height is exactly 2r, the two caps meet and no middle strip is added.
		if (y1 - r > y0 + r) { // środek między zaokrągleniami
			prostokaty.add(new Prostokat(x0, y0 + r, x1, y1 - r, kolor, warstwa));
		}
	}

	/** Ułamek życia w zakresie [0, 1]; bez poprawnego maksimum albo przy NaN pełny. */
	static float ulamekZycia(float zycie, float najwiecej) {
		// !(najwiecej > 0) also rejects a NaN maximum. Example: 5 of 20 gives 0.25, and negative
		// health clamps to 0.
		if (!(najwiecej > 0) || Float.isNaN(zycie)) {
			return 1.0F;
		}
		return Math.clamp(zycie / najwiecej, 0.0F, 1.0F);
	}

	/** Mnoży kanał alfa, z alfą co najmniej 4. */
	public static int zAlfa(int argb, float mnoznik) {
		// Example: alpha 0x96 (150) times 0.3 rounds to 45. Even a multiplier of 0 yields alpha 4,
		// never fully transparent.
		int alfa = Math.clamp(Math.round((argb >>> 24) * mnoznik), 4, 255);
		return alfa << 24 | argb & 0x00FFFFFF;
	}

	/** Kolor przyciemniony do 32% jasności, w pełni nieprzezroczysty. */
	static int przyciemnij(int argb) {
		// Integer arithmetic truncates: channel 255 becomes 81, and 10 becomes 3.
		int r = ((argb >> 16) & 0xFF) * 32 / 100;
		int g = ((argb >> 8) & 0xFF) * 32 / 100;
		int b = (argb & 0xFF) * 32 / 100;
		return 0xFF000000 | r << 16 | g << 8 | b;
	}

	private static boolean przyStrefie(Minecraft mc, Entity byt) {
		// mc.level is non-null here because narysuj already returned on a missing level.
		return DzialkiKlienta.wWymiarze(mc.level.dimension())
				&& ZasadyAreny.najblizszaStrefa(byt.getX(), byt.getY(), byt.getZ(), 5) != null;
	}

	private static String punkty(Minecraft mc, Player gracz) {
		Scoreboard tablica = mc.level.getScoreboard();
		// Without this objective, or without a score, the PVP layout drops the points column.
		Objective cel = tablica.getObjective(CEL_PUNKTOW);
		if (cel == null) {
			return "";
		}
		ReadOnlyScoreInfo wynik = tablica.getPlayerScoreInfo(gracz, cel);
		return wynik == null ? "" : String.valueOf(wynik.value());
	}

	private static Wpis wpis(UUID uuid) {
		TabPayload stan = TabKlienta.stan();
		// Rebuilding only when the payload object changes keeps lookups to one map get per frame.
		if (stan != zrodloWpisow) {
			zrodloWpisow = stan;
			WPISY.clear();
			if (stan != null) {
				for (TabPayload.Grupa grupa : stan.grupy()) {
					for (TabPayload.Wpis gracz : grupa.gracze()) {
						WPISY.put(gracz.uuid(), new Wpis(grupa, gracz));
					}
				}
			}
		}
		return WPISY.get(uuid);
	}

}
