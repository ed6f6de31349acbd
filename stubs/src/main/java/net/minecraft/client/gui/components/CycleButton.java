// Stand-in for Minecraft's CycleButton (see README): a button that steps through a list of values, showing
// "name: value".
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private int index;

    public CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = List.copyOf(values);
        this.index = Math.max(0, this.values.indexOf(value));
        setMessage(Component.literal(name.getString() + ": " + getValue()));
    }

    public T getValue() { return values.get(index); }

    @Override
    public void onPress(InputWithModifiers input) {
        // Steps forward only, wrapping (index 2 of 3 goes to 0); Minecraft steps back when Shift
        // is held and calls its change listener.
        index = (index + 1) % values.size();
        setMessage(Component.literal(name.getString() + ": " + getValue()));
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, isHovered() || isFocused() ? 0xFF808080 : 0xFF404040);
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
}
