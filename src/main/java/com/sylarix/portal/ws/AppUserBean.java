package com.sylarix.portal.ws;

/**
 * <p>Java class for appUserBean complex type.
 */
public class AppUserBean {

    /**
     * Plain data holder with no validation; every String field starts as null and verification
     * starts as false until a setter runs.
     */
    protected String appid;
    protected String loginname;
    /**
     * Stored and returned exactly as set, with no hashing or masking in this class.
     */
    protected String password;
    protected String systemuser;
    /**
     * A primitive, so an unset value reads as false rather than null; callers cannot tell "not
     * sent" from "false".
     */
    protected boolean verification;
    protected String verificationCode;

    /**
     * Gets the value of the appid property.
     * 
     * @return 应用标识。
     */
    public String getAppid() {
        return appid;
    }

    /**
     * Sets the value of the appid property.
     * 
     * @param value  应用标识。
     */
    public void setAppid(String value) {
        this.appid = value;
    }

    /**
     * Gets the value of the loginname property.
     * 
     * @return 登录名
     */
    public String getLoginname() {
        return loginname;
    }

    /**
     * Sets the value of the loginname property.
     * 
     * @param value 登陆名
     */
    public void setLoginname(String value) {
        this.loginname = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return  密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value 密码
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the systemuser property.
     * 
     * @return 系统用户标识 
     */
    public String getSystemuser() {
        return systemuser;
    }

    /**
     * Sets the value of the systemuser property.
     * 
     * @param value  系统用户标识
     */
    public void setSystemuser(String value) {
        this.systemuser = value;
    }

    /**
     * Gets the value of the verification property.
     * 
     * @return  验证方式。
     */
    public boolean isVerification() {
        // Getter uses the "is" prefix because the property is a primitive boolean, which bean
        // introspection expects.
        return verification;
    }

    /**
     * Sets the value of the verification property.
     * 
     * @param value 验证方式。
     */
    public void setVerification(boolean value) {
        this.verification = value;
    }

    /**
     * Gets the value of the verificationcode property.
     * 
     * @return 验证码
     */
    public String getVerificationCode() {
        // Property name keeps the capital C, so reflective or XML binding must use
        // "verificationCode", not "verificationcode".
        return verificationCode;
    }

    /**
     * Sets the value of the verificationcode property.
     * 
     * @param value 验证码
     */
    public void setVerificationCode(String value) {
        this.verificationCode = value;
    }

}
