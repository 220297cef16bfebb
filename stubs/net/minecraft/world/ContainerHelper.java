// Stand-in for Minecraft 26.1's ContainerHelper, not the game: saved stacks are copies kept by slot.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
	public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
		return slot >= 0 && slot < items.size() && amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
	}

	public static ItemStack takeItem(List<ItemStack> items, int slot) {
		return slot >= 0 && slot < items.size() ? items.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
	}

	public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
		// Keeps every slot by position, empty ones too; the game saves only filled slots, each
		// tagged with its number.
		output.values.put("Items", items.stream().map(ItemStack::copy).toList());
	}

	public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
		if (input.values.get("Items") instanceof List<?> saved) {
			for (int slot = 0; slot < saved.size() && slot < items.size(); slot++) {
				items.set(slot, ((ItemStack) saved.get(slot)).copy());
			}
		}
	}
}
