package grp.pt.database.db;

/**
 * <li><p>功能说明:  操作的状态 </p></li>
 * 
 */
public interface ObjectStateDefinition
{
	/** none */
	int NONE = 0x00;
	/** new */
	int NEW = 0x01;
	/** update */
	int UPDATE = 0x02;
	/** deleted */
	int DELETED = 0x03;
}
