/*
 * Wraps an AnalyticsClient so getAllValues can queue a task per holder.
 */
package remoteconfig;

import analytics.core.AnalyticsClient;

public final class ConfigHolder
{

    public final AnalyticsClient container;

    public ConfigHolder(AnalyticsClient container) {
        this.container = container;
    }
}
