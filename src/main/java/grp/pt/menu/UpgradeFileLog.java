/*
 * Serializable record pairing an upgrade file name with a version string, with plain accessors
 * only.
 */
package grp.pt.menu;

import java.io.Serializable;

/**
 * An upgrade file applied to the system.
 */
public class UpgradeFileLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String file_name;
	private String version;

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
