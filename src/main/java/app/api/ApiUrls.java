/*
 * Maps a list type to a String.format pattern built on ApiConfig.apiNewUrl, so that URL must be
 * set before the call or the result starts with "null". Callers fill %s with the id or query and
 * %d with the page.
 */
package app.api;

import app.model.ListType;

/**
 * URL formats of the picture lists.
 */
public class ApiUrls {

    /**
     * RECENT to MOST take the page; CATEGORY, TAG, SEARCH and SUGGESTIONS take the id, then the page. LIKED
     * has no URL.
     */
    public static String urlFormatFor(ListType type) {
        // A null type makes the switch throw NullPointerException. LIKED falls to default and gets
        // null, so it must not be formatted. For example, RECENT with page 2 formats to apiNewUrl
        // + "recent/2".
        switch (type) {
            case RECENT:
                return ApiConfig.apiNewUrl + "recent/%d";
            case RANDOM:
                return ApiConfig.apiNewUrl + "random/%d";
            case WEEKLY:
                return ApiConfig.apiNewUrl + "weekly/%d";
            case MONTHLY:
                return ApiConfig.apiNewUrl + "monthly/%d";
            case MOST:
                return ApiConfig.apiNewUrl + "most/%d";
            case CATEGORY:
                return ApiConfig.apiNewUrl + "category/%s/%d";
            case TAG:
                return ApiConfig.apiNewUrl + "tag/%s/%d";
            case SEARCH:
            case SUGGESTIONS:
                return ApiConfig.apiNewUrl + "tag/search/%s/%d";
            default:
                return null;
        }
    }
}
