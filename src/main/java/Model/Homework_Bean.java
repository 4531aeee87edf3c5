/*
 * Mutable holder of thirteen private string values, each exposed through one getter and one setter
 * with no checks. Date, MessageDate and ArivalTime stay as text, so ordering and formatting are
 * left to callers.
 */
package Model;

public class Homework_Bean {

    /**
     * If these objects are built by the Gson converter that ApiClient installs, JSON keys match
     * the field names exactly as written, such as ArivalTime or replaymessage, so renaming a field
     * changes which key fills it.
     */
    private String ID, Date, Subject, RollNo, MessageDescription, MessageDate, UserName, MessageId, FilePath, FilenameDisplay, replaymessage, ArivalTime;

    /**
     * fileName is separate from FilePath and FilenameDisplay; setting one never updates the
     * others.
     */
    private String fileName;

    public String getArivalTime() {
        return ArivalTime;
    }

    public void setArivalTime(String arivalTime) {
        ArivalTime = arivalTime;
    }

    public String getReplaymessage() {
        return replaymessage;
    }

    public void setReplaymessage(String replaymessage) {
        this.replaymessage = replaymessage;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * This setter needs this. because the parameter has exactly the field's name; without it the
     * assignment would only overwrite the parameter.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    public String getMessageDate() {
        return MessageDate;
    }

    public void setMessageDate(String messageDate) {
        MessageDate = messageDate;
    }

    public String getMessageDescription() {
        return MessageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        MessageDescription = messageDescription;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getFilenameDisplay() {
        return FilenameDisplay;
    }

    public void setFilenameDisplay(String filenameDisplay) {
        FilenameDisplay = filenameDisplay;
    }
}
