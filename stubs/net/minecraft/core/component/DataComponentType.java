// Stand-in for Minecraft 26.1's DataComponentType, not the game.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
