/*
 * Extension point: AccountRightConditionPartObj creates subclasses by class name and appends the
 * SQL that getSpecialSQL returns.
 */
package grp.pt.pb.common.condtion;

/**
 * @ClassName: AccountTypeRight
 * @Description: 如果需要在条件部分添加特殊限制条件，大家可以往这边写
 */
public abstract class AccountTypeRight {
	public abstract String getSpecialSQL(long belong_org_id, String admdiv_code);

	public abstract String getBankCode(long belong_org_id, String admdiv_code);
}
