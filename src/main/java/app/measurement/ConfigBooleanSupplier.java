/*
 * Singleton ValueSupplier whose get type-checks a fetched provider through casts, then returns the
 * Boolean held in the provider class's static field a.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.i7_2;
import com.google.android.gms.internal.measurement.j7_2;
import com.google.android.gms.internal.measurement.k7_2;

import java.util.List;

public final class ConfigBooleanSupplier implements ValueSupplier {
    public static final ConfigBooleanSupplier INSTANCE = new ConfigBooleanSupplier();

    @Override
    public final Object get() {
        List list = ConfigFlags.all;
        ((k7_2) ((j7_2) i7_2.B.A.a_4())).getClass();
        // The primitive is boxed again for the Object return; a null stored value throws on
        // unboxing.
        return ((Boolean) k7_2.a.b()).booleanValue();
    }
}
