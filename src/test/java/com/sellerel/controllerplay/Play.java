package com.sellerel.controllerplay;

import host.Client;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/** The client as the tests drive it: started as the program does, with its config in a test folder. */
final class Play {
    private Play() {
    }

    static Minecraft start(Path config) throws Exception {
        System.setProperty("fabric.configDir", config.toString());
        return Client.start();
    }

    /** Starts and joins a world, the pad settled. */
    static Minecraft join(Path config, String mode) throws Exception {
        Minecraft client = start(config);
        Client.run("wait 0.3");
        Client.run("join " + mode);
        Client.run("wait 0.2");
        return client;
    }

    /** Console lines split at "; ". */
    static void run(String lines) {
        for (String line : lines.split("; ")) Client.run(line);
    }
}
