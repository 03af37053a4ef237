package talrivo.common.pchniecie;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BlocksAttacks;

import talrivo.common.labirynt.WymiarLabiryntu;
import talrivo.common.legendy.LegendarnePrzedmioty;
import talrivo.common.legendy.WojownikGwiazdor;

/**
 * Blok bronią: wybrane bronie dostają komponent blocks_attacks jak tarcza —
 * 90% redukcji obrażeń, zużycie przedmiotu, obrażenia z bypasses_shield omijają blok,
 * dźwięki tarczy.
 *
 * <p>Komponent jest dopisywany w domyślnych komponentach przedmiotów
 * (DefaultItemComponentEvents.MODIFY) — tylko do broni z listy.</p>
 */
public final class BlokBronia {

	/** Opóźnienie bloku w sekundach. */
	private static final float OPOZNIENIE_SEKUND = 0.15F;

	/** Włącznik bloku bronią. */
	public static volatile boolean wlaczony;

	/** Przedmioty, którym nadano komponent blokowania. */
	private static final Set<Item> BRONIE = ConcurrentHashMap.newKeySet();

	private BlokBronia() {
	}

	public static void zarejestruj() {
		// The predicate runs for every registered item. Only matching items get the component and
		// are recorded in BRONIE, so bron() answers false for everything until this event has run.
		DefaultItemComponentEvents.MODIFY.register(kontekst -> kontekst.modify(
				przedmiot -> bronPoId(BuiltInRegistries.ITEM.getKey(przedmiot)),
				(budowa, rejestry, przedmiot) -> {
					BRONIE.add(przedmiot);
					// The bypasses_shield tag comes from the registries passed to the event.
					// getOrThrow fails here if the tag cannot be resolved.
					budowa.set(DataComponents.BLOCKS_ATTACKS, new BlocksAttacks(
							OPOZNIENIE_SEKUND,
							1.0F,
							List.of(new BlocksAttacks.DamageReduction(90.0F, Optional.empty(), 0.0F, 1.0F)),
							new BlocksAttacks.ItemDamageFunction(3.0F, 1.0F, 1.0F),
							Optional.of(rejestry.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
							Optional.of(SoundEvents.SHIELD_BLOCK),
							Optional.of(SoundEvents.SHIELD_BREAK)));
				}));
	}

	/** Bronie TalriVo, które też dostają blok. */
	private static final Set<String> LEGENDARNE_BRONIE = Set.of(
			"smoczy_miecz", "smoczy_siekiera", "smoczy_buzdygan",
			"weteran_miecz", "weteran_siekiera", "weteran_buzdygan");

	/** Czy przedmiot o tym id dostaje blok: miecze, siekiery i buzdygan z minecraft
	 *  oraz bronie TalriVo z listy. */
	public static boolean bronPoId(Identifier id) {
		// An item without a registry id never gets the block.
		if (id == null)
			return false;
		String p = id.getPath();
		// TalriVo items match only by exact path from the list. Items from any other namespace
		// are rejected below.
		if ("talrivo".equals(id.getNamespace()))
			return LEGENDARNE_BRONIE.contains(p);
		if (!"minecraft".equals(id.getNamespace()))
			return false;
		// The "_axe" suffix needs the underscore, so "diamond_pickaxe" does not match while
		// "diamond_axe" does.
		return p.endsWith("_sword") || p.endsWith("_axe") || p.equals("mace");
	}

	/** Czy stos to broń z nadanym blokiem. */
	public static boolean bron(ItemStack stos) {
		return !stos.isEmpty() && BRONIE.contains(stos.getItem());
	}

	/** Blokujący przedmiot, który nie jest bronią z nadanym blokiem. */
	public static boolean tarcza(ItemStack stos) {
		// Counts any item with the component that is not a weapon from BRONIE, including vanilla
		// shields.
		return stos.has(DataComponents.BLOCKS_ATTACKS) && !bron(stos);
	}

	public static boolean maTarcze(Player gracz) {
		return tarcza(gracz.getMainHandItem()) || tarcza(gracz.getOffhandItem());
	}

	/** Model legendarnej tarczy. */
	public static final Identifier LEGENDARNA_TARCZA = Identifier.fromNamespaceAndPath("talrivo", "smoczy_tarcza");

	/** Legendarna tarcza — po przedmiocie albo po modelu. */
	public static boolean legendarnaTarcza(ItemStack stos) {
		return tarcza(stos) && (stos.is(LegendarnePrzedmioty.TARCZA)
				|| stos.is(WojownikGwiazdor.TARCZA)
				|| LEGENDARNA_TARCZA.equals(stos.get(DataComponents.ITEM_MODEL)));
	}

	/** Wartość zależna od najlepszej tarczy w którejkolwiek dłoni. */
	public static int tarczWytrzymalosci(Player gracz, int bez, int zTarcza, int zLegendarna) {
		ItemStack glowna = gracz.getMainHandItem();
		ItemStack druga = gracz.getOffhandItem();
		// Both hands are checked for a legendary shield first, so a legendary one in either hand
		// outranks a plain shield in the other.
		if (legendarnaTarcza(glowna) || legendarnaTarcza(druga))
			return zLegendarna;
		return tarcza(glowna) || tarcza(druga) ? zTarcza : bez;
	}

	/** Czy gracz może unieść blok daną ręką. */
	public static boolean wolnoUniesc(Player gracz, InteractionHand reka) {
		// The off-hand stack is passed whatever hand is asked about; the rule depends only on it.
		return wolnoUniesc(gracz.getOffhandItem(), reka, WymiarLabiryntu.w(gracz.level()));
	}

	/** Tylko w labiryncie przy włączonym bloku: druga ręka zawsze, główna gdy druga
	 *  jest pusta albo trzyma totem. */
	static boolean wolnoUniesc(ItemStack druga, InteractionHand reka, boolean wLabiryncie) {
		// When blocking is off, or outside the labyrinth, neither hand may raise a block.
		if (!wlaczony || !wLabiryncie)
			return false;
		if (reka == InteractionHand.OFF_HAND)
			return true;
		// Any other off-hand item keeps the main hand from blocking.
		return druga.isEmpty() || druga.is(Items.TOTEM_OF_UNDYING);
	}
}
