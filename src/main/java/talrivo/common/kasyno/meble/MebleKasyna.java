/*
 * Builds every casino furniture object in a static initialiser: for each RodzajMebla a main block
 * and a block item sharing the kind's id in the talrivo namespace, plus one shared cell block and
 * one block entity type. These exist as soon as the class is first touched, and zarejestruj later
 * registers them under the same keys their properties were given.
 */
package talrivo.common.kasyno.meble;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** Rejestr mebli kasyna: blok i przedmiot dla każdego rodzaju, wspólny
 *  blok kratki {@link MebelKasynaCzescBlock} oraz typ bytu mebla. */
public final class MebleKasyna {

    // --- rodzaje ruchu mebla
    public static final int RUCH_BANDYTA = 1;
    public static final int RUCH_RULETKA = 2;
    public static final int RUCH_LOTERIA = 3;

    public static final Map<RodzajMebla, MebelKasynaBlock> BLOKI = new EnumMap<>(RodzajMebla.class);
    public static final Map<RodzajMebla, Item> PRZEDMIOTY = new EnumMap<>(RodzajMebla.class);
    public static final MebelKasynaCzescBlock CZESC;
    public static final BlockEntityType<MebelKasynaBlockEntity> TYP_BYTU;

    static {
        for (RodzajMebla r : RodzajMebla.values()) {
            MebelKasynaBlock blok = new MebelKasynaBlock(r,
                    wlasciwosci(klucz(r.id())));
            BLOKI.put(r, blok);
            PRZEDMIOTY.put(r, new BlockItem(blok, new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM,
                            Identifier.fromNamespaceAndPath("talrivo", r.id())))
                    .useBlockDescriptionPrefix()
                    .stacksTo(16)));
        }
        // With noLootTable, a broken cell drops nothing through loot; the furniture item comes
        // from the cell block's own break code.
        CZESC = new MebelKasynaCzescBlock(wlasciwosci(
                klucz("mebel_kasyna_czesc")).noLootTable());
        // The valid set holds the main blocks only, not CZESC.
        TYP_BYTU = new BlockEntityType<>(MebelKasynaBlockEntity::new,
                Set.copyOf(new HashSet<>(BLOKI.values())));
    }

    private MebleKasyna() {
    }

    private static ResourceKey<Block> klucz(String id) {
        return ResourceKey.create(Registries.BLOCK,
                Identifier.fromNamespaceAndPath("talrivo", id));
    }

    private static BlockBehaviour.Properties wlasciwosci(ResourceKey<Block> klucz) {
        // Shared by main and cell blocks; IMMOVEABLE stops pistons from shifting any piece, which
        // would break the fixed offsets between cells and their main block.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.WOOD)
                .strength(2.0f, 6.0f)
                .sound(SoundType.WOOD)
                .noOcclusion()                       // mebel nie zasłania
                                                     // sąsiednich bloków
                .pushReaction(PushReaction.IMMOVEABLE)
                .setId(klucz);
    }

    /**
     * Registers the instances already built in the static initialiser.
     */
    public static void zarejestruj() {
        for (RodzajMebla r : RodzajMebla.values()) {
            Registry.register(BuiltInRegistries.BLOCK, klucz(r.id()), BLOKI.get(r));
            Registry.register(BuiltInRegistries.ITEM,
                    Identifier.fromNamespaceAndPath("talrivo", r.id()), PRZEDMIOTY.get(r));
        }
        Registry.register(BuiltInRegistries.BLOCK,
                klucz("mebel_kasyna_czesc"), CZESC);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "mebel_kasyna"), TYP_BYTU);
    }
}
