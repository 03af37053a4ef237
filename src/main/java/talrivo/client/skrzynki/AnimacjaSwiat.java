package talrivo.client.skrzynki;

import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Brightness;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import talrivo.client.hologramy.PanelSwiata;
import talrivo.common.skrzynki.Rzadkosc;

/**
 * Rozstrzygniecie losowania rozgrywane na swiecie: przedmioty krazą wokol skrzynki, gasna po kolei, a
 * prawdziwa wygrana podlatuje i zostaje jako unoszacy sie hologram z podpisem. Przedmioty to zwykle
 * klienckie {@link ItemEntity} bez grawitacji i bez mozliwosci podniesienia, przestawiane tik po tiku,
 * wiec obywa sie bez wlasnego renderera.
 */
public final class AnimacjaSwiat {

	/** Tyle przedmiotow krazy wokol skrzynki. */
	private static final int PRZEDMIOTOW = 8;
	/** Promien orbity, w metrach. */
	private static final double PROMIEN = 1.05;
	/** Ile tikow po koncu losowania trwa pokaz wygranej. */
	private static final int POKAZ_WYGRANEJ = 60;

	/**
	 * One generator shared by every animation: it picks the winning slot, the decoy rewards and
	 * the particle scatter.
	 */
	private static final Random LOS = new Random();
	/** Licznik id encji klienckich: ujemne, by nie kolidowaly z encjami serwera. */
	private static int nastepnyNumer = -1_500_000_000;

	/** Jedna animacja naraz: nowa zastepuje poprzednia. */
	private static AnimacjaSwiat biezaca;

	private final DaneLosowania dane;
	private final ClientLevel poziom;
	/** Srodek orbity: srodek gornej scianki bloku skrzynki. */
	private final Vec3 srodek;
	private final BlockPos pos;
	private final List<ItemEntity> przedmioty = new ArrayList<>();
	/** Nagroda pokazywana przez przedmiot w danym slocie (wygrywajacy pokazuje wynik, reszta losowa). */
	private final int[] nagrodaPrzedmiotu = new int[PRZEDMIOTOW];
	private final boolean[] zgaszony = new boolean[PRZEDMIOTOW];
	/** Kat koncowy obrotu, przy ktorym wygrywajacy przedmiot staje od strony gracza. */
	private final double koniecObrotu;
	private final int wygranaNr;
	private final int czas;

	private int tik;
	private int ostatniNaPrzodzie = -1;
	/** Tafla z wystawiona prawdziwa wygrana (wchodzi/rosnie w drugiej czesci animacji). */
	private Display.ItemDisplay wygrana;
	/** Podpis nad hologramem: nazwa rzadkosci i nazwa przedmiotu. */
	private PanelSwiata.Rysunek napis;
	/** Kiedy podpis sie pojawil -- z tego liczy sie wejscie, by nie wyskakiwal gotowy. */
	private long napisOd;
	private boolean wiekoOtwarte;

	private AnimacjaSwiat(DaneLosowania dane, ClientLevel poziom) {
		this.dane = dane;
		this.poziom = poziom;
		this.pos = dane.pos();
		// One block above the bottom centre is the centre of the block's top face.
		this.srodek = Vec3.atBottomCenterOf(pos).add(0, 1.0, 0);
		czas = dane.animacja().tikow();
		wygranaNr = LOS.nextInt(PRZEDMIOTOW);
		for (int i = 0; i < PRZEDMIOTOW; i++) {
			// Only the slot drawn at wygranaNr shows the real result; the other seven are drawn by
			// the chance weights, so they may repeat it.
			nagrodaPrzedmiotu[i] = i == wygranaNr ? dane.wynik() : dane.losowa(LOS);
		}
		// Obrot konczy sie po czterech pelnych okrazeniach tak, by wygrywajacy przedmiot stanal od strony gracza.
		final Vec3 doGracza = Minecraft.getInstance().player.position().subtract(srodek);
		// atan2(x, z) matches the placement in krok(), where x uses sin and z uses cos, so an item
		// at angle katGracza sits on the player's side.
		final double katGracza = Math.atan2(doGracza.x(), doGracza.z());
		final double krok = 2 * Math.PI / PRZEDMIOTOW;
		// At the end of the spin, slot wygranaNr sits at angle koniecObrotu + wygranaNr * krok,
		// which is 8π + katGracza: four full turns, then facing the player. For example, with krok
		// = π/4 and wygranaNr = 2, π/2 is subtracted.
		koniecObrotu = (8 * Math.PI + katGracza) - wygranaNr * krok;
	}

	/** Zaczyna animacje, zastepujac ewentualna poprzednia. {@code false} gdy skrzynka jest poza zasiegiem. */
	static boolean zacznij(DaneLosowania dane) {
		final ClientLevel poziom = Minecraft.getInstance().level;
		if (poziom == null || dane.pos() == null || Minecraft.getInstance().player == null
				|| Minecraft.getInstance().player.position().distanceToSqr(Vec3.atCenterOf(dane.pos())) > 48 * 48) {
			return false;
		}
		// The old animation is cleaned up first, so its entities and hidden hologram do not
		// outlive it.
		zatrzymaj();
		biezaca = new AnimacjaSwiat(dane, poziom);
		biezaca.start();
		return true;
	}

	/** Zdejmuje przedmioty ze swiata i przywraca skrzynce normalny wyglad. Bezpieczne, gdy nic nie trwa. */
	static void zatrzymaj() {
		if (biezaca != null) {
			biezaca.sprzatnij();
			biezaca = null;
		}
	}

	/** Czy animacja trwa przy skrzynce na danej pozycji. */
	static boolean trwa(BlockPos pos) {
		return biezaca != null && biezaca.pos.equals(pos);
	}

	/** Rysuje podpis nad wygrana, obrocony do kamery. */
	static void rysuj(LevelRenderContext kontekst) {
		final AnimacjaSwiat teraz = biezaca;
		if (teraz == null || teraz.napis == null || Minecraft.getInstance().level != teraz.poziom) {
			return;
		}
		// The caption fades in over 250 ms, and its scale grows from 0.595 to 0.7 over the same
		// time.
		final float wejscie = Math.min(1f, (System.currentTimeMillis() - teraz.napisOd) / 250f);
		PanelSwiata.rysuj(kontekst, teraz.srodek.x(), teraz.srodek.y() + 1.95, teraz.srodek.z(), teraz.napis,
				0.7f * (0.85f + 0.15f * wejscie), PanelSwiata.doKamery(PanelSwiata.kamera(kontekst)), wejscie);
	}

	/** Raz na tik: prowadzi animacje, a po jej koncu sprzata. */
	static void tick() {
		if (biezaca == null) {
			return;
		}
		if (Minecraft.getInstance().level != biezaca.poziom) {
			// sprzatnij() is not called, so no removal is attempted in a level that is no longer
			// current.
			biezaca = null; // zmiana swiata: stare encje przepadly razem z nim
			return;
		}
		if (!biezaca.krok()) {
			zatrzymaj();
		}
	}

	// ========== animacja ==========

	private void start() {
		// Hologram skrzynki chowamy na czas animacji.
		SkrzynkiKlient.ukryjHologram(pos, true);
		wieko(true);
		dzwiek(SoundEvents.CHEST_OPEN, 1f, 0.9f);
		for (int i = 0; i < PRZEDMIOTOW; i++) {
			// Items start 0.4 below the top face; the 12-tick entrance lifts them 0.75, ending
			// 0.35 above it.
			final ItemEntity przedmiot = new ItemEntity(poziom, srodek.x, srodek.y - 0.4, srodek.z,
					dane.nagrody().get(nagrodaPrzedmiotu[i]).copy(), 0, 0, 0);
			// Each client entity takes the next lower negative id, so two entities never share
			// one.
			przedmiot.setId(nastepnyNumer--);
			przedmiot.setNoGravity(true);
			przedmiot.setNeverPickUp();
			przedmiot.setDeltaMovement(Vec3.ZERO);
			poziom.addEntity(przedmiot);
			przedmioty.add(przedmiot);
		}
	}

	// Jeden tik animacji; false, gdy pokaz sie skonczyl.
	private boolean krok() {
		tik++;
		// The show lasts czas ticks of drawing plus POKAZ_WYGRANEJ ticks of display.
		if (tik > czas + POKAZ_WYGRANEJ) {
			return false;
		}
		// t is clamped to 1 for the display phase. When czas is zero, the division gives infinity,
		// so t is 1 from the first tick.
		final double t = Math.min(1, (double) tik / czas);
		final double wejscie = EkranLosowania.gladko(tik / 12.0);
		// The spin uses the first 62% of t and slows down, reaching exactly koniecObrotu at t =
		// 0.62.
		final double obrot = koniecObrotu * EkranLosowania.wyhamuj(Math.min(1, t / 0.62), 3);
		final double krok = 2 * Math.PI / PRZEDMIOTOW;

		final List<Integer> doZgaszenia = new ArrayList<>();
		for (int i = 0; i < PRZEDMIOTOW; i++) {
			if (i != wygranaNr) {
				doZgaszenia.add(i);
			}
		}
		for (int k = 0; k < doZgaszenia.size(); k++) {
			final int i = doZgaszenia.get(k);
			// The seven losers go out evenly from t = 0.45 to t = 0.66, in steps of 0.035.
			// Math.max avoids dividing by zero when only one loser is left.
			final double kiedy = 0.45 + 0.21 * k / Math.max(1, doZgaszenia.size() - 1);
			if (!zgaszony[i] && t >= kiedy) {
				zgas(i);
			}
		}

		int naPrzodzie = -1;
		for (int i = 0; i < PRZEDMIOTOW; i++) {
			if (zgaszony[i]) {
				continue;
			}
			final double kat = obrot + i * krok;
			final double r = PROMIEN * wejscie;
			final double fala = Math.sin(tik * 0.25 + i) * 0.08;
			double x = srodek.x + Math.sin(kat) * r;
			double z = srodek.z + Math.cos(kat) * r;
			double y = srodek.y - 0.4 + 0.75 * wejscie + fala;
			// From t = 0.66 to 0.78 the winner glides to the centre and rises 0.8.
			if (i == wygranaNr && t >= 0.66) {
				final double f = EkranLosowania.gladko((t - 0.66) / 0.12);
				x += (srodek.x - x) * f;
				z += (srodek.z - z) * f;
				y += 0.80 * f;
			}
			przedmioty.get(i).setPos(x, y, z);
			przedmioty.get(i).setDeltaMovement(Vec3.ZERO);
			// A cosine above 0.98 means within about 11.5° of the player's current direction, not
			// the direction used at the start.
			if (Math.cos(kat - katDoGracza()) > 0.98) {
				naPrzodzie = i;
			}
		}

		// Tykniecie, gdy kolejny przedmiot mija przod (tylko w fazie obrotu).
		if (t < 0.62 && naPrzodzie >= 0 && naPrzodzie != ostatniNaPrzodzie) {
			dzwiek(SoundEvents.NOTE_BLOCK_HAT.value(), 1.4f, 0.35f);
		}
		ostatniNaPrzodzie = naPrzodzie;

		if (wygrana == null && t >= 0.78) {
			pokazWygrana();
		}

		if (wygrana != null) {
			// The scale grows over t 0.78 to 0.86, with a floor of 0.25. The pulse multiplies it
			// by 0.82 to 0.98.
			final float wzrost = (float) Math.min(1, (t - 0.78) / 0.08);
			final float puls = 0.90f + 0.08f * (float) Math.sin(tik * 0.30);
			final float s = Math.max(0.25f, wzrost * 0.70f) * puls;
			wygrana.setTransformation(new Transformation(new Vector3f(), new Quaternionf(),
					new Vector3f(s, s, s), new Quaternionf()));
			if (tik % 4 == 0) {
				iskry(dane.rzadkoscWygranej(), 3);
			}
		}

		// The fanfare is tied to the exact end of the drawing, so it plays once.
		if (tik == czas) {
			dzwiekWygranej();
			iskry(dane.rzadkoscWygranej(), 30);
		}
		// The lid closes 10 ticks before the show ends, so the close sound plays before cleanup.
		if (tik == czas + POKAZ_WYGRANEJ - 10) {
			wieko(false);
			dzwiek(SoundEvents.CHEST_CLOSE, 1f, 0.8f);
		}
		return true;
	}

	/** Kat (Math.atan2 osi X/Z), pod ktorym gracz stoi wobec srodka -- tam ma sie zatrzymac wygrana. */
	private double katDoGracza() {
		final Vec3 doGracza = Minecraft.getInstance().player.position().subtract(srodek);
		return Math.atan2(doGracza.x(), doGracza.z());
	}

	/** Gasi przedmiot: chmurka czastek, dzwiek i usuniecie encji. */
	private void zgas(int i) {
		zgaszony[i] = true;
		final ItemEntity p = przedmioty.get(i);
		for (int k = 0; k < 6; k++) {
			poziom.addParticle(ParticleTypes.POOF, p.getX(), p.getY() + 0.2, p.getZ(),
					(LOS.nextDouble() - 0.5) * 0.05, 0.02, (LOS.nextDouble() - 0.5) * 0.05);
		}
		dzwiek(SoundEvents.ITEM_PICKUP, 0.6f + 0.1f * i, 0.4f);
		poziom.removeEntity(p.getId(), Entity.RemovalReason.DISCARDED);
	}

	/** Zamienia wygrywajacy przedmiot na unoszacy sie hologram z podpisem. */
	private void pokazWygrana() {
		final int i = wygranaNr;
		if (i >= 0 && !zgaszony[i]) {
			// Marking the slot as gone keeps sprzatnij() from removing the same entity twice.
			zgaszony[i] = true;
			poziom.removeEntity(przedmioty.get(i).getId(), Entity.RemovalReason.DISCARDED);
		}
		final Rzadkosc r = dane.rzadkoscWygranej();
		wygrana = new Display.ItemDisplay(EntityTypes.ITEM_DISPLAY, poziom);
		wygrana.setId(nastepnyNumer--);
		wygrana.setPos(srodek.x, srodek.y + 1.25, srodek.z);
		// The stack is copied so that setCount(1) does not change the stack held in dane.
		final ItemStack stos = dane.wygrana().copy();
		stos.setCount(1);
		wygrana.setItemStack(stos);
		wygrana.setItemTransform(ItemDisplayContext.FIXED);
		wygrana.setBillboardConstraints(Display.BillboardConstraints.VERTICAL); // obraca sie do gracza, stoi prosto
		wygrana.setBrightnessOverride(new Brightness(15, 15)); // nie wygasa po porze doby
		wygrana.setGlowingTag(true);
		// The alpha byte is masked off; the glow takes only the RGB part.
		wygrana.setGlowColorOverride(r.kolor() & 0x00FFFFFF);
		wygrana.setTransformation(new Transformation(new Vector3f(), new Quaternionf(),
				new Vector3f(0.3f, 0.3f, 0.3f), new Quaternionf())); // dalej rosnie tik po tiku
		poziom.addEntity(wygrana);

		// Podpis: nazwa rzadkosci, a pod nia nazwa przedmiotu.
		final ItemStack wygranaStos = dane.wygrana();
		final Style kolor = Style.EMPTY.withColor(TextColor.fromRgb(r.kolor() & 0xFFFFFF));
		final Component tekst = Component
				.literal(r.nazwa().toUpperCase(Locale.ROOT)).withStyle(kolor.withBold(true))
				.append(Component.literal("\n"))
				.append(Component.literal(EkranLosowania.nazwa(wygranaStos))
						.withStyle(Style.EMPTY.withColor(0xFFFFFF).withBold(false)));
		final Minecraft mc = Minecraft.getInstance();
		napis = PanelSwiata.zLinii(mc.font, PanelSwiata.linie(mc.font, tekst, 240),
				false, PanelSwiata.TLO, 0xFF000000 | r.kolor());
		napisOd = System.currentTimeMillis();

		dzwiek(SoundEvents.AMETHYST_BLOCK_CHIME, 1.2f, 1f);
	}

	/** Dzwiek ogloszenia wygranej, zalezny od jej rzadkosci. */
	private void dzwiekWygranej() {
		switch (dane.rzadkoscWygranej()) {
			case POSPOLITA -> dzwiek(SoundEvents.EXPERIENCE_ORB_PICKUP, 1f, 0.8f);
			case RZADKA -> dzwiek(SoundEvents.PLAYER_LEVELUP, 1.3f, 0.6f);
			case EPICKA -> {
				dzwiek(SoundEvents.PLAYER_LEVELUP, 0.9f, 0.7f);
				dzwiek(SoundEvents.FIREWORK_ROCKET_TWINKLE, 1f, 0.8f);
			}
			case LEGENDARNA -> {
				dzwiek(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1f, 0.9f);
				dzwiek(SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, 1f, 0.8f);
			}
		}
	}

	/** Czastki zalezne od rzadkosci: z daleka widac, jak cenna jest wygrana. */
	private void iskry(Rzadkosc r, int ile) {
		final ParticleOptions rodzaj = switch (r) {
			case POSPOLITA -> ParticleTypes.HAPPY_VILLAGER;
			case RZADKA -> ParticleTypes.END_ROD;
			case EPICKA -> ParticleTypes.WITCH;
			case LEGENDARNA -> ParticleTypes.TOTEM_OF_UNDYING;
		};
		final double y = srodek.y + 1.25;
		for (int k = 0; k < ile; k++) {
			// Przy duzej serii (fanfara) czastki rozlatuja sie szybciej.
			final double predkosc = ile > 10 ? 0.25 : 0.04;
			poziom.addParticle(rodzaj, srodek.x + (LOS.nextDouble() - 0.5) * 0.6, y + (LOS.nextDouble() - 0.5) * 0.6,
					srodek.z + (LOS.nextDouble() - 0.5) * 0.6, (LOS.nextDouble() - 0.5) * predkosc,
					LOS.nextDouble() * predkosc, (LOS.nextDouble() - 0.5) * predkosc);
		}
	}

	/** Otwiera lub zamyka wieko zdarzeniem bloku (tylko skrzynie i skrzynie kresu). */
	private void wieko(boolean otwarte) {
		final BlockState stan = poziom.getBlockState(pos);
		if (stan.getBlock() instanceof ChestBlock || stan.getBlock() instanceof EnderChestBlock) {
			// wiekoOtwarte is set only for chests, so sprzatnij() never sends this event to
			// another block.
			poziom.blockEvent(pos, stan.getBlock(), 1, otwarte ? 1 : 0);
			wiekoOtwarte = otwarte;
		}
	}

	/**
	 * Pitch comes before volume here, the reverse of playLocalSound's order.
	 */
	private void dzwiek(SoundEvent zdarzenie, float wysokosc, float glosnosc) {
		poziom.playLocalSound(srodek.x, srodek.y, srodek.z, zdarzenie, SoundSource.BLOCKS, glosnosc, wysokosc, false);
	}

	private void sprzatnij() {
		for (int i = 0; i < przedmioty.size(); i++) {
			// Extinguished slots were already removed when they went out.
			if (!zgaszony[i]) {
				poziom.removeEntity(przedmioty.get(i).getId(), Entity.RemovalReason.DISCARDED);
			}
		}
		if (wygrana != null) {
			poziom.removeEntity(wygrana.getId(), Entity.RemovalReason.DISCARDED);
		}
		napis = null;
		if (wiekoOtwarte) {
			wieko(false);
		}
		SkrzynkiKlient.ukryjHologram(pos, false);
	}
}
