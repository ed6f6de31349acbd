package com.sellerel.controllerplay.input;

import java.util.ArrayList;
import java.util.List;

/** Reads SDL gamepad mapping lines, one a line. */
public final class ControllerMappingParser {
    private ControllerMappingParser() {}

    /** Blank lines and # comments are dropped; the rest are trimmed and kept in order. */
    public static List<String> parse(List<String> lines) {
        List<String> mappings = new ArrayList<>();
        for (String line : lines) {
            String mapping = line.trim();
            if (!mapping.isEmpty() && !mapping.startsWith("#")) mappings.add(mapping);
        }
        return mappings;
    }
}
