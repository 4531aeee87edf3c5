/*
 * Mutable holder of eight string values, each with a getter and setter that pass the value through
 * unchanged; StartTime and EndTime are plain text, so nothing here checks that one precedes the
 * other.
 */
package Model;

public class Routine_Bean {

    /**
     * Fields are package-private, so classes in Model can assign them directly.
     */
    String SubjectName;
    String StartTime;
    String EndTime;
    String Room;
    String Section, Day, childclass, TeacherName;

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String room) {
        Room = room;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String section) {
        Section = section;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getChildclass() {
        return childclass;
    }

    /**
     * this. is required here because the parameter shares the field's exact name, childclass.
     */
    public void setChildclass(String childclass) {
        this.childclass = childclass;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }
}
