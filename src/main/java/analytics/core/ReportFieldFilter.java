/*
 * Keeps two EnumMaps keyed by ReportField, one for the eighteen session fields and one for the
 * origin attribute, all starting with null values, and passes each incoming frame on wrapped in a
 * FilterTask.
 */
package analytics.core;

import com.flurry.sdk.b_2;

import java.util.EnumMap;

public final class ReportFieldFilter extends b_2 {

    public static final ReportField[] SESSION_FIELDS = {
            ReportField.SESSION_INFO,
            ReportField.APP_INFO,
            ReportField.REPORTED_ID,
            ReportField.DEVICE_PROPERTIES,
            ReportField.NOTIFICATION,
            ReportField.REFERRER,
            ReportField.LAUNCH_OPTIONS,
            ReportField.CONSENT,
            ReportField.APP_STATE,
            ReportField.NETWORK,
            ReportField.LOCALE,
            ReportField.TIMEZONE,
            ReportField.APP_ORIENTATION,
            ReportField.DYNAMIC_SESSION_INFO,
            ReportField.LOCATION,
            ReportField.USER_ID,
            ReportField.BIRTHDATE,
            ReportField.GENDER
    };

    public static final ReportField[] ORIGIN_FIELDS = {
            ReportField.ORIGIN_ATTRIBUTE
    };

    /**
     * Raw EnumMaps limited to ReportField keys; a key mapped to null has no value yet.
     */
    public final EnumMap fieldValues;
    public final EnumMap originValues;

    public ReportFieldFilter(ReportSource source) {
        super(source);
        fieldValues = new EnumMap<>(ReportField.class);
        originValues = new EnumMap<>(ReportField.class);

        /**
         * Every field starts without a value.
         */
        for (ReportField key : SESSION_FIELDS) {
            // EnumMap accepts null values, so each key is present (containsKey is true) while get
            // still returns null.
            this.fieldValues.put(key, null);
        }

        // ORIGIN_FIELDS holds a single field, so this is the only origin key.
        this.originValues.put(ReportFieldFilter.ORIGIN_FIELDS[0], null);
    }

    /**
     * The frame is not read here; it goes with this filter and 2 into a FilterTask that is passed
     * to d.
     */
    @Override
    public final void j(ReportFrame frame) {
        d(new FilterTask(
                this,
                2,
                frame));
    }




}
