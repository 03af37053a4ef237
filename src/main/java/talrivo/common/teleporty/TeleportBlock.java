/*
 * Defines a thin, glowing teleport pad block with two state properties: a colour and a horizontal
 * direction. The static initializer builds the block and its item under the same id, and
 * zarejestruj puts both into the game registries. The item stores the colour in its BLOCK_STATE
 * component and describes it in its lore. kolor and ustawKolor read and write that colour, and
 * getDrops uses ustawKolor to rebuild the item from the block's colour. Stepping on the pad,
 * placing it and removing it are passed to hooks in HakiSerwera, which do the actual moving and
 * bookkeeping.
 */
package talrivo.common.teleporty;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * Teleport — płytka w jednym z kolorów {@link KoloryTeleportu#KOLORY}, zwrócona w poziomym
 * kierunku. Kolor jest zapisany w stanie bloku i w przedmiocie. Wejście na płytkę przenosi gracza.
 */
public final class TeleportBlock extends Block {
    /** Kolor teleportu. */
    public static final EnumProperty < DyeColor >KOLOR = EnumProperty.create ("kolor", DyeColor.class, KoloryTeleportu.KOLORY);

    /** Kierunek poziomy ustawiany przy stawianiu. */
    public static final EnumProperty < Direction >KIERUNEK = EnumProperty.create ("kierunek", Direction.class, Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    /** Wysokość płytki teleportu (1 px). */
    public static final double WYSOKOSC = 1.0 / 16.0;

    /**
     * The block and its item share the id talrivo:teleport.
     */
    public static final ResourceKey < Block >KLUCZ = ResourceKey.create (Registries.BLOCK, Identifier.fromNamespaceAndPath ("talrivo", "teleport"));
    /**
     * The item key uses the same namespace and path as the block key, so the block and its item
     * share one id.
     */
    public static final ResourceKey < Item >KLUCZ_PRZEDMIOTU = ResourceKey.create (Registries.ITEM, Identifier.fromNamespaceAndPath ("talrivo", "teleport"));

    /**
     * Spans the full block in X and Z but only 0 to 1 in Y, which is one sixteenth of a block and
     * matches WYSOKOSC.
     */
    private static final VoxelShape KSZTALT = Block.box (0, 0, 0, 16, 1, 16);

    /** Blok teleportu i jego przedmiot. */
    public static final TeleportBlock BLOK;
    public static final Item PRZEDMIOT;
    static {
        // The properties carry KLUCZ through setId. The light level lambda returns 7 for every
        // state, whatever the colour or direction.
        BLOK = new TeleportBlock (BlockBehaviour.Properties.of ()
            .mapColor (MapColor.COLOR_PURPLE)
            .strength (2.0f, 6.0f)
            .sound (SoundType.AMETHYST)
            // Lekko świeci.
            .lightLevel (stan -> 7)
            .noOcclusion ()
            .setId (KLUCZ));
        // The default BLOCK_STATE and LORE make a newly created stack read as white through kolor
        // and show matching lore before ustawKolor is ever called.
        PRZEDMIOT = new BlockItem (BLOK, new Item.Properties ()
            .setId (KLUCZ_PRZEDMIOTU)
            .useBlockDescriptionPrefix ()
            // Domyślny wariant — biały.
            .component (DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY.with (KOLOR, DyeColor.WHITE))
            .component (DataComponents.LORE, opis (DyeColor.WHITE)));
    }

    private TeleportBlock (BlockBehaviour.Properties wlasciwosci) {
        super (wlasciwosci);
        // Placed blocks start from this state, because getStateForPlacement changes only KIERUNEK.
        registerDefaultState (stateDefinition.any ().setValue (KOLOR, DyeColor.WHITE).setValue (KIERUNEK, Direction.NORTH));
    }

    /**
     * Reading BLOK and PRZEDMIOT here runs the static initializer first, so both objects exist
     * when they are registered.
     */
    public static void zarejestruj () {
        Registry.register (BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register (BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
    }

    // ---- kolor zapisany w przedmiocie ----

    public static DyeColor kolor (ItemStack stos) {
        // A stack with no BLOCK_STATE component gets EMPTY, and EMPTY has no KOLOR entry, so get
        // returns null and the colour falls back to WHITE.
        var stan = stos.getOrDefault (DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY);
        DyeColor kolor = stan.get (KOLOR);
        return kolor == null ? DyeColor.WHITE : kolor;
    }

    public static void ustawKolor (ItemStack stos, DyeColor kolor) {
        // Rebuilds the component from the stack's current one, so other stored properties stay and
        // only KOLOR is replaced. The lore is refreshed in the same step so the tooltip always
        // names the stored colour.
        stos.set (DataComponents.BLOCK_STATE, stos.getOrDefault (DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY).with (KOLOR, kolor));
        stos.set (DataComponents.LORE, opis (kolor));
    }

    /** Delegacje do {@link KoloryTeleportu}. */
    public static DyeColor obok (DyeColor kolor, int krok) {
        // Kept here so callers that use the block class get the same palette order and names as
        // KoloryTeleportu.
        return KoloryTeleportu.obok (kolor, krok);
    }

    public static String nazwa (DyeColor kolor) {
        return KoloryTeleportu.nazwa (kolor);
    }

    public static int kolorNapisu (DyeColor kolor) {
        return KoloryTeleportu.kolorNapisu (kolor);
    }

    @Override
    protected List < ItemStack > getDrops (BlockState stan, LootParams.Builder parametry) {
        // The loot parameters are ignored: exactly one item is returned, with the block's colour.
        // The facing direction is not kept on the item.
        ItemStack stos = new ItemStack (PRZEDMIOT);
        ustawKolor (stos, stan.getValue (KOLOR));
        return List.of (stos);
    }

    private static ItemLore opis (DyeColor kolor) {
        // Builds four lore lines with italics turned off. Only the colour name is tinted, through
        // kolorNapisu, so black and gray show as light gray and stay readable.
        return new ItemLore (List.of (
                Component.literal ("Kolor: ").withStyle (s -> s.withColor (0xAAAAAA).withItalic (false))
                    .append (Component.literal (nazwa (kolor)).withStyle (s -> s.withColor (kolorNapisu (kolor)))),
                Component.literal ("Shift + kółko myszy: zmiana koloru")
                    .withStyle (s -> s.withColor (0x777777).withItalic (false)),
                Component.literal ("Przenosi na następny teleport").withStyle (s -> s.withColor (0x777777).withItalic (false)),
                Component.literal ("tego koloru na działkach właściciela").withStyle (s -> s.withColor (0x777777).withItalic (false))));
    }

    @Override
    protected void createBlockStateDefinition (StateDefinition.Builder < Block, BlockState > budowniczy) {
        // Eight colours times four directions gives 32 block states.
        budowniczy.add (KOLOR, KIERUNEK);
    }

    /** Kierunek zgodny z kierunkiem patrzenia stawiającego. */
    @Override
    public BlockState getStateForPlacement (BlockPlaceContext kontekst) {
        // Takes the placer's horizontal facing, so the pad points the same way as the player who
        // placed it.
        return defaultBlockState ().setValue (KIERUNEK, kontekst.getHorizontalDirection ());
    }

    @Override
    protected BlockState rotate (BlockState stan, Rotation obrot) {
        // Only KIERUNEK turns; the colour is unchanged.
        return stan.setValue (KIERUNEK, obrot.rotate (stan.getValue (KIERUNEK)));
    }

    // Odbicie wykonywane jako obrót odpowiadający bieżącemu kierunkowi.
    @Override
    protected BlockState mirror (BlockState stan, Mirror lustro) {
        // Mirror.getRotation picks the rotation that takes the current direction to its mirrored
        // direction, and rotate then applies it to KIERUNEK.
        return stan.rotate (lustro.getRotation (stan.getValue (KIERUNEK)));
    }

    @Override
    protected VoxelShape getShape (BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        // One shape for every state, because the pad looks the same whatever its colour and
        // direction.
        return KSZTALT;
    }

    @Override
    public void stepOn (Level poziom, BlockPos pozycja, BlockState stan, Entity byt) {
        // Only a ServerPlayer passes the check, so client-side calls and non-player entities never
        // reach the hook.
        super.stepOn (poziom, pozycja, stan, byt);
        // Gracz skradający się nie jest przenoszony.
        if (byt instanceof ServerPlayer gracz && !gracz.isSteppingCarefully ()) {
            HakiSerwera.teleport.uzyj (gracz, pozycja);
        }
    }

    // ---- zgłaszanie postawienia i usunięcia teleportu ----

    @Override
    public void setPlacedBy (Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        super.setPlacedBy (poziom, pozycja, stan, kto, stos);
        // Only placements on a server level by a server player are reported, with that player and
        // true. Other placers do not trigger the hook here.
        if (poziom instanceof ServerLevel serwerowy && kto instanceof ServerPlayer gracz) {
            HakiSerwera.zmianaTeleportu.zmiana (serwerowy, pozycja, gracz, true);
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval (BlockState stan, ServerLevel poziom, BlockPos pozycja, boolean przesunieta) {
        super.affectNeighborsAfterRemoval (stan, poziom, pozycja, przesunieta);
        // Every removal is reported with a null player and false, after the parent's neighbour
        // updates. The moved flag is not passed on.
        HakiSerwera.zmianaTeleportu.zmiana (poziom, pozycja, null, false);
    }

    @Override
    public void animateTick (BlockState stan, Level poziom, BlockPos pozycja, RandomSource los) {
        // Cząsteczka w kolorze teleportu, średnio w co trzecim wywołaniu.
        if (los.nextInt (3) != 0) return;
        // Picks a point in the middle 0.6 by 0.6 area of the block and 0.15 above its base, just
        // over the 1/16 pad, with a slow upward drift of 0.04.
        int kolor = stan.getValue (KOLOR).getTextureDiffuseColor ();
        double x = pozycja.getX () + 0.2 + los.nextDouble () * 0.6;
        double z = pozycja.getZ () + 0.2 + los.nextDouble () * 0.6;
        poziom.addParticle (new DustParticleOptions (kolor, 0.8f),
                x, pozycja.getY () + 0.15, z, 0, 0.04, 0);
    }
}
