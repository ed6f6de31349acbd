// Stand-in for Minecraft's ImageButton (see README): a button drawn as one sprite that runs an action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ImageButton extends AbstractButton {
    private final Identifier sprite;
    private final Runnable onPress;

    public ImageButton(int x, int y, int width, int height, Identifier sprite, Component message, Runnable onPress) {
        super(x, y, width, height, message);
        this.sprite = sprite;
        this.onPress = onPress;
    }

    @Override
    public void onPress(InputWithModifiers input) { onPress.run(); }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // One sprite in every state, where Minecraft's ImageButton picks its enabled, disabled or
        // focused sprite.
        graphics.blit(RenderPipelines.GUI_TEXTURED, sprite, getX(), getY(), 0.0F, 0.0F, width, height, width, height);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
}
