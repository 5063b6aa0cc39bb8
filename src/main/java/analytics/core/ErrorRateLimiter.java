/*
 * Limits analytics errors per frame while passing all other events. On a flush frame it emits the
 * current error count inside a block.
 */
package analytics.core;

public final class ErrorRateLimiter implements EventFilter {
    public int errorCount = 0;

    @Override
    public final void reset() {
        this.errorCount = 0;
    }

    @Override
    public final FilterDecision filter(Event event) {
        if (event.type().equals(EventType.FLUSH_FRAME)) {
            return new FilterDecision(DropPolicy.DO_NOT_DROP, new BlockWrapper(new CountedBlock(this.errorCount, 0), 4));
        }
        else if (!event.type().equals(EventType.ANALYTICS_ERROR)) {
            return EventFilter.PASS;
        }
        else if ("uncaught".equals(((ErrorPayload) event._payload).kind)) {
            return EventFilter.PASS;
        }
        else {
            int count = this.errorCount;
            this.errorCount = count + 1;
            // count is the value before the increment, so errors 1 through 50 pass and the 51st
            // and later are filtered until reset() sets the counter back to zero.
            if (count >= 50) {
                return EventFilter.FILTER;
            }
            return EventFilter.PASS;
        }
    }
}
