/*
 * Supplies the tag suggestion dropdown. performFiltering runs on the Filter's worker thread: it
 * fetches suggestions for the typed text through the adapter and parses them with Jackson into Tag
 * objects. publishResults then runs on the UI thread and swaps the adapter's list. A null
 * constraint, a null answer, the text "not found" or a parse failure all leave the results empty.
 */
package search;

import android.widget.Filter;

import app.wallpaper.adapters.TagSuggestAdapter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.models.Tag;

import java.util.Arrays;
import java.util.List;

/**
 * Fetches the tags matching the typed text (on the filter's worker thread) for the suggestion list.
 */
public final class TagFilter extends Filter {
    public final TagSuggestAdapter adapter;

    public TagFilter(TagSuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null) {
            String response = adapter.fetchTagSuggestions(constraint.toString());
            // "not found" is compared ignoring case and is treated as no match.
            if (response != null && !response.equalsIgnoreCase("not found")) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    Tag[] tags = mapper.readValue(response, Tag[].class);
                    results.values = Arrays.asList(tags);
                    results.count = tags.length;
                } catch (Exception e) {
                    CrashReporter.getInstance().record(e);
                }
            }
        }
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null && results.count > 0) {
            // Only a non-empty result replaces the list. An empty one keeps the old tags but marks
            // the data invalid.
            adapter.tags = (List) results.values;
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        // This text is put into the field when a suggestion is picked.
        return ((Tag) resultValue).getTag();
    }
}
