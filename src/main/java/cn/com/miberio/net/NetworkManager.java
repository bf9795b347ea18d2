/*
 * Central client for backend calls and image loading, shared through a lazily created singleton
 * bound to the application context. sendRequest checks connectivity and arguments, stamps device
 * and user headers onto the caller's RequestParams, and picks GET or POST and a timeout from the
 * ApiUrl mode. It then hands a GetCallback or PostCallback to one shared HttpUtils; those
 * callbacks parse replies and may call back into sendFinishBroadcast and onSessionExpired. Images
 * load through two caching libraries with separate cache directories, using three display
 * configurations that are built on first use and then reused.
 */
package cn.com.miberio.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.miberio.R;
import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.tools.PushUtils;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.LoginManager;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiniu.auth.Authorizer;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Holds one HttpUtils, one FinalBitmap and one BitmapUtils for its lifetime; their settings are
 * fixed at construction except the HTTP timeout, which sendRequest resets per request.
 */
@SuppressLint("ShowToast")
public class NetworkManager {

    /**
     * Log tag shared with both callback classes.
     */
    static final String TAG = NetworkManager.class.getSimpleName();

    private static NetworkManager instance;

    /**
     * Joined to each path suffix by plain concatenation with no separator added, so a suffix
     * supplies its own leading slash.
     */
    private static final String URL_PREFIX = "http://api.shop.example:8081/rest/api";

    /**
     * The constructor copies this value into authorizer; assigning the field after the instance
     * exists does not update authorizer from this class.
     */
    public static String uploadToken = "";

    public static Authorizer authorizer = new Authorizer();

    /**
     * This and the next two configs start null, are built by their getters on first use, and are
     * reused for every later display.
     */
    private BitmapDisplayConfig defaultDisplayConfig;

    private BitmapDisplayConfig secondaryDisplayConfig;

    private BitmapDisplayConfig listDisplayConfig;

    /**
     * bitmapUtils serves displayImageWithBitmapUtils and clearSdCardImageCache; finalBitmap serves
     * every other display and cache method.
     */
    private BitmapUtils bitmapUtils;
    private Context context;
    private HttpUtils httpUtils;
    private FinalBitmap finalBitmap;

    /**
     * context is stored before the init calls because both image loaders are created from it.
     */
    public NetworkManager(Context context) {
        authorizer.setUploadToken(uploadToken);
        this.context = context;
        initHttpUtils();
        initFinalBitmap();
        initBitmapUtils();
    }

    /**
     * Returns the shared instance, creating it on first use.
     * 
     * @param context
     * @return
     */
    public static NetworkManager getInstance(Context context) {
        // The application context is kept so the singleton holds no Activity; any context passed
        // after the first call is ignored.
        if (instance == null) {
            instance = new NetworkManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs for every request that passes the checks in sendRequest. userId is sent only for a
     * logged-in user with a non-empty id; the rest are always sent, coordinates turned to text by
     * string concatenation and pushToken built as channel id, a vertical bar, then push user id,
     * e.g. 12|34.
     */
    private void addCommonHeaders(RequestParams params) {
        UserVO user = LoginManager.getInstance(context).getUserVO();
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            params.addHeader("userId", user.getId());
        }
        params.addHeader("longitude", SettingUtil.getCityLon() + "");
        params.addHeader("latitude", SettingUtil.getCityLat() + "");
        params.addHeader("deviceInfo", EditTextUtil.getDeviceInfo(context));
        params.addHeader("cardInfo", EditTextUtil.getCardInfo(context));
        params.addHeader("clientVersionCode", String.valueOf(EditTextUtil.getVersionCode(context)));
        params.addHeader("pushToken",
                new StringBuilder(String.valueOf(PushUtils.getPushChannelId(context))).append("|").append(PushUtils.getPushUserId(context)).toString());
        params.addHeader("platform", "1");
        final String packageName = context.getPackageName();
        params.addHeader("packageName", packageName);
    }

    /**
     * 初始化finalbitmap
     */
    private void initFinalBitmap() {
        finalBitmap = FinalBitmap.create(context);
        // Three loader threads, a disk cache of 30 × 1024 × 1024 = 31,457,280 bytes and a memory
        // cache of 2048 × 1024 = 2,097,152 bytes.
        finalBitmap.configBitmapLoadThreadSize(3);
        finalBitmap.configDiskCachePath(CacheFileUtils.resolveImagePath(".caches/.images"));
        // 缓存路径
        finalBitmap.configDiskCacheSize(30 * 1024 * 1024);
        // 磁盘缓存大小
        finalBitmap.configMemoryCacheSize(2048 * 1024);
        finalBitmap.configLoadingImage(R.color.background_color);
        // 默认图片
        finalBitmap.configLoadfailImage(R.drawable.loading_bg);
        // 加载失败的默认错误图
        finalBitmap.configRecycleImmediately(false);
        finalBitmap.configMemoryCachePercent(.6f);
        // The mInit guard keeps init from running twice; getCachedBitmap applies the same guard
        // before reading.
        if (!finalBitmap.mInit) {
            finalBitmap.init();
        }
    }

    /**
     * 初始化BitmapUtils
     */
    private void initBitmapUtils() {
        // Uses its own SD-card directory, apart from the FinalBitmap disk cache, so the two clear
        // methods empty different stores.
        bitmapUtils = new BitmapUtils(context, CacheFileUtils.resolveSdImagePath(".sdimages"));
        bitmapUtils.configThreadPoolSize(3);
    }

    private void initHttpUtils() {
        httpUtils = new HttpUtils();
        // One retry, HTTP cache size zero, and a 10 second default timeout that sendRequest
        // replaces before each send in modes 0 to 2.
        httpUtils.configRequestRetryCount(1);
        httpUtils.configHttpCacheSize(0);
        httpUtils.configTimeout(10000);
    }

    private BitmapDisplayConfig getDefaultDisplayConfig() {
        if (defaultDisplayConfig == null) {
            defaultDisplayConfig = new BitmapDisplayConfig();
            // A 1×1 bitmap filled with the background colour serves as both the loading and the
            // failure image.
            Bitmap bgBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bgBitmap.eraseColor(context.getResources().getColor(R.color.background_color));
            defaultDisplayConfig.setLoadingBitmap(bgBitmap);
            // 默认图片
            defaultDisplayConfig.setLoadfailBitmap(bgBitmap);
            defaultDisplayConfig.setAnimationType(1);
            // animate
        }
        return defaultDisplayConfig;
    }

    private BitmapDisplayConfig getAvatarDisplayConfig() {
        if (secondaryDisplayConfig == null) {
            secondaryDisplayConfig = new BitmapDisplayConfig();
            // The portrait drawable is the placeholder for loading and failure, with a requested
            // size of 150 by 150.
            Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.portrait);

            secondaryDisplayConfig.setBitmapHeight(150);
            secondaryDisplayConfig.setBitmapWidth(150);
            secondaryDisplayConfig.setLoadingBitmap(bgBitmap);
            // 默认图片
            secondaryDisplayConfig.setLoadfailBitmap(bgBitmap);
            secondaryDisplayConfig.setAnimationType(1);
            // animate
        }
        return secondaryDisplayConfig;
    }

    private BitmapDisplayConfig getListDisplayConfig() {
        if (listDisplayConfig == null) {
            listDisplayConfig = new BitmapDisplayConfig();
            Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_bg);
            // three images per row
            int length = (DisplayUtil.getMeSureWidth() - 2) / 3;
            listDisplayConfig.setBitmapHeight(length);

            listDisplayConfig.setBitmapWidth(length);
            listDisplayConfig.setLoadingBitmap(bgBitmap);
            // 默认图片
            listDisplayConfig.setLoadfailBitmap(bgBitmap);
            listDisplayConfig.setAnimationType(1);
            // animate
        }
        return listDisplayConfig;
    }

    /**
     * Hook for an expired or invalid session; does nothing.
     */
    final void onSessionExpired() {
    }

    /**
     * 获取缓存图片BitMap
     * 
     * @param imageUrl
     * @return
     */
    public Bitmap getCachedBitmap(String imageUrl) {
        // Reads the image cache only, initialising FinalBitmap if needed; an empty URL or a
        // missing loader returns null without a lookup.
        if (!TextUtils.isEmpty(imageUrl) && finalBitmap != null) {
            if (!finalBitmap.mInit) {
                finalBitmap.init();
            }
            return finalBitmap.getBitmapFromCache(imageUrl);
        }
        return null;
    }

    /***
     * 清除所有的缓存
     */
    public void clearImageCache() {
        // Clears only the FinalBitmap caches; the BitmapUtils store is emptied by
        // clearSdCardImageCache.
        finalBitmap.clearCache();
    }

    /**
     * 设置默认图片
     * 
     * @param imageView
     * 
     * @param imageUrl
     */
    public void displayImage(ImageView imageView, String imageUrl) {
        displayImageWithFinalBitmap(imageView, imageUrl, getDefaultDisplayConfig());
    }

    /**
     * Takes the xUtils display config type, not the FinalBitmap one used by the other display
     * methods.
     */
    public void displayImageWithBitmapUtils(ImageView imageView, String imageUrl,
            com.lidroid.xutils.bitmap.BitmapDisplayConfig displayConfig) {
        bitmapUtils.display(imageView, imageUrl, displayConfig);
    }

    public void displayImageWithFinalBitmap(ImageView imageView, String imageUrl, BitmapDisplayConfig displayConfig) {
        // Logs every URL at error level before loading.
        LogManager.e(TAG, "imageUrl------>" + imageUrl);
        finalBitmap.display(imageView, imageUrl, displayConfig);
    }

    /**
     * Sends a request to the backend.
     * 
     * @param request The {@link ApiUrl} object describing the request
     * @param responseCallback The {@link ResponseCallback} which will be called when the request is complete
     * @param params wapper params
     */
    public void sendRequest(final ApiUrl request, ResponseCallback responseCallback, RequestParams params) {

        // Offline requests stop here: the callback gets a failure message, the user also sees a
        // toast, and nothing is sent.
        if (!Utils.isConnect(context)) {
            if (responseCallback != null) {
                responseCallback.onRequestFiled("\u7f51\u7edc\u672a\u8fde\u63a5~");
            }
            Utils.showToast(context, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5~");
            return;
        }

        // Missing arguments report the same fixed failure text as the offline case, but show no
        // toast.
        if (request == null || params == null || httpUtils == null) {
            if (responseCallback != null) {
                responseCallback.onRequestFiled("\u7f51\u7edc\u672a\u8fde\u63a5~");
            }
            return;
        }

        // Headers go onto the caller's params only after both checks pass.
        addCommonHeaders(params);
        final int method = request.mode;
        final String urlSuffix = request.path;

        // Mode 0 is POST and mode 1 is GET, both with a 5 second timeout; mode 2 is POST with 60
        // seconds. The timeout is set on the shared HttpUtils and stays in force until the next
        // request changes it.
        switch (method) {
            case 0:
                httpUtils.configTimeout(5000);
                sendPost(urlSuffix, params, responseCallback);
                break;
            case 1:
                httpUtils.configTimeout(5000);
                sendGet(urlSuffix, params, responseCallback);
                break;
            case 2:
                httpUtils.configTimeout(60000);
                sendPost(urlSuffix, params, responseCallback);
                break;
            // Any other mode sends nothing and never calls the callback, so the caller receives no
            // outcome.
            default:
                break;
        }
    }

    /**
     * Sends with no connectivity check, no common headers and whatever timeout was last set; the
     * reply goes through GetCallback.
     */
    public void sendGet(String urlSuffix, RequestParams params, final ResponseCallback callback) {
        LogManager.e(TAG, "URL_PREFIX + get----->" + URL_PREFIX + urlSuffix);
        httpUtils.send(HttpRequest.HttpMethod.GET, URL_PREFIX + urlSuffix, params, new GetCallback(this, callback));
    }

    /**
     * The HTTP method here comes from request.mode through sendRequest, not from this method's
     * name.
     */
    public void sendGet(ApiUrl request, ResponseCallback responseCallback, RequestParams params) {
        sendRequest(request, responseCallback, params);
    }

    /**
     * Same delegation as the ApiUrl overload of sendGet.
     */
    public void sendRequestWithUrl(ApiUrl request, ResponseCallback responseCallback, RequestParams params) {
        sendRequest(request, responseCallback, params);
    }

    /***
     * 删除sd卡上的缓存
     */
    public void clearSdCardImageCache() {
        // Clears the BitmapUtils SD-card cache only.
        bitmapUtils.clearCache();
    }

    /**
     * 设置默认头像
     * 
     * @param imageView
     * @param imageUrl
     */
    public void displayAvatar(ImageView imageView, String imageUrl) {
        displayImageWithFinalBitmap(imageView, imageUrl, getAvatarDisplayConfig());
    }

    /**
     * Like sendGet but with POST, and the reply is handled by PostCallback.
     */
    public void sendPost(String urlSuffix, RequestParams params, final ResponseCallback callback) {
        LogManager.e(TAG, "URL_PREFIX + post----->" + URL_PREFIX + urlSuffix);
        httpUtils.send(HttpRequest.HttpMethod.POST, URL_PREFIX + urlSuffix, params, new PostCallback(this, callback));
    }

    /**
     * 发送关闭所有界面的广播
     */
    public void sendFinishBroadcast() {
        // Sends a bare action with no extras; the callbacks fire it on the office error code, and
        // receivers registered for this action get it.
        Intent intent = new Intent();
        intent.setAction("cn.com.miberio.ui.receiver.FINISH");
        context.sendBroadcast(intent);
    }

    /**
     * 设置默认图片
     * 
     * @param imageView
     * @param imageUrl
     */
    public void displayListImage(ImageView imageView, String imageUrl) {
        // Uses the list config: loading_bg placeholder, each side a third of the screen width.
        displayImageWithFinalBitmap(imageView, imageUrl, getListDisplayConfig());
    }

    /**
     * 设置默认图片
     * 
     * @param imageView
     * @param imageUrl
     */
    public void displayImageDefault(ImageView imageView, String imageUrl) {
        // Alias of displayImage.
        displayImage(imageView, imageUrl);
    }

    /**
     * 设置默认头像
     * 
     * @param imageView
     * 
     * @param imageUrl
     */
    public void displayAvatarDefault(ImageView imageView, String imageUrl) {
        // Alias of displayAvatar.
        displayAvatar(imageView, imageUrl);
    }
}
