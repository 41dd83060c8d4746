/*
 * Collects Order items in call order and renders them as one order by clause, separated by commas.
 */
package grp.pt.database.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OrderBy implements Expression {

    private List<Order> orders = new ArrayList<Order>(10);

    public OrderBy() {
    }

    public OrderBy(Order... orders) {
        Collections.addAll(this.orders, orders);
    }

    public OrderBy add(Order ex) {
        orders.add(ex);
        return this;
    }

    public OrderBy add(String tableAlias, String fieldName) {
        return add(new Order(tableAlias, fieldName));
    }

    public OrderBy add(String tableAlias, String fieldName, String sortMode) {
        return add(new Order(tableAlias, fieldName, sortMode));
    }

    public List<Order> getOrders() {
        return orders;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        // An empty list writes nothing, so a Select with an empty OrderBy gets no dangling " order
        // by ".
        if (orders.isEmpty()) {
            return walker;
        }
        walker.appendSql(" order by ");
        for (Iterator<Order> iterator = orders.iterator(); iterator.hasNext(); ) {
            Expression order = iterator.next();
            // A comma follows every item and the one after the last item is removed below, so
            // items a and b give " order by a,b".
            order.acceptWalke(walker).appendSql(",");
        }
        walker.deleteCharAt(walker.sqlLength() - 1);
        return walker;
    }
}
