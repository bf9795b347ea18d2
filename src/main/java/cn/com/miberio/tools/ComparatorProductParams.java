/*
 * Sorts ProductParam objects by ascending property order, using the natural ordering of the value
 * getPropertyOrder returns.
 */
package cn.com.miberio.tools;

import cn.com.miberio.ui.entity.ProductParam;

import java.util.Comparator;

public class ComparatorProductParams implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        ProductParam user1 = (ProductParam) arg0;
        return user1.getPropertyOrder().compareTo(((ProductParam) arg1).getPropertyOrder());
    }
}
