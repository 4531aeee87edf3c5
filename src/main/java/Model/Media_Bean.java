/*
 * Holds a media item's id and file path as strings; only the path can be read back.
 */
package Model;

public class Media_Bean {

    private String MediaID, File_path;

    public void setMediaID(String mediaID) {
        MediaID = mediaID;
    }

    public String getFile_path() {
        return File_path;
    }

    public void setFile_path(String file_path) {
        File_path = file_path;
    }

}
