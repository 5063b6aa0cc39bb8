/*
 * Singleton ValueSupplier with the same provider cast as ConfigBooleanSupplier, but it returns the
 * Boolean in the static field b instead of a.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.i7_2;
import com.google.android.gms.internal.measurement.j7_2;
import com.google.android.gms.internal.measurement.k7_2;

import java.util.List;

public final class ConfigFlagSupplier implements ValueSupplier {
    public static final ConfigFlagSupplier INSTANCE = new ConfigFlagSupplier();

    @Override
    public final Object get() {
        List list = ConfigFlags.all;
        ((k7_2) ((j7_2) i7_2.B.A.a_4())).getClass();
        // The primitive is boxed again for the Object return; a null stored value throws on
        // unboxing.
        return ((Boolean) k7_2.b.b()).booleanValue();
    }
}
