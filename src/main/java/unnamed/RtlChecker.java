/*
 * Contract for deciding whether the count characters starting at start in a CharSequence read
 * right to left.
 */
package unnamed;

public interface RtlChecker {
    boolean isRtl(CharSequence charSequence, int start, int count);
}
