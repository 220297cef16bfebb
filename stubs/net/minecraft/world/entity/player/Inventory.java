// Stand-in for Minecraft 26.1's Inventory, not the game: 36 slots, 0 to 8 the hotbar.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
	public final Player player;
	// What did not fit and was dropped at the player's feet.
	public final List<ItemStack> dropped = new ArrayList<>();

	public Inventory(Player player) {
		super(36);
		this.player = player;
	}

	public void placeItemBackInInventory(ItemStack stack) {
		for (int slot = 0; slot < getContainerSize() && !stack.isEmpty(); slot++) {
			var existing = getItem(slot);
			if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
				int moved = Math.min(stack.getCount(), getMaxStackSize(existing) - existing.getCount());
				existing.grow(moved);
				stack.shrink(moved);
			}
		}
		for (int slot = 0; slot < getContainerSize() && !stack.isEmpty(); slot++) {
			if (getItem(slot).isEmpty()) {
				setItem(slot, stack.split(getMaxStackSize(stack)));
			}
		}
		// Dropped stacks are only listed here; Minecraft spawns them in the world through the
		// player.
		if (!stack.isEmpty()) {
			dropped.add(stack.split(stack.getCount()));
		}
	}
}
