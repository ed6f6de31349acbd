/*
 * Classifies screens by their runtime class names, with no compile-time reference to the classes
 * involved.
 */
package com.sellerel.controllerplay.screen;

import net.minecraft.client.gui.screens.Screen;

public final class ExternalScreenSupport {
    private ExternalScreenSupport() {
    }

    /**
     * True for any non-null screen whose class lies outside the game's packages and this mod's
     * packages; null gives false.
     */
    public static boolean requiresAdaptivePointer(Screen screen) {
        if (screen == null) return false;
        String name = screen.getClass().getName();
        return !name.startsWith("net.minecraft.")
                && !name.startsWith("com.mojang.")
                && !name.startsWith("com.sellerel.controllerplay.");
    }

    /**
     * Walks the superclass chain, so subclasses of the listed mod-list screens also match. Names
     * are compared as strings, so those loaders' classes need not be present.
     */
    public static boolean isLoaderModList(Screen screen) {
        if (screen == null) return false;
        for (Class<?> type = screen.getClass(); type != null; type = type.getSuperclass()) {
            String name = type.getName();
            if (name.equals("net.minecraftforge.client.gui.ModListScreen")
                    || name.equals("net.neoforged.neoforge.client.gui.ModListScreen")
                    || name.equals("com.terraformersmc.modmenu.gui.ModsScreen")) {
                return true;
            }
        }
        return false;
    }
}
