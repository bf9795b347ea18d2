/*
 * Sorts CHPushMsgCache objects latest first by comparing the second argument's push time with the
 * first's.
 */
package cn.com.miberio.tools;

import cn.com.miberio.ui.entity.CHPushMsgCache;

import java.util.Comparator;

public class ComparatorPushTime implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        CHPushMsgCache user1 = (CHPushMsgCache) arg0;
        return ((CHPushMsgCache) arg1).getPushTime().compareTo(user1.getPushTime());
    }
}
