/*
 * Carries one subject's values as strings, each with a getter and a setter: subject id and name,
 * class and section ids, StudentAll and TotalContent.
 */
package Model;

public class SubjectBeaan {

    /**
     * Every field, TotalContent included, is stored as text with no parsing or check; an unset
     * field reads back as null.
     */
    private String Subjectid, Subjectname, Classid, Sectionid, StudentAll, TotalContent;

    public String getSubjectid() {
        return Subjectid;
    }

    public void setSubjectid(String subjectid) {
        Subjectid = subjectid;
    }

    public String getSubjectname() {
        return Subjectname;
    }

    public void setSubjectname(String subjectname) {
        Subjectname = subjectname;
    }

    public String getClassid() {
        return Classid;
    }

    public void setClassid(String classid) {
        Classid = classid;
    }

    public String getSectionid() {
        return Sectionid;
    }

    public void setSectionid(String sectionid) {
        Sectionid = sectionid;
    }

    public String getStudentAll() {
        return StudentAll;
    }

    public void setStudentAll(String studentAll) {
        StudentAll = studentAll;
    }

    public String getTotalContent() {
        return TotalContent;
    }

    public void setTotalContent(String totalContent) {
        TotalContent = totalContent;
    }

}
