/*
 * A text view that builds its text piece by piece with addStr, recording the character range of
 * each piece given an Intent. It then turns those ranges into clickable spans. show applies them
 * to the accumulated text, while setKeyText applies the same ranges to a string the caller
 * supplies. recycle drops the text and ranges so building can start over.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import cn.com.miberio.ui.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己封装textview
 * 
 */
public class KeyTextView extends EmojiconTextView{
	List<Integer> starts;
	List<Integer> ends;
	List<Intent> intents;
	String mStr;
	public KeyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public KeyTextView(Context context) {
		super(context);
	}
	public void addStr(String str, Intent intent){
		if(mStr == null){
			mStr = new String();
		}
		if(starts == null){
			starts = new ArrayList<Integer>();
			ends = new ArrayList<Integer>();
			intents = new ArrayList<Intent>();
		}
		// starts, ends and intents grow together, so index m describes one clickable range. For
		// example, addStr("Hi ", null) then addStr("Tom", i) records start 3 and end 6.
		if(intent != null){
			starts.add(mStr.length());
			mStr = mStr + str;
			ends.add(mStr.length());
			intents.add(intent);
		} else{
			mStr = mStr + str;
		}
	}
	public void recycle(){
		if(mStr != null){
			mStr = null;
		}
		if(starts != null){
			starts = null;
			ends = null;
			intents = null;
		}
	}
	public void setKeyText(String str, Intent i) {
		SpannableString spanStr = new SpannableString(str);
		// The recorded offsets must lie within str, because they were measured against the
		// accumulated text.
		if(starts != null && !starts.isEmpty()){
			for(int m = 0; m < starts.size(); m++){
				KeyTextClickableSpan span = new KeyTextClickableSpan(intents.get(m));
				spanStr.setSpan(span, starts.get(m), ends.get(m), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(spanStr);
		// Without this movement method, taps do not reach the spans' onClick.
		setMovementMethod(LinkMovementMethod.getInstance());
	}
	public void show(){
		SpannableString spanStr = new SpannableString(mStr);
		if(starts != null && !starts.isEmpty()){
			for(int m = 0; m < starts.size(); m++){
				KeyTextClickableSpan span = new KeyTextClickableSpan(intents.get(m));
				spanStr.setSpan(span, starts.get(m), ends.get(m), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(spanStr);
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
