/*
 * Serializable bean for one stage of a process: the owning process id, the stage's id and name,
 * and a display width.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

/**
 * 工作流流程阶段（流程图中的泳道）.
 */
public class WfStageDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private long procId;
	private long stageId;
	private String stageName;
	/**
	 * An int with no unit fixed by this class; it reads as 0 when unset.
	 */
	private int stageWidth;

	public long getProcId() {
		return procId;
	}

	public void setProcId(long procId) {
		this.procId = procId;
	}

	public long getStageId() {
		return stageId;
	}

	public void setStageId(long stageId) {
		this.stageId = stageId;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public int getStageWidth() {
		return stageWidth;
	}

	public void setStageWidth(int stageWidth) {
		this.stageWidth = stageWidth;
	}
}
