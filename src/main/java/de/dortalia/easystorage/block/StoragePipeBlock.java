package de.dortalia.easystorage.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A plain block that StorageNetwork walks to find the chests joined to a display.
 */
public final class StoragePipeBlock extends Block {
	/**
	 * Carries no state; only where pipes stand matters.
	 */
	public StoragePipeBlock(BlockBehaviour.Properties settings) {
		super(settings);
	}
}
