/*
 * Holds process-wide mutable ids and channel names as static strings that start empty until
 * AdApplication.onCreate fills them; the tests show an apk comment of the form appid_channel
 * replacing the Quanmin appid and several channels.
 */
package demo;

/**
 * SDK ids and channels, filled by AdApplication from manifest meta-data and the HumeSDK channel.
 */
public class QuanminParam {
    public static String Appid_Quanmin = "";
    public static String Channel_Quanmin = "";
    public static String Appid_Toutiao = "";
    public static String Channel_Toutiao = "";
    public static String Appid_Reyun = "";
    public static String Channel_Reyun = "";
    public static String Appid_Aiqiyi = "";
    public static String Channel_Aiqiyi = "";
    public static String UmengKey = "";
    public static String UmengChannel = "";
}
