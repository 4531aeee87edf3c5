/*
 * Mutable holder of fourteen string values with one getter and setter each, stored and returned
 * unchanged. Ids and names travel side by side, Classid with Classname and Sectionid with
 * Sectionname, and no setter keeps a pair consistent, so setting one leaves the other as it was.
 */
package Model;

public class UploadHome_Bean {

    /**
     * Fields have no access modifier, so code in package Model can change them without the
     * setters.
     */
    String id;
    String Classname;
    String Sectionname;
    String Userid;
    String Subjectname;
    String Message;
    String Filename;
    String AudioFile;
    String Date;
    /**
     * FileExtension is stored apart from Filename and never derived from it; setting Filename to
     * notes.pdf leaves FileExtension null until its own setter is called.
     */
    String FileExtension;
    String Classid;
    String Sectionid;
    String SendStatus;
    String DeleteStatus;

    public String getId() {
        return id;
    }

    /**
     * Only this setter uses this., since its parameter has the field's exact name; the others
     * differ by case.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getClassname() {
        return Classname;
    }

    public void setClassname(String classname) {
        Classname = classname;
    }

    public String getSectionname() {
        return Sectionname;
    }

    public void setSectionname(String sectionname) {
        Sectionname = sectionname;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getSubjectname() {
        return Subjectname;
    }

    public void setSubjectname(String subjectname) {
        Subjectname = subjectname;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    public String getAudioFile() {
        return AudioFile;
    }

    public void setAudioFile(String audioFile) {
        AudioFile = audioFile;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getFileExtension() {
        return FileExtension;
    }

    public void setFileExtension(String fileExtension) {
        FileExtension = fileExtension;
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

    public String getSendStatus() {
        // SendStatus and DeleteStatus are plain strings, so any flag encoding is decided outside
        // this class.
        return SendStatus;
    }

    public void setSendStatus(String sendStatus) {
        SendStatus = sendStatus;
    }

    public String getDeleteStatus() {
        return DeleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        DeleteStatus = deleteStatus;
    }
}
