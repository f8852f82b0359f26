/*
 * Holds the text view of one verse and turns its underline on or off by changing only the
 * underline paint flag.
 */
package church.project.dailybible_ede.viewholder;

import android.graphics.Paint;
import android.widget.TextView;

public class VerseViewHolder {
	public TextView tvVerseContent;

	public void setTextUnderLine(boolean isUnderline) {
		if (isUnderline) {
			tvVerseContent.setPaintFlags(tvVerseContent.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);
		} else {
			// Masking with the complement clears just the underline bit, so other paint flags
			// already set on the view stay as they were.
			tvVerseContent.setPaintFlags(tvVerseContent.getPaintFlags()
					& ~Paint.UNDERLINE_TEXT_FLAG);
		}
	}
}
