/*
 * Adapter for a multiple-choice contact list. Ticks are kept as row positions in a set, which
 * getChecked maps back to contacts. The SectionIndexer methods map rows to the "#A..Z" sections by
 * first pinyin letter.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;

import cn.com.miberio.ui.entity.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 邀请联系人列表：点一行勾选或取消，按拼音首字母分组（给SideBar跳转）
 */
public class CustomeAdapter extends BaseAdapter implements SectionIndexer {
	private static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private Context context;
	private List<Contact> contacts;
	/**
	 * Holds positions, not contacts, so they are valid only for the current list.
	 */
	private final Set<Integer> checked = new HashSet<Integer>();

	public CustomeAdapter(Context context) {
		this.context = context;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
		// Old positions would point at different contacts in the new list.
		checked.clear();
		notifyDataSetChanged();
	}

	/**
	 * 已勾选的联系人，按列表顺序
	 */
	public List<Contact> getChecked() {
		List<Contact> list = new ArrayList<Contact>();
		// Walks the rows in order, so the result follows list order, not tick order.
		for (int i = 0; i < getCount(); i++) {
			if (checked.contains(i)) {
				list.add(contacts.get(i));
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		final CheckedTextView tv = (CheckedTextView) view;
		Contact contact = contacts.get(position);
		tv.setText(contact.getName() + "  " + contact.getMobilephone());
		tv.setChecked(checked.contains(position));
		// Set on every bind, because a recycled view shows a different position.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns false when the row was unticked, so the row is added; a second
				// click removes it.
				if (!checked.remove(position)) {
					checked.add(position);
				}
				tv.setChecked(checked.contains(position));
			}
		});
		return view;
	}

	/**
	 * 拼音首字母，非字母归到#
	 */
	private char letterOf(int position) {
		String py = contacts.get(position).getPingying();
		if (TextUtils.isEmpty(py)) {
			return '#';
		}
		char c = Character.toUpperCase(py.charAt(0));
		// For example, "zhang" gives Z, while "123" or an accented first letter gives #.
		return c >= 'A' && c <= 'Z' ? c : '#';
	}

	@Override
	public Object[] getSections() {
		Character[] sections = new Character[SECTIONS.length()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = SECTIONS.charAt(i);
		}
		return sections;
	}

	/**
	 * section为"#A..Z"里的序号
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// Returns the first row in the section, or -1 if there is none. section must lie in
			// 0..26.
			if (letterOf(i) == SECTIONS.charAt(section)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// For example, # is section 0, A is 1 and Z is 26.
		return SECTIONS.indexOf(letterOf(position));
	}
}
