// Stand-in for Minecraft 26.1's ServerPlayer, not the game.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
	private int containerCounter;

	public ServerPlayer(Level level) {
		super(level);
	}

	// Only menus with opening data are opened here: that data is the client's only source.
	@Override
	@SuppressWarnings("unchecked")
	public void openMenu(MenuProvider provider) {
		// Ids only grow; Minecraft's wrap from 100 back to 1.
		var menu = provider.createMenu(++containerCounter, getInventory(), this);
		var client = Minecraft.getInstance();
		var type = (ExtendedMenuType<?, Object>) menu.getType();
		var clientMenu = type.create(menu.containerId, client.player.getInventory(), ((ExtendedMenuProvider<?>) provider).getScreenOpeningData(this));
		containerMenu = menu;
		client.player.containerMenu = clientMenu;
		client.setScreen(MenuScreens.create(clientMenu, client.player.getInventory(), provider.getDisplayName()));
	}
}
