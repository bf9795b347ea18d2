package cn.com.miberio.ui.activity;

import cn.com.miberio.CHBaseActivity;

/**
 * 标签页，无处启动；只在CHBaseActivity的instanceof判断中出现。
 */
public class TBCategoryActivity extends CHBaseActivity {
}
