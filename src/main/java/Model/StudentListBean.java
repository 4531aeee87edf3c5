/*
 * Mutable holder of sixteen private string values with one getter and setter each. Counts and
 * ratios such as Absent, Present, TotalPercentage, MonthPercentage and MessageCount are also
 * strings, so callers must parse them before doing arithmetic, and any parse error for a null or
 * non-numeric value surfaces in the caller, not here.
 */
package Model;

public class StudentListBean {

    /**
     * Id, IdNO and StudentID are three independent fields; no setter copies one into another, so
     * each must be set on its own. If filled by the Gson converter from ApiClient, JSON keys must
     * match these names case for case, for example IdNO or Isactive.
     */
    private String Id, Name, IdNO, RollNo, Classname, Section, Image, Isactive, Absent, Present, StudentMobileNo, TotalPercentage, MonthPercentage, FeeStatus, MessageCount, StudentID;

    public String getClassname() {
        return Classname;
    }

    public void setClassname(String classname) {
        Classname = classname;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String section) {
        Section = section;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdNO() {
        return IdNO;
    }

    public void setIdNO(String idNO) {
        IdNO = idNO;
    }

    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    /**
     * Isactive is returned as stored text, not a boolean, so no true or false mapping happens
     * here.
     */
    public String getIsactive() {
        return Isactive;
    }

    public void setIsactive(String isactive) {
        Isactive = isactive;
    }

    public String getAbsent() {
        return Absent;
    }

    public void setAbsent(String absent) {
        Absent = absent;
    }

    public String getPresent() {
        return Present;
    }

    public void setPresent(String present) {
        Present = present;
    }

    public String getStudentMobileNo() {
        return StudentMobileNo;
    }

    public void setStudentMobileNo(String studentMobileNo) {
        StudentMobileNo = studentMobileNo;
    }

    /**
     * Percentages are passed through as given; no rounding or range check from 0 to 100 happens
     * here.
     */
    public String getTotalPercentage() {
        return TotalPercentage;
    }

    public void setTotalPercentage(String totalPercentage) {
        TotalPercentage = totalPercentage;
    }

    public String getMonthPercentage() {
        return MonthPercentage;
    }

    public void setMonthPercentage(String monthPercentage) {
        MonthPercentage = monthPercentage;
    }

    public String getFeeStatus() {
        return FeeStatus;
    }

    public void setFeeStatus(String feeStatus) {
        FeeStatus = feeStatus;
    }

    public String getMessageCount() {
        return MessageCount;
    }

    public void setMessageCount(String messageCount) {
        MessageCount = messageCount;
    }

    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }
}
