/*
 * Base for delegates: keeps the host manager and hands its service to the superclass.
 */
package app.measurement;

public abstract class BaseDelegate extends m0.i_2 {
    public final MeasurementManager host;

    public BaseDelegate(MeasurementManager host) {
        super(host.service);
        this.host = host;
    }
}
