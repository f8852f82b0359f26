/*
 * Loads the current month's CheckingDay list when the view is created, keeps it, and asks the view
 * to draw it in 7 columns. A clicked button index is translated through that stored list into a
 * day string and passed back to the view. Both context methods return null.
 */
package church.project.dailybible_ede.app.calendar;

import android.content.Context;

import church.project.dailybible_ede.model.CheckingDay;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarPresenter implements MVP_Calendar.ProvidedPresenterOps, MVP_Calendar.RequiredPresenterOps {
    /**
     * Filled by onCreateView and indexed by onClickItemDayButton, so a click must come after
     * onCreateView.
     */
    private ArrayList<CheckingDay> arrCheckingDay;
    private MVP_Calendar.ProvidedModelOps mModel;
    private MVP_Calendar.RequiredViewOps mView;

    public CalendarPresenter(MVP_Calendar.RequiredViewOps mView){
        this.mView = mView;
    }

    public void setModel(MVP_Calendar.ProvidedModelOps mModel) {
        this.mModel = mModel;
    }

    @Override
    public void onCreateView() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January becomes 1 before reaching the model.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        arrCheckingDay = mModel.getCheckingDayListInMonth(currentMonth, currentYear);
        // The 7 is used as the column count and as the divisor for button width in the view.
        mView.initView(7, arrCheckingDay);
    }

    @Override
    public void onClickItemDayButton(int dayIndex) {
        // Negative indices are ignored; the view's tags run from 0 to the list size minus 1.
        if(dayIndex >= 0){
            String dayString = arrCheckingDay.get(dayIndex).getDayString();
            mView.onClickItemDayButton(dayString);
        }
    }

    @Override
    public Context getActivityContext() {
        // Returns null, so nothing can obtain a context through this presenter.
        return null;
    }

    @Override
    public Context getAppContext() {
        return null;
    }
}
