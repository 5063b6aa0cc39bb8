/*
 * Holds the fixed server addresses, API path fragments, tab label resources and request retry
 * count that the rest of the app reads as static values; MAIN_PATH and RIGHT_IMAGE_PATH are both
 * built by appending to IMAGE_MAIN_PATH.
 */
package info.pelrenor.qhdwallpaper.constants;

import info.pelrenor.qhdwallpaper.R;

/**
 * Constant Value class
 */

public class Constants {

    public static final String IMAGE_MAIN_PATH = "http://content-host.example/";
    /**
     * Built from the content root, not from MAIN_PATH, so it sits outside the api/ folder.
     */
    public static final String NOTIFICATION_PATH = IMAGE_MAIN_PATH + "push_notification.json";
    /**
     * Relative endpoint fragments with no leading slash; MAIN_PATH ends in a slash, so plain
     * concatenation gives a single separator.
     */
    public static final String GET_RECENT = "recents/get_recents";
    public static final String GET_TAG = "tag/get_tag";
    public static final String GET_CATEGORY = "category/get_category";
    public static final String GET_ALL_CATEGORIES = "category/get_all_categories";
    public static final String USER_REGISTER = "user/register";
    public static final String DOWNLOAD = "picture_detail/download";
    public static final String GET_RANDOM = "random/get_random";
    public static final String GET_MOST_DOWNLOAD = "picture_detail/get_all_download";
    public static final String GET_MONTHLY_DOWNLOAD = "picture_detail/get_month_download";
    public static final String GET_WEEKLY_DOWNLOAD = "picture_detail/get_week_download";
    public static final String GET_YEARLY_DOWNLOAD = "picture_detail/get_year_download";
    public static final String SEARCH = "tag/search_tag";

    public static final String MAIN_PATH = IMAGE_MAIN_PATH + "api/";
    public static final String RIGHT_IMAGE_PATH = IMAGE_MAIN_PATH + "application/upload/cc_rights/";

    /**
     * String resource ids for the tab labels, kept in display order.
     */
    public static final int[] TABS = {R.string.categories,
            R.string.recent, R.string.random,
            R.string.weekly_popular, R.string.monthly_popular,
            R.string.all_time_popular};

    /**
     * Read by AppController.addToRequestQueue as the Volley retry count; 0 means each request is
     * attempted once.
     */
    public static final int MAX_RETRIES = 0;


}
