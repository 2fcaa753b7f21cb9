/*
 * Single-method callback that is handed a frame time as a long.
 */
package unnamed;

public interface FrameTimeListener {
    void onFrame(long frameTime);
}
