/*
 * Shows identity names through ReportAdapter and turns an identity id into the row index that
 * ReportAdapter selects by.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;

import cn.com.miberio.ui.entity.Identity;

import java.util.List;

/**
 * 身份列表，选中行打勾
 */
public class IdentityAdapter extends ReportAdapter {
	private List<Identity> identities;

	public IdentityAdapter(Context context, List<Identity> identities) {
		super(context, names(identities));
		this.identities = identities;
	}

	private static String[] names(List<Identity> identities) {
		if (identities == null) {
			// A null list passes null names to ReportAdapter.
			return null;
		}
		String[] names = new String[identities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = identities.get(i).getIdnetityName();
		}
		return names;
	}

	/**
	 * 传入的是身份id（ProfileActivity传userDO.getIdentity()），勾选对应的行
	 */
	@Override
	public void setCurrentPosition(int identityId) {
		int position = -1;
		for (int i = 0; identities != null && i < identities.size(); i++) {
			if (identities.get(i).getIdentityId() == identityId) {
				// There is no break, so if ids repeat, the last matching row wins. An unknown id
				// passes -1.
				position = i;
			}
		}
		super.setCurrentPosition(position);
	}
}
