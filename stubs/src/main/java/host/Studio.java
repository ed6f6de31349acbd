// Part of the stand-in host (see README): what the player sees drawn and does with the studio, from the console.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

final class Studio {
    private Studio() {
    }

    /**
     * The texts and textures drawn last frame, the saved settings that differ from the defaults and, with the
     * studio open, its page, scroll and visible rows.
     */
    static void status(Minecraft minecraft, StringBuilder out) {
        GuiGraphicsExtractor frame = minecraft.lastFrame();
        Set<String> texts = new LinkedHashSet<>();
        for (GuiGraphicsExtractor.Text text : frame.texts) texts.add(text.text());
        Map<String, Integer> textures = new LinkedHashMap<>();
        for (GuiGraphicsExtractor.Texture texture : frame.textures) {
            String path = texture.texture().path();
            textures.merge(path.substring(path.lastIndexOf('/') + 1), 1, Integer::sum);
        }
        out.append("\ndrawn: ").append(String.join(" | ", texts));
        out.append("\ntextures: ").append(textures.toString().replaceAll("[{}]", ""));
        out.append("\nconfig file, apart from defaults: ").append(savedChanges());
        Screen screen = minecraft.gui.screen();
        if (screen == null || !screen.getClass().getSimpleName().equals("ControllerStudioScreen")) return;
        int top = (Integer) Mod.hidden(screen, "contentTop"), bottom = (Integer) Mod.hidden(screen, "contentBottom");
        Object capture = Mod.hidden(screen, "captureAction");
        out.append("\nstudio: page ").append(Mod.hidden(screen, "activePage"))
            .append(" | scroll ").append(Mod.hidden(screen, "scroll")).append(" of ")
            .append(Math.max(0, (Integer) Mod.hidden(screen, "contentHeight") - (bottom - top)))
            .append(capture == null ? "" : " | capturing " + capture)
            .append((Boolean) Mod.hidden(screen, "saveFailed") ? " | save failed" : "")
            .append(" | focus ").append(screen.getFocused())
            .append(" | pad rumbles ").append(VirtualPad.rumbleCount());
        for (GuiEventListener child : screen.children()) {
            // The rows are the studio's buttons with a value (the page and footer buttons have none).
            if (!(child instanceof AbstractWidget row) || !row.getClass().getSimpleName().equals("StudioButton")
                    || !row.visible || Mod.hidden(row, "detail") == null || row.getY() + row.getHeight() <= top || row.getY() >= bottom) continue;
            out.append("\n  ").append(row.isFocused() ? "> " : "  ")
                .append(((Supplier<?>) Mod.hidden(row, "caption")).get()).append(": ").append(((Supplier<?>) Mod.hidden(row, "detail")).get());
        }
    }

    /** The settings and bindings the saved config file holds for the active pad that differ from the defaults. */
    private static String savedChanges() {
        Path path = (Path) Mod.field("ControllerPlay", "CONFIG_PATH");
        if (!Files.isRegularFile(path)) return "(no file)";
        try {
            JsonObject saved = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            JsonObject defaults = JsonParser.parseString(new Gson().toJson(Mod.type("ControllerPlayConfig").getConstructor().newInstance())).getAsJsonObject();
            List<String> changes = new ArrayList<>();
            for (String key : saved.keySet()) {
                if (key.equals("bindings")) {
                    JsonObject bindings = saved.getAsJsonObject(key), original = defaults.getAsJsonObject(key);
                    for (String action : bindings.keySet()) {
                        if (!bindings.get(action).equals(original.get(action)))
                            changes.add(action + " " + Mod.call(Mod.type("input.PadButtons"), "name", bindings.get(action).getAsInt()));
                    }
                } else if (!List.of("activeDevice", "profiles", "family").contains(key) && !saved.get(key).equals(defaults.get(key))) {
                    changes.add(key + " " + saved.get(key));
                }
            }
            return changes.isEmpty() ? "none" : String.join(", ", changes);
        } catch (IOException | ReflectiveOperationException | RuntimeException error) {
            return "unreadable (" + error + ")";
        }
    }
}
