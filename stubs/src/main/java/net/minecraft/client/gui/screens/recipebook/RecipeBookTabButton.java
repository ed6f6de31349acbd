// Stand-in for Minecraft's RecipeBookTabButton (see README): one category tab down the recipe book's side.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class RecipeBookTabButton extends AbstractWidget {
    public RecipeBookTabButton(int x, int y, Component category) {
        super(x, y, 35, 27, category);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Flat square lit on hover or focus; the game's tab draws item icons and marks the
        // selected tab.
        graphics.fill(getX(), getY(), getX() + width, getY() + height, isHovered() || isFocused() ? 0xFFFFFFFF : 0xFF8B8B8B);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
}
