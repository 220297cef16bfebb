// Stand-in for Minecraft 26.1's InteractionResult, not the game.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS,
	PASS
}
