// Stand-in for Minecraft 26.1's AbstractWidget, not the game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Any mouse button clicks here, with no active or visible check; the game's widget takes only the
 * left button of an active, visible widget.
 */
public abstract class AbstractWidget {
	protected final int x;
	protected final int y;
	private final int width;
	private final int height;
	private Component message;
	private boolean focused;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (event.x() < x || event.y() < y || event.x() >= x + width || event.y() >= y + height) {
			return false;
		}
		onClick(event, doubleClick);
		return true;
	}

	public void onClick(MouseButtonEvent event, boolean doubleClick) {
	}

	public boolean keyPressed(KeyEvent event) {
		return false;
	}

	public boolean charTyped(CharacterEvent event) {
		return false;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean isFocused() {
		return focused;
	}

	// Host: the widget's text where it stands.
	public void extractWidget(GuiGraphicsExtractor graphics, Font font) {
		graphics.text(font, getMessage(), x, y, 0xFFFFFFFF, false);
	}
}
