// Stand-in for Minecraft 26.1's ChestBlock, not the game: a chest, or half of a double chest.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block implements EntityBlock {
	public static final EnumProperty<ChestType> TYPE = new EnumProperty<>();
	public static final EnumProperty<Direction> FACING = new EnumProperty<>();

	public ChestBlock(Properties properties) {
		super(properties);
		registerDefaultState(defaultBlockState().setValue(TYPE, ChestType.SINGLE).setValue(FACING, Direction.NORTH));
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ChestBlockEntity(pos, state);
	}

	// Both halves as one, the right half's slots first; a half whose partner is missing alone.
	// Unless ignoreBlocked, a block other than air or a chest on top keeps the chest shut: null.
	public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
		var above = level.getBlockState(pos.relative(Direction.UP)).getBlock();
		// Minecraft blocks only for a redstone-conducting block or a sitting cat above, on either
		// half.
		if (!ignoreBlocked && above != Blocks.AIR && !(above instanceof ChestBlock)) {
			return null;
		}
		if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) {
			return null;
		}
		var type = state.getValue(TYPE);
		if (type != ChestType.SINGLE && level.getBlockEntity(getConnectedBlockPos(pos, state)) instanceof ChestBlockEntity partner) {
			return type == ChestType.RIGHT ? new CompoundContainer(chest.items, partner.items) : new CompoundContainer(partner.items, chest.items);
		}
		return chest.items;
	}

	public static BlockPos getConnectedBlockPos(BlockPos pos, BlockState state) {
		var facing = state.getValue(FACING);
		return pos.relative(state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise());
	}
}
