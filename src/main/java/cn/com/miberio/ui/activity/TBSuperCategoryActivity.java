/*
 * Puts the top-level category fragment straight into the window content, with no layout of its
 * own.
 */
package cn.com.miberio.ui.activity;

import android.os.Bundle;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.ui.fragment.CHSuperCategoryFragment;

/**
 * 分类标签页：显示一级分类（CHSuperCategoryFragment），点击进入CHSubCategoryActivity。
 * CHCateDoubleColumnAdapter 以本Activity作为跳转的Context。
 */
public class TBSuperCategoryActivity extends CHBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 重建时Fragment由系统恢复，不再重复添加
		if (savedInstanceState == null) {
			// Passes an empty Bundle, so this activity's intent extras are not forwarded to the
			// fragment.
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, CHSuperCategoryFragment.newInstance(new Bundle()))
					.commit();
		}
	}
}
