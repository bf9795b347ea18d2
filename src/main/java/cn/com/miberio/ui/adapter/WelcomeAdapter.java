/*
 * Feeds a ViewPager with three fixed welcome images, one full-size, center-cropped ImageView per
 * page.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.miberio.R;
import cn.com.miberio.ui.manager.LogManager;

public class WelcomeAdapter extends PagerAdapter
{
    private Context mContext;

    public WelcomeAdapter(Context context)
    {
        this.mContext = context;
    }

    @Override
    public int getCount()
    {
        return pics.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView iv = new ImageView(mContext);

        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageResource(pics[position]);
        container.addView(iv);

        // Returning the ImageView itself as the page key lets isViewFromObject match pages by
        // identity and lets destroyItem remove it by casting back to View.
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        LogManager.d("dev", "destroyItem+position=" + position);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    /**
     * Field initializers run before the constructor body, so the array is ready when the pager
     * first calls getCount; its length fixes the page count at 3.
     */
    private int[] pics = new int[] { R.drawable.welcome_a_01, R.drawable.welcome_a_02, R.drawable.welcome_a_03 };
}
