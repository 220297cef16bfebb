// Stand-in for Minecraft 26.1's LocalPlayer, not the game.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
	public LocalPlayer(Level level) {
		super(level);
	}

	// Closes the menu on both sides, then the screen.
	@Override
	public void closeContainer() {
		var client = Minecraft.getInstance();
		client.getSingleplayerServer().player.closeContainer();
		super.closeContainer();
		client.setScreen(null);
	}
}
