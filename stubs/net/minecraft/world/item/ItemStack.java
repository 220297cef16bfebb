// Stand-in for Minecraft 26.1's ItemStack, not the game.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Optional;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public final class ItemStack {
	// No item: empty whatever its count.
	public static final ItemStack EMPTY = new ItemStack(null, 0, new DataComponentMap(new HashMap<>()));

	// Count, item id, then the custom name's text ("" for none), the only component here.
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
		(buffer, stack) -> {
			buffer.writeVarInt(stack.getCount());
			if (!stack.isEmpty()) {
				var id = BuiltInRegistries.ITEM.getKey(stack.item);
				var name = stack.components.get(DataComponents.CUSTOM_NAME);
				buffer.writeUtf(id.namespace());
				buffer.writeUtf(id.path());
				buffer.writeUtf(name == null ? "" : name.getString());
			}
		},
		buffer -> {
			int count = buffer.readVarInt();
			if (count <= 0) {
				return EMPTY;
			}
			var stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath(buffer.readUtf(), buffer.readUtf())), count);
			var name = buffer.readUtf();
			if (!name.isEmpty()) {
				stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
			}
			return stack;
		}
	);

	private final Item item;
	private int count;
	private final DataComponentMap components;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this(item.asItem(), count, new DataComponentMap(new HashMap<>()));
	}

	private ItemStack(Item item, int count, DataComponentMap components) {
		this.item = item;
		this.count = count;
		this.components = components;
	}

	public Item getItem() {
		return item;
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void grow(int amount) {
		setCount(count + amount);
	}

	public void shrink(int amount) {
		setCount(count - amount);
	}

	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		var part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public ItemStack copy() {
		return copyWithCount(count);
	}

	// Keeps the item even at count 0, so a stack can be grown from nothing.
	public ItemStack copyWithCount(int count) {
		// Minecraft returns EMPTY here for any empty stack, including one at count 0.
		return item == null ? EMPTY : new ItemStack(item, count, new DataComponentMap(new HashMap<>(components.values())));
	}

	public int getMaxStackSize() {
		// Reads only the item's default, not a max stack size component on the stack as Minecraft
		// does.
		return item == null ? 64 : item.getDefaultMaxStackSize();
	}

	public void limitSize(int max) {
		if (!isEmpty() && count > max) {
			count = max;
		}
	}

	public DataComponentMap getComponents() {
		return components;
	}

	public <T> void set(DataComponentType<T> type, T value) {
		components.values().put(type, value);
	}

	public Component getHoverName() {
		var name = components.get(DataComponents.CUSTOM_NAME);
		return name != null ? name : item.getName();
	}

	public Optional<TooltipComponent> getTooltipImage() {
		// Always empty here, whereas in Minecraft the item can supply one, as a bundle does.
		return Optional.empty();
	}

	public static boolean isSameItem(ItemStack first, ItemStack second) {
		return first.item == second.item;
	}

	public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
		return first.item == second.item && first.components.equals(second.components);
	}
}
