// Stand-in for Minecraft 26.1's SoundType, not the game: no sound here.
package net.minecraft.world.level.block;

public final class SoundType {
	public static final SoundType COPPER = new SoundType();
	public static final SoundType METAL = new SoundType();
}
