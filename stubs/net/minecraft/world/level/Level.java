// Stand-in for Minecraft 26.1's Level, not the game: blocks and block entities by position, always loaded.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
	private final boolean clientSide;
	private final Map<BlockPos, BlockState> states = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

	public Level(boolean clientSide) {
		this.clientSide = clientSide;
	}

	public boolean isClientSide() {
		return clientSide;
	}

	public BlockState getBlockState(BlockPos pos) {
		return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	// A new block entity comes with every state placed, so the old one's contents are gone.
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		states.put(pos, state);
		// Minecraft keeps the block entity when only the state of the same block changes.
		blockEntities.remove(pos);
		if (state.getBlock() instanceof EntityBlock block) {
			blockEntities.put(pos, block.newBlockEntity(pos, state));
		}
		return true;
	}

	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		blockEntities.remove(pos);
		return states.remove(pos) != null;
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public boolean isLoaded(BlockPos pos) {
		return true;
	}

	// Host: runs the ticker that each block entity's block hands out.
	@SuppressWarnings("unchecked")
	public void tickBlockEntities() {
		for (var blockEntity : List.copyOf(blockEntities.values())) {
			var state = blockEntity.getBlockState();
			var ticker = ((EntityBlock) state.getBlock()).getTicker(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
			if (ticker != null) {
				ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
			}
		}
	}
}
