/*
 * One block class serves every decorative furniture piece, and each instance is bound to one
 * DefinicjaMebla whose fields decide which state properties exist, which shape key is used and
 * which interactions apply. Furniture spanning several cells fills each cell with this same block,
 * carrying a part number: kotwica maps any part back to the anchor cell, czesci lists the
 * non-empty cells, getStateForPlacement checks them all and setPlacedBy fills them. When one part
 * disappears, updateShape, playerWillDestroy and affectNeighborsAfterRemoval clear the rest. A
 * block entity exists only at the anchor, and clicks are tried in a fixed order against the
 * definition. Instances must be built through utworz, because the state definition is built from
 * the ThreadLocal BUDOWANA.
 */
package talrivo.common.meble;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;
import talrivo.common.karczma.LawaBlock;
import talrivo.common.karczma.MebelBlock;
import talrivo.common.karczma.RzadLaw;
import talrivo.common.karczma.Siedzisko;

/**
 * Meble dekoracyjne. Jedna klasa obsługuje każdy mebel — kształty,
 * stan i zachowanie płyną z danych {@link DefinicjaMebla}.
 *
 * <p>Zasady kształtów i ustawiania — {@link MebelBlock}.
 */
public final class MebelDekoracyjnyBlock extends MebelBlock implements EntityBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DyeColor> KOLOR = EnumProperty.create("kolor", DyeColor.class);
    public static final BooleanProperty OTWARTE = BooleanProperty.create("otwarte");
    public static final BooleanProperty PALI = BooleanProperty.create("pali");
    public static final BooleanProperty KOLYSZE = BooleanProperty.create("kolysze");
    /**
     * Holds values 0 to 3, so the emblem cycle in useWithoutItem stays in range only while
     * def.godla is at most 4.
     */
    public static final IntegerProperty GODLO = IntegerProperty.create("godlo", 0, 3);
    // Łączenie z sąsiadami — te same własności co w ławie
    public static final BooleanProperty LEWY = LawaBlock.LEWY;
    /**
     * Shared with LawaBlock, so both blocks use the same state properties for left and right
     * links.
     */
    public static final BooleanProperty PRAWY = LawaBlock.PRAWY;

    /**
     * Passes the definition to createBlockStateDefinition, which the superclass constructor calls
     * before the def field is assigned. It is thread-local, so blocks built on other threads never
     * see it.
     */
    private static final ThreadLocal<DefinicjaMebla> BUDOWANA = new ThreadLocal<>();

    /** Tworzy blok dla danej definicji (jeden blok = jedna definicja);
     * definicja jest w {@code BUDOWANA} na czas budowy stanów. */
    static MebelDekoracyjnyBlock utworz(BlockBehaviour.Properties wlasciwosci,
                                        DefinicjaMebla def) {
        // Must be set before the constructor runs, or createBlockStateDefinition would read null.
        BUDOWANA.set(def);
        try {
            return new MebelDekoracyjnyBlock(wlasciwosci, def);
        } finally {
            // Cleared even when construction throws, so a later block built on this thread cannot
            // pick up a stale definition.
            BUDOWANA.remove();
        }
    }

    private final DefinicjaMebla def;

    private MebelDekoracyjnyBlock(BlockBehaviour.Properties wlasciwosci,
                                  DefinicjaMebla def) {
        super(wlasciwosci, Shapes.block(), def.siad, null);
        this.def = def;
        // Each property below is set only under the same condition that added it in
        // createBlockStateDefinition, because setting a property the state lacks throws. The two
        // methods must change together.
        BlockState s = stateDefinition.any().setValue(FACING, Direction.NORTH);
        if (def.czesc != null) {
            // The default state is the anchor part, so the placed item always becomes the anchor
            // cell.
            s = s.setValue(def.czesc, def.nrKotwicy());
        }
        // A negative def.kolor means the piece has no colour property. Otherwise it is the
        // starting DyeColor id.
        if (def.kolor >= 0) {
            s = s.setValue(KOLOR, DyeColor.byId(def.kolor));
        }
        if (def.stan != null) {
            // def.start is the initial value of the one boolean toggle.
            s = s.setValue(wlasnoscStanu(def.stan), def.start);
        }
        if (def.godla > 0) {
            s = s.setValue(GODLO, 0);
        }
        if ("lp".equals(def.laczenie)) {
            s = s.setValue(LEWY, false).setValue(PRAWY, false);
        }
        if ("nesw".equals(def.laczenie)) {
            for (Direction d : Direction.Plane.HORIZONTAL) {
                s = s.setValue(strona(d), false);
            }
        }
        // Joining flags start false and are recomputed from the neighbours by polaczony when
        // placed.
        registerDefaultState(s);
    }

    public DefinicjaMebla def() {
        return def;
    }

    /**
     * Any name other than "pali" or "kolysze" maps to OTWARTE. dzwiekStanu falls back to the same
     * default, so sounds match the property.
     */
    static BooleanProperty wlasnoscStanu(String stan) {
        return switch (stan) {
            case "pali" -> PALI;
            case "kolysze" -> KOLYSZE;
            default -> OTWARTE;
        };
    }

    /**
     * Only called with horizontal directions; any other value would fall through to WEST.
     */
    private static BooleanProperty strona(Direction d) {
        return switch (d) {
            case NORTH -> BlockStateProperties.NORTH;
            case EAST -> BlockStateProperties.EAST;
            case SOUTH -> BlockStateProperties.SOUTH;
            default -> BlockStateProperties.WEST;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        DefinicjaMebla d = BUDOWANA.get(); // wołane z konstruktora nadrzędnego — pole def jeszcze nie ustawione
        budowniczy.add(FACING);
        // The checks and their order mirror the constructor, so every property given a default
        // value there is registered here.
        if (d.czesc != null) {
            budowniczy.add(d.czesc);
        }
        if (d.kolor >= 0) {
            budowniczy.add(KOLOR);
        }
        if (d.stan != null) {
            budowniczy.add(wlasnoscStanu(d.stan));
        }
        if (d.godla > 0) {
            budowniczy.add(GODLO);
        }
        if ("lp".equals(d.laczenie)) {
            budowniczy.add(LEWY, PRAWY);
        }
        if ("nesw".equals(d.laczenie)) {
            budowniczy.add(BlockStateProperties.NORTH, BlockStateProperties.EAST,
                    BlockStateProperties.SOUTH, BlockStateProperties.WEST);
        }
    }

    // --- stan --------------------------------------------------------------

    public int nr(BlockState stan) {
        // Single-cell furniture has no part property and counts as part 0.
        return def.czesc == null ? 0 : stan.getValue(def.czesc);
    }

    public static Direction przod(BlockState stan) {
        return stan.getValue(FACING);
    }

    public BlockPos kotwica(BlockState stan, BlockPos pozycja) {
        // Subtracts the rotated offset of this part from its own position. For example, if the
        // part's offset for the current facing is (1,0,0), a part at (10,64,5) gives the anchor
        // (9,64,5).
        return pozycja.subtract(def.przesuniecie(nr(stan), przod(stan)));
    }

    /** Pozycje wszystkich niepustych części mebla po obrocie, liczone od kotwicy. */
    public List<BlockPos> czesci(BlockPos kotwica, Direction przod) {
        List<BlockPos> wynik = new ArrayList<>();
        // Cells marked empty in the definition are skipped, so they are never checked, filled or
        // cleared.
        for (int nr = 0; nr < def.czesci(); nr++) {
            if (!def.pusta(nr)) {
                wynik.add(kotwica.offset(def.przesuniecie(nr, przod)));
            }
        }
        return wynik;
    }

    // --- kształty ----------------------------------------------------------

    /** Klucz wariantu kształtu wg stanu bloku. */
    String klucz(BlockState stan) {
        // Picks a key in this order: a lone key, then neighbour links, then emblem, then toggle,
        // otherwise the empty key. A "nesw" piece with only an eastern neighbour gives
        // "east=true,north=false,south=false,west=false", with the names in alphabetical order.
        if (def.klucze.size() == 1) {
            return def.klucze.get(0);
        }
        if ("lp".equals(def.laczenie)) {
            return "lewy=" + stan.getValue(LEWY) + ",prawy=" + stan.getValue(PRAWY);
        }
        if ("nesw".equals(def.laczenie)) {
            return "east=" + stan.getValue(BlockStateProperties.EAST)
                    + ",north=" + stan.getValue(BlockStateProperties.NORTH)
                    + ",south=" + stan.getValue(BlockStateProperties.SOUTH)
                    + ",west=" + stan.getValue(BlockStateProperties.WEST);
        }
        if (def.godla > 0) {
            return "godlo=" + stan.getValue(GODLO);
        }
        if (def.stan != null) {
            return def.stan + "=" + stan.getValue(wlasnoscStanu(def.stan));
        }
        return "";
    }

    @Override
    protected VoxelShape ksztalt(BlockState stan) {
        // The definition resolves the shape from the variant key, the part number and the facing.
        return def.ksztalt(klucz(stan), nr(stan), przod(stan));
    }

    @Override
    protected Direction podpora(BlockState stan) {
        // Only the anchor of hanging furniture reports a support side, the one opposite its front.
        // Other parts and standing pieces return null.
        return def.wisi && nr(stan) == def.nrKotwicy()
                ? przod(stan).getOpposite() : null;
    }

    @Override
    protected float kierunekSiedzenia(BlockState stan) {
        return przod(stan).toYRot();
    }

    @Override
    public boolean uzywalny() {
        // Dyeing, filling with water and sitting are not counted here. Only container rows, a
        // display, emblems or a toggle make the piece usable.
        return def.rzedy > 0 || def.pokaz != null || def.godla > 0 || def.stan != null;
    }

    // --- stawianie ---------------------------------------------------------

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        Direction kliknieta = kontekst.getClickedFace();
        // Hanging furniture clicked on a side face takes that face as its front. Everything else
        // faces back toward the player.
        Direction przod = def.wisi && kliknieta.getAxis().isHorizontal()
                ? kliknieta
                : kontekst.getHorizontalDirection().getOpposite();
        if ("nesw".equals(def.laczenie)) {
            przod = Direction.NORTH; // meble łączone na cztery strony mają stały kierunek
        }
        Level poziom = kontekst.getLevel();
        BlockPos kotwica = kontekst.getClickedPos();
        // Every other cell must be inside build height and the world border, must be replaceable,
        // and for a server player must pass HakiSerwera.mebleStawianie. Returning null on any
        // failure cancels the whole placement.
        for (BlockPos p : czesci(kotwica, przod)) {
            if (p.equals(kotwica)) {
                continue; // miejsce kliknięte
            }
            if (!poziom.isInsideBuildHeight(p)
                    || !poziom.getWorldBorder().isWithinBounds(p)
                    || !poziom.getBlockState(p).canBeReplaced(kontekst)) {
                return null;
            }
            // On the client the player is not a ServerPlayer, so this check runs only on the
            // server.
            if (kontekst.getPlayer() instanceof ServerPlayer gracz
                    && !HakiSerwera.mebleStawianie.test(gracz, p)) {
                return null;
            }
        }
        BlockState stan = defaultBlockState().setValue(FACING, przod);
        // Links are computed at placement so the first state already matches its neighbours.
        return polaczony(stan, poziom, kotwica);
    }

    private boolean laczyLawe(BlockState sasiad, Direction przod) {
        // Only the axis is compared, so benches facing north and south still join, while one
        // facing east does not.
        return sasiad.is(this) && przod(sasiad).getAxis() == przod.getAxis();
    }

    private BlockState polaczony(BlockState stan, LevelReader poziom, BlockPos pozycja) {
        if ("lp".equals(def.laczenie)) {
            Direction przod = przod(stan);
            // polaczenia returns two flags: index 0 is used as the left link, index 1 as the right
            // link.
            boolean[] strony = RzadLaw.polaczenia(poziom, pozycja, przod,
                    sasiad -> laczyLawe(sasiad, przod));
            return stan.setValue(LEWY, strony[0]).setValue(PRAWY, strony[1]);
        }
        if ("nesw".equals(def.laczenie)) {
            for (Direction d : Direction.Plane.HORIZONTAL) {
                // A side links whenever the neighbour is this same block, whatever its state.
                stan = stan.setValue(strona(d),
                        poziom.getBlockState(pozycja.relative(d)).is(this));
            }
        }
        return stan;
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan,
                            LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // Single-cell furniture has nothing more to place, and the client waits for the server's
        // updates.
        if (poziom.isClientSide() || def.czesc == null) {
            return;
        }
        // Writes every non-empty part except the anchor, copying the placed state and changing
        // only the part number. The cells were already checked in getStateForPlacement.
        for (int nr = 0; nr < def.czesci(); nr++) {
            if (nr == def.nrKotwicy() || def.pusta(nr)) {
                continue;
            }
            poziom.setBlock(pozycja.offset(def.przesuniecie(nr, przod(stan))),
                    stan.setValue(def.czesc, nr), Block.UPDATE_ALL);
        }
    }

    @Override
    protected BlockState updateShape(BlockState stan, LevelReader poziom,
                                     ScheduledTickAccess tiki, BlockPos pozycja,
                                     Direction kierunek, BlockPos sasiadPoz,
                                     BlockState sasiad, RandomSource los) {
        BlockState wynik = super.updateShape(stan, poziom, tiki, pozycja, kierunek,
                sasiadPoz, sasiad, los);
        // If the superclass already removed this cell, no further checks are needed.
        if (wynik.isAir()) {
            return wynik;
        }
        if (def.czesc != null) {
            // nrPrzy gives the part number expected at the neighbour's position, or a negative
            // number when that cell is not part of this piece. If the expected part is missing,
            // turned or renumbered, this cell becomes air too. Its own neighbours then run this
            // same check, so the removal spreads across the whole piece.
            int oczekiwany = def.nrPrzy(kotwica(stan, pozycja), przod(stan),
                    sasiadPoz);
            if (oczekiwany >= 0 && (!sasiad.is(this)
                    || przod(sasiad) != przod(stan)
                    || sasiad.getValue(def.czesc) != oczekiwany)) {
                return Blocks.AIR.defaultBlockState();
            }
        }
        // Bench links change only for neighbours along the left-right axis, the clockwise turn of
        // the front. Four-way pieces react to any horizontal neighbour.
        if (("lp".equals(def.laczenie)
                && kierunek.getAxis() == przod(stan).getClockWise().getAxis())
                || ("nesw".equals(def.laczenie) && kierunek.getAxis().isHorizontal())) {
            // Links are recomputed on wynik, so any change the superclass made is kept.
            return polaczony(wynik, poziom, pozycja);
        }
        return wynik;
    }

    // --- niszczenie --------------------------------------------------------

    @Override
    public BlockState playerWillDestroy(Level poziom, BlockPos pozycja, BlockState stan,
                                        Player gracz) {
        // Only the server removes parts and spawns items.
        if (!poziom.isClientSide()) {
            usunReszte(poziom, pozycja, stan);
            // For multi-cell pieces this cell drops nothing of its own, so breaking any part
            // yields exactly one item. Single-cell pieces keep their normal drops.
            if (def.czesc != null) {
                // bez zwykłego łupu — za cały mebel spada jeden przedmiot
                poziom.setBlock(pozycja, Blocks.AIR.defaultBlockState(),
                        Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                if (!gracz.isCreative()) {
                    Block.popResource(poziom, pozycja, new ItemStack(asItem()));
                }
            }
        }
        return super.playerWillDestroy(poziom, pozycja, stan, gracz);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState stan, ServerLevel poziom,
                                               BlockPos pozycja, boolean tlok) {
        // If the position now holds this same block, only its state changed, for example through
        // ustawWszystkim, so the piece is left alone. Any other replacement, such as an explosion,
        // counts as removal.
        if (!poziom.getBlockState(pozycja).is(this)) {
            // Blok zniknął — pozostałe części nie powinny zostać same.
            usunReszte(poziom, pozycja, stan);
        }
        super.affectNeighborsAfterRemoval(stan, poziom, pozycja, tlok);
    }

    private void usunReszte(Level poziom, BlockPos pozycja, BlockState stan) {
        // Contents are dropped from the anchor even for single-cell pieces, since that is where
        // the block entity lives.
        BlockPos kotwica = kotwica(stan, pozycja);
        wyrzucZawartosc(poziom, kotwica);
        if (def.czesc == null) {
            return;
        }
        for (BlockPos p : czesci(kotwica, przod(stan))) {
            if (p.equals(pozycja)) {
                continue; // ten blok usuwa wołający
            }
            BlockState tam = poziom.getBlockState(p);
            // Only cells that still hold this block with the same facing are cleared, so a foreign
            // block that took a cell is left alone. Each cleared cell repeats this through
            // affectNeighborsAfterRemoval, but cells already turned to air are skipped.
            if (tam.is(this) && przod(tam) == przod(stan)) {
                poziom.setBlock(p, Blocks.AIR.defaultBlockState(),
                        Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            }
        }
    }

    private static void wyrzucZawartosc(Level poziom, BlockPos kotwica) {
        BlockEntity byt = poziom.getBlockEntity(kotwica);
        if (byt instanceof PojemnikMeblaBlockEntity pojemnik) {
            Containers.dropContents(poziom, kotwica, pojemnik);
            // Emptied after dropping, so a repeated call from another part's removal cannot drop
            // the items twice.
            pojemnik.clearContent();
        } else if (byt instanceof PokazMeblaBlockEntity pokaz) {
            Containers.dropContents(poziom, kotwica, pokaz.przedmioty());
            // Same reason as above: the display is emptied so its items cannot be dropped twice.
            pokaz.clearContent();
        }
    }

    /** Zmienia stan wszystkich części mebla. */
    void ustawWszystkim(Level poziom, BlockPos kotwica, Direction przod,
                        UnaryOperator<BlockState> zmiana) {
        // Writes the same block back with a changed state, so affectNeighborsAfterRemoval does not
        // see it as a removal. Parts with another facing are skipped.
        for (BlockPos p : czesci(kotwica, przod)) {
            BlockState tam = poziom.getBlockState(p);
            if (tam.is(this) && przod(tam) == przod) {
                poziom.setBlock(p, zmiana.apply(tam), Block.UPDATE_ALL);
            }
        }
    }

    // --- kliknięcia --------------------------------------------------------

    @Override
    protected InteractionResult useItemOn(ItemStack stos, BlockState stan, Level poziom,
                                          BlockPos pozycja, Player gracz,
                                          InteractionHand reka, BlockHitResult trafienie) {
        DyeColor barwnik = stos.get(DataComponents.DYE);
        // Dyeing with the piece's current colour skips this branch and falls through to the other
        // interactions.
        if (def.kolor >= 0 && barwnik != null && stan.getValue(KOLOR) != barwnik) {
            // The client only reports success. The server checks the HakiSerwera.mebleZmiana hook,
            // recolours every part and uses up one dye.
            if (gracz instanceof ServerPlayer serwerowy) {
                if (!HakiSerwera.mebleZmiana.test(serwerowy, pozycja)) { // kolor = zmiana wyglądu
                    return InteractionResult.FAIL;
                }
                ustawWszystkim(poziom, kotwica(stan, pozycja), przod(stan),
                        s -> s.setValue(KOLOR, barwnik));
                stos.consume(1, gracz);
                poziom.playSound(null, pozycja, SoundEvents.DYE_USE, SoundSource.BLOCKS, 1, 1);
            }
            return InteractionResult.SUCCESS;
        }
        // The block acts as a water source without changing its own state. createFilledResult
        // turns the empty bucket or bottle into the filled one.
        if (def.woda && (stos.is(Items.BUCKET) || stos.is(Items.GLASS_BOTTLE))) {
            if (!poziom.isClientSide()) {
                boolean wiadro = stos.is(Items.BUCKET);
                ItemStack pelne = wiadro ? new ItemStack(Items.WATER_BUCKET)
                        : PotionContents.createItemStack(Items.POTION, Potions.WATER);
                gracz.setItemInHand(reka, ItemUtils.createFilledResult(stos, gracz, pelne));
                poziom.playSound(null, pozycja,
                        wiadro ? SoundEvents.BUCKET_FILL : SoundEvents.BOTTLE_FILL,
                        SoundSource.BLOCKS, 1, 1);
            }
            return InteractionResult.SUCCESS;
        }
        if (def.pokaz != null && !stos.isEmpty()
                && poziom.getBlockEntity(kotwica(stan, pozycja))
                instanceof PokazMeblaBlockEntity pokaz) {
            // wolneMiejsce gets the slot nearest the hit point and returns a negative number when
            // it finds no free slot.
            int miejsce = pokaz.wolneMiejsce(miejscePodReka(stan, pozycja, trafienie.getLocation()));
            if (miejsce < 0) {
                return InteractionResult.PASS; // brak wolnego miejsca
            }
            if (!poziom.isClientSide()) {
                // Takes one item from the held stack and places it in the chosen slot.
                pokaz.ustaw(miejsce, stos.consumeAndReturn(1, gracz));
                poziom.playSound(null, pozycja, SoundEvents.ITEM_FRAME_ADD_ITEM,
                        SoundSource.BLOCKS, 1, 1);
            }
            return InteractionResult.SUCCESS;
        }
        return super.useItemOn(stos, stan, poziom, pozycja, gracz, reka, trafienie);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja,
                                               Player gracz, BlockHitResult trafienie) {
        BlockPos kotwica = kotwica(stan, pozycja);
        Direction przod = przod(stan);
        // A display gets the first chance. If no occupied slot is found near the hit point, the
        // click falls through to the checks below.
        if (def.pokaz != null && poziom.getBlockEntity(kotwica)
                instanceof PokazMeblaBlockEntity pokaz) {
            int miejsce = pokaz.zajeteMiejsce(miejscePodReka(stan, pozycja, trafienie.getLocation()));
            if (miejsce >= 0) {
                if (!poziom.isClientSide()) {
                    ItemStack zdjety = pokaz.zdejmij(miejsce);
                    // If the inventory cannot take the item, it drops at the clicked cell instead.
                    if (!gracz.getInventory().add(zdjety)) {
                        Block.popResource(poziom, pozycja, zdjety);
                    }
                    poziom.playSound(null, pozycja, SoundEvents.ITEM_FRAME_REMOVE_ITEM,
                            SoundSource.BLOCKS, 1, 1);
                }
                return InteractionResult.SUCCESS;
            }
        }
        // Once container rows are defined, the click never reaches the toggle, emblem or seat
        // checks below.
        if (def.rzedy > 0) {
            if (!poziom.isClientSide()
                    && poziom.getBlockEntity(kotwica) instanceof MenuProvider pojemnik) {
                gracz.openMenu(pojemnik);
            }
            return InteractionResult.SUCCESS;
        }
        if (def.stan != null) {
            BooleanProperty wlasnosc = wlasnoscStanu(def.stan);
            // The new value comes from the clicked part and is written to every part, so all parts
            // stay in step.
            boolean nowy = !stan.getValue(wlasnosc);
            if (!poziom.isClientSide()) {
                ustawWszystkim(poziom, kotwica, przod, s -> s.setValue(wlasnosc, nowy));
                poziom.playSound(null, pozycja, dzwiekStanu(def.stan, nowy),
                        SoundSource.BLOCKS, 1, 1);
            }
            return InteractionResult.SUCCESS;
        }
        if (def.godla > 0) {
            // Cycles through def.godla values. With def.godla = 3, the emblem goes 0, 1, 2, 0.
            int nowe = (stan.getValue(GODLO) + 1) % def.godla;
            if (!poziom.isClientSide()) {
                ustawWszystkim(poziom, kotwica, przod, s -> s.setValue(GODLO, nowe));
                poziom.playSound(null, pozycja, SoundEvents.ITEM_FRAME_ROTATE_ITEM,
                        SoundSource.BLOCKS, 1, 1);
            }
            return InteractionResult.SUCCESS;
        }
        // Sneaking skips sitting and returns PASS.
        if (def.siad > 0 && !gracz.isSecondaryUseActive()) {
            if (gracz instanceof ServerPlayer serwerowy
                    && poziom instanceof ServerLevel serwerowyPoziom) {
                Siedzisko.usiadz(serwerowy, serwerowyPoziom, miejsceSiedzenia(stan, pozycja),
                        kierunekSiedzenia(stan));
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    private static SoundEvent dzwiekStanu(String stan, boolean nowy) {
        return switch (stan) {
            case "pali" -> nowy ? SoundEvents.FIRECHARGE_USE : SoundEvents.FIRE_EXTINGUISH;
            case "kolysze" -> SoundEvents.WOOD_STEP;
            default -> nowy ? SoundEvents.WOODEN_TRAPDOOR_OPEN : SoundEvents.WOODEN_TRAPDOOR_CLOSE;
        };
    }

    /** Miejsce, gdzie ma siadać gracz — zdefiniowane lub w środku komórki. */
    Vec3 miejsceSiedzenia(BlockState stan, BlockPos pozycja) {
        BlockPos kotwica = kotwica(stan, pozycja);
        double x;
        double z;
        // siadXz and the cell centres are in sixteenths of a block, measured from the anchor
        // before rotation. A part in cell {1, _, 0} gives x = 24 and z = 8, the middle of the
        // neighbouring cell along x.
        if (def.siadXz != null) {
            x = def.siadXz[0];
            z = def.siadXz[1];
        } else {
            int[] k = def.komorka(nr(stan));
            x = k[0] * 16 + 8;
            z = k[2] * 16 + 8;
        }
        // The rotated offset is added to the anchor's centre. The height always comes from the
        // anchor's Y: def.siad = 8 gives Y + 0.5.
        double[] d = def.naSwiat(x, z, przod(stan));
        return new Vec3(kotwica.getX() + 0.5 + d[0],
                kotwica.getY() + def.siad / 16.0,
                kotwica.getZ() + 0.5 + d[1]);
    }

    /** Miejsce na pokazie najbliższe punktowi trafienia. */
    private int miejscePodReka(BlockState stan, BlockPos pozycja, Vec3 trafienie) {
        BlockPos kotwica = kotwica(stan, pozycja);
        int najblizsze = 0;
        double najmniej = Double.MAX_VALUE;
        // Compares squared horizontal distances and ignores Y. When two slots tie, the lower index
        // wins, and with no slots at all the result is 0.
        for (int i = 0; i < def.pokaz.length; i++) {
            double[] d = def.naSwiat(def.pokaz[i][0], def.pokaz[i][2], przod(stan));
            double dx = kotwica.getX() + 0.5 + d[0] - trafienie.x;
            double dz = kotwica.getZ() + 0.5 + d[1] - trafienie.z;
            double odl = dx * dx + dz * dz;
            if (odl < najmniej) {
                najmniej = odl;
                najblizsze = i;
            }
        }
        return najblizsze;
    }

    // --- byt bloku / tykanie ------------------------------------------------

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        // Only the anchor gets a block entity, which is why wyrzucZawartosc and the interactions
        // look it up at the anchor. If several features are defined, a container takes precedence
        // over a display, and a display over motion.
        if (nr(stan) != def.nrKotwicy()) {
            return null; // byt bloku tylko w kotwicy
        }
        if (def.rzedy > 0) {
            return new PojemnikMeblaBlockEntity(pozycja, stan);
        }
        if (def.pokaz != null) {
            return new PokazMeblaBlockEntity(pozycja, stan);
        }
        if (def.ruch != null) {
            return new RuchMeblaBlockEntity(pozycja, stan);
        }
        return null;
    }

    @Override
    protected void tick(BlockState stan, ServerLevel poziom, BlockPos pozycja, RandomSource los) {
        // Zaplanowane sprawdzenie, czy pojemnik nadal ktoś ogląda
        if (poziom.getBlockEntity(pozycja) instanceof PojemnikMeblaBlockEntity pojemnik) {
            // Runs only for the anchor, since other parts have no block entity.
            pojemnik.recheckOpen();
        }
    }

    @Override
    protected BlockState rotate(BlockState stan, Rotation obrot) {
        // Only the facing changes. Part numbers stay the same, and cell positions follow from the
        // new facing through przesuniecie.
        return stan.setValue(FACING, obrot.rotate(przod(stan)));
    }

    @Override
    protected BlockState mirror(BlockState stan, Mirror odbicie) {
        // A mirror is applied as the rotation it causes on the current facing.
        return stan.rotate(odbicie.getRotation(przod(stan)));
    }
}
