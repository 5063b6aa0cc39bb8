// Stand-in for the rating-dialog library's RatingThresholdClearedListener: a rating at or above the
// threshold was given.
package rating;

public interface RatingThresholdClearedListener {
    void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared);
}
