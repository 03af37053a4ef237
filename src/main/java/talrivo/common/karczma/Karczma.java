/*
 * Creates every tavern block, block item, extra item and block-entity type as static constants,
 * and registers them together with four entity types when zarejestruj() runs. Static fields
 * initialize top to bottom, so blocks come before the items and block-entity types that refer to
 * them. Blocks take shared wooden properties from mebel(), whose id comes from klucz(), and block
 * items are built by przedmiot(). The entity-type fields start null and are assigned only in
 * zarejestruj(), so their getters throw until it has run. doSiedzenia() lets other code ask
 * whether a block state belongs to a MebelBlock that allows sitting.
 */
package talrivo.common.karczma;

import java.util.Set;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.browar.UrzadzenieItem;

/**
 * Wyposażenie karczmy: meble, ich przedmioty, typy bloków-bytów i bytów.
 */
public final class Karczma {

    /**
     * Shape in pixels, since Block.box divides by 16: a seat slab from y 6.8 to 8 spanning x and z
     * 3..13 sits on a narrower column spanning 4..12 from the floor up to 6.8, and Shapes.or joins
     * the two. The last argument is null, so no Direction is passed, unlike ZYRANDOL, which passes
     * UP.
     */
    public static final MebelBlock STOLEK = new MebelBlock(
        mebel("stolek"),
        Shapes.or(
            Block.box(3, 6.8, 3, 13, 8, 13),
            Block.box(4, 0, 4, 12, 6.8, 12)
        ),
        8.0, null
    );

    /** Wysoki stołek barowy, w sam raz do lady. */
    public static final MebelBlock STOLEK_BAROWY = new MebelBlock(
        mebel("stolek_barowy"),
        Shapes.or(
            Block.box(3, 11, 3, 13, 13, 13),
            Block.box(3.6, 0, 3.6, 12.4, 11, 12.4)
        ),
        13.0, null
    );

    /** Krzesło, kierunkowe. */
    public static final KierunkowyMebelBlock KRZESLO = new KierunkowyMebelBlock(
        mebel("krzeslo"),
        Shapes.or(
            Block.box(2.4, 0, 2.4, 13.6, 9, 13.6),
            Block.box(2.4, 9, 11.8, 13.6, 21.6, 13.7)
        ),
        9.0
    );

    /** Ława; sąsiednie ławy łączą się w jeden ciąg. */
    public static final LawaBlock LAWA = new LawaBlock(mebel("lawa"));

    /** Stół; sąsiednie stoły łączą się w jeden blat. */
    public static final StolBlock STOL = new StolBlock(mebel("stol_karczemny"));

    /** Stolik okrągły, zmieszczą się na nim kufle. */
    public static final MebelBlock STOLIK = new MebelBlock(
        mebel("stolik"),
        Shapes.or(
            Block.box(0.6, 14, 0.6, 15.4, 16, 15.4),
            Block.box(6.6, 1, 6.6, 9.4, 14, 9.4),
            Block.box(2.2, 0, 7, 13.8, 1.3, 9),
            Block.box(7, 0, 2.2, 9, 1.3, 13.8)
        ),
        0.0, null
    );

    /** Stolik owalny: dwie kratki, kufle na obu połowach. */
    public static final StolikOwalnyBlock STOLIK_OWALNY =
        new StolikOwalnyBlock(mebel("stolik_owalny").pushReaction(PushReaction.POPPED));

    /** Lada, do ozdoby. */
    public static final KierunkowyMebelBlock LADA =
        new KierunkowyMebelBlock(mebel("lada"), Block.box(0, 0, 0.8, 16, 16, 16), 0.0);

    /** Lada z nalewakiem: pojemnik i sklep. Kucnij i kliknij pustą ręką, żeby ustawić cenę. */
    public static final LadaZNalewakiemBlock LADA_Z_NALEWAKIEM =
        new LadaZNalewakiemBlock(mebel("lada_z_nalewakiem").pushReaction(PushReaction.IMMOVEABLE));

    /** Stojak na wino, w którym butelki dalej dojrzewają. */
    public static final StojakNaWinoBlock STOJAK =
        new StojakNaWinoBlock(mebel("stojak_na_wino").pushReaction(PushReaction.IMMOVEABLE));

    /** Kufel: stawiany na stole, rzucany przytrzymanym lewym klikiem. */
    public static final KufelBlock KUFEL = new KufelBlock(mebel("kufel").noCollision().instabreak());

    /** Zyrandol, wisi pod sufitem i swieci (poziom 14). */
    public static final MebelBlock ZYRANDOL = new MebelBlock(
            mebel("zyrandol").noCollision()
                    .lightLevel(stan -> 14),
            Block.box(1, 4.8, 1, 15, 16, 15),
            0.0, Direction.UP
    );

    /** Szyld karczmy, wiesza sie na scianie. */
    public static final SzyldBlock SZYLD =
            new SzyldBlock(mebel("szyld_karczmy").noCollision());

    /** Warsztat stolarza: tu robi sie meble karczmy. */
    public static final WarsztatBlock WARSZTAT = new WarsztatBlock(mebel("warsztat_stolarza"));
    /**
     * Each block item wraps its block in UrzadzenieItem under an item id equal to the block id.
     * Each must come after its block field, because a block field read before its own declaration
     * would still be null during class initialization.
     */
    public static final Item STOLEK_PRZEDMIOT = przedmiot(STOLEK, "stolek",
        "Prawy klik sadza, kucnięcie podnosi");
    public static final Item STOLEK_BAROWY_PRZEDMIOT = przedmiot(STOLEK_BAROWY, "stolek_barowy",
        "Wysoki, w sam raz do lady. Prawy klik sadza");
    public static final Item KRZESLO_PRZEDMIOT = przedmiot(KRZESLO, "krzeslo",
        "Prawy klik sadza, kucnięcie podnosi");
    public static final Item LAWA_PRZEDMIOT = przedmiot(LAWA, "lawa",
        "Sąsiednie ławy łączą się w jeden ciąg, najwyżej po 3");
    public static final Item STOL_PRZEDMIOT = przedmiot(STOL, "stol_karczemny",
        "Sąsiednie stoły łączą się w jeden blat");
    public static final Item STOLIK_PRZEDMIOT = przedmiot(STOLIK, "stolik",
        "Okrągły stolik, zmieszczą się na nim kufle");
    public static final Item STOLIK_OWALNY_PRZEDMIOT = przedmiot(STOLIK_OWALNY, "stolik_owalny",
        "Na dwie kratki: kufle postawisz na każdej z nich, z obu stron stołu");
    public static final Item LADA_PRZEDMIOT = przedmiot(LADA, "lada",
        "Do ozdoby, a z nalewakiem także do handlu");
    public static final Item LADA_Z_NALEWAKIEM_PRZEDMIOT = przedmiot(LADA_Z_NALEWAKIEM, "lada_z_nalewakiem",
        "Pojemnik i sklep: kucnij i kliknij pustą ręką, żeby ustawić cenę");
    public static final Item STOJAK_PRZEDMIOT = przedmiot(STOJAK, "stojak_na_wino",
        "Mieści 9 butelek wina, które dalej w nim dojrzewa");
    public static final Item KUFEL_PRZEDMIOT = przedmiot(KUFEL, "kufel",
        "Prawy klik stawia na stole, przytrzymany lewy rzuca. Piwa dolejesz z butelki, beczki albo lady");

    /** Kufel piwa, nie sklada sie w stosy. */
    public static final Item KUFEL_PIWA = new KufelPiwaItem(
        new Item.Properties()
            .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "kufel_piwa")))
            .stacksTo(1),
        "Siła, im więcej gwiazdek, tym dłużej. Lewy klik pije, prawy odstawia, przytrzymany lewy rzuca");

    /**
     * Like KUFEL_PIWA, this item has no block, stacks to one, and is registered directly in
     * zarejestruj() under the same id as its setId.
     */
    public static final Item TACKA = new TackaItem(
        new Item.Properties()
            .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "tacka")))
            .stacksTo(1));
    public static final Item ZYRANDOL_PRZEDMIOT = przedmiot(ZYRANDOL, "zyrandol",
        "Świeci. Wisi pod sufitem");
    public static final Item SZYLD_PRZEDMIOT = przedmiot(SZYLD, "szyld_karczmy",
        "Wisi na ścianie");
    public static final Item WARSZTAT_PRZEDMIOT = przedmiot(WARSZTAT, "warsztat_stolarza",
        "Tu robi się wszystkie meble karczmy");

    /**
     * Each block-entity type names the blocks that may hold it. The blocks must already be built
     * above, because Set.of throws on a null element.
     */
    public static final BlockEntityType<StojakNaWinoBlockEntity> TYP_STOJAKA = new BlockEntityType<>(
        StojakNaWinoBlockEntity::new, Set.of(STOJAK));

    public static final BlockEntityType<LadaBlockEntity> TYP_LADY = new BlockEntityType<>(
        LadaBlockEntity::new, Set.of(LADA_Z_NALEWAKIEM));

    public static final BlockEntityType<KufelBlockEntity> TYP_KUFLA =
        new BlockEntityType<>(KufelBlockEntity::new, Set.of(KUFEL));

    /**
     * The same key is passed both to Registry.register and to build(), so the built type and its
     * registry entry share one id.
     */
    private static final ResourceKey<EntityType<?>> KLUCZ_SIEDZISKA =
        ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "siedzisko"));
    /**
     * Null until zarejestruj() assigns it, like the three type fields below. Read it through
     * typSiedziska() rather than directly.
     */
    private static EntityType<Siedzisko> typSiedziska;

    private static final ResourceKey<EntityType<?>> KLUCZ_RZUCONEGO_KUFLA =
        ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "rzucony_kufel"));
    private static EntityType<RzuconyKufel> typRzuconegoKufla;

    private static final ResourceKey<EntityType<?>> KLUCZ_LOTU_GRACZA =
        ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "lot_gracza"));
    private static EntityType<LotGracza> typLotuGracza;

    private static final ResourceKey<EntityType<?>> KLUCZ_KELNERKI =
        ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "kelnerka"));
    private static EntityType<Kelnerka> typKelnerki;

    private Karczma() {}

    /**
     * Block key in the "talrivo" namespace. blok() registers under this same key, so it matches
     * the id set in mebel().
     */
    private static ResourceKey<Block> klucz(String id) {
        return ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", id));
    }

    /** Wspolne wlasciwosci mebli: drewno, bez zaslaniania sasiednich scian. */
    private static BlockBehaviour.Properties mebel(String id) {
        // strength(1.5f, 3.0f) sets break time and explosion resistance. Callers chain further
        // settings, such as noCollision, lightLevel or pushReaction, onto the returned builder
        // before it reaches a block constructor.
        return BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOD)
            .strength(1.5f, 3.0f)
            .sound(SoundType.WOOD)
            .noOcclusion()
            .setId(klucz(id));
    }

    /**
     * useBlockDescriptionPrefix gives the item the block's translation key, so the block and its
     * item share one name. opis is handed to UrzadzenieItem as it is.
     */
    private static Item przedmiot(Block blok, String id, String opis) {
        return new UrzadzenieItem(
            blok,
            new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", id)))
                .useBlockDescriptionPrefix(),
            opis
        );
    }

    /**
     * Throws IllegalStateException instead of returning null when zarejestruj() has not run yet.
     * The three getters below follow the same rule for their own types.
     */
    public static EntityType<Siedzisko> typSiedziska() {
        if (typSiedziska == null) {
            throw new IllegalStateException("Karczma.zarejestruj() nie został wywołany");
        }
        return typSiedziska;
    }

    public static EntityType<RzuconyKufel> typRzuconegoKufla() {
        if (typRzuconegoKufla == null) {
            throw new IllegalStateException("Karczma.zarejestruj() nie został wywołany");
        }
        return typRzuconegoKufla;
    }

    public static EntityType<LotGracza> typLotuGracza() {
        if (typLotuGracza == null) {
            throw new IllegalStateException("Karczma.zarejestruj() nie został wywołany");
        }
        return typLotuGracza;
    }

    public static EntityType<Kelnerka> typKelnerki() {
        if (typKelnerki == null) {
            throw new IllegalStateException("Karczma.zarejestruj() nie został wywołany");
        }
        return typKelnerki;
    }

    /** Czy blok wpuszcza gracza na siedzisko. */
    public static boolean doSiedzenia(BlockState stan) {
        // The pattern match returns false for any block that is not a MebelBlock. Otherwise the
        // block's own doSiedzenia() decides, so subclasses such as KierunkowyMebelBlock are
        // covered as well.
        return stan.getBlock() instanceof MebelBlock mebel && mebel.doSiedzenia();
    }

    /** Rejestruje wszystkie meble, przedmioty i byty karczmy. */
    public static void zarejestruj() {
        // Each id here repeats the one already given to mebel() and przedmiot() for that pair, so
        // the registered keys equal the ids stored in the properties. A new piece of furniture
        // needs its block field, its item field and a line here, all with the same id.
        blok("stolek", STOLEK, STOLEK_PRZEDMIOT);
        blok("stolek_barowy", STOLEK_BAROWY, STOLEK_BAROWY_PRZEDMIOT);
        blok("krzeslo", KRZESLO, KRZESLO_PRZEDMIOT);
        blok("lawa", LAWA, LAWA_PRZEDMIOT);
        blok("stol_karczemny", STOL, STOL_PRZEDMIOT);
        blok("stolik", STOLIK, STOLIK_PRZEDMIOT);
        blok("stolik_owalny", STOLIK_OWALNY, STOLIK_OWALNY_PRZEDMIOT);
        blok("lada", LADA, LADA_PRZEDMIOT);
        blok("lada_z_nalewakiem", LADA_Z_NALEWAKIEM, LADA_Z_NALEWAKIEM_PRZEDMIOT);
        blok("stojak_na_wino", STOJAK, STOJAK_PRZEDMIOT);
        blok("kufel", KUFEL, KUFEL_PRZEDMIOT);
        blok("zyrandol", ZYRANDOL, ZYRANDOL_PRZEDMIOT);
        blok("szyld_karczmy", SZYLD, SZYLD_PRZEDMIOT);
        blok("warsztat_stolarza", WARSZTAT, WARSZTAT_PRZEDMIOT);

        // Block-entity types are registered after their blocks and reuse the block ids, so one
        // string names the block, its item and its block entity.
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("talrivo", "stojak_na_wino"), TYP_STOJAKA);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("talrivo", "lada_z_nalewakiem"), TYP_LADY);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("talrivo", "kufel"), TYP_KUFLA);
        // KUFEL_PIWA and TACKA have no block, so they bypass blok() and only enter the item
        // registry.
        Registry.register(BuiltInRegistries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "kufel_piwa"), KUFEL_PIWA);
        Registry.register(BuiltInRegistries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "tacka"), TACKA);

        // Siedzisko ma zerowy rozmiar, nie da sie go przywolac.
        typSiedziska = Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_SIEDZISKA,
            EntityType.Builder.of(Siedzisko::new, MobCategory.MISC)
                .noLootTable()
                .noSummon()
                .fireImmune()
                .sized(0.0f, 0.0f)
                .clientTrackingRange(10)
                .updateInterval(20)
                .build(KLUCZ_SIEDZISKA)
        );

        // Of the four entity types, the thrown mug is the only one left summonable and not
        // fire-immune. It has a 0.3 by 0.3 hitbox, and clients within 4 chunks get its position
        // every 10 ticks.
        typRzuconegoKufla = Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_RZUCONEGO_KUFLA,
            EntityType.Builder.of(RzuconyKufel::new, MobCategory.MISC)
                .noLootTable()
                .sized(0.3f, 0.3f)
                .clientTrackingRange(4)
                .updateInterval(10)
                .build(KLUCZ_RZUCONEGO_KUFLA)
        );

        // Lot gracza jest aktualizowany co tik.
        typLotuGracza = Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_LOTU_GRACZA,
            EntityType.Builder.of(LotGracza::new, MobCategory.MISC)
                .noLootTable()
                .noSummon()
                .fireImmune()
                .sized(0.0f, 0.0f)
                .clientTrackingRange(10)
                .updateInterval(1)
                .build(KLUCZ_LOTU_GRACZA)
        );

        // Hitbox is 0.6 wide and 1.95 tall with eyes at 1.62. Like LotGracza, it uses
        // updateInterval(1), so its movement is sent every tick.
        typKelnerki = Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_KELNERKI,
            EntityType.Builder.of(Kelnerka::new, MobCategory.MISC)
                .noLootTable()
                .noSummon()
                .fireImmune()
                .sized(0.6f, 1.95f)
                .eyeHeight(1.62f)
                .clientTrackingRange(10)
                .updateInterval(1)
                .build(KLUCZ_KELNERKI)
        );

        // A Mob type needs default attributes before one is spawned. This call must follow the
        // assignment above, because typKelnerki is null until then.
        FabricDefaultAttributeRegistry.register(typKelnerki, Kelnerka.atrybuty());

        // Lewy klik na bloku obsluguje kufel.
        AttackBlockCallback.EVENT.register(KufelBlock::lewyKlik);
    }

    /**
     * Registers one block and its item under the same id. The block key comes from klucz() and the
     * item key from the same namespace and path.
     */
    private static void blok(String id, Block blok, Item przedmiot) {
        Registry.register(BuiltInRegistries.BLOCK, klucz(id), blok);
        Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("talrivo", id), przedmiot);
    }
}
