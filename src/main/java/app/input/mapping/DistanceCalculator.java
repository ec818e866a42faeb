/*
 * Gives the straight-line distance from a point to the center of a child view, using the child's
 * left and top edges plus half its width and height.
 */
package app.input.mapping;

import android.view.View;

public class DistanceCalculator {

    public final KeyMappingView owner;

    public DistanceCalculator(KeyMappingView owner) {
        this.owner = owner;
    }

    /**
     * Example: a child at left 10, width 20, top 0, height 40 has center (20, 20), so the point
     * (20, 50) is 30 away.
     */
    public final double distanceTo(int x, int y, View child) {
        int centerX = child.getLeft() + child.getWidth() / 2;
        int centerY = child.getTop() + child.getHeight() / 2;
        return Math.hypot(centerX - x, centerY - y);
    }
}
