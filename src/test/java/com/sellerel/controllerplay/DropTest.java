/*
 * Checks that tapping d-pad down drops one item and that holding it drops the rest of the stack.
 * Halfway through the hold it also checks that the hold bar's label appears in the last drawn
 * frame.
 */
package com.sellerel.controllerplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Client;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A d-pad-down tap drops one item, a hold drops the stack and draws the hold bar. */
class DropTest {
    @TempDir static Path config;

    @Test
    void aTapDropsOneAndAHoldDropsTheStack() throws Exception {
        Minecraft client = Play.join(config, "survival");
        Client.run("tap D-pad down");
        // The host's dropped list records each drop, one stack per entry.
        assertEquals("[1 Stone]", client.gameMode.dropped().toString());

        Client.run("press D-pad down");
        // Halfway through the hold, the bar must already be on screen.
        Client.run("wait 0.3");
        assertTrue(client.lastFrame().texts.stream().anyMatch(text -> text.text().equals("HOLD • DROP STACK")), "hold bar drawn");
        Client.run("wait 0.3");
        Client.run("release D-pad down");
        // Extra frames let the release and the stack drop be processed before checking.
        Client.frames(3);
        // The held stack started at 64: the tap dropped 1, leaving 63, and the hold dropped those
        // 63, which empties the hand.
        assertEquals("[1 Stone, 63 Stone]", client.gameMode.dropped().toString());
        assertTrue(client.player.getMainHandItem().isEmpty());
    }
}
