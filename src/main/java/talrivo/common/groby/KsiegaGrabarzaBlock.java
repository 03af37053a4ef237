/*
 * Defines a horizontally facing block and its item. The block is a three-tier stone base with a
 * candle column in one corner, and the candle turns with the block's facing. The static
 * initialiser first fills one rotated shape per horizontal direction, then creates the block, then
 * the item that needs it. zarejestruj registers both under matching keys. On the client,
 * animateTick draws a flame at the wick with occasional smoke and a candle sound. On the server,
 * use, placement permission and post-placement handling go to HakiSerwera. Breaking it drops one
 * copy of its item.
 */
package talrivo.common.groby;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * KSIĘGA GRABARZA: blok z księgą i świecą w rogu; użycie i stawianie obsługuje serwer.
 */
public final class KsiegaGrabarzaBlock extends HorizontalDirectionalBlock {
    /**
     * Block and item share the path talrivo:ksiega_grabarza in their separate registries.
     */
    public static final ResourceKey<Block> KLUCZ =
            ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", "ksiega_grabarza"));
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU =
            ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "ksiega_grabarza"));

    /**
     * In 1/16-block units: a 12x12 column up to 7, a 14x14 slab from 7 to 9, and a 10x10 top from
     * 9 to 13.
     */
    private static final VoxelShape PODSTAWA = Shapes.or(
            Block.box(2, 0, 2, 14, 7, 14),
            Block.box(1, 7, 1, 15, 9, 15),
            Block.box(3, 9, 3, 13, 13, 13));
    /**
     * getShape reads this map directly, so each horizontal FACING value needs an entry, which the
     * static block adds.
     */
    private static final Map<Direction, VoxelShape> KSZTALTY = new EnumMap<>(Direction.class);

    public static final KsiegaGrabarzaBlock BLOK;
    public static final Item PRZEDMIOT;

    static {
        // Both candle corners are rotated, and min/max then reorder them because rotation can swap
        // which is smaller. For NORTH the box spans 12.5 to 14.5 on x and z; for SOUTH the points
        // become 3.5 and 1.5, giving 1.5 to 3.5.
        for (Direction kier : Direction.Plane.HORIZONTAL) {
            double[] jeden = wRogu(kier, 12.5, 12.5);
            double[] drugi = wRogu(kier, 14.5, 14.5);
            KSZTALTY.put(kier, Shapes.or(PODSTAWA, Block.box(
                    Math.min(jeden[0], drugi[0]), 9, Math.min(jeden[1], drugi[1]),
                    Math.max(jeden[0], drugi[0]), 15, Math.max(jeden[1], drugi[1]))));
        }
        // Hardness 2.0 with 3,600,000 blast resistance; light level 3 in every state; pistons
        // cannot move it.
        BLOK = new KsiegaGrabarzaBlock(BlockBehaviour.Properties.of()
                .mapColor(MapColor.STONE)
                .strength(2.0F, 3_600_000.0F)
                .noOcclusion()
                .lightLevel(stan -> 3)
                .sound(SoundType.STONE)
                .pushReaction(PushReaction.IMMOVEABLE)
                .setId(KLUCZ));
        // Built after BLOK because the item wraps the block instance.
        PRZEDMIOT = new Przedmiot(BLOK, new Item.Properties()
                .setId(KLUCZ_PRZEDMIOTU)
                .useBlockDescriptionPrefix());
    }

    private KsiegaGrabarzaBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
    }

    @Override
    protected MapCodec<KsiegaGrabarzaBlock> codec() {
        // Always yields the single BLOK instance, since construction takes no configurable
        // parameters.
        return MapCodec.unit(() -> BLOK);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        budowniczy.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // Turns toward the placer: a player looking east gives FACING west.
        return defaultBlockState().setValue(FACING, kontekst.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        return KSZTALTY.get(stan.getValue(FACING));
    }

    @Override
    public void animateTick(BlockState stan, Level swiat, BlockPos pos, RandomSource los) {
        // (13.5, 13.5) is the centre of the candle box; y is 17/16, two pixels above the candle
        // top at 15.
        double[] knot = wRogu(stan.getValue(FACING), 13.5, 13.5);
        double x = pos.getX() + knot[0] / 16.0;
        double y = pos.getY() + 1.0625;
        double z = pos.getZ() + knot[1] / 16.0;
        // One roll per tick: below 0.3 (30%) adds smoke, and below 0.17 (17%) also plays the
        // sound; the flame appears every call.
        float rzut = los.nextFloat();
        if (rzut < 0.3F) {
            swiat.addParticle(ParticleTypes.SMOKE, x, y, z, 0.0, 0.0, 0.0);
            if (rzut < 0.17F) {
                // Volume ranges from 1.0 to 2.0 and pitch from 0.3 to 1.0.
                swiat.playLocalSound(x, y, z, SoundEvents.CANDLE_AMBIENT, SoundSource.BLOCKS,
                        1.0F + los.nextFloat(), los.nextFloat() * 0.7F + 0.3F, false);
            }
        }
        swiat.addParticle(ParticleTypes.SMALL_FLAME, x, y, z, 0.0, 0.0, 0.0);
    }

    /** Obraca punkt (x, z) w pikselach bloku zgodnie z kierunkiem. */
    private static double[] wRogu(Direction kier, double x, double z) {
        // Example for (13.5, 13.5): EAST gives (2.5, 13.5), WEST gives (13.5, 2.5), SOUTH gives
        // (2.5, 2.5); NORTH and any vertical direction fall to the default and stay unchanged.
        return switch (kier) {
            case SOUTH -> new double[] {16 - x, 16 - z};
            case WEST -> new double[] {z, 16 - x};
            case EAST -> new double[] {16 - z, x};
            default -> new double[] {x, z};
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja,
                                               Player gracz, BlockHitResult trafienie) {
        // The hook runs only on the server and gets an immutable copy of the position; both sides
        // report SUCCESS whatever the hook does.
        if (gracz instanceof ServerPlayer serwerowy) {
            HakiSerwera.ksiegaGrabarza.uzyj(serwerowy, pozycja.immutable());
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // Ignores the loot parameters, so the drop is the same one item whatever tool is used.
        return List.of(new ItemStack(PRZEDMIOT));
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        // The default behaviour runs first; the server hook then sees the block already placed.
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        if (poziom instanceof ServerLevel serwerowy) {
            HakiSerwera.ksiegaGrabarzaBlok.postawiony(serwerowy, pozycja, stos, kto);
        }
    }

    private static final class Przedmiot extends BlockItem {
        Przedmiot(Block blok, Item.Properties wlasciwosci) {
            super(blok, wlasciwosci);
        }

        @Override
        protected boolean canPlace(BlockPlaceContext kontekst, BlockState stan) {
            if (!super.canPlace(kontekst, stan)) return false;
            // A placement without a ServerPlayer, including client-side prediction or a null
            // player, is allowed once vanilla checks pass; on the server the hook can veto.
            return !(kontekst.getPlayer() instanceof ServerPlayer serwerowy)
                    || HakiSerwera.ksiegaGrabarzaBlok.wolnoPostawic(serwerowy, kontekst.getClickedPos(),
                    kontekst.getItemInHand());
        }
    }
}
