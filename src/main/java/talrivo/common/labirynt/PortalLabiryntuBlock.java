/*
 * Portal pane that players place with its own item, along any of the three axes, with an AKTYWNY
 * flag that switches its light, shape, teleport and effects on or off. Placement goes through
 * Przedmiot.canPlace, which on the server also asks HakiSerwera.portalLabiryntuBlok. setPlacedBy
 * then reports the placed block to the same hook. An active pane sends a server player who enters
 * it to HakiSerwera.portalLabiryntu. Breaking it always drops one PRZEDMIOT. getShape and
 * skipRendering use the axis and the active flag together, so that inactive panes become invisible
 * to targeting unless the player holds the item.
 */
package talrivo.common.labirynt;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * Stawiana przez gracza tafla portalu labiryntu, z własnym przedmiotem.
 */
public class PortalLabiryntuBlock extends Block {

    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(Registries.BLOCK,
        Identifier.fromNamespaceAndPath("talrivo", "portal_labiryntu"));

    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(Registries.ITEM,
        Identifier.fromNamespaceAndPath("talrivo", "portal_labiryntu"));

    public static final int KOLOR = 0x9B6BFF;

    /**
     * Uses the full axis property, unlike the horizontal one in PortalKomnatyBlock, so Y gives a
     * horizontal pane.
     */
    public static final EnumProperty<Direction.Axis> OS = BlockStateProperties.AXIS;

    /** Czy portal działa. Nieaktywny nie świeci, nie przenosi i nie ma efektów. */
    public static final BooleanProperty AKTYWNY = BooleanProperty.create("aktywny");

    /** Tafla pozioma (oś Y). */
    private static final VoxelShape TAFLA = Block.box(0, 4, 0, 16, 12, 16);

    /** Tafle pionowe dla osi X i Z. */
    private static final VoxelShape TAFLA_X = Block.box(4, 0, 0, 12, 16, 16);
    /**
     * TAFLA_X is thin in X, from 4 to 12, so it stands across the X axis. TAFLA_Z is the same pane
     * thin in Z.
     */
    private static final VoxelShape TAFLA_Z = Block.box(0, 0, 4, 16, 16, 12);

    /**
     * Light level 12 only while AKTYWNY is true, and 0 otherwise. Strength 0.5 makes it breakable
     * by hand, unlike the chamber portals, while the huge resistance still withstands explosions.
     */
    public static final PortalLabiryntuBlock BLOK = new PortalLabiryntuBlock(BlockBehaviour.Properties.of()
        .mapColor(MapColor.COLOR_PURPLE)
        .noCollision()
        .strength(0.5F, 3_600_000.0F)
        .noOcclusion()
        .lightLevel(s -> s.getValue(AKTYWNY) ? 12 : 0)
        .sound(SoundType.GLASS)
        .pushReaction(PushReaction.IMMOVEABLE)
        .setId(KLUCZ));

    /** Przedmiot stawiający portal. */
    public static final Item PRZEDMIOT = new Przedmiot(BLOK,
        new Item.Properties().setId(KLUCZ_PRZEDMIOTU).useBlockDescriptionPrefix());

    private PortalLabiryntuBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        // New states start as a horizontal, active pane. getStateForPlacement changes only the
        // axis, so a placed portal is always active.
        registerDefaultState(this.stateDefinition.any().setValue(OS, Direction.Axis.Y).setValue(AKTYWNY, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        budowniczy.add(OS, AKTYWNY);
    }

    /**
     * Block first, then item. PRZEDMIOT is built on BLOK, which the static initialisation order
     * already guarantees: BLOK is declared before PRZEDMIOT.
     */
    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // The axis follows the clicked face. Clicking the top of a block gives face UP, which
        // means Y and a horizontal slab. Clicking an east face gives X, which means a vertical
        // pane flat against that wall.
        return defaultBlockState().setValue(OS, kontekst.getClickedFace().getAxis());
    }

    /** Czy gracz z kontekstu trzyma przedmiot portalu w którejś ręce. */
    public static boolean trzymaTafle(CollisionContext ctx) {
        // False for any context that is not an entity context or whose entity is not a player.
        // Either hand counts.
        return ctx instanceof EntityCollisionContext z
            && z.getEntity() instanceof Player gracz
            && (gracz.getMainHandItem().is(PRZEDMIOT) || gracz.getOffhandItem().is(PRZEDMIOT));
    }

    /**
     * Kształt tafli wzdłuż osi. Nieaktywny portal nie ma kształtu, chyba że gracz
     * trzyma przedmiot portalu.
     */
    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter swiat, BlockPos pos, CollisionContext ctx) {
        // Returning an empty shape for an inactive pane makes it impossible to target. A player
        // holding the portal item still sees the full pane, so they can find and break it.
        if (!stan.getValue(AKTYWNY) && !trzymaTafle(ctx)) {
            return Shapes.empty();
        }
        return switch (stan.getValue(OS)) {
            case X -> TAFLA_X;
            case Z -> TAFLA_Z;
            // Catches Y, the only axis left, and gives the horizontal slab.
            default -> TAFLA;
        };
    }

    /** Sąsiednie aktywne tafle tej samej osi nie rysują ścian między sobą. */
    @Override
    protected boolean skipRendering(BlockState stan, BlockState sasiad, Direction strona) {
        // && binds tighter than ||. So faces are skipped either when both blocks are active
        // portals on the same axis or when the default Block rule says so.
        return sasiad.is(this) && sasiad.getValue(AKTYWNY) && stan.getValue(AKTYWNY)
            && sasiad.getValue(OS) == stan.getValue(OS)
            || super.skipRendering(stan, sasiad, strona);
    }

    @Override
    protected VoxelShape getVisualShape(BlockState stan, BlockGetter swiat, BlockPos pos, CollisionContext ctx) {
        // An empty visual shape, combined with noOcclusion, keeps the pane from affecting
        // neighbouring faces or their shading.
        return Shapes.empty();
    }

    @Override
    protected float getShadeBrightness(BlockState stan, BlockGetter swiat, BlockPos pos) {
        // 1.0 is full brightness, so the pane is not darkened by ambient shading.
        return 1.0F;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState stan) {
        // Sky light passes straight down through the pane, as through air.
        return true;
    }

    /** Aktywny portal przenosi gracza, który w niego wejdzie. */
    @Override
    protected void entityInside(BlockState stan, Level swiat, BlockPos pos,
                                Entity encja, InsideBlockEffectApplier efekty, boolean wBlok) {
        // An inactive pane does nothing, and the client never calls the hook. Like the chamber
        // portals, this can fire on several consecutive ticks while the player stays inside.
        if (stan.getValue(AKTYWNY) && !swiat.isClientSide() && encja instanceof ServerPlayer gracz) {
            HakiSerwera.portalLabiryntu.uzyj(gracz, pos);
        }
    }

    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // Always exactly one portal item, whatever the state and whatever the loot params. The
        // shown properties do not disable the loot table, so this override is where the drop is
        // set.
        return List.of(new ItemStack(PRZEDMIOT));
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan,
                            LivingEntity kto, ItemStack stos) {
        // The default behaviour runs first. The hook is then called only on a server level, with
        // the item stack used and the placer, which may be any LivingEntity.
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        if (poziom instanceof ServerLevel serwerowy) {
            HakiSerwera.portalLabiryntuBlok.postawiony(serwerowy, pozycja, stos, kto);
        }
    }

    /** Dźwięk i cząsteczki aktywnego portalu. */
    @Override
    public void animateTick(BlockState stan, Level swiat, BlockPos pos, RandomSource los) {
        // Inactive panes neither play sound nor spawn particles.
        if (!stan.getValue(AKTYWNY)) {
            return;
        }
        // About 1 call in 120 plays the sound, at volume 0.4 and a pitch between 0.5 and 0.8.
        if (los.nextInt(120) == 0) {
            swiat.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                SoundEvents.PORTAL_AMBIENT, SoundSource.BLOCKS,
                0.4F, los.nextFloat() * 0.3F + 0.5F, false);
        }
        // About 1 call in 3 spawns a single particle, which drifts upward at 0.02 per tick.
        if (los.nextInt(3) == 0) {
            Direction.Axis os = stan.getValue(OS);
            // cząsteczka po jednej ze stron tafli, w losowym miejscu wzdłuż niej
            double wBok = (los.nextBoolean() ? 1 : -1) * (0.3 + los.nextDouble() * 0.25);
            double x = pos.getX() + (os == Direction.Axis.X ? 0.5 + wBok : los.nextDouble());
            double y = pos.getY() + (os == Direction.Axis.Y ? 0.5 + wBok : los.nextDouble());
            double z = pos.getZ() + (os == Direction.Axis.Z ? 0.5 + wBok : los.nextDouble());
            swiat.addParticle(new DustParticleOptions(KOLOR, 0.7F), x, y, z, 0, 0.02, 0);
        }
    }

    /** Przedmiot portalu. */
    private static final class Przedmiot extends BlockItem {

        Przedmiot(Block blok, Item.Properties wlasciwosci) {
            super(blok, wlasciwosci);
        }

        /** Na serwerze o postawieniu decyduje dodatkowo {@code HakiSerwera.portalLabiryntuBlok}. */
        @Override
        protected boolean canPlace(BlockPlaceContext kontekst, BlockState stan) {
            // The default checks from BlockItem come first, so the hook is asked only about
            // positions that would be valid anyway.
            if (!super.canPlace(kontekst, stan)) {
                return false;
            }
            // If the player is missing or is not a ServerPlayer, as on the client, placement is
            // allowed here. Only a server player is checked against the hook, using the clicked
            // position and the stack in hand.
            return !(kontekst.getPlayer() instanceof ServerPlayer gracz)
                || HakiSerwera.portalLabiryntuBlok.wolnoPostawic(gracz,
                    kontekst.getClickedPos(), kontekst.getItemInHand());
        }
    }
}
