package com.sellerel.controllerplay;

import host.Client;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/** Starts the client as the program does (config in the given directory) and joins a world, the pad settled. */
final class Play {
    private Play() {
    }

    static Minecraft join(Path config, String mode) throws Exception {
        System.setProperty("fabric.configDir", config.toString());
        Minecraft client = Client.start();
        Client.run("wait 0.3");
        Client.run("join " + mode);
        Client.run("wait 0.2");
        return client;
    }
}
