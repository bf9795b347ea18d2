/*
 * Orders contacts by their pinyin field, ignoring case. A null pinyin throws.
 */
package cn.com.miberio.tools;

import cn.com.miberio.ui.entity.Contact;

import java.util.Comparator;

/**
 * 联系人按拼音排序
 */
public class PinyinComparator implements Comparator<Contact> {
	@Override
	public int compare(Contact c1, Contact c2) {
		return c1.getPingying().compareToIgnoreCase(c2.getPingying());
	}
}
