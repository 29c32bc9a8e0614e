package nsin.service.com.geen.table;

/**
 * A locally kept date row (DbUtil cla 2); the date text is its key.
 */
public class DateInfo {
    /**
     * Used as the key as given; no format is checked here.
     */
    private String date;

    public DateInfo(String date) {
        this.date = date;
    }

    public DateInfo() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
