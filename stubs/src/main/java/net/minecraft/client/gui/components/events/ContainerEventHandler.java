// Stand-in for Minecraft's ContainerEventHandler (see README): a listener holding children; clicks go to the
// first child that takes them (which gets focus), releases, drags, keys and characters to the focused child,
// scrolls to the children under the mouse.
package net.minecraft.client.gui.components.events;

import java.util.List;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    GuiEventListener getFocused();

    void setFocused(GuiEventListener focused);

    @Override
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A copy, since a click may rebuild the children.
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean mouseReleased(MouseButtonEvent event) {
        return getFocused() != null && getFocused().mouseReleased(event);
    }

    @Override
    default boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        return getFocused() != null && getFocused().mouseDragged(event, deltaX, deltaY);
    }

    @Override
    default boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean keyPressed(KeyEvent event) { return getFocused() != null && getFocused().keyPressed(event); }

    @Override
    default boolean keyReleased(KeyEvent event) { return getFocused() != null && getFocused().keyReleased(event); }

    @Override
    default boolean charTyped(CharacterEvent event) { return getFocused() != null && getFocused().charTyped(event); }
}
