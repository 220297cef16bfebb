// Stand-in for Minecraft 26.1's ChatFormatting, not the game.
package net.minecraft;

public enum ChatFormatting {
	GRAY,
	DARK_GRAY
}
