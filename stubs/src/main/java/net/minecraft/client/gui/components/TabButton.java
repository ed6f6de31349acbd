// Stand-in for Minecraft's TabButton (see README): one tab of a tab bar, drawn as its title, selected or not.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class TabButton extends AbstractWidget {
    /**
     * A plain flag set by its bar, where Minecraft's TabButton asks its tab manager whether its
     * tab is current.
     */
    private boolean selected;

    public TabButton(int x, int y, int width, int height, Component title) {
        super(x, y, width, height, title);
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (selected) graphics.fill(getX(), getY() + height - 2, getX() + width, getY() + height, 0xFFFFFFFF);
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
                selected || isHovered() || isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
}
