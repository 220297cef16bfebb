// Stand-in for Minecraft 26.1's BlockEntityType, not the game.
package net.minecraft.world.level.block.entity;

public final class BlockEntityType<T extends BlockEntity> {
	public static final BlockEntityType<ChestBlockEntity> CHEST = new BlockEntityType<>();
}
