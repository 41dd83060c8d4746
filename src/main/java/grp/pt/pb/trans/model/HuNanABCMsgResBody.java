/*
 * Response body that parseXML fills through property setters. It holds return and status strings,
 * respcode, nodeno and several other text fields, plus the task-result fields finiflag, fininum,
 * taskid and the result strings. getResponseStatus combines fininum and finiflag into a single
 * status code, and getFiniflagStr turns finiflag into a readable label. A voucher can be attached
 * with setT.
 */
package grp.pt.pb.trans.model;

import grp.pt.pb.payment.IVoucher;
import grp.pt.util.PlatformUtils;

public class HuNanABCMsgResBody extends MsgResBody {
	/**
	 * Public fields, so a value can arrive either by direct assignment or through the matching
	 * setter.
	 */
	public String COD_RET_TYP;
	public String IND_STS_TR;
		
	public String respcode;
	public String nodeno;
	public String drawType;
	public String cash_no;
	public String contrname;


	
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
		private String taskresltA;
	
		private String taskresltB;
		private int finiflag;
		private String finiflagStr="";
		
		/**
		 * The known finiflag values 0, 1, -1 and -2 map to fixed labels: failure, success, in
		 * progress and task record not found. Any other value returns finiflagStr, which starts
		 * empty and has no setter in this class.
		 */
		public String getFiniflagStr() {
			if(finiflag==0)return "失败";
			
			if(finiflag==1)return "成功";

			if(finiflag==-1)return "正在处理中";
			
			if(finiflag==-2)return "找不到任务记录";
			return finiflagStr;
		}
		public String getResltstr() {
			return resltstr;
		}

		public void setResltstr(String resltstr) {
			this.resltstr = resltstr;
		}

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

		public String getTaskid() {
			return taskid;
		}

		public void setTaskid(String taskid) {
			this.taskid = taskid;
		}
		private String taskid;		

	

	 
	
	/**
	 * Defaults to 0, which getResponseStatus reads as part of the (0,0) case.
	 */
	private int fininum;

	private IVoucher t;
	
	public HuNanABCMsgResBody() {}

    public HuNanABCMsgResBody(Object ... objects) {
        super(objects);
    }

    @Override
    public byte[] readResMsgBody() throws Exception {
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
		return t;
	}

	public void setT(IVoucher t) {
		this.t = t;
	}
	/**
	 * Maps the pair (fininum, finiflag): (1,1) gives 0, (0,0) gives 2, (1,2) gives 1, and every
	 * other pair gives -1. A new object, with both at 0, returns 2.
	 */
	public int getResponseStatus() {
		if(getFininum()==1 && getFiniflag()==1) { 
			return 0; 
		}else if(getFininum()==0 && getFiniflag()==0) { 
			return 2; 
		}else if(getFininum()==1 && getFiniflag()==2){
			return 1;
		}else {
			return -1;	
		}
	}
	public static void main(String[] args){
		HuNanABCMsgResBody body = new HuNanABCMsgResBody();
		Object o =PlatformUtils.getProperty(body, "abc");
		System.out.println(o);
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


}
