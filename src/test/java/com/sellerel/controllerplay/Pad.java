package com.sellerel.controllerplay;

import host.Client;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/** The client as the menu tests drive it: started with its config in a test folder, fed console lines. */
final class Pad {
    private Pad() {
    }

    static Minecraft start(Path config) throws Exception {
        System.setProperty("fabric.configDir", config.toString());
        return Client.start();
    }

    /** Console lines split at "; "; each tap is followed by the frames the mod's debounce needs to see its release. */
    static void run(String lines) {
        for (String line : lines.split("; ")) {
            Client.run(line);
            if (line.startsWith("tap ")) Client.frames(2);
        }
    }
}
