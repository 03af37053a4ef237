/*
 * Builds every brewing block, item and block-entity type as static constants when the class loads,
 * giving each an id in the talrivo namespace, and zarejestruj then puts them into the game's
 * built-in registries. Each block and item receives its ResourceKey through setId when it is
 * constructed. Registration later rebuilds the key from the same id string, so the two strings
 * must stay equal. Static fields initialize in text order, so the block-entity types, which
 * reference the block constants, come after them. Nothing reaches a registry, and the left-click
 * handler and recipe serializer are not hooked in, until zarejestruj runs.
 */
package talrivo.common.browar;

import java.util.Set;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** Bloki, przedmioty i typy bytów browaru oraz ich rejestracja. */
public final class Browar {

    /**
     * Machine blocks take the shared urzadzenie properties; the id given here must equal the one
     * passed to klucz in zarejestruj, or the key set on the properties and the registry key would
     * differ.
     */
    public static final KociolWarzelnyBlock KOCIOL = new KociolWarzelnyBlock(
            urzadzenie("kociol_warzelny", MapColor.COLOR_ORANGE, SoundType.COPPER));

    public static final BeczkaBrowaruBlock BECZKA = new BeczkaBrowaruBlock(
            urzadzenie("beczka_browaru", MapColor.WOOD, SoundType.WOOD));

    /**
     * randomTicks lets the plant receive random ticks; noCollision plus instabreak makes it
     * walk-through and break in one hit, and POPPED makes a piston break it instead of moving it.
     */
    public static final ChmielBlock CHMIEL_BLOK = new ChmielBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.CROP)
            .pushReaction(PushReaction.POPPED).setId(klucz("chmiel")));

    public static final KadzBlock KADZ = new KadzBlock(
            urzadzenie("kadz_deptania", MapColor.WOOD, SoundType.WOOD));

    public static final KociolDestylacyjnyBlock KOCIOL_DESTYLACYJNY = new KociolDestylacyjnyBlock(
            urzadzenie("kociol_destylacyjny", MapColor.COLOR_ORANGE, SoundType.COPPER));

    public static final ChlodnicaBlock CHLODNICA = new ChlodnicaBlock(
            urzadzenie("chlodnica", MapColor.WOOD, SoundType.WOOD));

    /**
     * Built like the two crops, but without randomTicks, so it never receives random ticks.
     */
    public static final TyczkaBlock TYCZKA = new TyczkaBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOD).noCollision().instabreak().sound(SoundType.WOOD)
            .pushReaction(PushReaction.POPPED).setId(klucz("tyczka")));

    public static final WinoroslBlock WINOROSL_BLOK = new WinoroslBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.CROP)
            .pushReaction(PushReaction.POPPED).setId(klucz("winorosl")));

    /**
     * useBlockDescriptionPrefix makes the item use the block's translation key for its name; the
     * string is a description handed to UrzadzenieItem. The other machine items below repeat this
     * pattern.
     */
    public static final Item KOCIOL_PRZEDMIOT = new UrzadzenieItem(KOCIOL,
            wlasciwosciPrzedmiotu("kociol_warzelny").useBlockDescriptionPrefix().stacksTo(16),
            "Warzy brzeczkę nad ogniem");

    public static final Item BECZKA_PRZEDMIOT = new UrzadzenieItem(BECZKA,
            wlasciwosciPrzedmiotu("beczka_browaru").useBlockDescriptionPrefix().stacksTo(16),
            "Z brzeczki robi piwo, z moszczu wino, w ciemności szybciej");

    public static final Item KOCIOL_DESTYLACYJNY_PRZEDMIOT = new UrzadzenieItem(KOCIOL_DESTYLACYJNY,
            wlasciwosciPrzedmiotu("kociol_destylacyjny").useBlockDescriptionPrefix().stacksTo(16),
            "Stacja destylacji: postaw obok chłodnicę");

    public static final Item CHLODNICA_PRZEDMIOT = new UrzadzenieItem(CHLODNICA,
            wlasciwosciPrzedmiotu("chlodnica").useBlockDescriptionPrefix().stacksTo(16),
            "Stacja destylacji: postaw obok kotła destylacyjnego");

    public static final Item KADZ_PRZEDMIOT = new UrzadzenieItem(KADZ,
            wlasciwosciPrzedmiotu("kadz_deptania").useBlockDescriptionPrefix().stacksTo(16),
            "Wrzuć winogrona i chodź po nich");

    public static final Item SADZONKA_CHMIELU = new SadzonkaItem(CHMIEL_BLOK,
            wlasciwosciPrzedmiotu("sadzonka_chmielu"));

    public static final Item CHMIEL = new Item(wlasciwosciPrzedmiotu("chmiel"));

    /**
     * A plain item limited to one per stack, like a vanilla bucket.
     */
    public static final Item WIADRO_CZYSTEJ_WODY = new Item(wlasciwosciPrzedmiotu("wiadro_czystej_wody").stacksTo(1));

    /**
     * Batch buckets hold one per stack; the text is the hint passed to PartiaItem.
     */
    public static final Item WIADRO_BRZECZKI = new PartiaItem(
            wlasciwosciPrzedmiotu("wiadro_brzeczki").stacksTo(1),
            "Wlej do beczki, a wyjdzie z niej piwo");

    public static final Item WIADRO_ZACIERU = new PartiaItem(
            wlasciwosciPrzedmiotu("wiadro_zacieru").stacksTo(1),
            "Wlej do beczki, żeby przefermentował");

    public static final Item WIADRO_PRZEFERMENTOWANE = new PartiaItem(
            wlasciwosciPrzedmiotu("wiadro_przefermentowane").stacksTo(1),
            "Wlej do kotła destylacyjnego");

    /**
     * defaultDrink gives the drinking animation and sound, and usingConvertsTo hands back an empty
     * glass bottle once the drink is consumed.
     */
    public static final Item BUTELKA_BIMBRU = new TrunekItem(
            wlasciwosciPrzedmiotu("butelka_bimbru").stacksTo(16)
                    .component(DataComponents.CONSUMABLE, Consumables.defaultDrink().build())
                    .usingConvertsTo(Items.GLASS_BOTTLE),
            "Odporność na chwilę, ale można oślepnąć. Lepiej przedestylować");

    /**
     * Unlike the other bottles, this one stacks to 1 and sets no usingConvertsTo here, so these
     * properties leave no glass bottle after drinking.
     */
    public static final Item BUTELKA_WODKI = new WodkaItem(
            wlasciwosciPrzedmiotu("butelka_wodki").stacksTo(1)
                    .component(DataComponents.CONSUMABLE, Consumables.defaultDrink().build()),
            "Odporność, a od ★★★★ także Absorpcja");

    /**
     * alwaysEdible allows eating even with a full hunger bar; 2 nutrition with a 0.3 saturation
     * modifier.
     */
    public static final Item OGOREK_KISZONY = new OgorekItem(
            wlasciwosciPrzedmiotu("ogorek_kiszony")
                    .food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).alwaysEdible().build()));

    public static final Item SADZONKA_WINOROSLI = new SadzonkaItem(WINOROSL_BLOK,
            wlasciwosciPrzedmiotu("sadzonka_winorosli"));

    /**
     * No alwaysEdible, so grapes can only be eaten when hungry.
     */
    public static final Item WINOGRONA = new Item(wlasciwosciPrzedmiotu("winogrona")
            .food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2F).build()));

    public static final Item WIADRO_MOSZCZU = new PartiaItem(
            wlasciwosciPrzedmiotu("wiadro_moszczu").stacksTo(1),
            "Wlej do beczki, a wyjdzie z niej wino");

    public static final Item BUTELKA_OCTU = new PartiaItem(
            wlasciwosciPrzedmiotu("butelka_octu").stacksTo(16),
            "Skwaśniałe wino, przyda się do kiszenia");

    public static final Item BUTELKA_WINA = new TrunekItem(
            wlasciwosciPrzedmiotu("butelka_wina").stacksTo(16)
                    .component(DataComponents.CONSUMABLE, Consumables.defaultDrink().build())
                    .usingConvertsTo(Items.GLASS_BOTTLE),
            "Regeneracja i Szczęście, im więcej gwiazdek, tym dłużej");

    /**
     * food takes both the nutrition values and the drink consumable, so beer restores 3 hunger and
     * keeps the drinking animation; alwaysEdible lets it be drunk on a full hunger bar.
     */
    public static final Item BUTELKA_PIWA = new TrunekItem(
            wlasciwosciPrzedmiotu("butelka_piwa").stacksTo(16)
                    .food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.67F).alwaysEdible().build(),
                            Consumables.defaultDrink().build())
                    .usingConvertsTo(Items.GLASS_BOTTLE),
            "Siła i syty łyk, im więcej gwiazdek, tym dłużej");

    /**
     * Each block-entity type lists the only blocks it may be attached to; the block's
     * newBlockEntity must create the matching entity class.
     */
    public static final BlockEntityType<KociolWarzelnyBlockEntity> TYP_KOTLA =
            new BlockEntityType<>(KociolWarzelnyBlockEntity::new, Set.of(KOCIOL));

    public static final BlockEntityType<BeczkaBrowaruBlockEntity> TYP_BECZKI =
            new BlockEntityType<>(BeczkaBrowaruBlockEntity::new, Set.of(BECZKA));

    /**
     * The station type is bound to the distillation kettle block, not to the condenser, which has
     * its own type.
     */
    public static final BlockEntityType<StacjaBlockEntity> TYP_STACJI =
            new BlockEntityType<>(StacjaBlockEntity::new, Set.of(KOCIOL_DESTYLACYJNY));

    public static final BlockEntityType<ChlodnicaBlockEntity> TYP_CHLODNICY =
            new BlockEntityType<>(ChlodnicaBlockEntity::new, Set.of(CHLODNICA));

    public static final BlockEntityType<KadzBlockEntity> TYP_KADZI =
            new BlockEntityType<>(KadzBlockEntity::new, Set.of(KADZ));

    private Browar() {}

    /**
     * The same key serves Properties.setId and block registration, so both always name the same
     * path in the talrivo namespace.
     */
    private static ResourceKey<Block> klucz(String id) {
        return ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", id));
    }

    /** Wspólne właściwości maszyn: wytrzymałość, brak zasłaniania, nieprzesuwalne tłokiem. */
    private static BlockBehaviour.Properties urzadzenie(String id, MapColor kolor, SoundType dzwiek) {
        // Hardness 2.0 and blast resistance 6.0; noOcclusion keeps neighbouring faces rendered
        // behind the partial-block models.
        return BlockBehaviour.Properties.of().mapColor(kolor).strength(2.0F, 6.0F).sound(dzwiek)
                .noOcclusion().pushReaction(PushReaction.IMMOVEABLE).setId(klucz(id));
    }

    private static Item.Properties wlasciwosciPrzedmiotu(String id) {
        // The item key uses the same id that rejestruj registers under, so both must stay equal.
        return new Item.Properties().setId(ResourceKey.create(
                Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", id)));
    }

    /**
     * Block ids here match the setId keys built in the field initializers. Each item and
     * block-entity id reuses its block's path, so a machine block, its item and its block entity
     * share one id.
     */
    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, klucz("kociol_warzelny"), KOCIOL);
        Registry.register(BuiltInRegistries.BLOCK, klucz("beczka_browaru"), BECZKA);
        Registry.register(BuiltInRegistries.BLOCK, klucz("chmiel"), CHMIEL_BLOK);
        Registry.register(BuiltInRegistries.BLOCK, klucz("kadz_deptania"), KADZ);
        Registry.register(BuiltInRegistries.BLOCK, klucz("tyczka"), TYCZKA);
        Registry.register(BuiltInRegistries.BLOCK, klucz("winorosl"), WINOROSL_BLOK);
        // The Fabric attack-block event fires when a player left-clicks a block; the handler sits
        // among the block registrations.
        AttackBlockCallback.EVENT.register(UprawaNaTyczce::lewyKlik);
        Registry.register(BuiltInRegistries.BLOCK, klucz("kociol_destylacyjny"), KOCIOL_DESTYLACYJNY);
        Registry.register(BuiltInRegistries.BLOCK, klucz("chlodnica"), CHLODNICA);

        rejestruj("kociol_warzelny", KOCIOL_PRZEDMIOT);
        rejestruj("beczka_browaru", BECZKA_PRZEDMIOT);
        rejestruj("sadzonka_chmielu", SADZONKA_CHMIELU);
        rejestruj("chmiel", CHMIEL);
        rejestruj("wiadro_czystej_wody", WIADRO_CZYSTEJ_WODY);
        rejestruj("wiadro_brzeczki", WIADRO_BRZECZKI);
        rejestruj("butelka_piwa", BUTELKA_PIWA);
        rejestruj("kadz_deptania", KADZ_PRZEDMIOT);
        rejestruj("sadzonka_winorosli", SADZONKA_WINOROSLI);
        rejestruj("winogrona", WINOGRONA);
        rejestruj("wiadro_moszczu", WIADRO_MOSZCZU);
        rejestruj("butelka_wina", BUTELKA_WINA);
        rejestruj("butelka_octu", BUTELKA_OCTU);
        rejestruj("kociol_destylacyjny", KOCIOL_DESTYLACYJNY_PRZEDMIOT);
        rejestruj("chlodnica", CHLODNICA_PRZEDMIOT);
        rejestruj("wiadro_zacieru", WIADRO_ZACIERU);
        rejestruj("wiadro_przefermentowane", WIADRO_PRZEFERMENTOWANE);
        rejestruj("butelka_bimbru", BUTELKA_BIMBRU);
        rejestruj("butelka_wodki", BUTELKA_WODKI);
        rejestruj("ogorek_kiszony", OGOREK_KISZONY);

        // The pickled cucumber recipe serializer is registered under the same path as the cucumber
        // item.
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
                Identifier.fromNamespaceAndPath("talrivo", "ogorek_kiszony"), OgorekRecipe.SERIALIZER);

        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "kociol_warzelny"), TYP_KOTLA);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "beczka_browaru"), TYP_BECZKI);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "kadz_deptania"), TYP_KADZI);
        // The station type is registered under the distillation kettle's path, matching the block
        // it is bound to.
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "kociol_destylacyjny"), TYP_STACJI);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "chlodnica"), TYP_CHLODNICY);
    }

    /**
     * Registers an item under talrivo:id; the id must equal the one given to wlasciwosciPrzedmiotu
     * for that item.
     */
    private static void rejestruj(String id, Item przedmiot) {
        Registry.register(BuiltInRegistries.ITEM,
                Identifier.fromNamespaceAndPath("talrivo", id), przedmiot);
    }
}
