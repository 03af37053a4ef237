/*
 * Horizontally facing mailbox block with a boolean poczta state and a post-plus-box shape.
 * Placement by a server player reports to HakiSerwera.skrzynkaPocztowa.zmiana with true, and every
 * server-side removal reports with false and no player. Using it with an empty hand on the server
 * goes to HakiSerwera.poczta.uzyj. zarejestruj adds the block and its item under the same
 * identifier.
 */
package talrivo.common.poczta;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * Skrzynka pocztowa — metalowy slupek z metalowa skrzynka na gorze.
 * Postawienie, usuniecie i uzycie bloku przekazywane sa do HakiSerwera.
 */
public final class SkrzynkaPocztowaBlock extends HorizontalDirectionalBlock {
    /**
     * Part of the block state; this class only declares it and defaults it to false, and sets it
     * nowhere else.
     */
    public static final BooleanProperty POCZTA = BooleanProperty.create("poczta");
    /**
     * The block and item keys share one path; the ids passed to setId must match the keys used in
     * zarejestruj.
     */
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("talrivo", "skrzynka_pocztowa"));
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "skrzynka_pocztowa"));

    /**
     * Units are sixteenths of a block: a 2x2 post centred from 0 to 8 high, then a box 10 wide, 7
     * high and 12 deep from 8 to 15.
     */
    private static final VoxelShape SLUPEK = Block.box(7, 0, 7, 9, 8, 9);
    private static final VoxelShape SKRZYNKA = Block.box(3, 8, 2, 13, 15, 14);
    /**
     * The union is returned for every state, so the shape does not turn with FACING.
     */
    private static final VoxelShape KSZTALT = Shapes.or(SLUPEK, SKRZYNKA);

    /**
     * Hardness 2.0, blast resistance 6.0; noOcclusion keeps neighbouring faces rendered around the
     * partial shape.
     */
    public static final SkrzynkaPocztowaBlock BLOK = new SkrzynkaPocztowaBlock(
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.0f, 6.0f)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .setId(KLUCZ));
    /**
     * useBlockDescriptionPrefix gives the item the block's translated name.
     */
    public static final Item PRZEDMIOT = new BlockItem(BLOK,
            new Item.Properties().setId(KLUCZ_PRZEDMIOTU).useBlockDescriptionPrefix());

    private SkrzynkaPocztowaBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.SOUTH)
                .setValue(POCZTA, false));
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
    }

    @Override
    protected MapCodec<SkrzynkaPocztowaBlock> codec() {
        // The codec carries no fields and always yields the single BLOK instance.
        return MapCodec.unit(() -> BLOK);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        budowniczy.add(FACING, POCZTA);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // Faces the placing player: looking north gives FACING south. POCZTA keeps its default
        // false.
        return defaultBlockState().setValue(FACING, kontekst.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        return KSZTALT;
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // Placements by anything other than a server player are not reported.
        if (poziom instanceof ServerLevel serwerowy && kto instanceof ServerPlayer gracz) {
            HakiSerwera.skrzynkaPocztowa.zmiana(serwerowy, pozycja, gracz, true);
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState stan, ServerLevel poziom, BlockPos pozycja,
                                               boolean przesunieta) {
        super.affectNeighborsAfterRemoval(stan, poziom, pozycja, przesunieta);
        // Called after the parent's neighbour updates, with a null player and false to mark the
        // removal.
        HakiSerwera.skrzynkaPocztowa.zmiana(poziom, pozycja, null, false);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja, Player gracz,
                                               BlockHitResult trafienie) {
        // The client does nothing but still returns SUCCESS, so the hand swings on both sides.
        if (gracz instanceof ServerPlayer serwerowy) {
            HakiSerwera.poczta.uzyj(serwerowy, pozycja);
        }
        return InteractionResult.SUCCESS;
    }
}
