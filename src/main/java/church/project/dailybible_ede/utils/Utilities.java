package church.project.dailybible_ede.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date helpers shared by the providers. Months are 1-based (1 = January).
 */
public class Utilities {

    /**
     * Months 1-3 give quarter 1, 4-6 quarter 2, 7-9 quarter 3 and 10-12 quarter 4.
     */
    public static int getQuarterFromMonth(int month) {
        return (month - 1) / 3 + 1;
    }

    /**
     * Leap years are handled: February gives 29 or 28.
     */
    public static int numberOfDaysInMonth(int month, int year) {
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 stays "12".
     */
    public static String getStringFromNumber(int number) {
        String strNumber;
        if (number < 10) {
            strNumber = "0" + number;
        } else {
            strNumber = "" + number;
        }
        return strNumber;
    }
}
