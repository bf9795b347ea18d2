/*
 * Reuses the parent's edit-and-return flow, changing only the result key, title and length limit.
 */
package cn.com.miberio.ui.activity;

/**
 * 编辑画室名称，结果放在"studioInfo"
 */
public class StudioActiviy extends SignatureActivity {

    @Override
    protected String infoKey() {
        return "studioInfo";
    }

    @Override
    protected String title() {
        return "画室";
    }

    @Override
    protected int maxLength() {
        return 15;
    }
}
