/*
 * Takes the identity list from the server, makes it the manager's in-memory list, and caches it
 * for RequestManager.refreshIdentities to reload.
 */
package cn.com.miberio;

import cn.com.miberio.json.ParserManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.entity.Identity;
import cn.com.miberio.ui.entity.ResponseMessage;

import java.util.List;

 class IdentitiesCallback implements ResponseCallback {

    final RequestManager manager;

	 IdentitiesCallback(RequestManager requestManager) {
        this.manager = requestManager;
    }

    @Override
    public void onRequestFiled(String msg) {
    }

    @Override
    public void onRequestSucess(ResponseMessage response) {
        if(response.getResultMap() != null) {
            List<Identity> list = response.getResultMap().getIdentities();
            // Only a non-empty list is accepted; otherwise the list and cache stay as they were.
            // The first entry's version code becomes the CVC sent on the next load, and the whole
            // response is cached as JSON.
            if(list != null && !list.isEmpty()) {
                manager.identities = list;
                SettingUtil.saveIdentityCVC(list.get(0).getVersioncode());
                SettingUtil.saveIdentitiesStr(ParserManager.getInstance().ObjectToJson(response));
            }
        }
    }
}
