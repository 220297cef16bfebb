// Stand-in for Minecraft 26.1's MenuType, not the game.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
