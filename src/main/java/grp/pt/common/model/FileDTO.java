/*
 * Pairs a file name with its content bytes. The getter and setter pass the array reference itself,
 * so later changes to that array show through.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A file handed to the client: name and bytes.
 */
public class FileDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private byte[] fileContent;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}
}
