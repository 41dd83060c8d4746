package grp.pt.database.jdbc;

/**
 * 类型转换接口，存普通{@link java.util.Date}或{@link String}类型日期无法直接存入支持精确到小时分秒的支持时间类型的数据库<br>
 * 使用该接口可以实现将{@link java.util.Date} 或 {@link String}转换为对应的数据库类型再提交数据库 
 */
public interface ObjectTransferer {

    /**
     * 实现该方法将对象转换为特定对象在与数据库交互
     * 
     * @param src
     *            转换的源对象
     * @return 转换后的对象
     */
    Object converteObject(Object src);
}
