// Stand-in for Minecraft 26.1's Item, not the game.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

	private final String descriptionId;
	private final int maxStackSize;

	public Item(Properties properties) {
		var id = properties.id.identifier();
		descriptionId = (properties.blockPrefix ? "block." : "item.") + id.namespace() + "." + id.path();
		maxStackSize = properties.maxStackSize;
	}

	@Override
	public Item asItem() {
		return this;
	}

	public int getDefaultMaxStackSize() {
		return maxStackSize;
	}

	public Component getName() {
		return Component.translatable(descriptionId);
	}

	public static class Properties {
		private ResourceKey<Item> id;
		private boolean blockPrefix;
		private int maxStackSize = 64;

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties useBlockDescriptionPrefix() {
			blockPrefix = true;
			return this;
		}

		public Properties stacksTo(int maxStackSize) {
			this.maxStackSize = maxStackSize;
			return this;
		}
	}
}
