// Stand-in for Minecraft 26.1's ClickType, not the game.
package net.minecraft.world.inventory;

/**
 * Only two of Minecraft's click types.
 */
public enum ClickType {
	PICKUP,
	QUICK_MOVE
}
