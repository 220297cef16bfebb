// Stand-in for Minecraft 26.1's CreativeModeTab, not the game.
package net.minecraft.world.item;

public class CreativeModeTab {
	public interface Output {
		void accept(ItemLike item);
	}
}
