/*
 * Holds the fields of a response from this bank, filled through its setters, together with the
 * voucher the response belongs to. getResponseStatus turns the fininum and finiflag pair into a
 * status code. getFiniflagStr turns finiflag alone into Chinese status text. readResMsgBody always
 * throws, so the raw body is not available from this class.
 */
package grp.pt.pb.trans.model;

import grp.pt.pb.payment.IVoucher;
import grp.pt.util.PlatformUtils;

/**
 * 农行报文返回报文体
 */
public class ABC134MsgResBody extends MsgResBody {
	
	public String COD_RET_TYP;	//成功标志
	
	public String IND_STS_TR;	//交易状态
	
	public String respcode;		//交易码
	
	public String nodeno;		//处理结点
	
	public String drawType;		
	
	public String cash_no; 		//返回的支票号 
	
	public String contrname;	//返回的户名
	
	private IVoucher voucher;
	
	/**
	 * Completion flag: 1 and 0 pair with fininum in getResponseStatus, and -1 and -2 have their
	 * own texts in getFiniflagStr.
	 */
	private int finiflag;
	
	/**
	 * Fallback text for finiflag values outside 0, 1, -1 and -2; no setter is shown, so it stays
	 * empty.
	 */
	private String finiflagStr ="";
	
	private int fininum;
	
	public String getCash_no() {
		return cash_no;
	}

	public void setCash_no(String cash_no) {
		this.cash_no = cash_no;
	}

	public String getContrname() {
		return contrname;
	}

	public void setContrname(String contrname) {
		this.contrname = contrname;
	}

	public String getDrawType() {
		return drawType;
	}

	public void setDrawType(String drawType) {
		this.drawType = drawType;
	}

	public int getFininum() {
		return fininum;
	}

	public void setFininum(int fininum) {
		this.fininum = fininum;
	}

	private String resltstr;
	
	public String getResltstr() {
		return resltstr;
	}

	public void setResltstr(String resltstr) {
		this.resltstr = resltstr;
	}
	private String taskresltA;
	private String taskresltB;
	public String getTaskresltA() {
		return taskresltA;
	}

	public void setTaskresltA(String taskresltA) {
		this.taskresltA = taskresltA;
	}

	public String getTaskresltB() {
		return taskresltB;
	}

	public void setTaskresltB(String taskresltB) {
		this.taskresltB = taskresltB;
	}

	public int getFiniflag() {
		return finiflag;
	}

	public void setFiniflag(int finiflag) {
		this.finiflag = finiflag;
	}

	private String taskid;	//任务的唯一标识ID

	
	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	/**
	 * 默认构造函数
	 */
	public ABC134MsgResBody() {
	}
	
	/**
	 * 构造函数
	 * @param objects
	 */
	public ABC134MsgResBody(Object... objects) {
		// The varargs are passed unchanged to the MsgResBody constructor.
		super(objects);
	}

	@Override
	public byte[] readResMsgBody() throws Exception{
		throw new Exception("此方法暂未实现！");
	}

	public String getCOD_RET_TYP() {
		return COD_RET_TYP;
	}

	public void setCOD_RET_TYP(String cODRETTYP) {
		COD_RET_TYP = cODRETTYP;
	}

	public String getIND_STS_TR() {
		return IND_STS_TR;
	}

	public void setIND_STS_TR(String iNDSTSTR) {
		IND_STS_TR = iNDSTSTR;
	}

	public IVoucher getT() {
		return voucher;
	}

	public void setT(IVoucher voucher) {
		this.voucher = voucher;
	}
	
	/**
	 * Mapping: fininum 1 with finiflag 1 gives 0 (success), 0 with 0 gives 2 (failure), and 1 with
	 * 2 gives 1 (success, further processing). Any other pair, for example fininum 1 with finiflag
	 * 0, gives -1.
	 */
	public int getResponseStatus(){
		//成功
		if(this.getFininum() == 1 && this.getFiniflag() == 1 ){
			return 0;
		}else if(this.getFininum() == 0 && this.getFiniflag() == 0 ){//失败
			return 2;
		}else if(this.getFininum() == 1 && this.getFiniflag() == 2 ){//成功后续处理
			return 1;
		}else{
			return -1;
		}
	}
	
	/**
	 * Creates an empty instance and prints whatever PlatformUtils.getProperty returns for the
	 * property name "abc".
	 */
	public static void main(String[] args){
		 ABC134MsgResBody   r = new ABC134MsgResBody();
		
		 Object abc = PlatformUtils.getProperty(r,"abc");
		 System.out.println(abc);
	}

	public String getRespcode() {
		return respcode;
	}

	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}

	public String getNodeno() {
		return nodeno;
	}

	public void setNodeno(String nodeno) {
		this.nodeno = nodeno;
	}

	/**
	 * Example: finiflag -1 gives "正在处理中" (in progress), -2 gives "找不到任务记录" (no task record), and 5
	 * falls through to finiflagStr.
	 */
	public String getFiniflagStr() {
		if(this.finiflag==0)
			return "失败";
		else if(this.finiflag==1)
			return "成功";
		else if(this.finiflag==-1)
			return "正在处理中";	
		else if(this.finiflag==-2)
			return "找不到任务记录";
		else
			return this.finiflagStr;
	}
	
}
