/*
 * Creates legendary versions of vanilla items during static initialisation and records each one in
 * shared maps: item to vanilla counterpart, vanilla item to legend, item to registry key, plus a
 * veteran set. Creation runs przedmiot or zbroja into utworz, which builds Item.Properties with
 * the registry key and a per-kind property builder such as kilof or tarcza. zarejestruj later adds
 * default enchantments, name and lore for non-veterans, then registers every recorded item. The
 * query methods legenda, weteran, premia, jak, odpowiednik and legendaZamiast only read those
 * maps.
 */
package talrivo.common.legendy;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Legendarne odpowiedniki przedmiotów z gry: rejestr par legenda → zwykły przedmiot,
 * weterani oraz domyślne komponenty legend (zaklęcia, nazwa, opis).
 */
public final class LegendarnePrzedmioty {

	/** Premia obrażeń broni legendarnej. */
	public static final float PREMIA_BRONI = 3.0f;

	/** Wygląd zbroi. */
	public static final ResourceKey<EquipmentAsset> WYGLAD_ZBROI =
		ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("talrivo", "smoczy_barbarzynca"));

	/** Parowanie legenda → odpowiednik. */
	private static final Map<Item, Item> ODPOWIEDNIKI = new LinkedHashMap<>();

	/** Przedmioty weteranów. */
	private static final Set<Item> WETERANI = new HashSet<>();

	/** Odwrotna mapa: przedmiot gry → jego legenda. */
	private static final Map<Item, Item> LEGENDY = new HashMap<>();

	/** Klucze rejestru, rejestrowane zbiorczo w zarejestruj(). */
	private static final Map<Item, ResourceKey<Item>> KLUCZE = new LinkedHashMap<>();

	/**
	 * Static fields initialise in textual order, so the four maps above must stay declared before
	 * these items. Otherwise przedmiot would write into null maps and class loading would fail.
	 */
	public static final Item KILOF = przedmiot("kilof", Items.NETHERITE_PICKAXE, Item::new, LegendarnePrzedmioty::kilof);
	public static final Item SIEKIERA = przedmiot("siekiera", Items.NETHERITE_AXE, Item::new, LegendarnePrzedmioty::siekiera);
	public static final Item LOPATA = przedmiot("lopata", Items.NETHERITE_SHOVEL, Item::new, LegendarnePrzedmioty::lopata);
	public static final Item MOTYKA = przedmiot("motyka", Items.NETHERITE_HOE, Item::new, LegendarnePrzedmioty::motyka);
	public static final Item MIECZ = przedmiot("miecz", Items.NETHERITE_SWORD, Item::new, w -> miecz(w, 3.0f));
	public static final Item BUZDYGAN = przedmiot("buzdygan", Items.MACE, MaceItem::new, w -> buzdygan(w, 3.0f));
	public static final Item TROJZAB = przedmiot("trojzab", Items.TRIDENT, TridentItem::new, w -> trojzab(w, 3.0f));
	public static final Item WLOCZNIA = przedmiot("wlocznia", Items.NETHERITE_SPEAR, Item::new, w -> wlocznia(w, 3.0f));
	public static final Item LUK = przedmiot("luk", Items.BOW, BowItem::new, LegendarnePrzedmioty::luk);
	public static final Item KUSZA = przedmiot("kusza", Items.CROSSBOW, CrossbowItem::new, LegendarnePrzedmioty::kusza);
	public static final Item TARCZA = przedmiot("tarcza", Items.SHIELD, ShieldItem::new, LegendarnePrzedmioty::tarcza);
	/**
	 * Armour goes through zbroja, which still uses przedmiot, so armour pieces also land in
	 * LEGENDY.
	 */
	public static final Item HELM = zbroja("helm", Items.NETHERITE_HELMET, ArmorType.HELMET);
	public static final Item NAPIERSNIK = zbroja("napiersnik", Items.NETHERITE_CHESTPLATE, ArmorType.CHESTPLATE);
	public static final Item NOGAWICE = zbroja("nogawice", Items.NETHERITE_LEGGINGS, ArmorType.LEGGINGS);
	public static final Item BUTY = zbroja("buty", Items.NETHERITE_BOOTS, ArmorType.BOOTS);

	private LegendarnePrzedmioty() {
	}

	/**
	 * Rejestruje przedmioty oraz domyślne komponenty legend (zaklęcia, nazwa, opis).
	 */
	public static void zarejestruj() {
		// Runs before the registry loop at the end, so any items it creates through utworz are in
		// KLUCZE in time to be registered.
		WojownikGwiazdor.zarejestruj();
		// The predicate skips veterans, so only legends receive these default components. Because
		// every item in ODPOWIEDNIKI was added by utworz, KLUCZE.get below is never null for a
		// matching item.
		DefaultItemComponentEvents.MODIFY.register(kontekst -> kontekst.modify(
			przedmiot -> ODPOWIEDNIKI.containsKey(przedmiot) && !WETERANI.contains(przedmiot),
			(budowa, rejestry, przedmiot) -> {
				// The path always starts with the prefix for items made by przedmiot. For example
				// "talrivo:smoczy_kilof" gives "kilof", which keys both the DomyslneLegend
				// enchantment table and its opis switch.
				String czesc = KLUCZE.get(przedmiot).identifier().getPath().substring("smoczy_".length());
				budowa.set(DataComponents.ENCHANTMENTS, DomyslneLegend.zaklecia(rejestry, DomyslneLegend.zaklecia(czesc)));
				budowa.set(DataComponents.ITEM_NAME, Component.translatable(przedmiot.getDescriptionId())
					.withStyle(styl -> styl.withColor(DomyslneLegend.KOLOR_NAZWY)));
				budowa.set(DataComponents.LORE, new ItemLore(DomyslneLegend.opis(czesc)));
			}));
		// Only items recorded before this call are registered. An item created through utworz
		// afterwards gets map entries but no registry entry.
		KLUCZE.forEach((przedmiot, klucz) -> Registry.register(BuiltInRegistries.ITEM, klucz, przedmiot));
	}

	public static Map<Item, Item> odpowiedniki() {
		// A read-only view, not a copy, so it reflects later additions made by utworz.
		return Collections.unmodifiableMap(ODPOWIEDNIKI);
	}

	/** Zwykły przedmiot odpowiednik legendy (null dla nie-legendy). */
	public static Item odpowiednik(Item przedmiot) {
		return ODPOWIEDNIKI.get(przedmiot);
	}

	/** Legenda zastępująca dany przedmiot gry (null, gdy jej brak). */
	public static Item legendaZamiast(Item zGry) {
		return LEGENDY.get(zGry);
	}

	/** Czy stos to legenda (weterani nie wchodzą). */
	public static boolean legenda(ItemStack stos) {
		// Veterans are in ODPOWIEDNIKI too, so the extra WETERANI check is what separates the two
		// kinds.
		return !stos.isEmpty() && ODPOWIEDNIKI.containsKey(stos.getItem()) && !WETERANI.contains(stos.getItem());
	}

	/** Czy weteran. */
	public static boolean weteran(ItemStack stos) {
		return !stos.isEmpty() && WETERANI.contains(stos.getItem());
	}

	/**
	 * Premia obrażeń broni tego moda (legenda +3, weteran +6).
	 */
	public static float premia(ItemStack bron) {
		if (bron == null || bron.isEmpty() || !ODPOWIEDNIKI.containsKey(bron.getItem())) {
			return 0.0f;
		}
		// Any other item, including null or an empty stack, gets 0. A veteran gets 3.0 × 2 = 6.0
		// and a legend gets 3.0.
		return WETERANI.contains(bron.getItem()) ? PREMIA_BRONI * 2 : PREMIA_BRONI;
	}

	/** Czy stos to dany przedmiot gry LUB jego odpowiednik z tego moda. */
	public static boolean jak(ItemStack stos, Item zGry) {
		// Matches the vanilla item itself or any mod item paired with it, veterans included. For
		// example, a KILOF stack matches Items.NETHERITE_PICKAXE.
		return stos.is(zGry) || (!stos.isEmpty() && ODPOWIEDNIKI.get(stos.getItem()) == zGry);
	}

	// --- legendy narzędzi ---------------------------------------------------------

	private static Item przedmiot(String id, Item odpowiednik, Function<Item.Properties, Item> fabryka, UnaryOperator<Item.Properties> wlasciwosci) {
		Item przedmiot = utworz("smoczy_" + id, odpowiednik, fabryka, wlasciwosci, false);
		// Only this path fills LEGENDY, so veterans made directly through utworz never replace a
		// vanilla item. A second legend for the same vanilla item would overwrite the first.
		LEGENDY.put(odpowiednik, przedmiot);
		return przedmiot;
	}

	// tworzy przedmiot i zapisuje go w mapach; rejestracja dopiero w zarejestruj()
	static Item utworz(String sciezka, Item odpowiednik, Function<Item.Properties, Item> fabryka, UnaryOperator<Item.Properties> wlasciwosci, boolean weteran) {
		ResourceKey<Item> klucz = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", sciezka));
		// The key is set on the properties before the per-kind builder and the factory run, so the
		// item is constructed with its identifier already known.
		Item przedmiot = fabryka.apply(wlasciwosci.apply(new Item.Properties().setId(klucz)));
		ODPOWIEDNIKI.put(przedmiot, odpowiednik);
		if (weteran) {
			WETERANI.add(przedmiot);
		}
		KLUCZE.put(przedmiot, klucz);
		return przedmiot;
	}

	// napierśnik pozwala dodatkowo szybować jak elytra
	private static Item zbroja(String id, Item odpowiednik, ArmorType rodzaj) {
		return przedmiot(id, odpowiednik, Item::new, w -> {
			Item.Properties zbroja = w
				.humanoidArmor(ArmorMaterials.NETHERITE, rodzaj)
				.component(DataComponents.EQUIPPABLE, Equippable.builder(rodzaj.getSlot())
					.setEquipSound(SoundEvents.ARMOR_EQUIP_NETHERITE)
					.setAsset(WYGLAD_ZBROI)
					.build())
				.fireResistant();
			// Only the chestplate gets the GLIDER component. The other three pieces return the
			// same builder chain without it.
			return rodzaj == ArmorType.CHESTPLATE ? zbroja.component(DataComponents.GLIDER, Unit.INSTANCE) : zbroja;
		});
	}

	static Item.Properties kilof(Item.Properties w) {
		return w.pickaxe(ToolMaterial.NETHERITE, 1.0f, -2.8f).fireResistant();
	}

	static Item.Properties siekiera(Item.Properties w) {
		return w.axe(ToolMaterial.NETHERITE, 5.0f, -3.0f).fireResistant();
	}

	static Item.Properties lopata(Item.Properties w) {
		return w.shovel(ToolMaterial.NETHERITE, 1.5f, -3.0f).fireResistant();
	}

	static Item.Properties motyka(Item.Properties w) {
		return w.hoe(ToolMaterial.NETHERITE, -4.0f, 0.0f).fireResistant();
	}

	static Item.Properties miecz(Item.Properties w, float premia) {
		// With premia 3.0 the sword receives 6.0 as its attack damage argument.
		return w.sword(ToolMaterial.NETHERITE, 3.0f + premia, -2.4f).fireResistant();
	}

	static Item.Properties buzdygan(Item.Properties w, float premia) {
		// Attributes are set directly instead of through a material helper: with premia 3.0 this
		// gives +8.0 main-hand damage and −3.4 speed.
		return w.durability(500)
			.component(DataComponents.TOOL, MaceItem.createToolProperties())
			.repairable(Items.BREEZE_ROD)
			.attributes(atrybuty(5.0 + premia, -3.4))
			.enchantable(15)
			.component(DataComponents.WEAPON, new Weapon(1))
			.fireResistant();
	}

	static Item.Properties trojzab(Item.Properties w, float premia) {
		// With premia 3.0 the trident gets +11.0 main-hand damage and −2.9 attack speed.
		return w.durability(250)
			.attributes(atrybuty(8.0 + premia, -2.9))
			.component(DataComponents.TOOL, TridentItem.createToolProperties())
			.enchantable(1)
			.component(DataComponents.WEAPON, new Weapon(1))
			.fireResistant();
	}

	// atrybuty włóczni nadpisane, by uwzględnić premię obrażeń
	static Item.Properties wlocznia(Item.Properties w, float premia) {
		// The damage is the netherite material bonus plus premia, and the speed value is passed
		// through unchanged.
		return w.spear(ToolMaterial.NETHERITE, 1.15f, 1.2f, 0.4f, 2.5f, 9.0f, 5.5f, 5.1f, 8.75f, 4.6f)
			.attributes(atrybuty(ToolMaterial.NETHERITE.attackDamageBonus() + premia, -3.1304347826086953))
			.fireResistant();
	}

	static Item.Properties luk(Item.Properties w) {
		return w.durability(384).enchantable(1).fireResistant();
	}

	static Item.Properties kusza(Item.Properties w) {
		return w.stacksTo(1)
			.durability(465)
			.component(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY)
			.enchantable(1)
			.fireResistant();
	}

	static Item.Properties tarcza(Item.Properties w) {
		// BlocksAttacks is delayed because the shield-bypass damage tag can only be resolved once
		// registries exist, and getOrThrow fails if the tag is absent. The single reduction covers
		// a 90° arc with base 0 and factor 1.0.
		return w.durability(336)
			.repairable(ItemTags.WOODEN_TOOL_MATERIALS)
			.equippableUnswappable(EquipmentSlot.OFFHAND)
			.delayedComponent(
				DataComponents.BLOCKS_ATTACKS,
				kontekst -> new BlocksAttacks(
					0.25f,
					1.0f,
					List.of(new BlocksAttacks.DamageReduction(90.0f, Optional.empty(), 0.0f, 1.0f)),
					new BlocksAttacks.ItemDamageFunction(3.0f, 1.0f, 1.0f),
					Optional.of(kontekst.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
					Optional.of(SoundEvents.SHIELD_BLOCK),
					Optional.of(SoundEvents.SHIELD_BREAK)))
			.component(DataComponents.BREAK_SOUND, SoundEvents.SHIELD_BREAK)
			.fireResistant();
	}

	/**
	 * Uses the base damage and base speed modifier IDs, so these entries take the slots normally
	 * held by an item's default base modifiers. For example, atrybuty(8.0, −3.4) adds 8 damage and
	 * −3.4 speed while the item is in the main hand.
	 */
	static ItemAttributeModifiers atrybuty(double obrazenia, double szybkosc) {
		return ItemAttributeModifiers.builder()
			.add(
				Attributes.ATTACK_DAMAGE,
				new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, obrazenia, AttributeModifier.Operation.ADD_VALUE),
				EquipmentSlotGroup.MAINHAND)
			.add(
				Attributes.ATTACK_SPEED,
				new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, szybkosc, AttributeModifier.Operation.ADD_VALUE),
				EquipmentSlotGroup.MAINHAND)
			.build();
	}
}
