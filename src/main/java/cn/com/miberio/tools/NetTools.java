/*
 * Resolves a host name with a blocking lookup and turns an unknown host into null.
 */
package cn.com.miberio.tools;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络工具
 */
public class NetTools {

	// 解析域名，失败时为null
	public static InetAddress getServerIP(String host) {
		try {
			return InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			return null;
		}
	}
}
