/*
 * Chooses slot indexes from a list of on-screen slot positions for a controller cursor. nearest
 * snaps a free position to a slot, and next steps from one slot in a direction.
 * shouldScrollCreative says when an edge move should scroll the grid instead. Every returned index
 * refers to the list order passed in.
 */
package com.sellerel.controllerplay.input;

import java.util.List;

/** Geometry for moving a virtual cursor between visible Minecraft slots. */
public final class InventorySlotNavigator {
    public enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }

    public record Target(int x, int y) {}

    private InventorySlotNavigator() {}

    /**
     * Compares squared distances, so no square root is needed; ties keep the earlier index, and -1
     * comes only from an empty list.
     */
    public static int nearest(List<Target> targets, double x, double y) {
        if (targets.isEmpty()) {
            return -1;
        }
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < targets.size(); i++) {
            Target target = targets.get(i);
            double dx = target.x() - x;
            double dy = target.y() - y;
            double distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    public static int next(List<Target> targets, int current, Direction direction) {
        if (targets.isEmpty()) {
            return -1;
        }
        // An out-of-range current falls back to the first slot instead of moving.
        if (current < 0 || current >= targets.size()) {
            return 0;
        }

        Target origin = targets.get(current);
        int best = current;
        long bestScore = Long.MAX_VALUE;
        for (int i = 0; i < targets.size(); i++) {
            if (i == current) {
                continue;
            }
            Target candidate = targets.get(i);
            int dx = candidate.x() - origin.x();
            int dy = candidate.y() - origin.y();
            int primary = switch (direction) {
                case UP -> -dy;
                case DOWN -> dy;
                case LEFT -> -dx;
                case RIGHT -> dx;
            };
            // Only slots strictly ahead in the chosen direction qualify; if none do, current comes
            // back unchanged.
            if (primary <= 0) {
                continue;
            }
            int perpendicular = direction == Direction.UP || direction == Direction.DOWN
                ? Math.abs(dx)
                : Math.abs(dy);
            // Sideways offset counts three times as far: moving RIGHT from (0,0), (20,0) scores
            // 400 and (10,10) scores 900+100=1000, so the straight slot wins.
            long score = 9L * perpendicular * perpendicular
                + (long) primary * primary;
            if (score < bestScore) {
                bestScore = score;
                best = i;
            }
        }
        return best;
    }

    /** Decides whether a directional action already belongs to creative scrolling. */
    public static boolean shouldScrollCreative(
        int slotIndex,
        Direction direction,
        float scrollPosition,
        boolean hasScrollbar
    ) {
        // Up from slots 0-8 scrolls while the position is above 0, and down from slots 36-44 while
        // it is below 1, with 0.0001 slack.
        if (!hasScrollbar || slotIndex < 0 || slotIndex >= 45) {
            return false;
        }
        return direction == Direction.UP && slotIndex < 9 && scrollPosition > 0.0001F
            || direction == Direction.DOWN && slotIndex >= 36 && scrollPosition < 0.9999F;
    }
}
