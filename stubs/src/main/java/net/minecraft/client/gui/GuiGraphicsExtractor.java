// Stand-in for Minecraft's GuiGraphicsExtractor (see README): draws no pixels, records each text, fill and texture
// in GUI coordinates (after the pose), dropping what lies wholly outside the current scissor.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public record Text(String text, int x, int y, int color) {}

    public record Fill(int left, int top, int right, int bottom, int color) {}

    public record Texture(Identifier texture, int left, int top, int right, int bottom) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Texture> textures = new ArrayList<>();
    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<ScreenRectangle> scissors = new ArrayDeque<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() { return guiWidth; }

    public int guiHeight() { return guiHeight; }

    public Matrix3x2fStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        ScreenRectangle box = transformed(x1, y1, x2, y2);
        if (visible(box)) fills.add(new Fill(box.left(), box.top(), box.right(), box.bottom(), color));
    }

    public void text(Font font, String text, int x, int y, int color) { text(font, text, x, y, color, true); }

    /**
     * The shadow flag is ignored and each recorded text carries no shadow, whereas the game's text
     * call draws a dark offset copy under the text when the flag is true.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        ScreenRectangle box = transformed(x, y, x + font.width(text), y + font.lineHeight);
        if (visible(box)) texts.add(new Text(text, box.left(), box.top(), color));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight);
    }

    /**
     * The pipeline, u, v, region size and texture size are all dropped, so only which texture
     * covers which box is recorded, not which part of the texture the game would sample.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        ScreenRectangle box = transformed(x, y, x + width, y + height);
        if (visible(box)) textures.add(new Texture(texture, box.left(), box.top(), box.right(), box.bottom()));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        ScreenRectangle box = transformed(x1, y1, x2, y2);
        ScreenRectangle outer = scissors.peek();
        if (outer != null) {
            int left = Math.max(box.left(), outer.left()), top = Math.max(box.top(), outer.top());
            int right = Math.min(box.right(), outer.right()), bottom = Math.min(box.bottom(), outer.bottom());
            box = new ScreenRectangle(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
        }
        scissors.push(box);
    }

    public void disableScissor() { scissors.pop(); }

    private boolean visible(ScreenRectangle box) {
        ScreenRectangle clip = scissors.peek();
        return clip == null || box.left() < clip.right() && box.right() > clip.left()
                && box.top() < clip.bottom() && box.bottom() > clip.top();
    }

    /** The box through the pose, as the smallest GUI rectangle holding its corners. */
    private ScreenRectangle transformed(float x1, float y1, float x2, float y2) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        Vector2f corner = new Vector2f();
        for (int i = 0; i < 4; i++) {
            pose.transformPosition(i % 2 == 0 ? x1 : x2, i < 2 ? y1 : y2, corner);
            minX = Math.min(minX, corner.x);
            minY = Math.min(minY, corner.y);
            maxX = Math.max(maxX, corner.x);
            maxY = Math.max(maxY, corner.y);
        }
        int left = Math.round(minX), top = Math.round(minY);
        return new ScreenRectangle(left, top, Math.round(maxX) - left, Math.round(maxY) - top);
    }
}
