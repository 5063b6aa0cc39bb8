// Stand-in for the rating-dialog library's RatingDialogFormListener: the feedback text of a rating
// below the threshold.
package rating;

public interface RatingDialogFormListener {
    void onFormSubmitted(String feedback);
}
