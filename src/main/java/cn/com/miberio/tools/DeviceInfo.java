package cn.com.miberio.tools;

/**
 * 设备信息
 *
 */
public class DeviceInfo {

    /** 生产商 */
    public String manufacturer;
    /** 型号 */
    public String model;
    /** 系统SDK版本号 */
    public int sdkVersion;

}
