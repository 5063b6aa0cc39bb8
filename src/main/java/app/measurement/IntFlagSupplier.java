/*
 * Singleton ValueSupplier that casts a fetched provider to check its type, then returns its static
 * Long field i narrowed to int.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.c7_2;
import com.google.android.gms.internal.measurement.e7_2;

import java.util.List;

public final class IntFlagSupplier implements ValueSupplier {
    public static final IntFlagSupplier INSTANCE = new IntFlagSupplier();

    @Override
    public final Object get() {
        List list = ConfigFlags.all;
        ((e7_2) c7_2.B.a_4()).getClass();
        // Narrowing keeps only the low 32 bits, so a stored long beyond the int range wraps to a
        // different number.
        return (int) ((Long) e7_2.i.b()).longValue();
    }
}
