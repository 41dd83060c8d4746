/*
 * A serializable holder for one transfer record, made of plain getters and setters over ids, int
 * type codes, an expression string and a list of WfTransferParaDTO rows. Every accessor except
 * getExpress reads or writes its field unchanged. getExpress maps a null or empty expression to
 * null, so callers only need to test for null.
 */
package grp.pt.workflow.model;

import java.io.Serializable;
import java.util.List;

import org.apache.axis.utils.StringUtils;

public class WfTransferDTO implements Serializable
{
	/**
	 * transType is a plain int that is never checked against these codes, so setTransType accepts
	 * any value.
	 */
	public static int TRANSFER_TYPE_NEXT = 1;//顺向流转
	public static int TRANSFER_TYPE_BACK = 2;//逆向流转
	private long transId;
	private String transName;
	private long procId;
	private long startNodeId;
	private long endNodeId;
	private int transType;
	private int conditionType;
	private int startNodeHandle;
	private int endNodeHandle;
	private long eventId;
	private String express;
	private List<WfTransferParaDTO> transferParas;
	public WfTransferDTO()
	{
	}
	public long getTransId()
	{
		return transId;
	}
	public void setTransId(long transId)
	{
		this.transId = transId;
	}
	public String getTransName()
	{
		return transName;
	}
	public void setTransName(String transName)
	{
		this.transName = transName;
	}
	public long getStartNodeId()
	{
		return startNodeId;
	}
	public void setStartNodeId(long startNodeId)
	{
		this.startNodeId = startNodeId;
	}
	public long getEndNodeId()
	{
		return endNodeId;
	}
	public void setEndNodeId(long endNodeId)
	{
		this.endNodeId = endNodeId;
	}
	public int getTransType()
	{
		return transType;
	}
	public void setTransType(int transType)
	{
		this.transType = transType;
	}
	public int getConditionType()
	{
		return conditionType;
	}
	public void setConditionType(int conditionType)
	{
		this.conditionType = conditionType;
	}
	public long getProcId()
	{
		return procId;
	}
	public void setProcId(long procId)
	{
		this.procId = procId;
	}
	public int getStartNodeHandle()
	{
		return startNodeHandle;
	}
	public void setStartNodeHandle(int startNodeHandle)
	{
		this.startNodeHandle = startNodeHandle;
	}
	public int getEndNodeHandle()
	{
		return endNodeHandle;
	}
	public void setEndNodeHandle(int endNodeHandle)
	{
		this.endNodeHandle = endNodeHandle;
	}
	public long getEventId()
	{
		return eventId;
	}
	public void setEventId(long eventId)
	{
		this.eventId = eventId;
	}
	public String getExpress()
	{
		// StringUtils.isEmpty is true for null and for a zero-length string. After setExpress(""),
		// this getter therefore returns null, while the field itself still holds the empty string.
		if(StringUtils.isEmpty(this.express))
			return null;
		else
			return express;
	}
	public void setExpress(String express)
	{
		this.express = express;
	}
	/**
	 * Returns the stored list itself, so any change a caller makes to it is seen by this object.
	 */
	public List<WfTransferParaDTO> getTransferParas()
	{
		return transferParas;
	}
	/**
	 * Keeps the passed reference as given; passing null leaves the list null.
	 */
	public void setTransferParas(List<WfTransferParaDTO> transferParas)
	{
		this.transferParas = transferParas;
	}

}
