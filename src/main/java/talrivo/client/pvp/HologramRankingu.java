/*
 * Keeps one PvP ranking board for the current client level and draws it as an upright panel at
 * each received position. Both przyjmij overloads store the ranking content, the list of positions
 * and the level. They rebuild the drawing through zbuduj only when one of these has changed. rysuj
 * reuses that cached drawing every frame and fades each copy by its distance from the camera.
 * zbuduj sizes four columns and a vertical layout from client font widths, and Tabela turns
 * top-left board coordinates into the drawing's bottom-centre origin. wyczysc drops every cached
 * value, so nothing is drawn until the next payload.
 */
package talrivo.client.pvp;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import talrivo.client.hologramy.PanelSwiata;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.pvp.RankingHologramPayload;
import talrivo.common.network.pvp.RankingHologramyPayload;

/**
 * Ranking PvP na hologramie w świecie - stojącej tafli w każdym podanym
 * miejscu.
 *
 * <p>
 * Rysunek odbudowuje się tylko, gdy doszedł ranking z inną treścią, innymi
 * miejscami albo w innym świecie; w klatce jest tylko rysowany. Własny nick
 * gracza wyróżnia się kolorem, liczonym lokalnie.
 */
public final class HologramRankingu {
	private static final float SKALA = 0.6f;
	private static final float SKALA_TYTULU = 1.6f;
	private static final int WYSOKOSC_ZNAKU = 9;
	private static final int ROZSTAW_WIERSZY = 11;
	private static final int MARGINES = 9;
	private static final int ODSTEP_KOLUMN = 12;
	/** Nick ma co najmniej tyle miejsca. */
	private static final int MIN_NICK = 64;
	/**
	 * Passed to PanelSwiata.zOdleglosci as the distance limit when computing each panel's alpha.
	 */
	private static final double ZASIEG = 96.0;

	private static final int KRESKA = 0xA0E0B25A;
	private static final int MIEDZ = 0xE07B45;
	private static final int ZLOTO = 0xE0B25A;
	private static final int SREBRO = 0xD8D2CB;
	private static final int BRAZ = 0xCD8B5A;
	private static final int TEKST = 0xF0E8DC;
	private static final int PRZYGASZONY = 0xA89F91;
	private static final int NAGLOWEK = 0x857B70;

	/** Ostatni ranking, żeby rysunek budować raz, nie co klatkę. */
	private static RankingHologramPayload ostatnia;
	private static List<RankingHologramyPayload.Miejsce> miejsca = List.of();
	private static PanelSwiata.Rysunek rysunek;
	/**
	 * Level the cached drawing belongs to. rysuj compares it by identity, so a drawing built in a
	 * previous level is not shown after a level change.
	 */
	private static net.minecraft.client.multiplayer.ClientLevel poziom;

	private HologramRankingu() {
	}

	public static void przyjmij(RankingHologramPayload payload) {
		ClientLevel teraz = Minecraft.getInstance().level;
		if (teraz == null)
			return;
		// Same level and an equal payload mean the cached drawing is still valid, so no rebuild
		// happens.
		if (teraz == poziom && payload.equals(ostatnia))
			return;
		// Inny świat albo inna treść - rysunek budujemy od nowa.
		poziom = teraz;
		ostatnia = payload;
		// The single-position payload is mapped onto the same position list the multi-position
		// overload uses. A hidden payload keeps its content but clears both the positions and the
		// drawing.
		miejsca = payload.widoczna() ? List.of(new RankingHologramyPayload.Miejsce(payload.x(), payload.y(), payload.z())) : List.of();
		rysunek = payload.widoczna() ? zbuduj(payload) : null;
	}

	/** Ta sama treść rankingu w wielu miejscach naraz. */
	public static void przyjmij(RankingHologramyPayload payload) {
		ClientLevel teraz = Minecraft.getInstance().level;
		if (teraz == null)
			return;
		// All three checks must match to skip the rebuild. A changed position list alone triggers
		// a full rebuild, even when the text is identical.
		if (teraz == poziom && payload.tresc().equals(ostatnia) && payload.miejsca().equals(miejsca))
			return;
		poziom = teraz;
		ostatnia = payload.tresc();
		miejsca = payload.miejsca();
		// Bez miejsc treść zostaje zapamiętana, ale nie ma czego rysować.
		rysunek = !miejsca.isEmpty() && payload.tresc().widoczna() ? zbuduj(payload.tresc()) : null;
	}

	public static void wyczysc() {
		ostatnia = null;
		miejsca = List.of();
		rysunek = null;
		poziom = null;
	}

	public static void rysuj(LevelRenderContext kontekst) {
		Minecraft mc = Minecraft.getInstance();
		RankingHologramPayload p = ostatnia;
		// The level check stops a drawing built before a level change from appearing in the new
		// level before fresh data arrives.
		if (rysunek == null || p == null || mc.level == null || mc.level != poziom)
			return;

		for (RankingHologramyPayload.Miejsce m : miejsca) {
			// One shared drawing, but alpha is computed per position, so nearby and distant copies
			// fade independently.
			float alfa = PanelSwiata.zOdleglosci(kontekst, m.x(), m.y(), m.z(), ZASIEG);
			PanelSwiata.rysuj(kontekst, m.x(), m.y(), m.z(), rysunek, SKALA,
				PanelSwiata.pionowo(PanelSwiata.kamera(kontekst)), alfa);
		}
	}

	private static PanelSwiata.Rysunek zbuduj(RankingHologramPayload p) {
		Minecraft mc = Minecraft.getInstance();
		Font font = mc.font;
		// Own name from the game profile, compared case-insensitively with each row's nick to pick
		// the highlight colour.
		String ja = mc.player == null ? "" : mc.player.getGameProfile().name();

		Component tytul = Component.literal("⚔ RANKING PVP ⚔")
			.withStyle(styl -> styl.withColor(MIEDZ).withBold(true));
		Component podtytul = tekst("sezon " + p.sezon(), PRZYGASZONY);

		Component[] naglowek = { tekst("#", NAGLOWEK), tekst("Gracz", NAGLOWEK), tekst("Punkty", NAGLOWEK), tekst("Z / Ś", NAGLOWEK) };
		List<Component[]> wiersze = new ArrayList<>();
		// List index i becomes rank i + 1. kolorMiejsca gives ranks 1 to 3 their own colours and
		// every later rank the dimmed colour.
		for (int i = 0; i < p.top().size(); i++) {
			RankingHologramPayload.Wiersz w = p.top().get(i);
			wiersze.add(new Component[] {
				tekst((i + 1) + ".", kolorMiejsca(i + 1)),
				tekst(w.nick(), w.nick().equalsIgnoreCase(ja) ? MIEDZ : TEKST),
				tekst(KwotaHandlu.format(w.punkty()), ZLOTO),
				tekst(w.zabojstwa() + " / " + w.smierci(), PRZYGASZONY) });
		}
		Component pusto = tekst("Nikt jeszcze nie walczył na punkty", PRZYGASZONY);
		Component stopka = stopka(p);

		// Each column is as wide as its widest cell, header included.
		int[] kolumny = new int[4];
		for (int k = 0; k < kolumny.length; k++)
			kolumny[k] = font.width(naglowek[k]);
		for (Component[] wiersz : wiersze)
			for (int k = 0; k < kolumny.length; k++)
				kolumny[k] = Math.max(kolumny[k], font.width(wiersz[k]));
		// The nick column never drops below MIN_NICK, so short nicks still leave a stable column.
		kolumny[1] = Math.max(kolumny[1], MIN_NICK);
		// Columns plus three gaps. For example, widths 10, 64, 30 and 25 give 129 + 3 * 12 = 165.
		int szerokoscKolumn = kolumny[0] + kolumny[1] + kolumny[2] + kolumny[3] + 3 * ODSTEP_KOLUMN;
		// Inner width is the widest of the column block, the title scaled by SKALA_TYTULU and
		// rounded up, the footer, and the empty-list message (counted only when there are no
		// rows).
		int wnetrze = Math.max(szerokoscKolumn, Math.max((int) Math.ceil(font.width(tytul) * SKALA_TYTULU), Math.max(font.width(stopka), wiersze.isEmpty() ? font.width(pusto) : 0)));
		int szerokosc = wnetrze + 2 * MARGINES;

		// Pionowy układ liczony od górnej krawędzi tablicy.
		int dolTytulu = MARGINES + Math.round(WYSOKOSC_ZNAKU * SKALA_TYTULU);
		// Worked values: dolTytulu = 9 + round(9 * 1.6) = 23, then 34, 49, 52 and pierwszyWiersz =
		// 64.
		int dolPodtytulu = dolTytulu + ROZSTAW_WIERSZY;
		int dolNaglowka = dolPodtytulu + ROZSTAW_WIERSZY + 4;
		int kreskaGorna = dolNaglowka + 3;
		int pierwszyWiersz = kreskaGorna + 3 + WYSOKOSC_ZNAKU;
		// At least one row slot is reserved, so an empty ranking leaves room for the message. With
		// 3 rows: 64 + 2 * 11 = 86, the lower rule at 90, the footer at 102 and the height at 109.
		int dolOstatniego = pierwszyWiersz + (Math.max(1, wiersze.size()) - 1) * ROZSTAW_WIERSZY;
		int kreskaDolna = dolOstatniego + 4;
		int dolStopki = kreskaDolna + 3 + WYSOKOSC_ZNAKU;
		int wysokosc = dolStopki + MARGINES - 2;

		Tabela t = new Tabela(new PanelSwiata.Rysunek(), szerokosc, wysokosc);
		t.r.szerokosc = szerokosc;
		t.r.wysokosc = wysokosc;
		// Background spans -w/2..w/2 horizontally and -h..0 vertically, which places the drawing's
		// origin at the middle of the bottom edge.
		t.r.panel(-szerokosc / 2f, -wysokosc, szerokosc / 2f, 0f, PanelSwiata.TLO, PanelSwiata.KONTUR, 7);
		t.kreska(MARGINES, kreskaGorna, wnetrze);
		t.kreska(MARGINES, kreskaDolna, wnetrze);
		t.komorka(font, tytul, SKALA_TYTULU, szerokosc / 2f, dolTytulu);
		t.komorka(font, podtytul, 1f, szerokosc / 2f, dolPodtytulu);

		// The column block is centred inside the inner width whenever the title or footer is
		// wider.
		int lewa = MARGINES + (wnetrze - szerokoscKolumn) / 2;
		int prawaMiejsca = lewa + kolumny[0];
		int lewaNicku = prawaMiejsca + ODSTEP_KOLUMN;
		// Right edge of the points column, after the nick column and its gap.
		int prawaPunktow = lewaNicku + kolumny[1] + ODSTEP_KOLUMN + kolumny[2];
		int prawaBilansu = prawaPunktow + ODSTEP_KOLUMN + kolumny[3];
		t.wiersz(font, naglowek, dolNaglowka, prawaMiejsca, lewaNicku, prawaPunktow, prawaBilansu);
		for (int i = 0; i < wiersze.size(); i++)
			t.wiersz(font, wiersze.get(i), pierwszyWiersz + i * ROZSTAW_WIERSZY, prawaMiejsca, lewaNicku, prawaPunktow, prawaBilansu);
		if (wiersze.isEmpty())
			t.komorka(font, pusto, 1f, szerokosc / 2f, pierwszyWiersz);
		t.komorka(font, stopka, 1f, szerokosc / 2f, dolStopki);
		return t.r;
	}

	/**
	 * Pomocnik rysowania tablicy: współrzędne liczone od lewej górnej krawędzi
	 * przelicza na układ rysunku z początkiem w środku dolnej krawędzi. Miejsce
	 * i liczby są wyrównane do prawej krawędzi kolumny, nick do lewej.
	 */
	private record Tabela(PanelSwiata.Rysunek r, int szerokosc, int wysokosc) {

		void wiersz(Font font, Component[] komorki, int dol, int prawaMiejsca, int lewaNicku, int prawaPunktow, int prawaBilansu) {
			// komorka expects a centre x. Right-aligned cells pass their right edge minus half
			// their width, and the nick passes its left edge plus half its width.
			komorka(font, komorki[0], 1f, prawaMiejsca - font.width(komorki[0]) / 2f, dol);
			komorka(font, komorki[1], 1f, lewaNicku + font.width(komorki[1]) / 2f, dol);
			komorka(font, komorki[2], 1f, prawaPunktow - font.width(komorki[2]) / 2f, dol);
			komorka(font, komorki[3], 1f, prawaBilansu - font.width(komorki[3]) / 2f, dol);
		}

		void komorka(Font font, Component tekst, float skala, float srodekX, int dol) {
			// Shifts the centre from top-left board space to the bottom-centre origin, then left
			// by half the scaled text width. For example, srodekX 91.5 on a board 183 wide yields
			// a text start of minus half its width.
			float x = srodekX - szerokosc / 2f - font.width(tekst) * skala / 2f;
			// dol is the text's bottom line measured from the top. Subtracting the scaled glyph
			// height gives the top of the text, and wysokosc moves it into the negative-up space.
			float y = -wysokosc + dol - WYSOKOSC_ZNAKU * skala + 1;
			r.napis(tekst.getVisualOrderText(), x, y, -1, skala);
		}

		void kreska(float lewa, int dol, float dlugosc) {
			float x0 = lewa - szerokosc / 2f;
			// Draws a strip one unit tall whose lower edge sits on dol.
			r.prostokat(x0, -wysokosc + dol - 1, x0 + dlugosc, -wysokosc + dol, KRESKA, 2);
		}
	}

	private static Component stopka(RankingHologramPayload p) {
		RankingHologramPayload.Wiersz ja = p.ja();
		// Without an own row the footer is empty and contributes zero width to the layout.
		if (ja == null)
			return Component.empty();
		return Component.empty()
			.append(tekst("Ty: ", PRZYGASZONY))
			.append(tekst(p.miejsce() > 0 ? "#" + p.miejsce() : "bez miejsca", MIEDZ))
			.append(tekst(" · ", PRZYGASZONY))
			.append(tekst(KwotaHandlu.format(ja.punkty()) + " pkt", ZLOTO))
			.append(tekst(" · " + ja.zabojstwa() + " / " + ja.smierci(), PRZYGASZONY));
	}

	private static int kolorMiejsca(int miejsce) {
		return switch (miejsce) {
		case 1 -> ZLOTO;
		case 2 -> SREBRO;
		case 3 -> BRAZ;
		default -> PRZYGASZONY;
		};
	}

	private static MutableComponent tekst(String tresc, int kolor) {
		return Component.literal(tresc).withStyle(styl -> styl.withColor(kolor));
	}
}
