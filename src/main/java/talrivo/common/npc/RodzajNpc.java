/*
 * Lists the NPC kinds, each with an internal name, a command name, a caption, a villager
 * profession key and a caption colour. It also maps back to a kind from a profession, from a
 * profession plus caption, or from an entity's tag set. A kind's tag is the shared prefix plus its
 * internal name. A retired tag is kept apart so it can still be recognised, though no current
 * constant produces it.
 */
package talrivo.common.npc;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.npc.villager.VillagerProfession;

/** Rodzaje NPC: nazwa, komenda, podpis, zawód i kolor podpisu. */
public enum RodzajNpc {
	/**
	 * Some professions repeat: CLERIC for SKARBNIK and URZEDNICZKA, LEATHERWORKER for SMIECIARZ
	 * and KELNERKA, and BUTCHER for KRUPIER and KARCZMARZ. The profession-only lookup returns
	 * whichever of these comes first here, so reordering the constants changes its result. All
	 * captions are distinct, which keeps the profession-plus-caption lookup unambiguous.
	 */
	SKARBNIK("skarbnik", "skarbnik", "Bank", VillagerProfession.CLERIC, ChatFormatting.GOLD),
	SKLEPIKARZ("sklepikarz", "sklepikarz", "Sklepikarz", VillagerProfession.CARTOGRAPHER, ChatFormatting.AQUA),
	ZARZADCA("zarzadca", "zarzadca", "Zarządca prac", VillagerProfession.LIBRARIAN, ChatFormatting.GREEN),
	SMIECIARZ("smieciarz", "skup", "Skup", VillagerProfession.LEATHERWORKER, ChatFormatting.GRAY),
	RYNEK("rynek", "rynek", "Handlarz", VillagerProfession.MASON, ChatFormatting.YELLOW),
	ODKRYWCA("odkrywca", "odkrywca", "Odkrywca schematów", VillagerProfession.FLETCHER, ChatFormatting.LIGHT_PURPLE),
	ZAKLINACZ("zaklinacz", "zaklinacz", "Zaklinacz", VillagerProfession.ARMORER, ChatFormatting.DARK_PURPLE),
	HODOWCA("hodowca", "hodowca", "Hodowca", VillagerProfession.SHEPHERD, ChatFormatting.GREEN),
	URZEDNICZKA("urzedniczka", "urzedniczka", "Urzędniczka", VillagerProfession.CLERIC, ChatFormatting.LIGHT_PURPLE),
	TRENER("trener", "trener", "Trener zwierzaków", VillagerProfession.WEAPONSMITH, ChatFormatting.RED),
	SEDZIA("sedzia", "sedzia", "Sędzia toru", VillagerProfession.TOOLSMITH, ChatFormatting.GOLD),
	KRUPIER("krupier", "krupier", "Krupier", VillagerProfession.BUTCHER, ChatFormatting.DARK_GREEN),
	BANDYTA("bandyta", "bandyta", "Jednoręki bandyta", VillagerProfession.NITWIT, ChatFormatting.GOLD),
	KOSCI("kosci", "kosci", "Mistrz kości", VillagerProfession.FARMER, ChatFormatting.YELLOW),
	BLACKJACK("blackjack", "blackjack", "Blackjack", VillagerProfession.FISHERMAN, ChatFormatting.RED),
	LOTERIA("loteria", "loteria", "Loteria dnia", VillagerProfession.NONE, ChatFormatting.AQUA),
	KARCZMARZ("karczmarz", "karczmarz", "Karczmarz", VillagerProfession.BUTCHER, ChatFormatting.GOLD),
	KELNERKA("kelnerka", "kelnerka", "Kelnerka", VillagerProfession.LEATHERWORKER, ChatFormatting.LIGHT_PURPLE);

	/**
	 * Shared by zeton() and the retired tag, so SKARBNIK's tag is "talrivo_npc_skarbnik".
	 */
	private static final String PRZEDROSTEK_ZETONU = "talrivo_npc_";

	/** Tagi wycofanych rodzajów. */
	private static final Set<String> WYCOFANE = Set.of(PRZEDROSTEK_ZETONU + "rzemieslnik");

	private final String nazwa;
	private final String komenda;
	private final String podpis;
	private final ResourceKey<VillagerProfession> zawod;
	private final ChatFormatting kolor;

	RodzajNpc(String nazwa, String komenda, String podpis, ResourceKey<VillagerProfession> zawod,
			ChatFormatting kolor) {
		this.nazwa = nazwa;
		this.komenda = komenda;
		this.podpis = podpis;
		this.zawod = zawod;
		this.kolor = kolor;
	}

	/** Wewnętrzna nazwa rodzaju — część zetonu. */
	public String nazwa() {
		return nazwa;
	}

	/** Nazwa rodzaju używana w komendzie. */
	public String komenda() {
		return komenda;
	}

	/** Tag wyróżniający rodzaj. */
	public String zeton() {
		return PRZEDROSTEK_ZETONU + nazwa;
	}

	public ResourceKey<VillagerProfession> zawod() {
		return zawod;
	}

	/** Podpis w kolorze rodzaju. */
	public Component podpis() {
		// A new component is built on every call and styled with the kind's colour.
		return Component.literal(podpis).withStyle(kolor);
	}

	/** Surowy podpis (bez kolorów). */
	public String podpisTekst() {
		return podpis;
	}

	/** Pierwszy rodzaj o danym zawodzie; null gdy żaden nie pasuje. */
	public static RodzajNpc poZawodzie(Holder<VillagerProfession> zawod) {
		// Scans in declaration order, so a cleric always yields SKARBNIK and never URZEDNICZKA.
		for (RodzajNpc rodzaj : values())
			if (zawod.is(rodzaj.zawod))
				return rodzaj;
		return null;
	}

	/** Rodzaj o danym zawodzie i podpisie; null gdy żaden nie pasuje. */
	public static RodzajNpc poZawodzieIPodpisie(Holder<VillagerProfession> zawod, String podpis) {
		// The caption comparison is exact and case-sensitive, and a null caption matches nothing,
		// so the method returns null.
		for (RodzajNpc rodzaj : values())
			if (zawod.is(rodzaj.zawod) && rodzaj.podpisTekst().equals(podpis))
				return rodzaj;
		return null;
	}

	/** Czy wśród tagów jest tag wycofanego rodzaju. */
	public static boolean wycofany(Set<String> zetony) {
		// No current constant has the name "rzemieslnik". A set holding only the retired tag makes
		// this true, while poZetonie returns null for it.
		for (String zeton : WYCOFANE)
			if (zetony.contains(zeton))
				return true;
		return false;
	}

	/** Rodzaj po zetonie; null gdy żaden nie pasuje. */
	public static RodzajNpc poZetonie(Set<String> zetony) {
		// If the set holds tags of several kinds, the kind declared first wins.
		for (RodzajNpc rodzaj : values())
			if (zetony.contains(rodzaj.zeton()))
				return rodzaj;
		return null;
	}
}
