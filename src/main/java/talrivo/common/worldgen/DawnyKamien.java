/*
 * Links two talrivo block ids to vanilla stone and deepslate, both in the block registry through
 * aliases and as plain id strings through zamiennik.
 */
package talrivo.common.worldgen;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

public final class DawnyKamien {

	public static final Identifier KAMIEN = Identifier.fromNamespaceAndPath("talrivo", "natural_stone");
	public static final Identifier LUPEK = Identifier.fromNamespaceAndPath("talrivo", "natural_deepslate");

	private DawnyKamien() {
	}

	/**
	 * Makes both talrivo ids resolve to the vanilla stone and deepslate registry entries.
	 */
	public static void zarejestruj() {
		BuiltInRegistries.BLOCK.addAlias(KAMIEN, BuiltInRegistries.BLOCK.getKey(Blocks.STONE));
		BuiltInRegistries.BLOCK.addAlias(LUPEK, BuiltInRegistries.BLOCK.getKey(Blocks.DEEPSLATE));
	}

	/**
	 * The two talrivo id strings map to their vanilla ids; any other id, including null, comes
	 * back unchanged.
	 */
	public static String zamiennik(String id) {
		if (KAMIEN.toString().equals(id))
			return "minecraft:stone";
		if (LUPEK.toString().equals(id))
			return "minecraft:deepslate";
		return id;
	}
}
