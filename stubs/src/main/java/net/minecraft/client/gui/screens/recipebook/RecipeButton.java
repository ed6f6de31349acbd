// Stand-in for Minecraft's RecipeButton (see README): one 25x25 result on a recipe book page.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class RecipeButton extends AbstractWidget {
    public RecipeButton(int x, int y, Component recipe) {
        super(x, y, 25, 25, recipe);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Flat square only; the game's button draws the result item on a craftable or uncraftable
        // frame.
        graphics.fill(getX(), getY(), getX() + width, getY() + height, isHovered() || isFocused() ? 0xFFFFFFFF : 0xFF8B8B8B);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
}
