// Stand-in for Minecraft 26.1's MapColor, not the game: no maps here.
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor COLOR_ORANGE = new MapColor();
	public static final MapColor METAL = new MapColor();
}
