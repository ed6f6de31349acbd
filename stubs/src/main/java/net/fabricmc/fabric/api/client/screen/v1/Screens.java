// Stand-in for Fabric API's Screens (see README): a live view of a screen's widgets.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
    private Screens() {}

    /** Adding appends the widget to the screen (drawn, given input, focusable); removing takes it off. */
    public static List<AbstractWidget> getWidgets(Screen screen) { return new WidgetView(screen); }

    private static final class WidgetView extends AbstractList<AbstractWidget> {
        private final Screen screen;

        WidgetView(Screen screen) { this.screen = screen; }

        private List<AbstractWidget> widgets() {
            List<AbstractWidget> widgets = new ArrayList<>();
            for (GuiEventListener child : screen.children()) if (child instanceof AbstractWidget widget) widgets.add(widget);
            return widgets;
        }

        @Override public AbstractWidget get(int index) { return widgets().get(index); }

        @Override public int size() { return widgets().size(); }

        /**
         * Only appending at the end is allowed here, while Fabric API's widget list also inserts
         * at a given index.
         */
        @Override public void add(int index, AbstractWidget widget) {
            if (index != size()) throw new UnsupportedOperationException("Widgets can only be appended");
            screen.addRenderableWidget(widget);
        }

        @Override public AbstractWidget remove(int index) {
            AbstractWidget widget = get(index);
            screen.removeWidget(widget);
            return widget;
        }
    }
}
