/*
 * Plain mutable holder of nine string fields, each with a getter and setter that store and return
 * the value unchanged, so null or empty input passes through as is.
 */
package Model;

public class ClasstestBean {

    /**
     * Fields carry no access modifier, so other classes in package Model can read or write them
     * directly and bypass the setters; any logic later added to a setter would not see those
     * writes.
     */
    String exam;
    String marksschdule;
    String admitcard_url;
    String marksheet_url;
    String schedule;
    String examID;
    String Chapter;
    String message;
    String status;

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getMarksheet_url() {
        return marksheet_url;
    }

    public void setMarksheet_url(String marksheet_url) {
        this.marksheet_url = marksheet_url;
    }

    public String getAdmitcard_url() {
        return admitcard_url;
    }

    public void setAdmitcard_url(String admitcard_url) {
        this.admitcard_url = admitcard_url;
    }

    public String getMarksschdule() {
        return marksschdule;
    }

    public void setMarksschdule(String marksschdule) {
        this.marksschdule = marksschdule;
    }

    public String getChapter() {
        return Chapter;
    }

    /**
     * The parameter is lower case and the field upper case, so the assignment reaches the field
     * without this.
     */
    public void setChapter(String chapter) {
        Chapter = chapter;
    }
}
