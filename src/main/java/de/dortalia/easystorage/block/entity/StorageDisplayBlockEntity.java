/*
 * Block entity behind the storage display that holds a saved sort mode and one buffer slot,
 * exposed to automation as a sided container. Automation may place items into slot 0 from any face
 * but can never take them out. On each server tick the buffered stack is offered to the connected
 * storage network through StorageNetwork.insert. The sort mode is normalised to one of its two
 * constants whenever it is set or loaded, and both it and the buffer are written to saved data.
 */
package de.dortalia.easystorage.block.entity;

import de.dortalia.easystorage.EasyStorageMod;
import de.dortalia.easystorage.storage.StorageNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public final class StorageDisplayBlockEntity extends BlockEntity implements WorldlyContainer {
	public static final int SORT_ALPHABETICAL = 0;
	public static final int SORT_AMOUNT = 1;

	/**
	 * The same single-slot array is returned for every face.
	 */
	private static final int[] AUTOMATION_SLOTS = {0};

	private int sortMode = SORT_ALPHABETICAL;
	private final NonNullList<ItemStack> automationBuffer = NonNullList.withSize(1, ItemStack.EMPTY);

	public StorageDisplayBlockEntity(BlockPos pos, BlockState state) {
		super(EasyStorageMod.STORAGE_DISPLAY_BLOCK_ENTITY, pos, state);
	}

	public int getSortMode() {
		return sortMode;
	}

	public void setSortMode(int value) {
		// Any value other than SORT_AMOUNT becomes SORT_ALPHABETICAL, so 5 turns into 0;
		// setChanged runs only when the stored mode actually changes.
		int normalized = value == SORT_AMOUNT ? SORT_AMOUNT : SORT_ALPHABETICAL;
		if (sortMode != normalized) {
			sortMode = normalized;
			setChanged();
		}
	}

	// Moves items inserted by automation from the buffer slot into the connected storage network.
	public static void serverTick(Level world, BlockPos pos, BlockState state, StorageDisplayBlockEntity blockEntity) {
		// This is the live stack in the buffer, not a copy, so its count after insert shows what
		// is left.
		ItemStack stack = blockEntity.automationBuffer.get(0);
		if (stack.isEmpty()) {
			return;
		}

		int inserted = StorageNetwork.insert(world, pos, stack);
		// If nothing was inserted, for example because the network has no room, the stack stays
		// and is offered again on the next tick.
		if (inserted > 0) {
			// The slot is cleared only when that same stack has been emptied; after a partial
			// insert the remainder stays in the buffer.
			if (stack.isEmpty()) {
				blockEntity.automationBuffer.set(0, ItemStack.EMPTY);
			}
			blockEntity.setChanged();
		}
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// A missing key defaults to alphabetical, and any stored value other than SORT_AMOUNT also
		// loads as alphabetical.
		sortMode = input.getIntOr("SortMode", SORT_ALPHABETICAL) == SORT_AMOUNT ? SORT_AMOUNT : SORT_ALPHABETICAL;
		ContainerHelper.loadAllItems(input, automationBuffer);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		// The key "SortMode" must match the one read in loadAdditional.
		output.putInt("SortMode", sortMode);
		ContainerHelper.saveAllItems(output, automationBuffer);
	}

	@Override
	public int getContainerSize() {
		return automationBuffer.size();
	}

	@Override
	public boolean isEmpty() {
		return automationBuffer.get(0).isEmpty();
	}

	@Override
	public ItemStack getItem(int slot) {
		return automationBuffer.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack stack = ContainerHelper.removeItem(automationBuffer, slot, amount);
		if (!stack.isEmpty()) {
			setChanged();
		}
		return stack;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = ContainerHelper.takeItem(automationBuffer, slot);
		if (!stack.isEmpty()) {
			setChanged();
		}
		return stack;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		automationBuffer.set(slot, stack);
		// The stack is trimmed after it is stored, and because it is the same object, the stored
		// stack is trimmed too.
		stack.limitSize(getMaxStackSize(stack));
		setChanged();
	}

	@Override
	public boolean stillValid(Player player) {
		// Returning false means no player is ever treated as able to use this container directly.
		return false;
	}

	@Override
	public void clearContent() {
		automationBuffer.clear();
		setChanged();
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		return AUTOMATION_SLOTS;
	}

	@Override
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction direction) {
		// Only the slot index is checked, so any item is accepted from any face, including a null
		// direction.
		return slot == 0;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
		// Nothing can be pulled out through any face; the buffer empties only through serverTick.
		return false;
	}
}
