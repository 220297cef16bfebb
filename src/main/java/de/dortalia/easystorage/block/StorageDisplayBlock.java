/*
 * Defines the Storage Display block, which carries a StorageDisplayBlockEntity. On the server that
 * entity is ticked through StorageDisplayBlockEntity.serverTick. Using the block with an empty
 * hand opens the storage menu: the server builds a StorageScreenHandler for the block's position,
 * and sends that position with the display's sort mode as opening data, so both sides know which
 * display the menu belongs to.
 */
package de.dortalia.easystorage.block;

import com.mojang.serialization.MapCodec;

import de.dortalia.easystorage.EasyStorageMod;
import de.dortalia.easystorage.block.entity.StorageDisplayBlockEntity;
import de.dortalia.easystorage.screen.StorageMenuData;
import de.dortalia.easystorage.screen.StorageScreenHandler;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public final class StorageDisplayBlock extends BaseEntityBlock {
	public static final MapCodec<StorageDisplayBlock> CODEC = simpleCodec(StorageDisplayBlock::new);

	public StorageDisplayBlock(BlockBehaviour.Properties settings) {
		super(settings);
	}

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		return CODEC;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new StorageDisplayBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Only the server drains the automation buffer into the chests.
		return level.isClientSide() ? null : createTickerHelper(type, EasyStorageMod.STORAGE_DISPLAY_BLOCK_ENTITY, StorageDisplayBlockEntity::serverTick);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// The menu opens only on the server, and only when the entity at pos is a display; on the
		// client, or with any other entity there, nothing opens.
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof StorageDisplayBlockEntity display) {
			player.openMenu(new ExtendedMenuProvider<StorageMenuData>() {
				@Override
				public StorageMenuData getScreenOpeningData(ServerPlayer serverPlayer) {
					// The client screen opens with the sort mode saved on this display.
					return new StorageMenuData(pos, display.getSortMode());
				}

				@Override
				public Component getDisplayName() {
					// getName() resolves to the enclosing block's name, which becomes the menu
					// title.
					return getName();
				}

				@Override
				public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player menuPlayer) {
					// The server's menu gets only the position; the sort mode travels in the
					// opening data alone.
					return new StorageScreenHandler(containerId, inventory, pos);
				}
			});
		}
		// SUCCESS is returned on both sides, and also when no display entity was found, so the
		// click counts as handled either way.
		return InteractionResult.SUCCESS;
	}
}
