/*
 * Helpers for choosing and running a bank transfer configuration. evalWhereObj walks the cached
 * TransResManager list from ResultCache. For each record it evaluates the record's BeanShell
 * condition, with the voucher bound as obj and extra arguments bound as hold1, hold2 and so on,
 * and returns the first matching query or non-query entry. doBankInterface and doBankInterfaceTemp
 * pass the chosen configuration to the context's message parser to send, then parse the response
 * and stamp it with the voucher's transId.
 */
package grp.pt.pb.trans.util;

import bsh.Interpreter;

import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.trans.model.MsgParser;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.TransResManager;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class TransPublicUtils {
	
	private static Logger log = Logger.getLogger(TransPublicUtils.class);
	
	/**
	 * 合并参数的where条件(Object 与Object[])
	 * 
	 * @return Object
	 */
	public static Object setLocalWhereObj(Object whereObjs, Object... objects) {
		// Four cases. With both inputs the result is the objects followed by whereObjs, so W with
		// {a, b} gives {a, b, W}. A lone whereObjs is returned unwrapped, a lone array is returned
		// as is, and neither gives null.
		if (whereObjs != null
				&& (objects == null || objects.length == 0)) {
			return whereObjs;
		}
		else if (whereObjs != null
				&& (objects != null && objects.length != 0)) {
			Object[] merged = Arrays.copyOf(objects, objects.length + 1);
			merged[objects.length] = whereObjs;
			return merged;
		}
		else if (whereObjs == null
				&& (objects != null && objects.length != 0)) {
			return objects;
		}
		return null;
	}
	
	/**
	 *  
	 * 根据转账对象，获取对应的转账配置对象。
	 * @param t 转账对象
	 * @param isQuery 是否是查询。true：查询
	 * @param objects
	 * @return
	 * @throws Exception
	 */
	public static TransResManager evalWhereObj(IVoucher t, boolean isQuery, Object... objects) throws Exception {
		TransResManager resMsg = null;
		List<TransResManager> transList = ResultCache.getResults();
		// A fresh interpreter per call keeps variables from one evaluation out of the next.
		Interpreter inter = new Interpreter();
		inter.getNameSpace().importClass("grp.pt.pb.payment.*");
		inter.getNameSpace().importClass("grp.pt.pb.common.*");
		inter.set("obj", t);
		
		// A single null argument counts as no arguments. In that case hold1 to hold3 are set to
		// empty strings so conditions can still refer to them; otherwise every element must be
		// non-null because toString is called on it.
		if (objects != null && objects.length > 0 && !(objects.length == 1 && objects[0] == null)) {
			// 按照顺序传递参数，依次设置为hold1、hold2、hold3...
			for (int i = 0; i < objects.length; i++) {
				inter.set("hold" + (i + 1), objects[i].toString());
			}
		}else {
			inter.set("hold1", "");
			inter.set("hold2", "");
			inter.set("hold3", "");
		}
		inter.getNameSpace().importClass(t.getClass().getName());
		for (TransResManager dto : transList) {
			String condtion = dto.getCondtion();
			if(StringUtil.isEmpty(condtion)){
				continue;
			}
			// hold2 acts as a filter on proid: empty or null admits every record, otherwise only
			// records whose proid equals it. With arguments x and P1, only proid P1 is tried. The
			// condition is evaluated only after that check passes, and it must yield a Boolean.
			if(("".equals(inter.get("hold2"))||inter.get("hold2") == null|| inter.get("hold2").equals(dto.getProid()) )&&(Boolean) inter.eval(condtion)){
				// A code containing _QUERY marks a query entry. The first entry in list order that
				// matches both the condition and the query flag wins.
				if(isQuery && dto.getCode().contains("_QUERY")){
					resMsg = dto;
					break;
				}else if(!isQuery && !dto.getCode().contains("_QUERY")){
					resMsg = dto;
					break;
				}
			}else{
				continue;
			}
		}
		if(resMsg==null){
			throw new Exception("当前对象没有匹配到可用的配置！");
		}
		return resMsg;
	}
	
	/**
	 * 使用传输配置类
	 * @param sc 数据库连接对象
	 * @param context 系统上下文
	 * @param t 凭证对象
	 */
	public MsgResBody doBankInterface(Session sc, Context context, IVoucher t, TransResManager resManager, Object... objects) throws Exception {
		MsgParser parser = context.newMessageParser();
		MsgResBody msgResBody = null;
		// The parser performs the exchange described by resManager, and the same resManager then
		// drives parsing of the reply.
		byte[] msgBytes = parser.sendMessage(resManager, context, t, objects);
		msgResBody = parser.parseResContent(msgBytes, resManager);
		msgResBody.setTransId(t == null ? null : t.getTransId());
		return msgResBody;
	}
	
	/**
	 * 使用传输配置类
	 * @param sc 数据库连接对象
	 * @param context 系统上下文
	 * @param t 凭证对象
	 */
	public MsgResBody doBankInterfaceTemp(Session sc, Context context, IVoucher t, TransResManager resManager, Object... objects) throws Exception {
		MsgParser parser = context.newMessageParser();
		MsgResBody msgResBody = null;
		try{
		byte[] msgBytes = null;
		// The WTC transfer type, matched case-insensitively, takes the getSDCCBResMsg path.
		if (context.getTransferType().equalsIgnoreCase("WTC")) {
			msgBytes = parser.getSDCCBResMsg(resManager, context, t, objects);
		}else{
			msgBytes = parser.sendMessageTemp(resManager, context, t, objects);
		}
		msgResBody = parser.parseResContent(msgBytes, resManager);
		// Unlike doBankInterface, t must be non-null here.
		msgResBody.setTransId(t.getTransId());
		return msgResBody;
		}catch(Exception ex){
			// Any failure, including from parsing, is rethrown as a CommonException that carries
			// only the message.
			throw new CommonException(ex.getMessage());
		}
	}


}
