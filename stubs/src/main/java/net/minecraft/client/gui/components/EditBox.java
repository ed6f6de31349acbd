// Stand-in for Minecraft's EditBox (see README): a one-line text field with a cursor; it edits only while
// focused and active.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private boolean bordered = true;
    private Consumer<String> responder = value -> {};

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    /**
     * No length limit or character filter applies to the text, unlike Minecraft's EditBox, which
     * cuts text to its maximum length (32 by default).
     */
    public void setValue(String value) {
        this.value = value;
        this.cursor = value.length();
        responder.accept(value);
    }

    /** Told the new text after each change. */
    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public int getCursorPosition() { return cursor; }

    public void insertText(String text) {
        value = value.substring(0, cursor) + text + value.substring(cursor);
        cursor += text.length();
        responder.accept(value);
    }

    /** Deletes that many characters after the cursor, or before it when negative. */
    public void deleteChars(int count) {
        int from = Math.max(0, Math.min(cursor, cursor + count));
        int to = Math.min(value.length(), Math.max(cursor, cursor + count));
        value = value.substring(0, from) + value.substring(to);
        cursor = from;
        responder.accept(value);
    }

    /**
     * The select flag is ignored and no selection is ever kept, whereas in Minecraft it extends
     * the selection.
     */
    public void moveCursor(int delta, boolean select) {
        cursor = Math.max(0, Math.min(value.length(), cursor + delta));
    }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused() || !active) return false;
        // Any typed code point is inserted here; Minecraft drops characters not allowed in chat.
        insertText(Character.toString(event.codepoint()));
        return true;
    }

    /** Backspace (42), Delete (76), Left (80), Right (79), Home (74), End (77). */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || !active) return false;
        switch (event.key()) {
            case 42 -> deleteChars(-1);
            case 76 -> deleteChars(1);
            case 80 -> moveCursor(-1, false);
            case 79 -> moveCursor(1, false);
            case 74 -> cursor = 0;
            case 77 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (bordered) {
            graphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
        }
        int textX = bordered ? getX() + 4 : getX();
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        graphics.text(font, value, textX, textY, 0xFFE0E0E0);
        if (isFocused()) {
            int caretX = textX + font.width(value.substring(0, cursor));
            graphics.fill(caretX, textY - 1, caretX + 1, textY + 9, 0xFFD0D0D0);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
}
