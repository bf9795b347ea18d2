/*
 * A clickable span that draws its text in a fixed opaque colour with no underline. When tapped, it
 * starts the Intent given at construction from the tapped view's context. Its parcel methods write
 * nothing, so the Intent is not carried through a Parcel.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字中标色，并可点击
 * 
 */
public class KeyTextClickableSpan extends ClickableSpan implements ParcelableSpan {
	
	private Intent mIntent;

	public KeyTextClickableSpan(Intent mIntent){
		this.mIntent = mIntent;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.argb(0xff, 0x00, 0xc0, 0x8e));
        ds.setUnderlineText(false); // 不要显示下滑线
	}
	@Override
	public void onClick(View widget) {
		
        Context context = widget.getContext();
        context.startActivity(mIntent);
        
	}
	@Override
	public int describeContents() {
		// Returning 0 declares no special contents such as file descriptors.
		return 0;
	}
	/**
	 * 空实现，不写入任何数据
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	/** 新版 SDK 的 ParcelableSpan 还要求这两个方法 */
	public void writeToParcelInternal(Parcel dest, int flags) {
		// Both internal methods just delegate to the public ones.
		writeToParcel(dest, flags);
	}
	public int getSpanTypeIdInternal() {
		return getSpanTypeId();
	}
	public Intent getIntent(){
		return mIntent;
	}
	@Override
	public int getSpanTypeId() {
		return 100;
	}
}
