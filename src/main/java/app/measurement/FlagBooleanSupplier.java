/*
 * Singleton ValueSupplier that casts a fetched provider to check its type, then returns the
 * Boolean in its static field d.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.l9_2;
import com.google.android.gms.internal.measurement.n9_2;

import java.util.List;

public final class FlagBooleanSupplier implements ValueSupplier {
    public static final FlagBooleanSupplier INSTANCE = new FlagBooleanSupplier();

    @Override
    public final Object get() {
        List list = ConfigFlags.all;
        ((n9_2) l9_2.B.a_4()).getClass();
        // Unboxing throws if the stored value is null.
        return ((Boolean) n9_2.d.b()).booleanValue();
    }
}
