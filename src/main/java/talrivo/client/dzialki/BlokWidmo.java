package talrivo.client.dzialki;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import talrivo.client.skrzynki.SkrzynkiKlient;
import talrivo.client.strefa.StrefaGranica;
import talrivo.common.dzialki.Flaga;
import talrivo.common.dzialki.Plony;
import talrivo.common.dzialki.Pola;

/**
 * Duch na chronionej ziemi (lokalnie, bez pytania serwera): klient nie
 * uderza w blok, którego nie wolno niszczyć, nie rysuje jego obrysu i
 * nie stawia bloku tam, gdzie stawiać nie wolno.
 */
public final class BlokWidmo {

	private BlokWidmo() {
	}

	public static void zarejestruj() {
		// obrys tylko dla bloków, które wolno niszczyć
		LevelRenderEvents.BEFORE_BLOCK_OUTLINE.register((kontekst, obrys) -> {
			// Returning false suppresses the outline. A null outline returns true and leaves
			// rendering alone.
			return obrys == null || !widmo(obrys.pos());
		});
		AttackBlockCallback.EVENT.register((gracz, poziom, reka, pozycja, strona) -> {
			// Only the client-side attack is cancelled here, and FAIL stops the swing.
			if (poziom.isClientSide() && widmo(pozycja)) {
				return InteractionResult.FAIL; // przerywa uderzenie
			}
			return InteractionResult.PASS;
		});
	}

	/** Czy ochrona działek dotyczy tego gracza w tym świecie. */
	private static boolean pilnujemy(LocalPlayer gracz, ClientLevel poziom) {
		// Protection applies only after claim data has arrived, in a tracked dimension, outside
		// creative and spectator mode, and without the border bypass.
		return gracz != null && poziom != null && DzialkiKlienta.wWymiarze(poziom.dimension())
				&& DzialkiKlienta.otrzymana() && !gracz.isCreative() && !gracz.isSpectator()
				&& !StrefaGranica.omijaDzialki();
	}

	/** Czy blok pod ręką na TYM kliencie jest dla ciebie niedostępny. */
	public static boolean widmo(BlockPos pozycja) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer gracz = mc.player;
		ClientLevel poziom = mc.level;
		// Chests are never treated as phantoms, even on protected land.
		if (!pilnujemy(gracz, poziom) || SkrzynkiKlient.jestSkrzynia(pozycja)) {
			return false; // bez ochrony albo skrzynka
		}
		// The arithmetic shift floors toward negative infinity, so x = -1 lands in chunk -1, not
		// chunk 0.
		int chunkX = pozycja.getX() >> 4;
		int chunkZ = pozycja.getZ() >> 4;
		long klucz = DzialkiKlienta.kluczTerenu(pozycja.getX(), pozycja.getY(), pozycja.getZ());
		WpisDzialki wpis = DzialkiKlienta.wpisTerenu(pozycja.getX(), pozycja.getY(), pozycja.getZ());
		// Ownership is an exact, case-sensitive comparison of the claim's nick with the profile
		// name.
		boolean moja = wpis != null && wpis.nick().equals(gracz.getGameProfile().name());
		return widmo(DzialkiKlienta.kopalnia(chunkX, chunkZ), pozycja.getY(), System.currentTimeMillis(), wpis,
				moja, DzialkiKlienta.zablokowany(klucz), DzialkiKlienta.dopuszczony(klucz),
				Plony.plon(poziom.getBlockState(pozycja)), DzialkiKlienta.wspolne(Pola.x(klucz), Pola.z(klucz)));
	}

	/**
	 * Czy klient ma nie stawiać bloku (albo sadzonki) w tym miejscu: kopalnia,
	 * zablokowana ziemia, działka na sprzedaż, cudza działka bez prawa
	 * stawiania albo teren poza działkami bez wspólnego stawiania.
	 */
	public static boolean nieStawiaj(Level poziom, BlockPos pozycja, ItemStack wReku) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer gracz = mc.player;
		if (poziom == null || !poziom.isClientSide() || poziom != mc.level || !pilnujemy(gracz, mc.level)) {
			return false; // tylko chroniony świat klienta
		}
		int chunkX = pozycja.getX() >> 4;
		int chunkZ = pozycja.getZ() >> 4;
		long klucz = DzialkiKlienta.kluczTerenu(pozycja.getX(), pozycja.getY(), pozycja.getZ());
		WpisDzialki wpis = DzialkiKlienta.wpisTerenu(pozycja.getX(), pozycja.getY(), pozycja.getZ());
		boolean moja = wpis != null && wpis.nick().equals(gracz.getGameProfile().name());
		return nieStawiaj(DzialkiKlienta.kopalnia(chunkX, chunkZ) != null, wpis, moja,
				DzialkiKlienta.zablokowany(klucz), DzialkiKlienta.dopuszczony(klucz),
				wReku != null && Plony.plon(wReku), DzialkiKlienta.wspolne(Pola.x(klucz), Pola.z(klucz)));
	}

	/** Czysta reguła stawiania. */
	static boolean nieStawiaj(boolean kopalnia, WpisDzialki wpis, boolean moja, boolean zablokowany,
			boolean dopuszczony, boolean sadzonka, Long wspolne) {
		if (kopalnia) {
			return true; // w kopalni się nie stawia
		}
		if (wpis == null) {
			// Without shared-terrain flags, placing is always blocked. Otherwise it is blocked
			// unless STAWIANIE is set, or the item is a crop and PLONY is set. With only PLONY, a
			// sapling goes in and stone does not.
			return wspolne == null || !Flaga.wMasce(wspolne.longValue(), Flaga.STAWIANIE)
					&& (!sadzonka || !Flaga.wMasce(wspolne.longValue(), Flaga.PLONY));
		}
		// A locked plot or one for sale blocks placing even for its owner.
		if (zablokowany || wpis.cena() > 0) {
			return true;
		}
		return !moja && !dopuszczony && !wpis.ma(Flaga.STAWIANIE)
				&& (!sadzonka || !wpis.ma(Flaga.PLONY));
	}

	/** Czysta reguła niszczenia, bez wspólnego terenu. */
	static boolean widmo(WpisKopalni kopalnia, int y, long terazMs, WpisDzialki wpis, boolean moja, boolean zablokowany,
			boolean dopuszczony, boolean plon) {
		// Passing null for the shared flags means every block outside claims is a phantom.
		return widmo(kopalnia, y, terazMs, wpis, moja, zablokowany, dopuszczony, plon, null);
	}

	/**
	 * Czysta reguła niszczenia: kopalnia (odnawianie, wstęp, zakres wysokości),
	 * poza działkami flagi wspólnego terenu, na działce blokada, cena i prawa.
	 */
	static boolean widmo(WpisKopalni kopalnia, int y, long terazMs, WpisDzialki wpis, boolean moja, boolean zablokowany,
			boolean dopuszczony, boolean plon, Long wspolne) {
		// The mine check comes first, so claim rights never override a mine.
		if (kopalnia != null) {
			// A mine is closed while it regenerates and until its opening time. The height range
			// is inclusive at both ends.
			boolean odnawia = kopalnia.odnawia() || kopalnia.otwarcieMs() > terazMs;
			return odnawia || !kopalnia.wstep()
					|| y < kopalnia.odY() || y > kopalnia.doY();
		}
		if (wpis == null) {
			// poza działkami decydują flagi wspólnego terenu
			return wspolne == null || !Flaga.wMasce(wspolne.longValue(), Flaga.NISZCZENIE)
					&& (!plon || !Flaga.wMasce(wspolne.longValue(), Flaga.PLONY));
		}
		if (zablokowany) {
			return true;
		}
		if (wpis.cena() > 0) {
			return true;
		}
		return !moja && !dopuszczony && !wpis.ma(Flaga.NISZCZENIE)
				&& (!plon || !wpis.ma(Flaga.PLONY));
	}

}
