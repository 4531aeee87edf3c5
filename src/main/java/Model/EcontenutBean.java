/*
 * Mutable holder of five string values with one getter and setter each; every value, including
 * created_date, stays a raw string with no parsing or checks.
 */
package Model;

public class EcontenutBean {

    /**
     * Package-private fields, so code in Model may set them without going through the setters
     * below.
     */
    String id;
    String content_desc;
    String created_date;
    String upload_file;
    String file_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getUpload_file() {
        return upload_file;
    }

    public void setUpload_file(String upload_file) {
        this.upload_file = upload_file;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
