/*
 * Mutable holder of six private string values; each setter stores its argument unchanged and each
 * getter returns it, so ToDate and FromDate are never parsed or compared here.
 */
package Model;

public class EventAndHoliday_Bean {

    private String ID, Staus, ToDate, FromDate, Title, Details;

    public String getID() {
        return ID;
    }

    /**
     * The parameter differs from ID only in case, which lets the bare assignment target the field.
     */
    public void setID(String iD) {
        ID = iD;
    }

    public String getStaus() {
        return Staus;
    }

    public void setStaus(String staus) {
        Staus = staus;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

}
