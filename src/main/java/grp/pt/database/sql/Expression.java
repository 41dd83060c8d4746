package grp.pt.database.sql;

public interface Expression {
    /**
     * 
     * @param walker
     *            需接收的Walker
     * @return 返回表达式结束后Walker本身
     */
    public Walker acceptWalke(Walker walker);
}
