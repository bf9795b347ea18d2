// Stand-in for the Baidu location SDK (com.baidu.location): receives a location on the main thread.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
