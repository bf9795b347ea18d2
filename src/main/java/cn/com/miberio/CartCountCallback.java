/*
 * Stores how many items the cart list holds. A failed request is ignored and leaves the stored
 * count unchanged.
 */
package cn.com.miberio;

import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.entity.CartVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;

import java.util.List;

 class CartCountCallback implements ResponseCallback {

    final RequestManager manager;

	 CartCountCallback(RequestManager requestManager) {
        this.manager = requestManager;
    }

    @Override
    public void onRequestFiled(String msg) {
    }

    @Override
    public void onRequestSucess(ResponseMessage response) {
        ResultMap resultMap = response.getResultMap();
        // A missing result map saves nothing, so the previous count stays. A null or empty list
        // saves 0; otherwise the list size is saved, so three entries save 3.
        if(resultMap != null) {
            List<CartVO> cartList = resultMap.getShoppingCartList();
            if(cartList != null && !cartList.isEmpty())
                SettingUtil.saveCartNum(cartList.size());
            else
                SettingUtil.saveCartNum(0);
        }
    }
}
