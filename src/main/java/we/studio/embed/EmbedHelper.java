/*
 * Gathers device facts as plain values: whether the system looks rooted, the first non-loopback
 * IPv4 address, and the time-zone offset in milliseconds as text. Each method is static and stands
 * alone, with no shared state.
 */
package we.studio.embed;

import android.os.Build;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.TimeZone;

class EmbedHelper {

    /**
     * isRooted checks each of these paths for an existing file and stops at the first one found.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su"
    };

    /**
     * 设备是否已 root：测试签名的系统，或常见位置存在 su
     */
    static boolean isRooted() {
        String buildTags = Build.TAGS;
        // A build tagged test-keys counts as rooted without any file check.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 第一个非回环的 IPv4 地址，没有时返回 null
     */
    static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged, and the method returns null.
            EmbedLog.e(StringFog.decrypt(""), e);
        }
        return null;
    }

    /**
     * 终端时钟相对 UTC 的偏移（毫秒）
     */
    static String getOffsetAcquire() {
        // The offset is taken for the current instant, so daylight saving is included; a zone at
        // UTC+8 gives "28800000" and UTC-5 gives "-18000000".
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }
}
