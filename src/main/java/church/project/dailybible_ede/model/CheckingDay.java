package church.project.dailybible_ede.model;

/**
 * One button of the calendar: the day of the month, its yyyy-MM-dd string and whether it was read.
 */
public class CheckingDay {
    private int dayNumber;
    private String dayString;
    private boolean checked;

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public String getDayString() {
        return dayString;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
