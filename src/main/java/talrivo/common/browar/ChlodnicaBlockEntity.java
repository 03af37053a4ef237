/*
 * Holds one batch of spirit from the distilling kettle and pours it into bottles one at a time.
 * przyjmij loads a batch of kind, bottle count, stars and brewer name. Each nalej call turns one
 * bottle into a drink item and decrements the count. When the count reaches zero the other fields
 * are cleared. Every change goes through pokazPlyn, which keeps the block's PLYN state in step
 * with the contents. zawartosc and wczytajZawartosc move the same four values to and from a tag
 * that travels with the item form of the device.
 */
package talrivo.common.browar;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import talrivo.common.HakiSerwera;

/**
 * Chłodnica. Bierze to, co zrobił kocioł destylacyjny; gracz nalewa z niej trunek do pustych
 * butelek, po jednej.
 */
public final class ChlodnicaBlockEntity extends BlockEntity implements UrzadzenieBrowaru {

	/**
	 * Only WODKA is told apart; any other non-empty kind is named, poured and coloured as bimber.
	 */
	private int rodzaj = Destylacja.BRAK; // bimber albo wódka — kolor chłodnicy
	private int butelek;
	private int gwiazdki;
	private String piwowar = "";

	public ChlodnicaBlockEntity(BlockPos pozycja, BlockState stan) {
		super(Browar.TYP_CHLODNICY, pozycja, stan);
	}

	boolean pusta() {
		return butelek <= 0;
	}

	/**
	 * Overwrites all four fields rather than adding to bottles already held.
	 */
	void przyjmij(Destylacja.Wynik wynik, String kto) {
		rodzaj = wynik.rodzaj();
		butelek = wynik.butelek();
		gwiazdki = wynik.gwiazdki();
		piwowar = kto;
		pokazPlyn();
		setChanged();
	}

	private String nazwa() {
		return (rodzaj == Destylacja.WODKA ? "Wódka " : "Bimber ")
				+ ReceptaPiwa.gwiazdkiTekst(gwiazdki);
	}

	/**
	 * One call hands out exactly one bottle. createFilledResult takes one item from stos and
	 * returns the drink, either in place of the stack or alongside it.
	 */
	void nalej(ServerPlayer gracz, InteractionHand reka, ItemStack stos) {
		if (pusta()) {
			gracz.sendOverlayMessage(
					Component.literal("Na półce nic nie czeka.").withStyle(ChatFormatting.RED));
			return;
		}
		ItemStack trunek = TrunekItem.partia(
				rodzaj == Destylacja.WODKA ? Browar.BUTELKA_WODKI : Browar.BUTELKA_BIMBRU,
				gwiazdki, piwowar, "");
		// The server hook sees the drink before it reaches the player's hand.
		HakiSerwera.browarZdobyte.accept(gracz, trunek);
		gracz.setItemInHand(reka, ItemUtils.createFilledResult(stos, gracz, trunek));
		// The bottle is counted off only after the item has been built and given.
		butelek--;
		if (level != null) {
			level.playSound(null, worldPosition, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.8f,
					1.0f);
		}
		gracz.sendOverlayMessage(Component.literal(butelek > 0
				? nazwa() + ", zostało butelek: " + butelek + "."
				: "To była ostatnia butelka."));
		// Po ostatniej butelce chłodnica wraca do stanu pustego.
		if (butelek == 0) {
			rodzaj = Destylacja.BRAK;
			gwiazdki = 0;
			piwowar = "";
		}
		// Runs after the reset, so the last bottle leaves the model showing 0.
		pokazPlyn();
		setChanged();
	}

	void powiedzStan(ServerPlayer gracz) {
		gracz.sendOverlayMessage(Component.literal(pusta()
				? "Chłodnica: tu trafia to, co wyjdzie z kotła destylacyjnego."
				: nazwa() + ", butelek: " + butelek + ". Nalej do pustych butelek."));
	}

	/** Ustawia kolor cieczy w modelu chłodnicy: 0 pusto, 1 bimber, 2 wódka. */
	private void pokazPlyn() {
		if (level == null) {
			return;
		}
		// For example, bimber with 3 bottles gives 1, wódka gives 2, and an empty cooler gives 0
		// whatever rodzaj still holds.
		int plyn = pusta() ? 0
				: rodzaj == Destylacja.WODKA ? 2 : 1;
		if (getBlockState().getValue(ChlodnicaBlock.PLYN) != plyn) {
			// Writes only when the value differs. Flag 2 sends the change to clients without
			// updating neighbours.
			level.setBlock(worldPosition, getBlockState().setValue(ChlodnicaBlock.PLYN, plyn), 2);
		}
	}

	@Override
	public CompoundTag zawartosc() {
		// An empty cooler yields no tag, so its item carries no contents.
		if (pusta()) {
			return null;
		}
		CompoundTag dane = new CompoundTag();
		dane.putInt("rodzaj", rodzaj);
		dane.putInt("butelek", butelek);
		dane.putInt("gwiazdki", gwiazdki);
		dane.putString("piwowar", piwowar);
		return dane;
	}

	@Override
	public void wczytajZawartosc(CompoundTag dane) {
		// A null tag leaves the current contents untouched.
		if (dane == null) {
			return;
		}
		// Out-of-range values are pulled into range; for example, a stored butelek of 9 loads as
		// 4, and gwiazdki -1 loads as 0.
		rodzaj = Math.clamp(dane.getIntOr("rodzaj", Destylacja.BRAK), Destylacja.BRAK,
				Destylacja.WODKA);
		butelek = Math.clamp(dane.getIntOr("butelek", 0), 0, 4);
		gwiazdki = Math.clamp(dane.getIntOr("gwiazdki", 0), 0, 5);
		piwowar = dane.getStringOr("piwowar", "");
		pokazPlyn();
		setChanged();
	}

	@Override
	protected void saveAdditional(ValueOutput wyjscie) {
		super.saveAdditional(wyjscie);
		wyjscie.putInt("rodzaj", rodzaj);
		wyjscie.putInt("butelek", butelek);
		wyjscie.putInt("gwiazdki", gwiazdki);
		wyjscie.putString("piwowar", piwowar);
	}

	@Override
	protected void loadAdditional(ValueInput wejscie) {
		super.loadAdditional(wejscie);
		// Reads back exactly what saveAdditional wrote, falling back to an empty cooler for
		// missing keys.
		rodzaj = wejscie.getIntOr("rodzaj", Destylacja.BRAK);
		butelek = wejscie.getIntOr("butelek", 0);
		gwiazdki = wejscie.getIntOr("gwiazdki", 0);
		piwowar = wejscie.getStringOr("piwowar", "");
	}
}
