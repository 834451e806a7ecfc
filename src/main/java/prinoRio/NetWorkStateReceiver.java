/*
 * Receives connectivity broadcasts, decides whether any network is connected and passes that
 * single boolean to ApkManager.onNetworkChange. Below Lollipop it checks the Wi-Fi and mobile
 * NetworkInfo entries. From Lollipop on it scans every network the ConnectivityManager knows and
 * reports true at the first connected one, false when none is connected.
 */
package prinoRio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //获取手机的连接服务管理器，这里是连接管理器类
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            boolean isConnected = false;
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                isConnected = true;
            }

            // Mobile is checked only when Wi-Fi is not connected; either one alone is enough for
            // true.
            if (!isConnected && mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                isConnected = true;
            }
            ApkManager.onNetworkChange(isConnected);
        }
        else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] nets = connectivityManager.getAllNetworks();

            // An empty network array skips the loop and reports false.
            for (int i = 0; i < nets.length; i++) {
                NetworkInfo netInfo = connectivityManager.getNetworkInfo(nets[i]);
                if (netInfo != null && netInfo.isConnected()) {
                    ApkManager.onNetworkChange(true);
                    return;
                }
            }
            ApkManager.onNetworkChange(false);
        }
    }
}
