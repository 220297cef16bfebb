// Stand-in for Minecraft 26.1's ChestType, not the game.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
	SINGLE,
	LEFT,
	RIGHT
}
