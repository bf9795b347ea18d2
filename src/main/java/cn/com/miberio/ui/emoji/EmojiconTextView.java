/*
 * TextView that runs any non-empty text through EmojiconHandler.addEmojis on a mutable copy before
 * display. The emoji size comes from the first Emojicon attribute, or from the text size when
 * there are no attributes.
 */
package cn.com.miberio.ui.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.miberio.StyleableIds;
import cn.com.miberio.ui.widget.EllipsizeTextView;

/**
 * TextView that shows emoji characters as images.
 */
public class EmojiconTextView extends EllipsizeTextView
{
    private int mEmojiconSize;

    public EmojiconTextView(Context context)
    {
        super(context);
        init(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        if (attrs == null)
        {
            mEmojiconSize = (int) getTextSize();
        } else
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.Emojicon);
            mEmojiconSize = (int) a.getDimension(0, getTextSize());
            a.recycle();
        }
        // Text set while the superclass constructor ran went through setText while mEmojiconSize
        // was still 0, so it is set again with the real size.
        setText(getText());
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels)
    {
        // The current text is not reprocessed; the new size applies from the next setText.
        mEmojiconSize = pixels;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        // Null or empty text skips emoji processing and goes straight to the superclass.
        if (null == text || text.length() == 0)
        {
            super.setText(text, type);
        } else
        {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(getContext(), builder, mEmojiconSize);
            super.setText(builder, type);
        }
    }
}
