package talrivo.common.skrzynki;

import java.util.List;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Blok "Skrzynia Losowań" — obracany poziomo, otwierany kluczem. */
public final class SkrzyniaLosowanBlock extends HorizontalDirectionalBlock {

    /** Czy skrzynia jest teraz otwarta (wtedy mocno świeci). */
    public static final BooleanProperty OTWARTA = BooleanProperty.create("otwarta");

    /** Wygląd skrzyni — od niego zależy m.in. poświata zamkniętej skrzyni. */
    public static final EnumProperty<WygladSkrzyni> WYGLAD =
            EnumProperty.create("wyglad", WygladSkrzyni.class);

    /** Klucze rejestrowe (u nas przestrzeń nazw jest zawsze "talrivo"). */
    public static final ResourceKey<Block> KLUCZ_BLOKU =
            ResourceKey.create(Registries.BLOCK,
                    Identifier.fromNamespaceAndPath("talrivo", "skrzynia_losowan"));
    /**
     * The item key reuses the block's path, but the two keys live in separate registries, so the
     * ids do not collide.
     */
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU =
            ResourceKey.create(Registries.ITEM,
                    Identifier.fromNamespaceAndPath("talrivo", "skrzynia_losowan"));
    public static final ResourceKey<Item> KLUCZ_KLUCZA =
            ResourceKey.create(Registries.ITEM,
                    Identifier.fromNamespaceAndPath("talrivo", "klucz"));
    public static final ResourceKey<Item> KLUCZ_ODLAMKA =
            ResourceKey.create(Registries.ITEM,
                    Identifier.fromNamespaceAndPath("talrivo", "odlamek_klucza"));

    /** Niższa niż pełny blok — to dekoracja, nie przeszkoda. */
    private static final VoxelShape KSZTALT = Block.box(1, 0, 1, 15, 14, 15);

    /**
     * Must stay below OTWARTA and WYGLAD. The constructor and the light function both read them,
     * and static fields initialise in declaration order, so moving this line up would hand them
     * null.
     */
    public static final SkrzyniaLosowanBlock BLOK = new SkrzyniaLosowanBlock(
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.5f, 1200f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
                    // Otwarta świeci mocno; zamknięta — tylko specjalne wyglądy
                    // (legendarna, kasa, losowa, labirynt) mają słabą poświatę.
                    .lightLevel(s -> s.getValue(OTWARTA) ? 10
                            : s.getValue(WYGLAD).swieci() ? 4 : 0)
                    .setId(KLUCZ_BLOKU));

    /**
     * Needs BLOK already built, so it has to follow it. useBlockDescriptionPrefix makes the item
     * show the block's name.
     */
    public static final Item PRZEDMIOT = new BlockItem(BLOK,
            new Item.Properties().setId(KLUCZ_PRZEDMIOTU).useBlockDescriptionPrefix());

    /** Klucz — nazwę, kolor, model i id skrzyni nadaje mu {@link #klucz}. */
    public static final Item KLUCZ = new Item(new Item.Properties()
            .setId(KLUCZ_KLUCZA).stacksTo(64));

    /** Odłamek klucza — 5 sztuk na stole rzemieślniczym daje klucz. */
    public static final Item ODLAMEK = new Item(new Item.Properties()
            .setId(KLUCZ_ODLAMKA).stacksTo(64));

    /** Klucz w custom_data odłamka, pod którym leży id skrzyni. */
    public static final String ZNACZNIK_ODLAMKA = "talrivo_odlamek";

    /** Klucz w custom_data klucza, pod którym leży id skrzyni. */
    public static final String ZNACZNIK_KLUCZA = "talrivo_klucz";

    private SkrzyniaLosowanBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        // Placement sets only FACING, so a freshly placed chest is always closed and POSPOLITA
        // until something else sets WYGLAD.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.SOUTH)
                .setValue(OTWARTA, false)
                .setValue(WYGLAD, WygladSkrzyni.POSPOLITA));
    }

    /** Rejestracja bloku, przedmiotów i serializera receptury — z inicjalizacji moda. */
    public static void zarejestruj() {
        // Each object is registered under the same key it was given through setId above; the two
        // have to stay in step.
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ_BLOKU, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_KLUCZA, KLUCZ);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_ODLAMKA, ODLAMEK);
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
                Identifier.fromNamespaceAndPath("talrivo", "odlamki_klucza"),
                OdlamkiKluczaRecipe.SERIALIZER);
    }

    /** Model konkretnego klucza ("klucz_<wygląd>"). */
    public static Identifier modelKlucza(WygladSkrzyni wyglad) {
        // For LEGENDARNA this gives talrivo:klucz_legendarna. Every look needs a model under
        // such a name among the resources.
        return Identifier.fromNamespaceAndPath("talrivo", "klucz_" + wyglad.nazwa());
    }

    /** Model konkretnego odłamka ("odlamek_klucza_<wygląd>"). */
    public static Identifier modelOdlamka(WygladSkrzyni wyglad) {
        return Identifier.fromNamespaceAndPath("talrivo", "odlamek_klucza_" + wyglad.nazwa());
    }

    /** Odłamek z samym modelem danego wyglądu, do pokazania. */
    public static ItemStack odlamekDoPokazania(WygladSkrzyni wyglad) {
        // Carries no custom_data, so it holds no chest id under ZNACZNIK_ODLAMKA; it is meant only
        // for display.
        ItemStack stos = new ItemStack(ODLAMEK);
        stos.set(DataComponents.ITEM_MODEL, modelOdlamka(wyglad));
        return stos;
    }

    /** Klucz z samym modelem danego wyglądu, do pokazania. */
    public static ItemStack kluczDoPokazania(WygladSkrzyni wyglad) {
        // Likewise it has no chest id under ZNACZNIK_KLUCZA, no name and no glint.
        ItemStack stos = new ItemStack(KLUCZ);
        stos.set(DataComponents.ITEM_MODEL, modelKlucza(wyglad));
        return stos;
    }

    /**
     * Klucz do skrzyni z nazwą, kolorem i modelem danego wyglądu.
     *
     * @param id  id skrzyni, zapisane w custom_data pod {@code talrivo_klucz}
     * @param ile liczba sztuk, przycinana do 1..maksymalnego stosu
     */
    public static ItemStack klucz(String id, String nazwa, WygladSkrzyni wyglad,
                                  int kolorRgb, int ile) {
        // Clamped to 1..64, the stack size set by stacksTo above. An ile of 0 or less gives 1, and
        // an ile of 100 gives 64.
        ItemStack stos = new ItemStack(KLUCZ,
                Math.max(1, Math.min(ile, KLUCZ.getDefaultMaxStackSize())));
        stos.set(DataComponents.ITEM_MODEL, modelKlucza(wyglad));
        // Custom names and lore render italic by default; withItalic(false) keeps them upright.
        Style kolor = Style.EMPTY.withColor(TextColor.fromRgb(kolorRgb))
                .withItalic(false);
        stos.set(DataComponents.CUSTOM_NAME,
                Component.literal("Klucz: " + nazwa).withStyle(kolor));
        stos.set(DataComponents.LORE, new ItemLore(List.of(
                Component.literal("Otwiera skrzynię „" + nazwa + "” na spawnie.")
                        .withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(false)),
                Component.literal("Prawy klik na skrzyni — losowanie, lewy — co można wygrać.")
                        .withStyle(Style.EMPTY.withColor(0x777777).withItalic(false)))));
        stos.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        // Only this tag ties the key to a chest. The name, lore and model are display only.
        CompoundTag dane = new CompoundTag();
        dane.putString(ZNACZNIK_KLUCZA, id);
        stos.set(DataComponents.CUSTOM_DATA, CustomData.of(dane));
        return stos;
    }

    /**
     * Odłamek klucza do skrzyni z nazwą, kolorem i modelem danego wyglądu.
     *
     * @param id  id skrzyni, zapisane w custom_data pod {@code talrivo_odlamek}
     * @param ile liczba sztuk, przycinana do 1..maksymalnego stosu
     */
    public static ItemStack odlamek(String id, String nazwa, WygladSkrzyni wyglad,
                                    int kolorRgb, int ile) {
        ItemStack stos = new ItemStack(ODLAMEK,
                Math.max(1, Math.min(ile, ODLAMEK.getDefaultMaxStackSize())));
        stos.set(DataComponents.ITEM_MODEL, modelOdlamka(wyglad));
        Style kolor = Style.EMPTY.withColor(TextColor.fromRgb(kolorRgb))
                .withItalic(false);
        stos.set(DataComponents.CUSTOM_NAME,
                Component.literal("Odłamek klucza: " + nazwa).withStyle(kolor));
        stos.set(DataComponents.LORE, new ItemLore(List.of(
                Component.literal("5 odłamków na stole rzemieślniczym = klucz do „" + nazwa + "”.")
                        .withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(false)))));
        // Uses a different tag name than the key does, so a shard and a key for the same chest can
        // be told apart by their data.
        CompoundTag dane = new CompoundTag();
        dane.putString(ZNACZNIK_ODLAMKA, id);
        stos.set(DataComponents.CUSTOM_DATA, CustomData.of(dane));
        return stos;
    }

    @Override
    protected MapCodec<SkrzyniaLosowanBlock> codec() {
        return MapCodec.unit(() -> BLOK);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        // All three properties must be listed here. setValue on a property missing from the
        // definition throws, starting with the default state set in the constructor.
        budowniczy.add(FACING, OTWARTA, WYGLAD);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // Skrzynia stoi przodem do gracza.
        return defaultBlockState().setValue(FACING, kontekst.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja,
                                  CollisionContext kontekst) {
        // One shape for every state and facing, open or closed: 14/16 of a block high, one pixel
        // in from each side.
        return KSZTALT;
    }
}
