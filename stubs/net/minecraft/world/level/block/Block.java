// Stand-in for Minecraft 26.1's Block, not the game.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
	private final String descriptionId;
	private BlockState defaultState = new BlockState(this, Map.of());

	public Block(Properties properties) {
		super(properties);
		descriptionId = properties.effectiveDescriptionId();
	}

	protected final void registerDefaultState(BlockState state) {
		defaultState = state;
	}

	public final BlockState defaultBlockState() {
		return defaultState;
	}

	/**
	 * A block with no registered item gives null here, unlike Minecraft, which gives air.
	 */
	@Override
	public Item asItem() {
		return Item.BY_BLOCK.get(this);
	}

	public MutableComponent getName() {
		return Component.translatable(descriptionId);
	}
}
