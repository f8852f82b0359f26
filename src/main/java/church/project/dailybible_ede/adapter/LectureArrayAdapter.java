/*
 * Fills each list row from the adapter's Lecture list, inflating a row only when there is none to
 * reuse and keeping its views in a LectureViewHolder stored as the row's tag. The weekday comes
 * from the lecture's yyyy-MM-dd day through GregorianCalendar. It picks a drawable from the icon
 * array that the constructor loads once and hands to every holder.
 */
package church.project.dailybible_ede.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import church.project.dailybible_ede.R;
import church.project.dailybible_ede.model.Lecture;
import church.project.dailybible_ede.viewholder.LectureViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One row per lecture: the day of the month, the lecture's name and the icon of its weekday.
 */
public class LectureArrayAdapter extends ArrayAdapter<Lecture> {
    /**
     * Layout id that getView inflates for a new row; the same id is passed to super.
     */
    private int resource;
    private TypedArray arrDayIcons;

    public LectureArrayAdapter(Context context, int resource, ArrayList<Lecture> lectures) {
        super(context, resource, lectures);
        this.resource = resource;
        // Read once per adapter; every holder points at this one TypedArray.
        arrDayIcons = context.getResources().obtainTypedArray(R.array.arrDayIcons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LectureViewHolder holder;
        // A recycled row already carries its holder in the tag set below, so findViewById runs
        // only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = new LectureViewHolder();
            holder.txtLectureDay = (TextView) convertView.findViewById(R.id.txtLectureDay);
            holder.txtLectureTitle = (TextView) convertView.findViewById(R.id.txtLectureTitle);
            holder.imgLectureDay = (ImageView) convertView.findViewById(R.id.imgLectureDay);
            holder.arrDayIcons = arrDayIcons;
            convertView.setTag(holder);
        } else {
            holder = (LectureViewHolder) convertView.getTag();
        }

        Lecture lecture = getItem(position);
        // The day is yyyy-MM-dd.
        String[] dayParts = lecture.getDay().split("-");
        // The day needs three numeric parts, or the index or parseInt throws. Example:
        // "2016-03-06" gives 2016, 3 and 6; GregorianCalendar months are 0-based, hence month - 1,
        // and that date is a Sunday, so DAY_OF_WEEK is 1 and icon index 0.
        int year = Integer.parseInt(dayParts[0]);
        int month = Integer.parseInt(dayParts[1]);
        int day = Integer.parseInt(dayParts[2]);
        int weekday = new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK);

        // Parsing drops leading zeros: "06" is shown as 6.
        holder.txtLectureDay.setText(String.valueOf(day));
        holder.txtLectureTitle.setText(lecture.getName());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, the icons from index 0.
        holder.imgLectureDay.setImageDrawable(holder.arrDayIcons.getDrawable(weekday - 1));
        return convertView;
    }
}
