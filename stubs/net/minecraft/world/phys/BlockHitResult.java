// Stand-in for Minecraft 26.1's BlockHitResult, not the game: only the block that was hit.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult {
	private final BlockPos pos;

	/**
	 * Unlike the game's constructor, no hit location or face.
	 */
	public BlockHitResult(BlockPos pos) {
		this.pos = pos;
	}

	public BlockPos getBlockPos() {
		return pos;
	}
}
