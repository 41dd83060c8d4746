/*
 * Serializable metadata for one attachment: its id, the job it belongs to, and the file name and
 * size.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

/**
 * 岗位任务附件信息，附件内容另存.
 */
public class AttachInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private long job_id;
	private String file_name;
	/**
	 * Held as a long, so sizes above Integer.MAX_VALUE still fit.
	 */
	private long file_size;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getJob_id() {
		return job_id;
	}

	public void setJob_id(long job_id) {
		this.job_id = job_id;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public long getFile_size() {
		return file_size;
	}

	public void setFile_size(long file_size) {
		this.file_size = file_size;
	}
}
