/*
 * Lays out two child fragments, the calendar and the lecture list, in its own two frames. It
 * answers a day tap by loading that day's lecture through a new LectureProvider and showing it in
 * a dialog. The children are added only when the fragment is first created. The tap handler is
 * public and takes the day as a yyyy-MM-dd string.
 */
package church.project.dailybible_ede.app.calendarContainer;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import church.project.dailybible_ede.R;
import church.project.dailybible_ede.app.LectureList.LectureListFragment;
import church.project.dailybible_ede.app.calendar.CalendarFragment;
import church.project.dailybible_ede.dataprovider.LectureProvider;
import church.project.dailybible_ede.model.Lecture;

import org.json.JSONException;

/**
 * Holds the month's calendar above its lecture list, and shows the lecture of a day tapped in
 * either.
 */
public class CalendarContainerFragment extends Fragment {

    public static CalendarContainerFragment newInstance() {
        // The Bundle is empty, but setting it means getArguments() returns a Bundle rather than
        // null.
        Bundle args = new Bundle();
        CalendarContainerFragment fragment = new CalendarContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored child fragments come back by themselves.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.calendarFrame, CalendarFragment.newInstance())
                    .add(R.id.lectureListFrame, LectureListFragment.newInstance())
                    .commit();
        }
    }

    /**
     * dayString is yyyy-MM-dd. A day without a lecture gets a short message instead.
     */
    public void onClickItemLectureFromList(String dayString) {
        // "2016-03-06" splits into "2016", "03" and "06"; getLectureWithDay takes day, month and
        // year, so the parts go in reversed as 6, 3 and 2016.
        String[] dayParts = dayString.split("-");
        Lecture lecture = null;
        try {
            lecture = new LectureProvider(getActivity()).getLectureWithDay(Integer.parseInt(dayParts[2]),
                    Integer.parseInt(dayParts[1]), Integer.parseInt(dayParts[0]));
        } catch (JSONException e) {
            // A read failure leaves lecture null and ends in the same no-lecture message.
            e.printStackTrace();
        }

        if (lecture == null) {
            Toast.makeText(getActivity(), R.string.no_lecture, Toast.LENGTH_SHORT).show();
        } else {
            // Title, passage and content are joined with one line break, then a blank line before
            // the content; concatenation writes a null field as the text null. The OK button has
            // no listener, so it just closes the dialog.
            new AlertDialog.Builder(getActivity())
                    .setTitle(lecture.getName())
                    .setMessage(lecture.getTitle() + "\n" + lecture.getPassage() + "\n\n" + lecture.getContent())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
