// Stand-in for Minecraft 26.1's DataComponents, not the game.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

public final class DataComponents {
	public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>();
}
