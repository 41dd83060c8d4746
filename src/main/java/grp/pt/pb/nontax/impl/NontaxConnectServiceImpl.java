/*
 * Tests connectivity with a non-tax adapter and distributes access tokens to it. testConnect and
 * sendToken both reduce all administrative divisions to one division code per distinct non-empty
 * nontax.adapter.info setting. They then send one single-item list per remaining division through
 * baseBizService. sendToken also writes the parser and assemble token parameters through baseDao,
 * each write in its own small transaction, and clears the cached parameter after each write.
 * createNewToken makes a 64-character token, and sendToken and saveAsTxt both reject an empty
 * token.
 */
package grp.pt.pb.nontax.impl;

import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.nontax.IBaseBizService;
import grp.pt.pb.nontax.INontaxConnectService;
import grp.pt.pb.nontax.adapter.util.TreeDesUtil;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.nontax.model.NetworkTestDTO;
import grp.pt.pb.nontax.model.TokenDTO;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.util.BaseDAO;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Collaborators are supplied through the setters below and are used without further checks, so
 * they must all be set before any service method runs.
 */
public class NontaxConnectServiceImpl implements INontaxConnectService{

	private static Logger log = Logger.getLogger(NontaxConnectServiceImpl.class); 
	private IBaseBizService baseBizService;
	private ISmalTrans smallTrans;
	private BaseDAO baseDao;
	private IFinService finService;
	@Override
	public void testConnect(Session sc) throws Exception {
		try {
			//同时传送多个发起通讯检查
			List<NetworkTestDTO> connectTestList = new ArrayList<NetworkTestDTO>();
			List<AdmdivDTO> admdivs = finService.loadAllAdmdiv();
			// Keyed by adapter setting so divisions that share one setting produce one message;
			// e.g. if divisions A and B both hold the same value and A is listed first, the map
			// keeps a single entry mapped to A.
			Map<String,String> map = new HashMap<String,String>(); 
			for (AdmdivDTO dto : admdivs) {
				String params = PbParameters.getStringParameter("nontax.adapter.info", dto.getAdmdiv_code());
				if(!StringUtils.isEmpty(params)&&!map.containsKey(params)) {
					map.put(params, dto.getAdmdiv_code());
				}
			}
			// Thrown when no division has a non-empty setting, including when loadAllAdmdiv
			// returns no divisions; the catch below wraps it in a second NontaxException.
			if(map.size()==0){
				throw new NontaxException("私有参数【nontax.adapter.info】尚未配置，请配置后再使用！");
			}
			
			for (String admdivCode : map.values()) {
				NetworkTestDTO networkTest = new NetworkTestDTO();
				networkTest.setTime(PbUtil.getCurrTime());
				networkTest.setYear(PbUtil.getCurrYear());
				networkTest.setAdmdiv_code(admdivCode);
				// The same list is cleared and refilled on every pass, so each send carries
				// exactly one division's test record.
				connectTestList.clear();
				connectTestList.add(networkTest);
				baseBizService.sendToAdapater(sc, connectTestList);
			}
			
		} catch (Exception e) {
			throw new NontaxException(e);
		}
	}

	@Override
	public String createNewToken() throws UnsupportedEncodingException {
		return createRandomCharData(64);
	}
	
	/**
	 * Builds the string one position at a time, choosing a digit or a lower-case letter with equal
	 * odds. Each digit therefore appears with probability 1/2 × 1/10 = 5% and each letter with 1/2
	 * × 1/26 ≈ 1.9%. The output holds only 0-9 and a-z, and a length of 0 gives an empty string.
	 */
	private String createRandomCharData(int length) { 
        StringBuilder sb = new StringBuilder(); 
        Random rand = new SecureRandom(); 
        //随机生成数字，并添加到字符串 
        Random randdata = new SecureRandom(); 
        int data=0; 
        for(int i = 0; i < length; i++) { 
            int index=rand.nextInt(2); 
            //目的是随机选择生成数字或小写字母 
            switch(index){ 
            case 0: 
                data=randdata.nextInt(10); 
                sb.append(data); 
                break; 
            case 1: 
                // 97 is the code of 'a', so values 0..25 map to 'a'..'z'.
                data=randdata.nextInt(26)+97; 
                sb.append((char)data); 
                break; 
            } 
        } 
        return sb.toString(); 
    } 

	@Override
	public void sendToken(final Session sc , final String tokenNew) throws Exception {
		if(StringUtils.isEmpty(tokenNew)){
			throw new NontaxException("token为空，请先生成！");
		}
		// The current assemble token is kept so the finally block can write it back if any send
		// fails.
		String token = Parameters.getStringParameter("nontax.assemble.token");
		// The parser token takes the new value in its own transaction before any sending starts.
		smallTrans.newTransExecute(new ISmallTransService() {
			@Override
			public void doExecute() throws Exception {
				updateToken(tokenNew,"nontax.parser.token");
			}
			
		});
		
	    // Only the encrypted form leaves this method: GBK bytes, 3DES-encrypted with the
	    // nontax.key property, then hex-encoded.
	    byte[] ori_data = tokenNew.getBytes("GBK");
	    String key = PropertiesHander.getValue("nontax", "nontax.key");
		byte[] encode_data = TreeDesUtil.union3DesEncrypt(key.getBytes(), ori_data);
		final String hexToken  = TreeDesUtil.byte2hex(encode_data);
		final List<TokenDTO> tokenList = new ArrayList<TokenDTO>();
		Map<String,String> map = new HashMap<String,String>(); 
		try{
			List<AdmdivDTO> admdivs = finService.loadAllAdmdiv();
			for (AdmdivDTO dto : admdivs) {
				String params = PbParameters.getStringParameter("nontax.adapter.info", dto.getAdmdiv_code());
				if(!StringUtils.isEmpty(params)&&!map.containsKey(params)) {
					map.put(params, dto.getAdmdiv_code());
				}
			}
			if(map.size()==0){
				throw new NontaxException("私有参数【nontax.adapter.info】尚未配置，请配置后再使用！");
			}
			
			for (String admdivCode : map.values()) {
				TokenDTO tokenDTO = new TokenDTO();
				tokenDTO.setToken(hexToken);
				tokenDTO.setAdmdiv_code(admdivCode);
				tokenDTO.setYear(PbUtil.getCurrYear());
				tokenList.clear();
				tokenList.add(tokenDTO);
				// Each division's send runs in a separate transaction, and the first exception
				// ends the loop.
				smallTrans.newTransExecute(new ISmallTransService() {
					@Override
					public void doExecute() throws Exception {
						baseBizService.sendToAdapater(sc, tokenList);
					}
				});
			}
			// Reached only when every send completed; on any failure, token still holds the value
			// read before sending.
			token = tokenNew;
		}catch(Exception e){
			log.error("token发送失败，原因：", e);
			throw new Exception(e);
		}finally{
			// 发送成功则保存新token，失败则恢复原token
			final String token_end = token;
			// Both parameters receive token_end. That is the new token on success, or the earlier
			// assemble token on failure, which also overwrites the parser token set at the start.
			smallTrans.newTransExecute(new ISmallTransService() {
				@Override
				public void doExecute() throws Exception {
					updateToken(token_end,"nontax.parser.token");
					updateToken(token_end,"nontax.assemble.token");
				}
				
			});
		}
		
	}
	
	/**
	 * Runs a direct update on gap_parameter, then clears the cache so the next Parameters read
	 * returns the new value.
	 */
	private void updateToken(String token , String paraName){
		String sql = "update gap_parameter set default_value  = ? where para_key = ?";
		// gap_parameter keys are kept upper-cased, as Parameters reads them
		Object[] objs = new Object[] { token, paraName.toUpperCase() };
		baseDao.execute(sql, objs);
		Parameters.clearCache(paraName);
	}

	@Override
	public void saveAsTxt(HttpServletRequest request, String token) throws Exception {
		if(StringUtils.isEmpty(token)){
			throw new NontaxException("token为空，请先生成！");
		}
		// Always overwrites one fixed file under WEB-INF, which is never served, shared by all callers.
		String path = request.getSession().getServletContext().getRealPath("/WEB-INF/token.txt");
		File fileName = new File(path);
		createFile(fileName);
		writeTxtFile(token , fileName);
	}

	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}

	/**
	 * Creates the file only when it does not exist; any exception is printed and not rethrown, and
	 * the unused flag has no effect.
	 */
	public void createFile(File fileName)
			throws Exception {
		boolean flag = false;
		try {
			if (!fileName.exists()) {
				fileName.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}

	/**
	 * Opens the file with append set to false, so any earlier content is replaced. A write
	 * IOException is printed and rethrown, while an error on close is only printed.
	 */
	public void writeTxtFile(String content , File fileName) throws Exception {
		FileWriter writer = null;
		try {
			writer = new FileWriter(fileName, false);
			writer.write(content);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally{
			try {
				if (writer != null){
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public IFinService getFinService() {
		return finService;
	}

	public void setFinService(IFinService finService) {
		this.finService = finService;
	}

	
	
	
}
