// Stand-in for Minecraft 26.1's AbstractContainerMenu, not the game: no slot sync to the client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
	public final int containerId;
	public final List<Slot> slots = new ArrayList<>();
	private final MenuType<?> menuType;
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		carried = stack;
	}

	public void broadcastChanges() {
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	public void removed(Player player) {
		if (!carried.isEmpty()) {
			player.getInventory().placeItemBackInInventory(carried);
			carried = ItemStack.EMPTY;
		}
	}

	// Button 0 is a left click, 1 a right click.
	public void clicked(int slotIndex, int button, ClickType clickType, Player player) {
		// A slot index of -999, sent for a click outside the window, throws here, where Minecraft
		// drops the carried stack.
		var slot = slots.get(slotIndex);
		var held = slot.getItem();
		if (clickType == ClickType.QUICK_MOVE) {
			for (var moved = quickMoveStack(player, slotIndex); !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved); moved = quickMoveStack(player, slotIndex)) {
			}
		} else if (carried.isEmpty()) {
			if (!held.isEmpty()) {
				carried = held.split(button == 0 ? held.getCount() : (held.getCount() + 1) / 2);
				slot.set(held.isEmpty() ? ItemStack.EMPTY : held);
				slot.onTake(player, carried);
			}
		} else if (!slot.mayPlace(carried)) {
			return;
		} else if (held.isEmpty() || ItemStack.isSameItemSameComponents(held, carried)) {
			int moving = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - held.getCount());
			if (moving > 0) {
				slot.set(carried.split(moving).copyWithCount(held.getCount() + moving));
			}
		} else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
			slot.set(carried);
			carried = held;
		}
	}

	// Tops up stacks of the same kind first, then fills empty slots.
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean fromEnd) {
		boolean moved = false;
		for (boolean emptySlots : new boolean[] {false, true}) {
			for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
				var slot = slots.get(fromEnd ? end - 1 - step : start + step);
				var held = slot.getItem();
				if (emptySlots ? held.isEmpty() && slot.mayPlace(stack) : !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
					int count = Math.min(stack.getCount(), slot.getMaxStackSize(stack) - held.getCount());
					if (count > 0) {
						slot.set(stack.split(count).copyWithCount(held.getCount() + count));
						moved = true;
					}
				}
			}
		}
		return moved;
	}

	/**
	 * Checks only the block at the position, unlike Minecraft, which also requires the player to
	 * be within reach of it.
	 */
	protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
		return access.level().getBlockState(access.pos()).is(block);
	}
}
