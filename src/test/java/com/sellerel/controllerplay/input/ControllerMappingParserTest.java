/*
 * Checks that parse trims each line and drops blank lines and lines that start with a hash, even
 * after leading spaces, keeping the rest in order.
 */
package com.sellerel.controllerplay.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ControllerMappingParserTest {
    @Test
    void keepsMappingLinesAndDropsBlanksAndComments() {
        // Trailing spaces after the last comma are trimmed too, so a kept line ends exactly at its
        // comma.
        List<String> lines = List.of("# custom pads", "", "   ", "  03000000aa,Pad,a:b0,platform:Windows,  ",
                "  # indented comment", "03000000bb,Other,a:b1,");
        assertEquals(List.of("03000000aa,Pad,a:b0,platform:Windows,", "03000000bb,Other,a:b1,"),
                ControllerMappingParser.parse(lines));
    }
}
