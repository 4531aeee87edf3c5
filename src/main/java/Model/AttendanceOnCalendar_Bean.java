/*
 * Holds two string values, dateStatus and MarkStatus, which are set and read only through the
 * paired accessors below, with no validation or conversion.
 */
package Model;

public class AttendanceOnCalendar_Bean {

    private String dateStatus, MarkStatus;

    public String getDateStatus() {
        return dateStatus;
    }

    public void setDateStatus(String dateStatus) {
        this.dateStatus = dateStatus;
    }

    public String getMarkStatus() {
        return MarkStatus;
    }

    public void setMarkStatus(String markStatus) {
        MarkStatus = markStatus;
    }
}
