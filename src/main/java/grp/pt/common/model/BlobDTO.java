/*
 * Carries one stored binary file: its id, title, type, file name, a key code, a class tag and the
 * raw bytes. It is a serializable bean with no logic, and every getter and setter passes its value
 * straight through.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class BlobDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long blob_id;

    private String blob_file_title;

    private String blob_file_type;

    private String blob_file_name;

    private String key_code;

    /**
     * The setter keeps the array reference it receives, and the getter returns that same array.
     * Changes made to the array through either side therefore show in this object, and a null
     * array stays null.
     */
    private byte[] blob_content;

    private String blob_class;

    public long getBlob_id() {
        return blob_id;
    }

    public void setBlob_id(long blob_id) {
        this.blob_id = blob_id;
    }

    public String getBlob_file_title() {
        return blob_file_title;
    }

    public void setBlob_file_title(String blob_file_title) {
        this.blob_file_title = blob_file_title;
    }

    public String getBlob_file_type() {
        return blob_file_type;
    }

    public void setBlob_file_type(String blob_file_type) {
        this.blob_file_type = blob_file_type;
    }

    public String getBlob_file_name() {
        return blob_file_name;
    }

    public void setBlob_file_name(String blob_file_name) {
        this.blob_file_name = blob_file_name;
    }

    public String getKey_code() {
        return key_code;
    }

    public void setKey_code(String key_code) {
        this.key_code = key_code;
    }

    public byte[] getBlob_content() {
        return blob_content;
    }

    public void setBlob_content(byte[] blob_content) {
        this.blob_content = blob_content;
    }

    public String getBlob_class() {
        return blob_class;
    }

    public void setBlob_class(String blob_class) {
        this.blob_class = blob_class;
    }

}
