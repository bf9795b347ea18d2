/*
 * Sorts ProductCategory objects by ascending id, returning -1 rather than 0 when the two ids are
 * equal.
 */
package cn.com.miberio.tools;

import cn.com.miberio.ui.entity.ProductCategory;

import java.util.Comparator;

public class ComparatorProductCate implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        ProductCategory user1 = (ProductCategory) arg0;
        return user1.getId() > ((ProductCategory) arg1).getId() ? 1 : -1;
    }
}
