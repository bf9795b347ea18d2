/*
 * Shows a strip of auto-scrolling banners fetched from the server, falling back to a saved copy
 * when the request fails. After inflation the view flow and indicator are looked up and the strip
 * is collapsed to 1x1 until data arrives. load shows a successful reply through setBannersData and
 * saves it as JSON under AD_CACHE. On failure loadFromCache parses the saved reply into
 * bannerInfos and posts a message so mHandler applies it.
 */
package cn.com.miberio.ui.component;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.miberio.R;
import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.cache.StringCacheListener;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.adapter.BannerItemAdapter;
import cn.com.miberio.ui.entity.BannerInfo;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.CircleFlowIndicator;
import cn.com.miberio.ui.widget.ViewFlow;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class BannerLayout extends FrameLayout
{
    Context context;
    /**
     * Interval handed to ViewFlow.setTimeSpan when more than one banner is shown.
     */
    public static final long timeSpan = 5000L;

    public BannerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public BannerLayout(Context context)
    {
        super(context);
        this.context = context;
    }

    private ViewFlow bannersViewFlow;
    private CircleFlowIndicator indic;

    /**
     * 初始化控件
     */
    private void initViews()
    {
        // The layout and the view flow start at 1x1 so nothing takes space before data is set; the
        // child ids must exist in the inflated XML.
        this.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));

        bannersViewFlow = (ViewFlow) findViewById(R.id.banners_viewflow);
        bannersViewFlow.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        indic = (CircleFlowIndicator) findViewById(R.id.banners_viewflowindic);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    protected List<BannerInfo> bannerInfos;
    private BannerItemAdapter adapter;

    final void setBannersData(List<BannerInfo> bannerInfos)
    {
        // No banners means the strip shrinks back to 1x1 and becomes GONE, so the surrounding
        // layout closes the gap.
        if (bannerInfos == null || bannerInfos.isEmpty())
        {
            this.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
            bannersViewFlow.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
            this.setVisibility(View.GONE);
            return;
        }

        BannerInfo bannerInfo = bannerInfos.get(0);
        bannerInfo.getPicHeight();
        bannerInfo.getPicWidth();

        int meSureWidth = DisplayUtil.getMeSureWidth();
        
        // Height keeps a 1080:500 width-to-height ratio, and multiplying first avoids 500/1080
        // truncating to 0: a width of 720 gives 360000/1080 = 333 after truncation.
        this.setLayoutParams(new RelativeLayout.LayoutParams(meSureWidth, meSureWidth * 500/1080));
        bannersViewFlow.setLayoutParams(new FrameLayout.LayoutParams(meSureWidth, meSureWidth * 500/1080));
        this.setVisibility(View.VISIBLE);
        adapter = new BannerItemAdapter(context, bannerInfos);
        bannersViewFlow.setAdapter(adapter);
        bannersViewFlow.setmSideBuffer(bannerInfos.size());
        // The indicator and auto-scroll are set up only for two or more banners; a single banner
        // stays still.
        if(bannerInfos.size() > 1){
            bannersViewFlow.setFlowIndicator(indic);
            bannersViewFlow.setTimeSpan(timeSpan);
            bannersViewFlow.startAutoFlowTimer();
        }
    }

    public void load()
    {
        RequestParams params = new RequestParams();
        NetworkManager.getInstance(context).sendRequest(ApiUrl.URL_HOT_BANNER, new ResponseCallback()
        {
            
            @Override
            public void onRequestSucess(ResponseMessage response)
            {
                // A reply with no result map hides the strip and leaves the saved cache untouched.
                if(response.getResultMap() == null){
                    setBannersData(null);
                }else{
                    List<BannerInfo> bannerInfos = response.getResultMap().getBanners();
                    setBannersData(bannerInfos);
                    // The whole response is saved, not just the list, because loadFromCache parses
                    // it back as a ResponseMessage.
                    String json = ParserManager.getInstance().ObjectToJson(response);
                    CacheManager.getInstance(context).saveUserData(AD_CACHE, json);
                }
            }
            
            @Override
            public void onRequestFiled(String msg)
            {
                // Any failure falls back to the saved reply; if nothing usable is cached, the
                // strip stays as it was.
                loadFromCache();
            }
        }, params);
    }

    public void stop()
    {
        // Guarded because bannersViewFlow is only set once the view is inflated.
        if (bannersViewFlow != null)
            bannersViewFlow.stopAutoFlowTimer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (bannersViewFlow != null)
        {
            bannersViewFlow.onConfigurationChanged(newConfig);
        }
    }
    
    static String AD_CACHE = "index_ad_cache";

    private final int FROM_CACHE = 1;

    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case FROM_CACHE:
                    setBannersData(bannerInfos);
                    break;
            }
        }
    };

    final void loadFromCache()
    {
        CacheManager.getInstance(context).loadUserCache(AD_CACHE, new StringCacheListener()
        {
            @Override
            public void onCacheStringFinish(String keystring, String jsonString)
            {
                ResponseMessage responseMessage = ParserManager.getInstance().jsonToObject(jsonString,
                        ResponseMessage.class);
                if (responseMessage != null && responseMessage.getResultMap() != null)
                {
                    List<BannerInfo> bannerInfos = responseMessage.getResultMap().getBanners();
                    // Stored in the shared field because the Handler reads it when the message is
                    // handled, not when it is posted.
                    BannerLayout.this.bannerInfos = bannerInfos;
                    // apply the cached banners on the handler's thread
                    mHandler.sendEmptyMessage(FROM_CACHE);
                }
            }
        });
    }
}
