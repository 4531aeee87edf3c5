/*
 * Holds one leave application as six strings: id, from and to dates, title, message and status.
 * Each has a setter, but only the status has a getter.
 */
package DataBase;

public class ApplyLeave_Bean {

    private String ID, FromDate, ToDate, Title, Message, Staus;

    public void setID(String iD) {
        ID = iD;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStaus() {
        return Staus;
    }

    public void setStaus(String staus) {
        Staus = staus;
    }

}
