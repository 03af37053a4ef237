/*
 * Defines a half-height grape vat block that faces away from the player who places it and shows
 * its stage through ETAP. Placement can be refused by a server hook. Once placed, contents stored
 * in the item are loaded into the block entity, and on breaking they go back into the single
 * dropped item. Right-clicks with grapes or a bucket go to the entity's uzyjPrzedmiotu. Any other
 * item falls through to the empty-hand path, which calls uzyjReki. On the server a ticker drives
 * the entity's tick each game tick.
 */
package talrivo.common.browar;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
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

public final class KadzBlock extends Block implements EntityBlock {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

	/** Etap widoczny w modelu kadzi. */
	public static final IntegerProperty ETAP = IntegerProperty.create("etap", 0, 3);
	/**
	 * These are the four values ETAP can take, matching its range of 0..3.
	 */
	public static final int PUSTA = 0, WINOGRONA = 1, DEPTANIE = 2, PELNA = 3;

	/** Obrys kadzi: pół klocka wysokości. */
	private static final VoxelShape OBRYS = Block.box(0, 0, 0, 16, 8, 16);
	/** Kolizja niższa od obrysu. */
	private static final VoxelShape KOLIZJA = Block.box(0, 0, 0, 16, 5, 16);

	KadzBlock(BlockBehaviour.Properties wlasciwosci) {
		super(wlasciwosci);
		// A new vat starts facing north and empty until placement sets the facing.
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ETAP, PUSTA));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
		budowniczy.add(FACING, ETAP);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
		// Serwer może zabronić graczowi postawienia kadzi w tym miejscu.
		if (kontekst.getPlayer() instanceof ServerPlayer gracz
				&& !HakiSerwera.browarStawianie.wolno(gracz, kontekst.getClickedPos(), this)) {
			// Returning null here makes the game refuse the placement, so the item is not used up.
			return null;
		}
		// Opposite of the player's look direction, so the front of the vat faces the one who
		// placed it.
		return defaultBlockState().setValue(FACING, kontekst.getHorizontalDirection().getOpposite());
	}

	@Override
	public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
		super.setPlacedBy(poziom, pozycja, stan, kto, stos);
		// Przenosi do kadzi zawartość zapisaną w przedmiocie.
		if (!poziom.isClientSide() && poziom.getBlockEntity(pozycja) instanceof KadzBlockEntity byt) {
			// Runs only on the server, where the block entity owns the contents.
			byt.wczytajZawartosc(UrzadzenieItem.zawartosc(stos));
		}
	}

	@Override
	protected InteractionResult useItemOn(ItemStack stos, BlockState stan, Level poziom, BlockPos pozycja,
			Player gracz, InteractionHand reka, BlockHitResult trafienie) {
		// Kadź obsługuje tylko winogrona i wiadro; z resztą postępuje się jak z pustą ręką.
		if (!stos.is(Browar.WINOGRONA) && !stos.is(Items.BUCKET)) {
			// Tells the game to retry the click as an empty-hand use, which ends up in
			// useWithoutItem below.
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		// On the client the ServerPlayer check fails, so nothing changes there. SUCCESS is still
		// returned so the hand swing plays.
		if (gracz instanceof ServerPlayer serwerowy
				&& poziom.getBlockEntity(pozycja) instanceof KadzBlockEntity byt) {
			byt.uzyjPrzedmiotu(serwerowy, reka, stos);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja, Player gracz,
			BlockHitResult trafienie) {
		if (gracz instanceof ServerPlayer serwerowy
				&& poziom.getBlockEntity(pozycja) instanceof KadzBlockEntity byt) {
			byt.uzyjReki(serwerowy);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level poziom, BlockState stan,
			BlockEntityType<T> typ) {
		// The ticker is attached only on the server and only for the vat's own entity type, which
		// makes the cast to KadzBlockEntity valid.
		return !poziom.isClientSide() && typ == Browar.TYP_KADZI
				? (l, p, s, byt) -> ((KadzBlockEntity) byt).tick((ServerLevel) l, p)
				: null;
	}

	@Override
	protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
		return OBRYS;
	}

	@Override
	protected VoxelShape getCollisionShape(BlockState stan, BlockGetter poziom, BlockPos pozycja,
			CollisionContext kontekst) {
		// Collision is 5 pixels high against the 8-pixel outline, so entities stand lower than the
		// visible rim.
		return KOLIZJA;
	}

	@Override
	protected boolean propagatesSkylightDown(BlockState stan) {
		// Lets skylight pass through this partial block.
		return true;
	}

	@Override
	protected BlockState rotate(BlockState stan, Rotation obrot) {
		// Turns the facing along with structure or world rotations.
		return stan.setValue(FACING, obrot.rotate(stan.getValue(FACING)));
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
		return new KadzBlockEntity(pozycja, stan);
	}

	@Override
	protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
		// Kadź wypada jako przedmiot razem ze swoją zawartością.
		BlockEntity byt = parametry.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
		// Always exactly one item. If the loot context has no block entity, or it is not a brewery
		// device, null is passed on instead.
		return List.of(UrzadzenieItem.zZawartoscia(this, byt instanceof UrzadzenieBrowaru urzadzenie ? urzadzenie : null));
	}

	@Override
	protected ItemStack getCloneItemStack(LevelReader poziom, BlockPos pozycja, BlockState stan, boolean zDanymi) {
		// Pick-block gives a plain vat with no contents, even when zDanymi asks for data.
		return new ItemStack(asItem());
	}
}
