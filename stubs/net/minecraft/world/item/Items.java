// Stand-in for Minecraft 26.1's Items, not the game: a few items with their stack sizes.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item COBBLESTONE = register("cobblestone", Item::new, new Item.Properties());
	public static final Item DIAMOND = register("diamond", Item::new, new Item.Properties());
	public static final Item ENDER_PEARL = register("ender_pearl", Item::new, new Item.Properties().stacksTo(16));
	public static final Item DIAMOND_SWORD = register("diamond_sword", Item::new, new Item.Properties().stacksTo(1));
	public static final Item CHEST = register("chest", properties -> new BlockItem(Blocks.CHEST, properties), new Item.Properties().useBlockDescriptionPrefix());

	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		var key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", name));
		return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
	}
}
