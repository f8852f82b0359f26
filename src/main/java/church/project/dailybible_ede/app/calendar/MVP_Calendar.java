/*
 * Groups the contracts of the calendar grid screen. The view implements RequiredViewOps and calls
 * ProvidedPresenterOps. The presenter implements RequiredPresenterOps and calls ProvidedModelOps.
 * Only RequiredViewOps is public.
 */
package church.project.dailybible_ede.app.calendar;

import android.content.Context;

import church.project.dailybible_ede.model.CheckingDay;

import java.util.ArrayList;

public class MVP_Calendar {
    public interface RequiredViewOps{
        Context getAppContext();
        Context getActivityContext();
        /**
         * numberOfColumns is used as a divisor in the view, so it must be above 0.
         */
        void initView(int numberOfColumns, ArrayList<CheckingDay> checkingDayArrayList);
        void onClickItemDayButton(String dayString);
    }

    interface ProvidedPresenterOps {
        void onCreateView();
        void onClickItemDayButton(int dayIndex);
    }

    interface RequiredPresenterOps{
        Context getAppContext();
        Context getActivityContext();
    }

    interface ProvidedModelOps{
        /**
         * The month is 1-based, and the list holds one entry per day from day 1.
         */
        ArrayList<CheckingDay> getCheckingDayListInMonth(int month, int year);
    }
}
