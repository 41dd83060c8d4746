/*
 * Holds the nine-digit error code strings, grouped by area. The codes under the data-layer, user
 * and rule-engine headings are each built from a six-digit prefix declared above them plus a
 * three-digit sequence, so PF_DB_DATANULL is PF_DB, 100002, followed by 001.
 */
package grp.pt.util.exception;

public class ExceptionConstant {
	//项目
	private static final String PF = "100";
	public  static final String UNKONWNEXCEPTION = "100000000";

	//子项
	private static final  String PF_WF = "100001";
	private static final  String PF_DB  = "100002";
	private static final String PF_UE = "100003";
	private static final  String PF_MA = "100004"; 
	
 
	/***********************************错误号配置*******************************************/
		//数据层
		public  static final String PF_DB_DATANULL= "100002001";
		public  static final String PF_DB_PARAERROR= "100002002";
		public  static final String PF_DB_UNKNOW= "100002003";
		public  static final String PF_DB_NOTEXIST= "100002004";
		
		
		
		//用户
		public  static final String PF_UE_UNFIED_FIELDTO = "100003001";
		public  static final String PF_UE_USER_NOT_EXIST = "100003002";
		public  static final String PF_UE_PASSWORD_ERROR = "100003003";
		
		//规则引擎
		public  static final String PF_MA_RULEERROR = "100004001";  
		public  static final String MUILI_CODE = "100004002";							//一个代码表多个ID
		public  static final String CLASSNOTFOUND = "100004003";						//ClassNotFound
		public  static final String NO_ELEMENT = "100004004";							//没有指定xml的根
		public  static final String NO_EXTEND_TYPE = "100004005";						//没有指定扩展类型
		public  static final String NO_ELE_COLUMNS = "100004006";						//对应的xml节点下没有具体的字段定义		
		
		//用户权限
		public  static final String NOROLE = "100003004";
		
		//权限模型
		public  static final String RIGHTMODELNOTEXISTS = "100005001";
		public  static final String CREATERIGHTTABLEFAILUE = "100005002";
		
		 
		
		
		//会计核算
		public  static final String MULTI_TOP_ORG = "100006001";
	/***************************************************错误号配置**********************************************/
	
}
