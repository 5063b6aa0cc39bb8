/*
 * Mutable box for one string, left null by the no-argument constructor.
 */
package analytics.core;

public final class StringHolder {
    public String value;

    public StringHolder() {
    }

    public StringHolder(String value) {
        this.value = value;
    }
}
