/*
 * Checks the sticks against the player's input and rotation. The left stick sets the move vector
 * and direction flags, and the right stick turns yaw and pitch. Switching invertY in the live
 * config reverses the pitch direction for the next frames.
 */
package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Client;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.ClientInput;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The left stick drives the move vector and direction flags, the right stick turns the player. */
class MoveLookTest {
    @TempDir static Path config;

    @Test
    void theSticksMoveAndTurnThePlayerAndInvertYFlipsThePitch() throws Exception {
        Minecraft client = Play.join(config, "survival");
        // -1 -1 pushes the stick fully left and fully up, a full diagonal.
        Client.run("stick left -1 -1");
        Client.run("stick right 1 -1");
        // Ten frames let the look input turn the player by a measurable amount.
        Client.frames(10);
        ClientInput input = client.player.input;
        // The diagonal is scaled to length 1, so each axis is 1/√2 ≈ 0.707. Leftward is positive
        // x.
        assertEquals(0.707F, input.moveVector.x, 0.01F, "pushed left is positive sideways");
        assertEquals(0.707F, input.moveVector.y, 0.01F);
        assertTrue(input.keyPresses.forward() && input.keyPresses.left());
        assertFalse(input.keyPresses.backward() || input.keyPresses.right());
        assertTrue(client.player.getYRot() > 0F, "turned right");
        // Negative pitch means looking up.
        assertTrue(client.player.getXRot() < 0F, "looked up");

        Client.run("stick left 0 0");
        Client.run("stick right 0 0");
        // Centred sticks and a few frames stop the turn before the baseline pitch is read.
        Client.frames(3);
        // Changed on the live config, so the next frames read it without a reload.
        ControllerPlay.config.invertY = true;
        float pitch = client.player.getXRot();
        Client.run("stick right 0 -1");
        Client.frames(10);
        assertTrue(client.player.getXRot() > pitch, "inverted: pushing up looks down");
    }
}
