// Stand-in for the game's launcher and the player at the console (see README): starts the client with the
// mod loaded as Fabric would, runs a frame about every 1/60 s and acts on one command a line.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Window;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public final class Client {
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    /** SDL gamepad button for each of the mod's pad buttons 0-14 (SdlControllerBackend's bit order). */
    private static final int[] SDL_BUTTON = {0, 1, 2, 3, 9, 10, 4, 6, 5, 7, 8, 11, 14, 12, 13};
    private static final String END = "\0end";
    private static Minecraft minecraft;
    private static long nextFrame;

    private Client() {
    }

    /** Loads the mod as Fabric would and shows the title screen, with an Xbox-type pad plugged in. */
    public static synchronized Minecraft start() throws Exception {
        if (minecraft != null) return minecraft;
        Native.setUp();
        VirtualPad.init();
        VirtualPad.plug("xbox");
        minecraft = new Minecraft(new Window(VirtualPad.window(), 854, 480));
        Loader.start();
        minecraft.gui.setScreen(new TitleScreen());
        return minecraft;
    }

    public static void main(String[] args) throws Exception {
        start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception error) {
                error.printStackTrace();
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        // Frames and commands share this one thread, as the game's input and SDL calls do.
        for (String line; (line = lines.poll()) != END; ) {
            if (line == null) frame();
            else {
                String out = run(line);
                if (!out.isEmpty()) System.out.println(out);
            }
        }
        minecraft.stop();
        System.exit(0);
    }

    /** One frame, paced to about 60 a second. */
    public static void frame() {
        long wait = nextFrame - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            } catch (InterruptedException error) {
                Thread.currentThread().interrupt();
            }
        }
        nextFrame = Math.max(nextFrame, System.nanoTime()) + FRAME_NANOS;
        VirtualPad.pump();
        minecraft.runTick(true);
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    /** Acts on one console command and returns what it prints. */
    public static String run(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        try {
            switch (words[0].toLowerCase(Locale.ROOT)) {
                case "", "#" -> { }
                case "plug" -> VirtualPad.plug(rest.toLowerCase(Locale.ROOT));
                case "unplug" -> VirtualPad.unplug();
                case "press" -> button(rest, true);
                case "release" -> button(rest, false);
                case "tap" -> {
                    button(rest, true);
                    frames(3);
                    button(rest, false);
                    // The mod debounces over 2 frames, so the release is seen before a next press.
                    frames(3);
                }
                case "stick" -> {
                    int axis = words[1].equals("left") ? 0 : words[1].equals("right") ? 2 : -1;
                    if (axis < 0) return "stick left|right <x> <y>";
                    VirtualPad.axis(axis, Float.parseFloat(words[2]));
                    VirtualPad.axis(axis + 1, Float.parseFloat(words[3]));
                }
                case "trigger" -> VirtualPad.axis(words[1].equals("left") ? 4 : 5, Float.parseFloat(words[2]));
                case "wait" -> frames((int) Math.round(Double.parseDouble(words[1]) * 60));
                case "status" -> { return status(); }
                default -> {
                    // What the player does in the game and in menus.
                    String out = Game.run(minecraft, words, rest);
                    if (out == null) out = Menus.run(minecraft, words, rest);
                    return out == null ? "unknown command: " + words[0] : out;
                }
            }
        } catch (RuntimeException error) {
            return "could not run '" + line.trim() + "': " + error;
        }
        return "";
    }

    /** Presses or releases a pad button by the name the studio shows (PadButtons.name) or its index 0-16. */
    private static void button(String name, boolean down) {
        int button = -1;
        for (int i = 0; i <= 16 && button < 0; i++) {
            if (name.equalsIgnoreCase((String) Mod.call(Mod.type("input.PadButtons"), "name", i)) || name.equals(String.valueOf(i))) button = i;
        }
        if (button < 0) throw new IllegalArgumentException("no pad button named " + name);
        if (button >= 15) VirtualPad.axis(button == 15 ? 4 : 5, down ? 1 : 0);
        else VirtualPad.button(SDL_BUTTON[button], down);
    }

    private static String status() {
        Object controller = Mod.field("ControllerPlay", "controller");
        Object state = Mod.call(controller, "visualState");
        Screen screen = minecraft.gui.screen();
        Path config = (Path) Mod.field("ControllerPlay", "CONFIG_PATH");
        StringBuilder out = new StringBuilder();
        out.append("pad plugged: ").append(VirtualPad.kind() == null ? "none" : VirtualPad.kind()).append('\n');
        out.append("controller: ").append((Boolean) Mod.call(state, "connected") ? "connected" : "not connected")
            .append(" | ").append(Mod.call(controller, "deviceName"))
            .append(" | family ").append(Mod.call(controller, "controllerFamilyLabel"))
            .append(" | key ").append(Mod.call(controller, "deviceKey")).append('\n');
        out.append(String.format(Locale.ROOT, "buttons: %s | left %.2f %.2f | right %.2f %.2f | triggers %.2f %.2f%n",
            String.format("%17s", Integer.toBinaryString((Integer) Mod.call(state, "buttons"))).replace(' ', '0'),
            Mod.call(state, "leftX"), Mod.call(state, "leftY"), Mod.call(state, "rightX"), Mod.call(state, "rightY"),
            Mod.call(state, "leftTrigger"), Mod.call(state, "rightTrigger")));
        out.append("screen: ").append(screen == null ? "none" : screen.getClass().getSimpleName()).append('\n');
        out.append("config: ").append(config).append(Files.exists(config) ? " (exists)" : " (missing)");
        Game.status(minecraft, out);
        Menus.status(minecraft, out);
        Studio.status(minecraft, out);
        return out.toString();
    }
}
