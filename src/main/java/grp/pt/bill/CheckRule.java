/*
 * Holds the configuration of one validation rule and builds the Validator that applies it to a
 * bill. validate(Session, Billable) creates the validator on first use through initValidator. That
 * method loads checkClassName by reflection, or falls back to DefaultValidator, and passes this
 * rule to the validator's init. The no-argument validate checks that the configuration itself is
 * complete before it is stored. The throwCheckFailException overloads let validators raise
 * failures tagged with the rule's error code.
 */
package grp.pt.bill;

import grp.pt.bill.check.DefaultValidator;
import grp.pt.database.Cacheable;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据校验规则配置Bean
 * 
 *
 */
public class CheckRule extends ObjectSupport implements Cacheable, Serializable, Initable {
	private static final long serialVersionUID = -3701959642090543241L;
	private static final Log logger = LogFactory.getLog(CheckRule.class);
	
    private long checkRuleId = -1;
	private String checkRuleName = "";
    private long bizTypeId = -1;
    private String errorCode = null;
    private String errorMessage = null;  
    private String checkScript = null;
    private String checkClassName = null;
    private int checkType = 0;
	private BizType bizType = null;
	/**
	 * Transient, so a deserialized rule rebuilds its validator on its next validate call.
	 */
	private transient Validator validator = null;
      
	public BizType getBizType() {
		return bizType;
	}

	/**
	 * Keeps bizTypeId in step with the object; clearing the type sets the id to 0, which the
	 * no-argument validate then rejects because it is below 1.
	 */
	public void setBizType(BizType bizType) {
		if (this.bizType == bizType) {
			return;
		}
    	this.bizType = bizType; 
    	if (bizType == null) {
    		this.bizTypeId = 0;
    	} else {
    		this.bizTypeId = bizType.getBizTypeId();
    	}
	}

	public String getCheckRuleName() {
		return checkRuleName;
	}

	public void setCheckRuleName(String checkRuleName) {
		this.checkRuleName = checkRuleName;
	}

	public String getCheckScript() {
		return checkScript;
	}

	public void setCheckScript(String checkScript) {
		this.checkScript = checkScript;
	}

	public String getCheckClassName() {
		return checkClassName;
	}

	public void setCheckClassName(String checkClassName) {
		this.checkClassName = checkClassName;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public long getBizTypeId() {
		return bizTypeId;
	}

	public void setBizTypeId(long bizTypeId) {
		this.bizTypeId = bizTypeId;
	}

	public int getCheckType() {
		return checkType;
	}

	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}

	/**
	 * Uses the configured code and message; the overloads below replace the message, or both the
	 * code and the message.
	 */
	public void throwCheckFailException() throws CheckFailException {
		throw new CheckFailException(errorCode, errorMessage);
	}

	public void throwCheckFailException(String errorMessage) throws CheckFailException {
		throw new CheckFailException(errorCode, errorMessage);
	}
	
	public void throwCheckFailException(String errorCode, String errorMessage) throws CheckFailException {
		throw new CheckFailException(errorCode, errorMessage);
	}
	  
	@Override
	public long getId() {
		return checkRuleId;
	}
	
	public long getCheckRuleId() {
		return checkRuleId;
	}

	public void setCheckRuleId(long checkRuleId) {
		this.checkRuleId = checkRuleId;
	}

	/**
	 * Synchronized, with a second null check inside, so concurrent first calls build only one
	 * validator. Any failure to load, instantiate, cast or init the class falls back to
	 * DefaultValidator and logs a warning instead of throwing.
	 */
	private synchronized void initValidator() {
		if (validator == null) {
			try {
				if (checkClassName != null && checkClassName.length() > 0) {
					@SuppressWarnings("rawtypes")
					Class clz = Class.forName(checkClassName);
					validator = (Validator) clz.newInstance();
					validator.init(this);
				} else {
					validator = new DefaultValidator();
					validator.init(this);
				}
			} catch (Exception ex) {
				validator = new DefaultValidator(); // 默认的校验类
				validator.init(this);
				logger.warn("初始化单号生成" + checkClassName + "失败，请检查配置！", ex);
			}
		}
	}
	
	/**
	 * The unsynchronized null check skips the lock once the validator exists.
	 */
	public void validate(Session sc, Billable bill) {
		if (validator == null) {
			initValidator();
		}
		validator.validate(sc, bill);
	}

	@Override
	public void init() {
		initValidator();
	}
	
	@Override
	public boolean equals(Object rule) {
	    if (rule == null) {
	        return false;
	    }
	    CheckRule othRule = (CheckRule)rule;
	    return checkRuleId == othRule.checkRuleId && 
	            this.getTop_org_id() == othRule.getTop_org_id() && 
	            this.getYear() == othRule.getYear();
	}
	
	/**
	 * 检查自身值是否完整.
	 */
	public void validate() {
		if (getBizTypeId() < 1) {
		    throw new RuntimeException("校验规则的业务类型为空，请重新输入！");
		}
		if (getCheckType() < 0) {
		    throw new RuntimeException("校验规则的规则类型为空，请重新输入！");		    
		}
		if (StringUtil.isEmpty(getErrorCode())) {
		    throw new RuntimeException("校验规则的异常码为空，请重新输入！");
		}
		if (StringUtil.isEmpty(getErrorMessage())) {
            throw new RuntimeException("校验规则的异常信息为空，请重新输入！");
		}
		// Type 0 needs a script and type 1 needs a loadable Validator class; any other
		// non-negative type passes with no further check.
		if (getCheckType() == 0) { 
		    // 页面的脚本校验
		    if (StringUtil.isEmpty(getCheckScript())) {
		        throw new RuntimeException("校验规则的脚本为空，请重新输入！");
		    }
		} else if (getCheckType() == 1) { 
		    // 自定义的校验类
            if (StringUtil.isEmpty(getCheckClassName())) {
                throw new RuntimeException("校验规则的自定义校验类为空，请重新输入！");
            }
            // The class is only loaded and type-checked here, not instantiated; initValidator
            // creates the instance later.
            try {
                Class<?> clz = Class.forName(getCheckClassName());
                if (!Validator.class.isAssignableFrom(clz)) {
                    throw new RuntimeException("校验规则的自定义校验类必须为[grp.pt.bill.Validator]接口的实现类，请重新输入！");
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("校验规则的自定义校验类[" + getCheckClassName() + "]无法识别，请重新输入！");
            }
		}
	}
}
