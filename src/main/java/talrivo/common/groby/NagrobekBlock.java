/*
 * Defines a horizontally facing headstone block and its item, plus a boolean PELNY state. Both
 * outline and collision use one of two fixed shapes, chosen by whether the facing lies on the X
 * axis. When PELNY is false, collision is empty and the outline appears only to a player holding
 * the item. Use of a full block goes to HakiSerwera on the server, as does the placement veto and
 * the post-placement hook. Breaking it drops one copy of its item.
 */
package talrivo.common.groby;

import java.util.List;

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
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * NAGROBEK: pionowa płyta. Pusta nie ma kolizji, a jej kształt widzi tylko
 * gracz trzymający nagrobek w ręce. Pełna ma kolizję i można jej użyć.
 */
public final class NagrobekBlock extends HorizontalDirectionalBlock {
    public static final ResourceKey<Block> KLUCZ =
            ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", "nagrobek"));
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU =
            ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "nagrobek"));

    /**
     * Placement and the default state set it false; the block methods shown here only read it.
     */
    public static final BooleanProperty PELNY = BooleanProperty.create("pelny");

    /**
     * North/south: a 14x8 base 2 pixels high under an upright slab 10 wide and 4 thick up to 15;
     * the east/west shape is the same with x and z swapped.
     */
    private static final VoxelShape POLNOC_POLUDNIE = Shapes.or(
            Block.box(1, 0, 4, 15, 2, 12),
            Block.box(3, 2, 6, 13, 15, 10));
    private static final VoxelShape WSCHOD_ZACHOD = Shapes.or(
            Block.box(4, 0, 1, 12, 2, 15),
            Block.box(6, 2, 3, 10, 15, 13));

    /**
     * Hardness 1.5 with 3,600,000 blast resistance; pistons cannot move it, and it gives no light.
     */
    public static final NagrobekBlock BLOK = new NagrobekBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.STONE)
            .strength(1.5F, 3_600_000.0F)
            .noOcclusion()
            .sound(SoundType.STONE)
            .pushReaction(PushReaction.IMMOVEABLE)
            .setId(KLUCZ));

    public static final Item PRZEDMIOT = new Przedmiot(BLOK, new Item.Properties()
            .setId(KLUCZ_PRZEDMIOTU)
            .useBlockDescriptionPrefix());

    private NagrobekBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH).setValue(PELNY, false));
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
    }

    @Override
    protected MapCodec<NagrobekBlock> codec() {
        return MapCodec.unit(() -> BLOK);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        budowniczy.add(FACING, PELNY);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // Faces the placer, and PELNY is forced false, so every newly placed headstone starts
        // empty.
        return defaultBlockState()
                .setValue(FACING, kontekst.getHorizontalDirection().getOpposite())
                .setValue(PELNY, false);
    }

    /** Czy kontekst należy do gracza trzymającego nagrobek w którejś ręce. */
    public static boolean trzymaNagrobek(CollisionContext kontekst) {
        // Contexts without an entity, and entities that are not players, give false, so they never
        // get the outline of an empty headstone.
        return kontekst instanceof EntityCollisionContext z
                && z.getEntity() instanceof Player gracz
                && (gracz.getMainHandItem().is(PRZEDMIOT) || gracz.getOffhandItem().is(PRZEDMIOT));
    }

    private static VoxelShape ksztalt(BlockState stan) {
        // Axis X means EAST or WEST; NORTH and SOUTH use the other shape.
        return stan.getValue(FACING).getAxis() == Direction.Axis.X ? WSCHOD_ZACHOD : POLNOC_POLUDNIE;
    }

    /**
     * Targeting uses this outline, so a player can aim at or break an empty headstone only while
     * holding the item.
     */
    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        // Pusty nagrobek ma kształt tylko dla gracza z nagrobkiem w ręce.
        return stan.getValue(PELNY) || trzymaNagrobek(kontekst) ? ksztalt(stan) : Shapes.empty();
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        // The held item is ignored here: an empty headstone is never solid, even to a player
        // holding the item.
        return stan.getValue(PELNY) ? ksztalt(stan) : Shapes.empty();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja,
                                               Player gracz, BlockHitResult trafienie) {
        // PASS on an empty headstone lets the interaction fall through to the held item; a full
        // one reports SUCCESS on both sides.
        if (!stan.getValue(PELNY)) return InteractionResult.PASS;
        if (gracz instanceof ServerPlayer serwerowy) {
            HakiSerwera.nagrobek.uzyj(serwerowy, pozycja.immutable());
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        return List.of(new ItemStack(PRZEDMIOT));
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // Server-only, after the default handling, with the stack that was placed.
        if (poziom instanceof ServerLevel serwerowy) {
            HakiSerwera.nagrobekBlok.postawiony(serwerowy, pozycja, stos, kto);
        }
    }

    /** Na serwerze o postawieniu decyduje dodatkowo HakiSerwera. */
    private static final class Przedmiot extends BlockItem {
        Przedmiot(Block blok, Item.Properties wlasciwosci) {
            super(blok, wlasciwosci);
        }

        @Override
        protected boolean canPlace(BlockPlaceContext kontekst, BlockState stan) {
            if (!super.canPlace(kontekst, stan)) return false;
            // Without a ServerPlayer (client side or no player) placement passes once vanilla
            // checks succeed; on the server the hook decides.
            return !(kontekst.getPlayer() instanceof ServerPlayer serwerowy)
                    || HakiSerwera.nagrobekBlok.wolnoPostawic(serwerowy, kontekst.getClickedPos(),
                    kontekst.getItemInHand());
        }
    }
}
