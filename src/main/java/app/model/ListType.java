/*
 * The list kinds; ApiUrls gives each one a URL pattern except LIKED.
 */
package app.model;

/**
 * Which list of pictures a screen shows.
 */
public enum ListType {
    RECENT, RANDOM, WEEKLY, MONTHLY, MOST, TAG, CATEGORY, SEARCH, SUGGESTIONS, LIKED
}
