/*
 * Builds one CheckingDay per day of a given month. Each entry gets its day number, a year-MM-dd
 * string, and a checked flag from CheckingDayProvider. The month is 1-based. The list is ordered
 * from day 1, so the view can use its position as the day index.
 */
package church.project.dailybible_ede.app.calendar;

import church.project.dailybible_ede.dataprovider.CheckingDayProvider;
import church.project.dailybible_ede.model.CheckingDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarModel implements MVP_Calendar.ProvidedModelOps {
    MVP_Calendar.RequiredPresenterOps mPresenter;
    CheckingDayProvider checkingDayProvider;

    public CalendarModel(MVP_Calendar.RequiredPresenterOps mPresenter) {
        this.mPresenter = mPresenter;
        checkingDayProvider = new CheckingDayProvider();
    }

    @Override
    public ArrayList<CheckingDay> getCheckingDayListInMonth(int currentMonth, int currentYear) {
        ArrayList<CheckingDay> checkingDayArrayList = new ArrayList<>();

        int numberOfDays = numberOfDaysInMonth(currentMonth, currentYear);
        String monthString = getStringFromNumber(currentMonth);

        for (int i = 1; i <= numberOfDays; i++) {
            CheckingDay checkingDay = new CheckingDay();
            checkingDay.setDayNumber(i);

            //set day string
            String dayString = currentYear + "-" + monthString + "-" + getStringFromNumber(i);
            checkingDay.setDayString(dayString);

            //set checked day
            boolean checkingLectureIsChecked = checkingDayProvider.checkingLectureIsChecked(i, currentMonth, currentYear);
            checkingDay.setChecked(checkingLectureIsChecked);

            checkingDayArrayList.add(checkingDay);
        }

        return checkingDayArrayList;
    }

    private int numberOfDaysInMonth(int month, int year) {
        // GregorianCalendar months are zero-based, hence month - 1; getActualMaximum accounts for
        // leap years, so February yields 28 or 29.
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Pads to two digits: 7 becomes "07", 12 stays "12"; negative numbers would also get a leading
     * zero.
     */
    private String getStringFromNumber(int number) {
        String strNumber;
        if (number < 10) {
            strNumber = "0" + number;
        } else {
            strNumber = "" + number;
        }
        return strNumber;
    }
}
