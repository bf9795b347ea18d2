/*
 * EditText that hands its editable content to EmojiconHandler.addEmojis on every text change. The
 * emoji size comes from the first Emojicon styled attribute, or from the text size when that
 * attribute is absent.
 */
package cn.com.miberio.ui.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.com.miberio.StyleableIds;

/**
 * EditText that shows emoji characters as images.
 */
public class EmojiconEditText extends EditText
{
    private int mEmojiconSize;

    public EmojiconEditText(Context context)
    {
        super(context);
        mEmojiconSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.Emojicon);
        // Reads index 0 of the Emojicon attributes, falling back to the current text size.
        mEmojiconSize = (int) a.getDimension(0, getTextSize());
        a.recycle();
        // Setting the same text again fires onTextChanged, so existing text is processed with the
        // size just read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        EmojiconHandler.addEmojis(getContext(), getText(), mEmojiconSize);
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels)
    {
        // Only text changed after this call uses the new size.
        mEmojiconSize = pixels;
    }
}
