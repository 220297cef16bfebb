// Stand-in for Minecraft 26.1's TooltipComponent, not the game.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
