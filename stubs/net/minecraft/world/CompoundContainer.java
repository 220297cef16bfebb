// Stand-in for Minecraft 26.1's CompoundContainer, not the game: two containers as one, the first one's slots first.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * getMaxStackSize and canPlaceItem keep the interface defaults here; the game's version asks the
 * first part, and the slot's own part, respectively.
 */
public class CompoundContainer implements Container {
	private final Container first;
	private final Container second;

	public CompoundContainer(Container first, Container second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public int getContainerSize() {
		return first.getContainerSize() + second.getContainerSize();
	}

	@Override
	public boolean isEmpty() {
		return first.isEmpty() && second.isEmpty();
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot < first.getContainerSize() ? first.getItem(slot) : second.getItem(slot - first.getContainerSize());
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return slot < first.getContainerSize() ? first.removeItem(slot, amount) : second.removeItem(slot - first.getContainerSize(), amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return slot < first.getContainerSize() ? first.removeItemNoUpdate(slot) : second.removeItemNoUpdate(slot - first.getContainerSize());
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot < first.getContainerSize()) {
			first.setItem(slot, stack);
		} else {
			second.setItem(slot - first.getContainerSize(), stack);
		}
	}

	@Override
	public void setChanged() {
		first.setChanged();
		second.setChanged();
	}

	@Override
	public boolean stillValid(Player player) {
		return first.stillValid(player) && second.stillValid(player);
	}

	@Override
	public void clearContent() {
		first.clearContent();
		second.clearContent();
	}
}
