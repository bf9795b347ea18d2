/*
 * Image span for one emoji that loads its drawable from a resource on first use and sizes it to a
 * square of the given pixels.
 */
package cn.com.miberio.ui.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

class EmojiconSpan extends DynamicDrawableSpan
{
    private final Context mContext;
    private final int mResourceId;
    private final int mSize;
    private Drawable mDrawable;

    public EmojiconSpan(Context context, int resourceId, int size)
    {
        mContext = context;
        mResourceId = resourceId;
        mSize = size;
    }

    @Override
    public Drawable getDrawable()
    {
        if (mDrawable == null)
        {
            try
            {
                // If loading fails, the exception is dropped and null is returned, and the next
                // call tries again.
                mDrawable = mContext.getResources().getDrawable(mResourceId);
                mDrawable.setBounds(0, 0, mSize, mSize);
            } catch (Exception e)
            {
            }
        }
        return mDrawable;
    }
}
