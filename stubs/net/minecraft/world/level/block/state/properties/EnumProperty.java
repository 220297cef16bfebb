// Stand-in for Minecraft 26.1's EnumProperty, not the game.
package net.minecraft.world.level.block.state.properties;

public final class EnumProperty<T extends Enum<T>> {
}
