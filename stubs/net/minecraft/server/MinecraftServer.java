// Stand-in for Minecraft 26.1's MinecraftServer, not the game: one level and one player, ticked on demand.
package net.minecraft.server;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MinecraftServer {
	public final Level level = new Level(false);
	public final ServerPlayer player = new ServerPlayer(level);

	public void execute(Runnable task) {
		task.run();
	}

	// Host: one server tick.
	public void tick() {
		level.tickBlockEntities();
		var menu = player.containerMenu;
		if (menu != null && !menu.stillValid(player)) {
			Minecraft.getInstance().player.closeContainer();
		} else if (menu != null) {
			menu.broadcastChanges();
		}
	}
}
