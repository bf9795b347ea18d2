/*
 * Sorts OrderDO objects newest first by comparing the second argument's creation time with the
 * first's.
 */
package cn.com.miberio.tools;

import cn.com.miberio.ui.entity.OrderDO;

import java.util.Comparator;

public class ComparatorOrderTime implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        OrderDO user1 = (OrderDO) arg0;
        return ((OrderDO) arg1).getGmtCreate().compareTo(user1.getGmtCreate());
    }
}
