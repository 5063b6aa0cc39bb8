/*
 * Abstract base holding one shared table of five levels numbered 1 through 5.
 */
package analytics.core;

public abstract class Priority {
    public static final int[] LEVELS = new int[]{1, 2, 3, 4, 5};

    protected Priority() {
    }
}
