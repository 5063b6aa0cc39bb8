/*
 * Task that sets the core agent's session timeout gap to 10000 when it runs.
 */
package analytics.core;

public final class TimeoutResetTask extends BaseRunnable {

    @Override
    public final void execute() {
        CoreAgent.getInstance().config.sessionTimeoutGap = 10000L;
    }
}
