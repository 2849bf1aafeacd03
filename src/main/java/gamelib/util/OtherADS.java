/*
 * Reads and writes a per-package properties file in a fixed external-storage directory. The file
 * can override the values passed to GameApi.initAd. At application start, initOtherAdOnApp writes
 * a default file when write permission is granted. At activity start, initOtherAdOnActivity loads
 * the file into the static fields proAdCtr and proAdSwitch. If the loaded counter is zero or more,
 * those values are used. Otherwise the code from the SDK is used when the GameConfig switch is on,
 * or 0 when it is off.
 */
package gamelib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import gamelib.GameApi;
import gamelib.GameConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class OtherADS
{
    /**
     * The file is named after the package, as <packageName>.properties inside this directory.
     */
    private static final String pro_file_path = "/sdcard/parker/app/";

    /**
     * These two keys are read back by loadProperities. The generated default file never contains
     * them.
     */
    private static final String PRO_AD_CTR = "PRO_AD_CTR";
    private static final String PRO_AD_SWITCH = "PRO_AD_SWITCH";


    //UMENG key and channel
    private static final String UMENG_KEY = "UMENG_KEY";
    /**
     * These keys, and AD_CTR_KEY and AD_CTR_CHANNEL below, are only written into the default file.
     */
    private static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    //AD CTR key and channel
    private static final String AD_CTR_KEY = "AD_CTR_KEY";
    private static final String AD_CTR_CHANNEL = "AD_CTR_CHANNEL";


    /**
     * A value of -1 means no override. loadProperities reports success only for values of 0 or
     * more.
     */
    public static int proAdCtr = -1;
    public static boolean proAdSwitch = true;

    /**
     * 有权限时创建配置文件
     * */

    public static void initOtherAdOnApp(Context context)
    {
        // Without storage permission the file is not created, and GameConfig.is_device_phone stays
        // unchanged.
        if(hasPermission(context))
        {
            createPropertiesFile(context);
        }
    }

    static Handler mHandler;
    static boolean isCcaved;
    static int nub = 1;
    static boolean son = true;

    /**
     * 开关打开时初始化SDK开关
     * */
    public static void initSwitch(Activity activity)
    {
        Log.e("ads_ctr_ccav",GameConfig.sourceId+" "+GameConfig.channel.getKeycode()+" "+GameConfig.switch_key);
        // The SDK switch is initialised only when GameConfig reports the switch as on.
        if(GameConfig.is_switch_on())
        {
            GameApi.iSdkApi.sdkApiInitSwitch();

        }
    }

    /**
     * 初始化广告参数
     * */
    public static void initOtherAdOnActivity(Activity activity)
    {

        // The && short-circuits, so the file is read only after it has been found.
        if(hasPropertiesFile(activity) && loadProperities(activity))
        {
            // Both toasts appear only on the override path, so they show when a usable file is
            // present.
            GameApi.showToast("debug ing");

            GameApi.initAd(activity, proAdCtr, proAdSwitch);
            GameApi.showToast("Message: " + proAdCtr +" "+proAdSwitch);
        }else{

            if(GameConfig.is_switch_on())
            {
                // With no usable override, the SDK supplies the code when the switch is on.
                // Otherwise 0 is passed, and the switch is always true.
                GameApi.initAd(activity,GameApi.iSdkApi.sdkApiGetCode(), true);
            }else{
                GameApi.initAd(activity,0, true);
            }
        }
    }

    /**
     * 是否有权限
     * */
    private static boolean hasPermission(Context context)
    {
        // Below Android M, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        } else {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 是否有配置文件
     * */
    private static boolean hasPropertiesFile(Context context)
    {
        // Without permission the file is treated as absent, even if it exists.
        if(hasPermission(context))
        {
            File file = new File(pro_file_path,context.getPackageName()+".properties");
            if (file.exists() && file.isFile())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 读取配置文件
     * */
    private static boolean loadProperities(Context context)
    {
        Properties props = new Properties();
        BufferedInputStream bis = null;
        try {
            File file = new File(pro_file_path,context.getPackageName()+".properties");
            bis = new BufferedInputStream(new FileInputStream(file));
            props.load(bis);

            // A missing key falls back to "-1", which gives -1 and a false result. For example, a
            // file with PRO_AD_CTR=3 gives 3, and the method returns true.
            proAdCtr =  Integer.parseInt(props.getProperty(PRO_AD_CTR, "-1"));
            // parseBoolean gives true only for "true" in any letter case. A missing key defaults
            // to true; any other text gives false.
            proAdSwitch =  Boolean.parseBoolean(props.getProperty(PRO_AD_SWITCH,"true"));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }finally {
            if (bis!=null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing key, an unreadable file, a non-numeric value or a value below zero all count as
        // "no override".
        return proAdCtr > -1;
    }

    /**
     * 创建配置文件
     * */
    private static void createPropertiesFile(Context context)
    {
        File destDir = new File(pro_file_path);
        // The directory is never created. If it is missing, the method returns before
        // is_device_phone is set.
        if (!destDir.isDirectory()) {
            return;
        }
        File file = new File(destDir,context.getPackageName()+".properties");
        // An existing file is never overwritten, so values edited into it by hand survive later
        // starts.
        if (!file.exists())
        {
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                Properties properties = new Properties();
                properties.setProperty(UMENG_KEY, GameConfig.UMENG_KEY);
                properties.setProperty(UMENG_CHANNEL, (GameConfig.channel.name()));
                properties.setProperty(AD_CTR_KEY, GameConfig.KEZI_KEY);
                properties.setProperty(AD_CTR_CHANNEL, GameConfig.channel.getKeycode());
                properties.store(bos, "init");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This is reached whenever the directory exists, whether the file already existed, was
        // just written, or failed to write.
        GameConfig.is_device_phone = true;
    }
}
