// Stand-in for Minecraft 26.1's Player, not the game.
package net.minecraft.world.entity.player;

import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player {
	private final Level level;
	private final Inventory inventory = new Inventory(this);
	// Null while no menu is open.
	public AbstractContainerMenu containerMenu;

	protected Player(Level level) {
		this.level = level;
	}

	public Level level() {
		return level;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void openMenu(MenuProvider provider) {
	}

	public void closeContainer() {
		if (containerMenu != null) {
			containerMenu.removed(this);
		}
		// Minecraft resets to the inventory menu instead.
		containerMenu = null;
	}
}
