/*
 * Tracks a kettle's stage, ingredient counts, heated seconds of brewing and the brewer's name. The
 * expected order is: pour clean water, add wheat with hops or potatoes, start with an empty hand,
 * let tick count seconds over heat, then scoop the batch with an empty bucket, which resets
 * everything. Each stage change goes through pokazEtap so block state and the model follow.
 * zawartosc and wczytajZawartosc carry contents in the kettle item, separately from world saving.
 */
package talrivo.common.browar;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import talrivo.common.HakiSerwera;

/**
 * Stan kotła warzelnego: woda, składniki (pszenica z chmielem na brzeczkę
 * albo ziemniaki na zacier), warzenie nad ogniem i nabieranie gotowego
 * napoju pustym wiadrem.
 */
public final class KociolWarzelnyBlockEntity extends BlockEntity implements UrzadzenieBrowaru {
	private int etap = KociolWarzelnyBlock.PUSTY;
	private int pszenica;
	private int chmiel;
	private int ziemniaki;
	/**
	 * Counts heated seconds since brewing started. It is compared with
	 * UstawieniaBrowaru.warzenieSekund.
	 */
	private int postep;
	private String piwowar = "";

	public KociolWarzelnyBlockEntity(final BlockPos pozycja, final BlockState stan) {
		super(Browar.TYP_KOTLA, pozycja, stan);
	}

	/**
	 * Any potato makes the batch mash. Wheat counts in both recipes, and dorzuc keeps potatoes and
	 * hops apart.
	 */
	private boolean zacier() {
		return ziemniaki > 0;
	}

	private int gwiazdki() {
		// A rating of zero or less means the mix cannot be brewed: uzyjReki refuses to start and
		// powiedzSklad skips the rating text.
		return zacier()
				? Destylacja.gwiazdkiZacieru(ziemniaki, pszenica)
				: ReceptaPiwa.gwiazdki(pszenica, chmiel);
	}

	private String napoj() {
		return zacier() ? "Zacier" : "Brzeczka";
	}

	void tick(final ServerLevel poziom, final BlockPos pozycja) {
		// Progress moves once every 20 game ticks, only while brewing and heated. Without heat it
		// pauses but keeps its value. Example: with warzenieSekund at 60, the kettle needs 60
		// heated seconds, which need not be in a row, before it turns GOTOWY. Using >= also
		// finishes at once if the setting is lowered below the current progress.
		if (etap != KociolWarzelnyBlock.WARZY || poziom.getGameTime() % 20 != 0
				|| !KociolWarzelnyBlock.maCieplo(poziom, pozycja)) {
			return;
		}
		postep++;
		if (postep >= UstawieniaBrowaru.warzenieSekund) {
			etap = KociolWarzelnyBlock.GOTOWY;
			pokazEtap();
			dzwiek(SoundEvents.BREWING_STAND_BREW);
		}
		setChanged();
	}

	void uzyjPrzedmiotu(final ServerPlayer gracz, final InteractionHand reka, final ItemStack stos) {
		if (stos.is(Browar.WIADRO_CZYSTEJ_WODY)) {
			wlejWode(gracz, reka, stos);
		} else if (stos.is(Items.WATER_BUCKET)) {
			gracz.sendOverlayMessage(Component.literal(
							"Potrzebna oczyszczona woda: przepal wiadro wody w piecu.")
					.withStyle(ChatFormatting.RED));
		} else if (stos.is(Items.BUCKET)) {
			zabierzBrzeczke(gracz, reka, stos);
		} else {
			dorzuc(gracz, stos);
		}
	}

	/** Wiadro czystej wody -> kocioł na wrzątek. */
	private void wlejWode(final ServerPlayer gracz, final InteractionHand reka, final ItemStack stos) {
		if (etap != KociolWarzelnyBlock.PUSTY) {
			gracz.sendOverlayMessage(Component.literal("W kotle jest już woda.").withStyle(ChatFormatting.RED));
			return;
		}
		// Swaps the held clean-water bucket for an empty bucket through
		// ItemUtils.createFilledResult. Water can only be poured into an empty kettle.
		gracz.setItemInHand(reka, ItemUtils.createFilledResult(stos, gracz, new ItemStack(Items.BUCKET)));
		etap = KociolWarzelnyBlock.Z_WODA;
		pokazEtap();
		setChanged();
		dzwiek(SoundEvents.BUCKET_EMPTY);
		powiedzSklad(gracz);
	}

	/** Puste wiadro \u2192 wiadro brzeczki albo zacieru jako partia. */
	private void zabierzBrzeczke(final ServerPlayer gracz, final InteractionHand reka, final ItemStack stos) {
		// Checking GOTOWY covers mash too, because the stage field never holds GOTOWY_ZACIER.
		if (etap != KociolWarzelnyBlock.GOTOWY) {
			gracz.sendOverlayMessage(Component.literal("Nie ma jeszcze czego nabrać do wiadra.")
					.withStyle(ChatFormatting.RED));
			return;
		}
		// The batch item depends on whether potatoes are present, and carries the rating and the
		// brewer recorded at start. The HakiSerwera.browarZdobyte hook gets it before it is handed
		// over.
		final ItemStack brzeczka = TrunekItem.partia(
				zacier() ? Browar.WIADRO_ZACIERU : Browar.WIADRO_BRZECZKI,
				gwiazdki(), piwowar, "");
		HakiSerwera.browarZdobyte.accept(gracz, brzeczka);
		gracz.setItemInHand(reka, ItemUtils.createFilledResult(stos, gracz, brzeczka));
		// The message is built before wyczysc, which zeroes the potato count. Calling napoj()
		// afterward would always give Brzeczka.
		final String komunikat = napoj() + " w wiadrze. Teraz wlej do beczki.";
		wyczysc();
		dzwiek(SoundEvents.BUCKET_FILL);
		gracz.sendOverlayMessage(Component.literal(komunikat).withStyle(ChatFormatting.GREEN));
	}

	private void dorzuc(final ServerPlayer gracz, final ItemStack stos) {
		if (etap == KociolWarzelnyBlock.PUSTY) {
			gracz.sendOverlayMessage(Component.literal(
							"Najpierw wlej do kotła wiadro oczyszczonej wody.")
					.withStyle(ChatFormatting.RED));
			return;
		}
		if (etap != KociolWarzelnyBlock.Z_WODA) {
			gracz.sendOverlayMessage(Component.literal("Warzenie już trwa: teraz nic nie dorzucisz.")
					.withStyle(ChatFormatting.RED));
			return;
		}
		// Ziemniaki (zacier) i chmiel (piwo) to dwa różne przepisy: nie mieszają się.
		if ((stos.is(Items.POTATO) && chmiel > 0) || (stos.is(Browar.CHMIEL) && zacier())) {
			gracz.sendOverlayMessage(Component.literal(
							"Ziemniaki idą na zacier, a chmiel na piwo: nie mieszaj ich.")
					.withStyle(ChatFormatting.RED));
			return;
		}
		// Caps are 8 wheat, 8 potatoes and 6 hops, the same limits wczytajZawartosc clamps to.
		// skladnik leaves only wheat, potatoes or hops here, so the last branch always means hops.
		final boolean pelno = stos.is(Items.WHEAT) ? pszenica >= 8
				: stos.is(Items.POTATO) ? ziemniaki >= 8
				: chmiel >= 6;
		if (pelno) {
			gracz.sendOverlayMessage(Component.literal(stos.is(Items.WHEAT)
							? "Więcej pszenicy się nie zmieści."
							: stos.is(Items.POTATO)
							? "Więcej ziemniaków się nie zmieści."
							: "Więcej chmielu się nie zmieści.")
					.withStyle(ChatFormatting.RED));
			return;
		}
		if (stos.is(Items.WHEAT)) {
			pszenica++;
		} else if (stos.is(Items.POTATO)) {
			ziemniaki++;
		} else {
			chmiel++;
		}
		stos.consume(1, gracz);
		setChanged();
		dzwiek(SoundEvents.GENERIC_SPLASH);
		powiedzSklad(gracz);
	}

	/** Pusta ręka: opis stanu albo start warzenia; z shiftem odzyskanie składników. */
	void uzyjReki(final ServerPlayer gracz) {
		// The default branch handles GOTOWY, since the stage field is only ever 0 to 3. Shift with
		// water recovers the ingredients. Without shift, brewing starts only when the rating is
		// above zero.
		switch (etap) {
			case KociolWarzelnyBlock.PUSTY -> gracz.sendOverlayMessage(Component.literal("Kocioł warzelny jest "
					+ "pusty. Wlej wiadro oczyszczonej wody, potem pszenicę i chmiel."));
			case KociolWarzelnyBlock.Z_WODA -> {
				if (gracz.isShiftKeyDown()) {
					odzyskaj(gracz);
				} else if (gwiazdki() <= 0) {
					gracz.sendOverlayMessage(Component.literal(
									"Dorzuć pszenicę na piwo albo ziemniaki na zacier.")
							.withStyle(ChatFormatting.RED));
				} else {
					zacznij(gracz);
				}
			}
			case KociolWarzelnyBlock.WARZY -> {
				if (level == null || !KociolWarzelnyBlock.maCieplo(level, worldPosition)) {
					gracz.sendOverlayMessage(Component.literal("Kocioł stygnie: rozpal pod nim ognisko.")
							.withStyle(ChatFormatting.RED));
				} else {
					// Remaining time is floored at zero in case progress has passed the setting.
					// Example: setting 60 and postep 45 show 15 seconds.
					final long zostalo = Math.max(0, UstawieniaBrowaru.warzenieSekund - postep);
					gracz.sendOverlayMessage(Component.literal("Warzy się: "
							+ napoj().toLowerCase(Locale.ROOT) + " " + ReceptaPiwa.gwiazdkiTekst(gwiazdki())
							+ ": zostało " + Fermentacja.czas(zostalo) + "."));
				}
			}
			default -> gracz.sendOverlayMessage(Component.literal(napoj() + " "
					+ ReceptaPiwa.gwiazdkiTekst(gwiazdki()) + " gotowa: nabierz ją pustym wiadrem.")
					.withStyle(ChatFormatting.GREEN));
		}
	}

	/** Pod kotłem ma być cieplo: dopiero wtedy mija czas gotowania. */
	private void zacznij(final ServerPlayer gracz) {
		// Brewing starts even without heat. The tick just waits, and the message tells the player
		// whether heat is already there.
		piwowar = gracz.getGameProfile().name();
		postep = 0;
		etap = KociolWarzelnyBlock.WARZY;
		pokazEtap();
		setChanged();
		dzwiek(SoundEvents.BREWING_STAND_BREW);
		final boolean cieplo = level != null && KociolWarzelnyBlock.maCieplo(level, worldPosition);
		gracz.sendOverlayMessage(Component.literal(cieplo
				? "Warzenie ruszyło: " + Fermentacja.czas(UstawieniaBrowaru.warzenieSekund) + "."
				: "Kocioł czeka na ciepło: rozpal pod nim ognisko."));
	}

	/** Przed warzeniem: składniki wracają do gracza, a woda zostaje wylana. */
	private void odzyskaj(final ServerPlayer gracz) {
		// Each non-zero count comes back as one stack. wyczysc then empties the kettle, water
		// included, so the player must pour water again.
		if (pszenica > 0) {
			oddaj(gracz, new ItemStack(Items.WHEAT, pszenica));
		}
		if (ziemniaki > 0) {
			oddaj(gracz, new ItemStack(Items.POTATO, ziemniaki));
		}
		if (chmiel > 0) {
			oddaj(gracz, new ItemStack(Browar.CHMIEL, chmiel));
		}
		wyczysc();
		gracz.sendOverlayMessage(Component.literal("Składniki z powrotem u Ciebie, woda wylana."));
	}

	private static void oddaj(final ServerPlayer gracz, final ItemStack stos) {
		// When the inventory does not accept the stack, it is dropped at the player.
		if (!gracz.getInventory().add(stos)) {
			gracz.drop(stos, false, Prediction.SERVER_ONLY);
		}
	}

	private void powiedzSklad(final ServerPlayer gracz) {
		// Example: 3 wheat and 1 hop give "Pszenica 3, chmiel 1", followed by the rating, an
		// optional hint and the start prompt, but only when the rating is above zero.
		final int gwiazdki = gwiazdki();
		final String uwaga = zacier()
				? Destylacja.uwagaZacieru(ziemniaki, pszenica)
				: ReceptaPiwa.uwaga(pszenica, chmiel);
		final String sklad = zacier()
				? "Ziemniaki " + ziemniaki + ", pszenica " + pszenica
				: "Pszenica " + pszenica + ", chmiel " + chmiel;
		gracz.sendOverlayMessage(Component.literal(sklad + (gwiazdki > 0
				? " → " + ReceptaPiwa.gwiazdkiTekst(gwiazdki)
						+ (uwaga.isEmpty() ? "" : " (" + uwaga + ")") + ". Pustą ręką zaczniesz warzyć."
				: ".")));
	}

	private void wyczysc() {
		etap = KociolWarzelnyBlock.PUSTY;
		pszenica = 0;
		chmiel = 0;
		ziemniaki = 0;
		postep = 0;
		piwowar = "";
		pokazEtap();
		setChanged();
	}

	private void pokazEtap() {
		// With potatoes, WARZY maps to WARZY_ZACIER and GOTOWY to GOTOWY_ZACIER; other stages pass
		// through unchanged. The block is rewritten only when the value differs, with flag 2,
		// which sends the change to clients without neighbour updates.
		final int model = !zacier() ? etap
				: etap == KociolWarzelnyBlock.WARZY ? KociolWarzelnyBlock.WARZY_ZACIER
				: etap == KociolWarzelnyBlock.GOTOWY ? KociolWarzelnyBlock.GOTOWY_ZACIER
				: etap;
		if (level != null && getBlockState().getValue(KociolWarzelnyBlock.ETAP) != model) {
			level.setBlock(worldPosition, getBlockState().setValue(KociolWarzelnyBlock.ETAP, model), 2);
		}
	}

	private void dzwiek(final SoundEvent dzwiek) {
		if (level != null) {
			// A null player makes every nearby player hear the sound, including the one who
			// clicked.
			level.playSound(null, worldPosition, dzwiek, SoundSource.BLOCKS, 0.8F, 1.0F);
		}
	}

	@Override
	public CompoundTag zawartosc() {
		// An empty kettle returns null, so the dropped item carries no contents.
		if (etap == KociolWarzelnyBlock.PUSTY) {
			return null;
		}
		final CompoundTag dane = new CompoundTag();
		dane.putInt("etap", etap);
		dane.putInt("pszenica", pszenica);
		dane.putInt("chmiel", chmiel);
		dane.putInt("ziemniaki", ziemniaki);
		dane.putInt("postep", postep);
		dane.putString("piwowar", piwowar);
		return dane;
	}

	@Override
	public void wczytajZawartosc(final CompoundTag dane) {
		if (dane == null) {
			return;
		}
		// Clamping keeps any tag within what normal play reaches: stage 0 to 3 and counts within
		// the dorzuc caps. Progress is only floored at zero. pokazEtap then sets the model for the
		// restored stage.
		etap = Math.clamp(dane.getIntOr("etap", KociolWarzelnyBlock.PUSTY), KociolWarzelnyBlock.PUSTY, KociolWarzelnyBlock.GOTOWY);
		pszenica = Math.clamp(dane.getIntOr("pszenica", 0), 0, 8);
		chmiel = Math.clamp(dane.getIntOr("chmiel", 0), 0, 6);
		ziemniaki = Math.clamp(dane.getIntOr("ziemniaki", 0), 0, 8);
		postep = Math.max(0, dane.getIntOr("postep", 0));
		piwowar = dane.getStringOr("piwowar", "");
		pokazEtap();
		setChanged();
	}

	@Override
	protected void saveAdditional(final ValueOutput wyjscie) {
		super.saveAdditional(wyjscie);
		wyjscie.putInt("etap", etap);
		wyjscie.putInt("pszenica", pszenica);
		wyjscie.putInt("chmiel", chmiel);
		wyjscie.putInt("ziemniaki", ziemniaki);
		wyjscie.putInt("postep", postep);
		wyjscie.putString("piwowar", piwowar);
	}

	@Override
	protected void loadAdditional(final ValueInput wejscie) {
		super.loadAdditional(wejscie);
		// Reads the same keys saveAdditional writes, with defaults for missing ones. Block state
		// is stored separately, so pokazEtap is not called here.
		etap = wejscie.getIntOr("etap", KociolWarzelnyBlock.PUSTY);
		pszenica = wejscie.getIntOr("pszenica", 0);
		chmiel = wejscie.getIntOr("chmiel", 0);
		ziemniaki = wejscie.getIntOr("ziemniaki", 0);
		postep = wejscie.getIntOr("postep", 0);
		piwowar = wejscie.getStringOr("piwowar", "");
	}
}
