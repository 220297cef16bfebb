// Stand-in for Minecraft 26.1's CreativeModeTabs, not the game.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = ResourceKey.create(
		ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "creative_mode_tab")),
		Identifier.fromNamespaceAndPath("minecraft", "functional_blocks")
	);
}
