// Stand-in for Minecraft 26.1's GuiGraphicsExtractor, not the game: records texts, items and the tooltip instead of drawing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
	// A text, or an item when text is null.
	public record Drawn(String text, ItemStack item) {
	}

	public final List<Drawn> drawn = new ArrayList<>();
	public List<Component> tooltip = List.of();
	private final Matrix3x2fStack pose = new Matrix3x2fStack(8);

	public Matrix3x2fStack pose() {
		return pose;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
	}

	public void nextStratum() {
	}

	public void item(ItemStack stack, int x, int y) {
		drawn.add(new Drawn(null, stack));
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		drawn.add(new Drawn(text.getString(), null));
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		drawn.add(new Drawn(text, null));
	}

	public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
		// Keeps only the lines; Minecraft also uses the image and position.
		tooltip = lines;
	}
}
