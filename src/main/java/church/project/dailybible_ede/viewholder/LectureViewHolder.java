/*
 * Holds references to two text views, an image view and a typed array of day icons for one lecture
 * row.
 */
package church.project.dailybible_ede.viewholder;

import android.content.res.TypedArray;
import android.widget.ImageView;
import android.widget.TextView;

public class LectureViewHolder {
	public TextView txtLectureDay, txtLectureTitle;
	public ImageView imgLectureDay;
	public TypedArray arrDayIcons;
}
