/*
 * Priority task that resolves a fixed host name through NetTools and saves the address with
 * SettingUtil.saveBaseIp. When resolution returns null, the stored address stays unchanged.
 */
package cn.com.miberio;

import cn.com.miberio.task.PriorityTask;
import cn.com.miberio.tools.NetTools;
import cn.com.miberio.tools.SettingUtil;

import java.net.InetAddress;

class ServerIpTask extends PriorityTask
{

    ServerIpTask(CHBaseActivity chBaseActivity, int priority)
    {
        super(priority);
        activity = chBaseActivity;
    }

    // 解析服务器地址并保存其IP
    @Override
    protected void doTask()
    {
        InetAddress serverIp = NetTools.getServerIP("server.example");
        if(serverIp != null)
            SettingUtil.saveBaseIp(serverIp.getHostAddress());
    }

    final CHBaseActivity activity;
}
