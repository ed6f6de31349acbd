/*
 * Keeps controller focus steady on menus other than container screens. maintain is called
 * repeatedly for the current screen and sets the client to arrow-key input. If the screen was just
 * entered, its widget tree changed, or nothing is focused, it tries focus paths in turn: the one
 * stored for this screen object, the last one for the same class and title, the world list, the
 * current focus, then the first usable button. Afterwards it records the resulting focus and tree
 * for the next call. A path is a chain of steps from the screen down through nested containers.
 */
package com.sellerel.controllerplay.input;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.InputType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;

/** Remembers focused widget paths per screen and restores them when a screen is entered or rebuilt. */
final class ControllerFocusMemory {
    /**
     * Weak keys let closed screens be collected; widgets, which can refer back to their screen,
     * are held weakly in the values too. routeFocus outlives them, so a fresh instance with the
     * same class and title can reuse the last path.
     */
    private final Map<Screen, FocusPath> screenFocus = new WeakHashMap<>();
    /**
     * Flattened child list from the previous maintain call, kept to detect a rebuilt screen; the
     * entries are weak so they do not keep widgets alive.
     */
    private final Map<Screen, List<WeakReference<GuiEventListener>>> screenTrees = new WeakHashMap<>();
    /**
     * Keyed by route, so every screen instance with the same class name and title shares one
     * entry.
     */
    private final Map<String, FocusPath> routeFocus = new HashMap<>();
    /**
     * Selected world index and scroll offset for each world selection route.
     */
    private final Map<String, WorldState> worldFocus = new HashMap<>();

    void remember(Screen screen) {
        if (screen == null || screen instanceof AbstractContainerScreen<?>) return;
        FocusPath path = capture(screen);
        if (path != null) {
            screenFocus.put(screen, path);
            routeFocus.put(route(screen), path);
        }
        // Runs even when nothing is focused, so the world selection is still stored.
        rememberWorld(screen);
    }

    void maintain(Minecraft client, Screen screen, boolean enteredScreen) {
        if (client == null || screen == null || screen instanceof AbstractContainerScreen<?>) return;
        client.setLastInputType(InputType.KEYBOARD_ARROW);
        // Must run before rememberTree at the end, which replaces the snapshot it compares with.
        // On the first call there is no snapshot, so this returns false.
        boolean rebuilt = treeChanged(screen);
        FocusPath current = capture(screen);
        if (enteredScreen || rebuilt || current == null) {
            FocusPath target = screenFocus.get(screen);
            // Each fallback is tried only if the previous restore returned false. A restore that
            // fails partway may already have set focus on outer containers.
            if (!restore(screen, target)) target = routeFocus.get(route(screen));
            if (!restore(screen, target)) target = selectedWorldPath(screen);
            if (!restore(screen, target) && current != null) target = current;
            if (!restore(screen, target)) target = firstButtonPath(screen);
            restore(screen, target);
        }
        // Records whatever focus is now set, so the next call compares against it.
        remember(screen);
        rememberTree(screen);
    }

    private FocusPath capture(Screen screen) {
        List<FocusStep> steps = new ArrayList<>();
        Set<GuiEventListener> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        ContainerEventHandler parent = screen;
        while (parent != null) {
            GuiEventListener focused = parent.getFocused();
            // Stops at a null focus, a cycle, or a hidden or inactive widget; the steps gathered
            // so far are kept as a partial path.
            if (focused == null || !visited.add(focused) || !available(focused)) break;
            int index = parent.children().indexOf(focused);
            // A focused element that is not among its parent's children ends the path.
            if (index < 0) break;
            steps.add(step(focused, index));
            parent = focused instanceof ContainerEventHandler nested ? nested : null;
        }
        // Returns null when nothing usable is focused, which maintain treats as a reason to
        // restore.
        return steps.isEmpty() ? null : new FocusPath(List.copyOf(steps));
    }

    /**
     * Walks the steps from the screen downward, focusing each match in turn; every step except the
     * last must be a container. Returns true only if every step matched.
     */
    private boolean restore(Screen screen, FocusPath path) {
        if (path == null || path.steps.isEmpty()) return false;
        ContainerEventHandler parent = screen;
        GuiEventListener restored = null;
        for (int i = 0; i < path.steps.size(); i++) {
            FocusStep focusStep = path.steps.get(i);
            GuiEventListener child = find(parent.children(), focusStep);
            if (child == null) return false;
            parent.setFocused(child);
            restored = child;
            if (i + 1 < path.steps.size()) {
                if (!(child instanceof ContainerEventHandler nested)) return false;
                parent = nested;
            }
        }
        restoreWorld(screen, restored);
        return restored != null;
    }

    /**
     * Tries three matches in order. First, the same object if it is still a visible, active child.
     * Next, the child at the recorded index if its class matches. Last, the first available child
     * of that class whose message equals the recorded one, or any such child if the recorded
     * message was empty.
     */
    private GuiEventListener find(List<? extends GuiEventListener> children, FocusStep focusStep) {
        GuiEventListener same = focusStep.element.get();
        if (same != null && children.contains(same) && available(same)) return same;
        if (focusStep.index >= 0 && focusStep.index < children.size()) {
            GuiEventListener indexed = children.get(focusStep.index);
            if (available(indexed) && indexed.getClass().getName().equals(focusStep.type)) return indexed;
        }
        for (GuiEventListener child : children) {
            if (!available(child) || !child.getClass().getName().equals(focusStep.type)) continue;
            if (focusStep.message.isEmpty() || message(child).equals(focusStep.message)) return child;
        }
        return null;
    }

    /**
     * Reapplies a remembered selection for this route; otherwise it selects the first world when
     * none is selected. The returned one-step path points at the list itself.
     */
    private FocusPath selectedWorldPath(Screen screen) {
        WorldSelectionList list = worldList(screen);
        if (list == null) return null;
        WorldState remembered = worldFocus.get(route(screen));
        if (remembered != null) restoreWorldList(list, remembered);
        else if (list.getSelectedOpt().isEmpty() && !list.children().isEmpty())
            list.setSelected(list.children().get(0));
        int index = screen.children().indexOf(list);
        return index < 0 ? null : new FocusPath(List.of(step(list, index)));
    }

    private FocusPath firstButtonPath(Screen screen) {
        List<FocusStep> steps = findButton(screen, Collections.newSetFromMap(new IdentityHashMap<>()));
        return steps == null ? null : new FocusPath(List.copyOf(steps));
    }

    /**
     * Depth-first search for the first visible, active widget that is not an EditBox. A container
     * that is itself such a widget is returned before its children. For nested matches the
     * container's step is prepended, so the list runs from outermost to innermost.
     */
    private List<FocusStep> findButton(ContainerEventHandler parent, Set<GuiEventListener> visited) {
        List<? extends GuiEventListener> children = parent.children();
        for (int i = 0; i < children.size(); i++) {
            GuiEventListener child = children.get(i);
            if (!visited.add(child) || !available(child)) continue;
            FocusStep current = step(child, i);
            if (child instanceof AbstractWidget widget && !(widget instanceof EditBox)
                    && widget.visible && widget.active) return new ArrayList<>(List.of(current));
            if (child instanceof ContainerEventHandler nested) {
                List<FocusStep> descendant = findButton(nested, visited);
                if (descendant != null) {
                    descendant.add(0, current);
                    return descendant;
                }
            }
        }
        return null;
    }

    private void rememberWorld(Screen screen) {
        WorldSelectionList list = worldList(screen);
        if (list == null) return;
        WorldSelectionList.WorldListEntry selected =
                (WorldSelectionList.WorldListEntry) list.getSelectedOpt().orElse(null);
        // Nothing is stored when no world is selected, so an older entry for the route stays in
        // place.
        int index = selected == null ? -1 : list.children().indexOf(selected);
        if (index >= 0) worldFocus.put(route(screen), new WorldState(index, list.scrollAmount()));
    }

    private void restoreWorld(Screen screen, GuiEventListener target) {
        if (target instanceof WorldSelectionList list) {
            WorldState remembered = worldFocus.get(route(screen));
            if (remembered != null) restoreWorldList(list, remembered);
        }
    }

    private void restoreWorldList(WorldSelectionList list, WorldState state) {
        if (list.children().isEmpty()) return;
        // Clamps the stored index to the list, so a stored index of 5 on a list of 3 worlds
        // selects index 2.
        int index = Math.max(0, Math.min(state.index, list.children().size() - 1));
        list.setSelected(list.children().get(index));
        list.setScrollAmount(state.scroll);
    }

    private WorldSelectionList worldList(Screen screen) {
        // Only SelectWorldScreen has world state; every other screen returns null here.
        if (!(screen instanceof SelectWorldScreen)) return null;
        for (GuiEventListener child : screen.children())
            if (child instanceof WorldSelectionList list) return list;
        return null;
    }

    private boolean treeChanged(Screen screen) {
        List<WeakReference<GuiEventListener>> previous = screenTrees.get(screen);
        if (previous == null) return false;
        List<GuiEventListener> current = flatten(screen);
        if (previous.size() != current.size()) return true;
        // Compares by identity in order; a collected reference reads null and counts as a change.
        for (int i = 0; i < previous.size(); i++) if (previous.get(i).get() != current.get(i)) return true;
        return false;
    }

    private void rememberTree(Screen screen) {
        screenTrees.put(screen, flatten(screen).stream().map(WeakReference<GuiEventListener>::new).toList());
    }

    private List<GuiEventListener> flatten(ContainerEventHandler root) {
        List<GuiEventListener> result = new ArrayList<>();
        flatten(root, result, Collections.newSetFromMap(new IdentityHashMap<>()));
        return result;
    }

    /**
     * The visited set skips a listener reached twice, which also stops cycles between containers.
     */
    private void flatten(ContainerEventHandler parent, List<GuiEventListener> result, Set<GuiEventListener> visited) {
        for (GuiEventListener child : parent.children()) {
            if (!visited.add(child)) continue;
            result.add(child);
            if (child instanceof ContainerEventHandler nested) flatten(nested, result, visited);
        }
    }

    private FocusStep step(GuiEventListener element, int index) {
        return new FocusStep(new WeakReference<>(element), index, element.getClass().getName(), message(element));
    }

    private String route(Screen screen) {
        // Class name and title joined by a newline form the key, so two screens of one class with
        // different titles keep separate entries.
        return screen.getClass().getName() + '\n' + screen.getTitle().getString();
    }

    private String message(GuiEventListener element) {
        return element instanceof AbstractWidget widget ? widget.getMessage().getString() : "";
    }

    private boolean available(GuiEventListener element) {
        // Listeners that are not widgets always count as available.
        return !(element instanceof AbstractWidget widget) || widget.visible && widget.active;
    }

    private record FocusPath(List<FocusStep> steps) {}
    /**
     * Holds a weak handle to the element plus its index, class name and label, used by find as
     * successive fallbacks.
     */
    private record FocusStep(WeakReference<GuiEventListener> element, int index, String type, String message) {}
    private record WorldState(int index, double scroll) {}
}
