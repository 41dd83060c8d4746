/*
 * Runs one check rule's BeanShell script against a bill and turns a false result or a script error
 * into CheckFailException; init must be called first so the rule is set.
 */
package grp.pt.bill.check;

import bsh.EvalError;
import bsh.Interpreter;

import grp.pt.bill.Billable;
import grp.pt.bill.CheckFailException;
import grp.pt.bill.CheckRule;
import grp.pt.bill.Validator;
import grp.pt.util.model.Session;

/**
 * 单据校验基本实现
 *
 *
 */
public class DefaultValidator implements Validator {

    private CheckRule rule = null;

    /**
     * 初始化方法
     */
    @Override
    public void init(CheckRule rule) {
        this.rule = rule;
    }

    /**
     * 校验脚本调用
     */
    @Override
    public void validate(Session sc, Billable bill) {
        // A new interpreter is built on each call, so nothing a script defines carries over to the
        // next bill.
        Interpreter i = new Interpreter();
        try {
            i.eval("import grp.pt.bill.*");
            i.eval("Billable bill = null;");
            i.set("bill", bill);
            // The script must yield a non-null Boolean; false throws with the rule's own error
            // code and message.
            Boolean ret = (Boolean) i.eval(rule.getCheckScript());
            if (!ret) {
                throw new CheckFailException(rule.getErrorCode(), rule.getErrorMessage());
            }
        } catch (EvalError e) {
            // On a script error the rule's code is not used: the exception gets a null code and a
            // fixed message.
            throw new CheckFailException(null, "校验脚本出错，请重新编写校验脚本！");
        }
    }
}
