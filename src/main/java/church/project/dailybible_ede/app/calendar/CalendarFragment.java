/*
 * Draws the current month as a grid of day buttons inside a ScrollView and reports a tapped day to
 * the parent container. onCreate wires presenter and model. onCreateView stores the ScrollView,
 * then asks the presenter to load the month, which calls back into initView to build the rows
 * synchronously. A tap reads the button's index tag, the presenter maps that index to a day
 * string, and onClickItemDayButton hands it to CalendarContainerFragment. scDateList must be set
 * before mPresenter.onCreateView, because initView adds to it.
 */
package church.project.dailybible_ede.app.calendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import church.project.dailybible_ede.R;
import church.project.dailybible_ede.app.calendarContainer.CalendarContainerFragment;
import church.project.dailybible_ede.model.CheckingDay;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarFragment extends Fragment implements MVP_Calendar.RequiredViewOps, View.OnClickListener {

    public static CalendarFragment newInstance() {
        Bundle args = new Bundle();
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //MVP
    private MVP_Calendar.ProvidedPresenterOps mPresenter;
    private ScrollView scDateList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpMVP();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Must be assigned before the presenter call below, since initView adds the grid to this
        // view during that call.
        scDateList = (ScrollView) view.findViewById(R.id.scDateList);
        mPresenter.onCreateView();
        return view;
    }

    /**
     * Splits the screen width evenly with integer division, e.g. 1080 px over 7 columns gives 154
     * px and leaves 2 px unused; a count of 0 throws ArithmeticException.
     */
    public int getButtonsize(int numberOfButtonPerRow){
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        return width/numberOfButtonPerRow;

    }

    @Override
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void initView(int numberOfColumns, ArrayList<CheckingDay> checkingDayArrayList) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.DATE is 1-based, so the 15th becomes index 14, matching the list built by the
        // model, where index k is day k+1.
        int todayIndex = calendar.get(Calendar.DATE) - 1;

        int numberOfDays = checkingDayArrayList.size();

        // add linear layout
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //button size
        int sizeOfButton = getButtonsize(numberOfColumns);

        //calculate number of rows
        int numberOfRow;
        // Rounds the row count up: 31 days in 7 columns gives 4 full rows plus a remainder of 3,
        // so 5 rows, while 28 days gives exactly 4.
        if(numberOfDays % numberOfColumns != 0){
            numberOfRow = (numberOfDays / numberOfColumns) + 1;
        }else{
            numberOfRow = (numberOfDays / numberOfColumns);
        }

        // A running day index that carries over from one row to the next instead of resetting per
        // row.
        int i = 0;
        // add button into linear layout
        for (int row = 0; row < numberOfRow; row++) {
            LinearLayout tableRowLayout = new LinearLayout(getActivity());
            tableRowLayout.setOrientation(LinearLayout.HORIZONTAL); //set row to linear will be horizontal
            tableRowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int column = 0; column < numberOfColumns; column++) {

                // Once every day is placed, the last row is cut short; break leaves only the
                // column loop, and the row loop then ends because the row count was computed
                // exactly.
                if (i != numberOfDays) {
                    //init button
                    Button button = new Button(getActivity());
                    button.setLayoutParams(new ViewGroup.LayoutParams(sizeOfButton, sizeOfButton));
                    // The label is the 1-based day number, while the tag below keeps the 0-based
                    // list index.
                    button.setText(String.valueOf(i + 1));
                    button.setTextSize(15);
                    button.setTextColor(Color.GRAY);

                    //set index i as button tag
                    button.setTag(i);

                    //set color background
                    boolean isCheckingLecture = checkingDayArrayList.get(i).isChecked();
                    // Four styles result: checked today, checked other day, unchecked today, and
                    // unchecked other day.
                    if (isCheckingLecture) {
                        if (i == todayIndex) {
                            //checked day && = today
                            button.setTextColor(Color.WHITE);
                            button.setBackgroundResource(R.drawable.button_background_checked_current);
                        } else {
                            button.setBackgroundResource(R.drawable.button_background_checked);
                        }
                    } else {
                        //không nghe hoặc tương lai
                        button.setBackgroundResource(R.drawable.date_button_border);
                        // For today, setBackgroundColor replaces the border drawable set just
                        // above with a solid colour.
                        if (i == todayIndex) {
                            //day is today
                            button.setTextColor(Color.WHITE);
                            button.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selected_date_button));
                        }
                    }
                    //set sự kiện onClick
                    button.setOnClickListener(this);

                    //add button vao row
                    tableRowLayout.addView(button);

                    //tang i len 1
                    i++;
                } else {
                    break;
                }
            }

            //add row into linear
            linearLayout.addView(tableRowLayout);
        }

        // A ScrollView accepts only one direct child, so this method can run once per inflated
        // view; a second call on the same view would throw IllegalStateException.
        scDateList.addView(linearLayout);
    }

    @Override
    public void onClickItemDayButton(String dayString) {
        // The parent must be a CalendarContainerFragment; it receives the same call as the lecture
        // list, so both screens deliver a day string the same way.
        CalendarContainerFragment calendarContainerFragment = ((CalendarContainerFragment)getParentFragment());
        calendarContainerFragment.onClickItemLectureFromList(dayString);
    }

    /**
     * Unlike the lecture list, CalendarModel's constructor reads no context, so the presenter's
     * context methods are not used during setup.
     */
    void setUpMVP() {
        CalendarPresenter presenter = new CalendarPresenter(this);
        CalendarModel model = new CalendarModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer index stored by initView, which lies between 0 and the number of
        // days minus 1.
        int index = (int) view.getTag();
        mPresenter.onClickItemDayButton(index);
    }
}
