// Stand-in for Minecraft's GuiEventListener (see README): something on a screen that takes input; by default it takes none.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * Lacks Minecraft's mouseMoved and focus-path methods; focus moves only through clicks and
 * Screen's arrow keys.
 */
public interface GuiEventListener {
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }

    default boolean mouseReleased(MouseButtonEvent event) { return false; }

    default boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) { return false; }

    default boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    default boolean keyPressed(KeyEvent event) { return false; }

    default boolean keyReleased(KeyEvent event) { return false; }

    default boolean charTyped(CharacterEvent event) { return false; }

    default boolean isMouseOver(double mouseX, double mouseY) { return false; }

    void setFocused(boolean focused);

    boolean isFocused();

    default ScreenRectangle getRectangle() { return ScreenRectangle.empty(); }
}
