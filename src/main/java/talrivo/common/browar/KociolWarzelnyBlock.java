/*
 * Holds the block side of a brewing kettle: the horizontal facing and a stage value from 0 to 5 in
 * block state, with contents and timing kept in KociolWarzelnyBlockEntity. On the server, clicks
 * with known ingredients go to the block entity's uzyjPrzedmiotu and other clicks to uzyjReki. The
 * ticker runs only server side. Contents travel with the item through UrzadzenieItem when the
 * kettle is placed and broken. On the client, animateTick reads the stage from block state to show
 * drips when ready and boiling when brewing over heat.
 */
package talrivo.common.browar;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/**
 * Kocioł warzelny: wlej wiadro czystej wody, potem pszenicę z chmielem na brzeczkę
 * lub ziemniaki na zacier, a pustą ręką zacznij warzenie nad ogniem.
 */
public final class KociolWarzelnyBlock extends Block implements EntityBlock {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	/**
	 * Six stage values fit the 0 to 5 range. The block entity's own stage field is only ever
	 * assigned the first four. WARZY_ZACIER and GOTOWY_ZACIER appear only in block state, chosen
	 * by the block entity's pokazEtap when potatoes are in the kettle, so models can differ for
	 * mash.
	 */
	public static final IntegerProperty ETAP = IntegerProperty.create("etap", 0, 5);
	public static final int PUSTY = 0;
	public static final int Z_WODA = 1;
	public static final int WARZY = 2;
	public static final int GOTOWY = 3;
	public static final int WARZY_ZACIER = 4;
	public static final int GOTOWY_ZACIER = 5;

	/**
	 * In pixels the shape spans 0.5 to 15.5 on both horizontal axes and 0 to 14.2 in height:
	 * slightly narrower and lower than a full block. getShape returns it for every state.
	 */
	private static final VoxelShape KSZTALT = Block.box(0.5, 0.0D, 0.5D, 15.5D, 14.2D, 15.5D);

	KociolWarzelnyBlock(final Properties wlasciwosci) {
		super(wlasciwosci);
		registerDefaultState(stateDefinition.any()
				.setValue(FACING, Direction.NORTH)
				.setValue(ETAP, PUSTY));
	}

	/** Czy pod kotłem pali się ogień? */
	public static boolean maCieplo(final Level poziom, final BlockPos kociol) {
		// Only the block directly below counts as heat: a campfire that is tagged and lit, any
		// fire block, lava, or a magma block. Both the client boiling animation and the server
		// tick and messages use this same check.
		final BlockState pod = poziom.getBlockState(kociol.below());
		return (pod.is(BlockTags.CAMPFIRES) && CampfireBlock.isLitCampfire(pod))
				|| pod.getBlock() instanceof BaseFireBlock
				|| pod.is(Blocks.LAVA)
				|| pod.is(Blocks.MAGMA_BLOCK);
	}

	@Override
	protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> budowniczy) {
		budowniczy.add(FACING, ETAP);
	}

	/**
	 * The HakiSerwera.browarStawianie check runs only for a server player. A placement with no
	 * player, or on the client, skips it. Returning null cancels the placement. Facing is set
	 * opposite to the player's horizontal direction, so the front faces the placer.
	 */
	@Override
	public BlockState getStateForPlacement(final BlockPlaceContext informacja) {
		if (informacja.getPlayer() instanceof ServerPlayer gracz
				&& !HakiSerwera.browarStawianie.wolno(gracz, informacja.getClickedPos(), this)) {
			return null;
		}
		return defaultBlockState().setValue(FACING, informacja.getHorizontalDirection().getOpposite());
	}

	@Override
	public void setPlacedBy(final Level poziom, final BlockPos pozycja, final BlockState stan,
			final LivingEntity kto, final ItemStack stos) {
		super.setPlacedBy(poziom, pozycja, stan, kto, stos);
		// Restores contents stored in the placed item. This runs only on the server.
		// wczytajZawartosc returns early on null, so an item without stored contents leaves the
		// kettle empty.
		if (!poziom.isClientSide() && poziom.getBlockEntity(pozycja) instanceof KociolWarzelnyBlockEntity byt) {
			byt.wczytajZawartosc(UrzadzenieItem.zawartosc(stos));
		}
	}

	/**
	 * These are the only held items the kettle reacts to. Clean water, a water bucket and an empty
	 * bucket lead to their own branches in uzyjPrzedmiotu. Wheat, potatoes and hops are added as
	 * ingredients.
	 */
	private static boolean skladnik(final ItemStack stos) {
		return stos.is(Browar.WIADRO_CZYSTEJ_WODY)
				|| stos.is(Items.WATER_BUCKET)
				|| stos.is(Items.BUCKET)
				|| stos.is(Items.WHEAT)
				|| stos.is(Items.POTATO)
				|| stos.is(Browar.CHMIEL);
	}

	@Override
	protected InteractionResult useItemOn(final ItemStack stos, final BlockState stan, final Level poziom,
			final BlockPos pozycja, final Player gracz, final InteractionHand reka,
			final BlockHitResult trafienie) {
		// For any other held item this result makes the game fall back to useWithoutItem. Clicking
		// with an unrelated item therefore still shows the status or starts brewing.
		if (!skladnik(stos)) {
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		// Only the server changes contents. The client still returns SUCCESS, so the hand swings
		// without predicting the result.
		if (gracz instanceof ServerPlayer serwerowy
				&& poziom.getBlockEntity(pozycja) instanceof KociolWarzelnyBlockEntity byt) {
			byt.uzyjPrzedmiotu(serwerowy, reka, stos);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected InteractionResult useWithoutItem(final BlockState stan, final Level poziom, final BlockPos pozycja,
			final Player gracz, final BlockHitResult trafienie) {
		if (gracz instanceof ServerPlayer serwerowy
				&& poziom.getBlockEntity(pozycja) instanceof KociolWarzelnyBlockEntity byt) {
			byt.uzyjReki(serwerowy);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public void animateTick(final BlockState stan, final Level poziom, final BlockPos pozycja,
			final RandomSource los) {
		// When ready, a drip appears on about one client animation tick in eight, 0.46 blocks from
		// the centre toward the front. Example: facing north has step Z of -1, giving z = 0.5 -
		// 0.46 = 0.04, which sits just inside the front face.
		if (stan.getValue(ETAP) == GOTOWY || stan.getValue(ETAP) == GOTOWY_ZACIER) {
			// Gotowy: z przodu kotła kapie zacier/brzeczka.
			if (los.nextInt(8) == 0) {
				final Direction przod = stan.getValue(FACING);
				poziom.addParticle(ParticleTypes.FALLING_HONEY,
						pozycja.getX() + 0.5 + przod.getStepX() * 0.46,
						pozycja.getY() + 0.28,
						pozycja.getZ() + 0.5 + przod.getStepZ() * 0.46,
						0.0, 0.0, 0.0);
			}
			return;
		}
		// Bubbles need both a brewing stage and heat below. A brewing kettle with no fire under it
		// stays still, matching the server tick, which pauses without heat.
		if (((stan.getValue(ETAP) != WARZY && stan.getValue(ETAP) != WARZY_ZACIER))
				|| !maCieplo(poziom, pozycja)) {
			return;
		}
		// Wrzenie: pęcherzyki, czasem para, co jakiś czas pyk dźwięku.
		final double x = pozycja.getX() + 0.25 + los.nextDouble() * 0.5;
		final double z = pozycja.getZ() + 0.25 + los.nextDouble() * 0.5;
		poziom.addParticle(ParticleTypes.BUBBLE_POP, x, pozycja.getY() + 0.86, z, 0.0, 0.02, 0.0);
		if (los.nextInt(3) == 0) {
			poziom.addParticle(ParticleTypes.WHITE_SMOKE, x, pozycja.getY() + 0.95, z, 0.0, 0.04, 0.0);
		}
		if (los.nextInt(16) == 0) {
			poziom.playLocalSound(pozycja, SoundEvents.BUBBLE_COLUMN_BUBBLE_POP, SoundSource.BLOCKS,
					0.5F, 0.8F + los.nextFloat() * 0.3F, false);
		}
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level poziom, final BlockState stan,
			final BlockEntityType<T> typ) {
		// No ticker is returned on the client or for another block entity type. This is why the
		// casts to ServerLevel and KociolWarzelnyBlockEntity in the lambda hold.
		if (poziom.isClientSide() || typ != Browar.TYP_KOTLA) {
			return null;
		}
		return (l, p, s, byt) -> ((KociolWarzelnyBlockEntity) byt).tick((ServerLevel) l, p);
	}

	@Override
	protected VoxelShape getShape(final BlockState stan, final BlockGetter poziom, final BlockPos pozycja,
			final CollisionContext kontekst) {
		return KSZTALT;
	}

	@Override
	protected boolean propagatesSkylightDown(final BlockState stan) {
		return true;
	}

	@Override
	protected BlockState rotate(final BlockState stan, final Rotation obrot) {
		return stan.setValue(FACING, obrot.rotate(stan.getValue(FACING)));
	}

	@Override
	public BlockEntity newBlockEntity(final BlockPos pozycja, final BlockState stan) {
		return new KociolWarzelnyBlockEntity(pozycja, stan);
	}

	@Override
	protected List<ItemStack> getDrops(final BlockState stan, final LootParams.Builder parametry) {
		// Exactly one kettle item drops. Its contents come from the block entity when it
		// implements UrzadzenieBrowaru; otherwise null is passed.
		final BlockEntity byt = parametry.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
		return List.of(UrzadzenieItem.zZawartoscia(this,
				byt instanceof UrzadzenieBrowaru urzadzenie ? urzadzenie : null));
	}

	@Override
	protected ItemStack getCloneItemStack(final LevelReader poziom, final BlockPos pozycja,
			final BlockState stan, final boolean zDanymi) {
		// Pick-block gives a plain kettle item with no contents, whatever zDanymi says.
		return new ItemStack(asItem());
	}
}
