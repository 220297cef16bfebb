// Stand-in for Minecraft 26.1's Mth, not the game.
package net.minecraft.util;

public final class Mth {
	public static int clamp(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}
}
