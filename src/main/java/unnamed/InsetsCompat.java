/*
 * Holds an immutable four-sided inset value, supports a per-side maximum union, and converts to
 * and from android.graphics.Insets. The of factories return the shared EMPTY instance whenever all
 * sides are zero.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;

public final class InsetsCompat {
    public static final InsetsCompat EMPTY = new InsetsCompat(0,0,0,0);
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    /**
     * Takes the larger value on each side. For example, (10,0,5,0) and (4,8,0,0) give (10,8,5,0),
     * and an all-zero result is EMPTY.
     */
    public static InsetsCompat union(InsetsCompat a, InsetsCompat b) {
        return of(Math.max(a.left, b.left), Math.max(a.top, b.top), Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom));
    }

    /**
     * The public constructor bypasses the reuse of EMPTY, so zero insets must be compared with
     * equals, not ==.
     */
    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    public static InsetsCompat of(int left, int top, int right,int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        } else {
            return new InsetsCompat(left, top, right, bottom);
        }
    }
    /**
     * Copies the rect's four fields straight to the sides, so the rect's right and bottom are
     * taken as inset amounts, not coordinates.
     */
    public static InsetsCompat of(Rect r)  {
        return of(r.left, r.top, r.right, r.bottom);
    }
    /**
     * android.graphics.Insets exists only from API level 29, so this method and toInsets need that
     * level at run time.
     */
    public static InsetsCompat fromInsets(Insets insets) {
        return InsetsCompat.of(insets.left, insets.top, insets.right, insets.bottom);
    }
    public Insets toInsets() {
        return InsetsHelper.createInsets(left, top, right, bottom);
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            InsetsCompat insets = (InsetsCompat)o;
            if (this.bottom != insets.bottom) {
                return false;
            } else if (this.left != insets.left) {
                return false;
            } else if (this.right != insets.right) {
                return false;
            } else {
                return this.top == insets.top;
            }
        } else {
            return false;
        }
    }
    @Override
    public int hashCode() {
        // Combines the four sides with a multiplier of 31, matching equals, which compares all
        // four sides.
        int result = this.left;
        result = 31 * result + this.top;
        result = 31 * result + this.right;
        result = 31 * result + this.bottom;
        return result;
    }
    @Override
    public String toString() {
        return "Insets{left=" + this.left + ", top=" + this.top + ", right="
                + this.right + ", bottom=" + this.bottom + '}';
    }
    public static class InsetsHelper {
        public static Insets createInsets(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }
}
