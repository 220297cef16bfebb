// Stand-in for Minecraft 26.1's ItemLike, not the game.
package net.minecraft.world.item;

public interface ItemLike {
	Item asItem();
}
