/*
 * Holds the transfer-service settings read from trans.properties and builds the bank and TIPS
 * implementations named there. The constructor reads every port, timeout and interface name, so a
 * Context cannot exist without that file. newMessageParser, newBankTransService and
 * newTipsDealService turn transInterface or tipsInterface into a class name by fixed rules and
 * instantiate that class by reflection. The two services are created once per Context and reused,
 * while each newMessageParser call returns a fresh parser. A ThreadLocal carries one value per
 * thread between putPara and getPara, and noReturn is static, so all instances share it.
 */
package grp.pt.pb.trans.util;

import grp.pt.pb.tips.ITipsDealService;
import grp.pt.pb.trans.IBankTransService;
import grp.pt.pb.trans.IMsgFactory;
import grp.pt.pb.trans.model.MsgParser;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.util.exception.CommonException;

import java.util.Properties;

import org.apache.log4j.Logger;

public class Context implements IMsgFactory {
	private static Logger log = Logger.getLogger(Context.class);
	private IBankTransService bankTransService = null;
	
	public String getTipSuploadMode() {
		return tipSuploadMode;
	}


	public void setTipSuploadMode(String tipSuploadMode) {
		this.tipSuploadMode = tipSuploadMode;
	}


	private ITipsDealService tipsDealService = null;
	
	private MsgParser msgParser = null;
	
	private Properties prop=null;
	private String ip = "127.0.0.1";
   
	private int port =9003;//转账请求发送端口
	
	private int outtime = 60000;//心跳时间
	
	private int serverPort =9002;//转账应答监听端口
	

	private int specialPort =9009;//特殊版监听端口
	
	private int blDataOutTime=300000;//长期无数据session超时
	
	private String transInterface;
	
	private String fileDir=null;//全州对账存放地址XXXX/YYYY.txt地址
	
	private int refServerPort =9004;//转账查询端口
	
	private int tipsServerPort=9020;//TIPS应答监听端口
	
	
	private String transferType;
	
	private int otherPort =20106;//PC数据监听端口
	
	/**
	 * 是否发送通间，只有单边记账且通兆的账户才用这个标记来获取网络通讯
	 */
	public static boolean noReturn = false;
	
	/**
	 * Holds one value per calling thread. The value stays on that thread until remove is called,
	 * so on pooled threads a later task would see the earlier value.
	 */
	private ThreadLocal threadLocal = new ThreadLocal();
	
	public void putPara(Object o) {
		threadLocal.set(o);
	}
	
	public Object getPara() {
		return threadLocal.get();
	}
	
	public void remove() {
		threadLocal.remove();
    }
	
	public int getOtherPort() {
		return otherPort;
	}

	public String getTransferType() {
		return transferType;
	}

	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}

	private String tipSuploadMode;

	private String tipsInterface;
	
	private String wtcdomain;

	public Context(){
		prop=PropertiesHander.getProByClassPath("trans.properties");
		// Each value read below replaces its field default. A missing numeric key makes
		// Integer.parseInt throw NumberFormatException, and a missing string key leaves its field
		// null.
		if(prop==null)
			throw new CommonException("找不到trans.properties属性文件！");
		
		ip=prop.getProperty("IP");
		port=Integer.parseInt(prop.getProperty("Port"));
		
		outtime=Integer.parseInt(prop.getProperty("OutTime"));
		serverPort=Integer.parseInt(prop.getProperty("userverify.serversocket.port"));
		
		otherPort=Integer.parseInt(prop.getProperty("otherPort"));
		
		transInterface=prop.getProperty("TransInterface");
		
		fileDir=prop.getProperty("FileDir");
		
		refServerPort=Integer.parseInt(prop.getProperty("refServerPort"));
		
		transferType=prop.getProperty("transferType");
		
		tipSuploadMode=prop.getProperty("tipsuploadmode");
		
		specialPort=Integer.parseInt(prop.getProperty("specialPort"));
	
		blDataOutTime=Integer.parseInt(prop.getProperty("bl.data.OutTime"));
		
		setTipsServerPort(Integer.parseInt(prop.getProperty("tipsServerPort")));
		tipsInterface = prop.getProperty("TIPSInterface");
	}
	
	/**
	 * 加载报文解析类
	 * 
	 * 交易接口名不含 branch 时从 grp.pt.pb.trans.model 加载,
	 * 含 branch 时从 grp.pb 加载
	 */
	public MsgParser newMessageParser() {
		MsgParser msgParser = null;
		try {
			String transParser =null;
			// Example: TransInterface Abc gives grp.pt.pb.trans.model.AbcMsgParser, and xxbranch
			// gives grp.pb.xxbranchMsgParser. A name that holds both branch and Yn sets no class
			// name, so Class.forName fails and the CommonException below is thrown.
			if(!transInterface.contains("branch")){
				transParser ="grp.pt.pb.trans.model."+transInterface+"MsgParser";
			}else if(!transInterface.contains("Yn")){
				transParser="grp.pb."+transInterface+"MsgParser";
			}
			// Not cached: every call loads and instantiates a new parser.
			msgParser =(MsgParser)Class.forName(transParser).newInstance();	
		} catch (Exception e) {
			throw new CommonException("Read parameter " + transInterface + " Fail，Reason: the class does not exist");
		}
		return msgParser;
	}

	public IBankTransService newBankTransService() {
		try {
			// Built on the first call and reused for the life of this Context. The rule differs
			// from the parser's: any name containing branch maps to grp.pb.
			if (bankTransService == null) {
				String serviceImpl = null;
				if(transInterface.contains("branch")){
					serviceImpl = "grp.pb."+transInterface+"ServiceImpl";
				}else{
					serviceImpl = "grp.pt.pb.trans.bs."+transInterface+"ServiceImpl";
				}
				bankTransService = (IBankTransService) Class.forName(serviceImpl).newInstance();
				log.info("实例化【"+transInterface+"】银行核心交易类完毕！");
			}
		} catch (Exception e) {
			throw new CommonException("Read parameter " + transInterface + " Fail，Reason: the class does not exist");
		}
		return bankTransService;
	}
	public ITipsDealService newTipsDealService() {
		try {
			if(tipsDealService ==null){
			String tipsImpl =null;
			// A name containing header or branch maps to grp.pb.<name>TIPSServiceImpl, and any
			// other name to grp.pt.pb.tips.bs.<name>TIPSServiceImpl.
			if(tipsInterface.contains("header") || tipsInterface.contains("branch")){
				tipsImpl = "grp.pb."+tipsInterface+"TIPSServiceImpl";
			}else{
				 tipsImpl = "grp.pt.pb.tips.bs."+tipsInterface+"TIPSServiceImpl";
			}
			tipsDealService =(ITipsDealService) Class.forName(tipsImpl).newInstance();
			log.info("实例化【"+tipsInterface+"】TIPS接口实现类完毕！");
			}
		} catch (Exception e) {
			throw new CommonException("Read parameter " + tipsInterface + " Fail,Reason: the class does not exist");
		}
		
		return tipsDealService;
	}
	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public int getOuttime() {
		return outtime;
	}

	public int getServerPort() {
		return serverPort;
	}

	public String getTransName() {
		return transInterface;
	}

	public String getFileDir() {
		return fileDir;
	}

	public boolean isNoReturn() {
		return noReturn;
	}

	public void setNoReturn(boolean noReturn) {
		// Writes the static flag, so the change is seen through every Context, not just this one.
		Context.noReturn = noReturn;
	}

	public int getRefServerPort() {
		return refServerPort;
	}

	public void setRefServerPort(int refServerPort) {
		this.refServerPort = refServerPort;
	}

	public int getSpecialPort() {
		return specialPort;
	}

	public void setSpecialPort(int specialPort) {
		this.specialPort = specialPort;
	}

	public int getBlDataOutTime() {
		return blDataOutTime;
	}

	public void setBlDataOutTime(int blDataOutTime) {
		this.blDataOutTime = blDataOutTime;
	}

	public int getTipsServerPort() {
		return tipsServerPort;
	}

	public void setTipsServerPort(int tipsServerPort) {
		this.tipsServerPort = tipsServerPort;
	}

	public ITipsDealService getTipsDealService() {
		return tipsDealService;
	}

	/**
	 * Replaces the cached service, which newTipsDealService then returns instead of creating one.
	 */
	public void setTipsDealService(ITipsDealService tipsDealService) {
		this.tipsDealService = tipsDealService;
	}

	public String getTIPSInterface() {
		return tipsInterface;
	}

	public void setTIPSInterface(String tIPSInterface) {
		
		
	}

	public void setWtcdomain(String wtcdomain) {
		this.wtcdomain = wtcdomain;
	}

	public String getWtcdomain() {
		return wtcdomain;
	}
	
}
