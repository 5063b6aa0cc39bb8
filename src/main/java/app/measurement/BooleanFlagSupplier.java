/*
 * Singleton ValueSupplier whose get casts a fetched provider instance to check its type, then
 * unboxes a Boolean from a static field on that provider class.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.a7_2;
import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.z6_2;

import java.util.List;

public final class BooleanFlagSupplier implements ValueSupplier {
    public static final BooleanFlagSupplier INSTANCE = new BooleanFlagSupplier();

    @Override
    public final Object get() {
        List list = ConfigFlags.all;
        ((b7_2) ((a7_2) z6_2.B.A.a_4())).getClass();
        // The primitive is boxed again by the Object return type; a null stored value throws on
        // unboxing.
        return ((Boolean) b7_2.a.b()).booleanValue();
    }
}
