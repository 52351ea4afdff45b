/*
 * Holds one process-wide configuration object with app and device details and the two upload
 * settings the rest of the SDK reads. init() runs initSdk() on that object. It proceeds only with
 * a non-null context, in the process named after the package, and only once. It keeps a soft
 * reference to the application context and loads app info. It then starts the database handler,
 * crash handler and looper monitor, and finally the server-config fetch. The fetch callbacks write
 * canUpload and uploadMaxSize through the synchronized static setters, and DbWriteHandler reads
 * them from its own thread.
 */
package com.fenlazo.sdk.mix.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fenlazo.sdk.mix.crash.CrashHandlerInstaller;
import com.fenlazo.sdk.mix.db.DbWriteHandler;
import com.fenlazo.sdk.mix.log.Logger;
import com.fenlazo.sdk.mix.monitor.LooperMonitor;
import com.fenlazo.sdk.mix.util.AppMetaData;
import com.fenlazo.sdk.mix.util.SystemUtils;

import java.lang.ref.SoftReference;

/**
 * 默认配置，这里包含了一些基本信息，如appId
 */

public final class SdkConfig {
    private static final String THIS_FILE="FenlazoConfig";
    /**
     * Created lazily by getInstance; every static getter and setter in this class goes through it.
     */
    public static  SdkConfig instance=null;
    public SoftReference<Context> contextRef=null;
    /**
     * Set only as the last step of initSdk, so any later call from the main process returns early.
     */
    public boolean initialized=false;


    public String appId="";
    public boolean debug=true;
    public String packageName="";
    public String appLabel="";
    public String versionName="";
    public String deviceModel= Build.MODEL;
    public String screenSize="";
    public String osName="Android";
    /**
     * Device fields are filled at construction from Build; the app fields stay empty strings until
     * loadAppInfo runs.
     */
    public String osVersion="API "+ Build.VERSION.SDK_INT;

    /**
     * Maximum records per upload batch; it stays 5 unless the server config returns a value above
     * 1.
     */
    public int uploadMaxSize =5;
    /**
     * Stays false until ServerConfig reports a positive value; once the pull is over,
     * DbWriteHandler drops records while it is false.
     */
    public boolean canUpload =false;



    public SdkConfig() {
    }


    /**
     * Double-checked locking: the synchronized block is entered only while instance is still null.
     */
    public  static SdkConfig getInstance(){
        if(instance ==null){
            synchronized (SdkConfig.class){
                if(instance ==null){
                    instance =new SdkConfig();
                }
            }
        }
        return  instance;
    }




    public static  void init(Context context){
        getInstance().initSdk(context);
    }


    public final void setContext(Context context){
        // Keeps the application context rather than the one passed in, and holds it softly, so
        // getContextRef().get() can return null.
        this.contextRef=new SoftReference<>(context.getApplicationContext());
    }



    public final void initSdk(Context context){
        if(context ==null){
            Logger.error(THIS_FILE,"init failed! reason: a null context...");
            return;
        }
        String prosName=SystemUtils.getProcessName(context);
        String packName="";
        try{
            packName=context.getPackageName();
        }catch (Exception e){}
        Logger.warnChunked(THIS_FILE,"process name: "+prosName+" package name: "+packName);
        // Init goes on only in the process whose name equals the package name; if either name is
        // empty, the check is skipped and init continues.
        if(!TextUtils.isEmpty(prosName)&&!TextUtils.isEmpty(packName)){
            if(!packName.equals(prosName)){
                Logger.warnChunked(THIS_FILE,"sdk init from other thread,ignore...");
                return;
            }
        }
        if(initialized){
            Logger.warnChunked(THIS_FILE,"sdk has been init...!");
            return;
        }
        // DbWriteHandler.init must run before fetchServerConfig, because the fetch result posts
        // MSG_CONFIG_PULL_END through DbWriteHandler.getInstance(), which stays null until init
        // assigns it.
        setContext(context);
        loadAppInfo(context);
        // load db
        DbWriteHandler.init();
        // install crash handler
        CrashHandlerInstaller.install();
        // begin monitor
        LooperMonitor.start2();
        // query server config
        ServerConfig.fetchServerConfig(getAppLabel());
        initialized =true;
    }



    /**
     * Each field is read in its own try block, so a failure is logged and leaves only that field
     * at its default while the rest still load.
     */
    public final void loadAppInfo(Context context){
        try{
            setDebugMode(AppMetaData.isDebugMode());
            logInfo("parse app debug mode is: "+isDebug());
        }catch (Exception e){
            Log.e(THIS_FILE,"init app debug mode error!",e);
        }
        try{
            this.packageName=context.getPackageName();
        }catch (Exception e){
            Log.e(THIS_FILE,"init app package name error!",e);
        }
        try{
            this.appLabel = AppMetaData.getAppLabel();
        }catch (Exception e){
            Log.e(THIS_FILE,"init app label error!",e);
        }
        try {
            PackageInfo pkg=context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            this.versionName =pkg.versionName;
            String.valueOf(pkg.versionCode);
        }catch (Exception e){
            Log.e(THIS_FILE,"init app version info error!",e);
        }

        try{
            DisplayMetrics display=context.getResources().getDisplayMetrics();
            // Stored as width_height in pixels; for example, 1080 by 2340 gives 1080_2340.
            this.screenSize =display.widthPixels+"_"+display.heightPixels;
        }catch (Exception e){
            Log.e(THIS_FILE,"init os screen config error!",e);
        }
    }

    public final void setDebug(boolean debug){
        this.debug=debug;
    }

    public static void logInfo(String msg){
        Logger.debug(THIS_FILE,msg);
    }

    public static void setDebugMode(boolean isDebug){
        getInstance().setDebug(isDebug);
    }

    public boolean isDebug(){
        return debug;
    }

    public static String getOsVersion(){
        return getInstance().osVersion;
    }


    public static String getDeviceModel() {
        return getInstance().deviceModel;
    }

    public static String getAppLabel(){
        return getInstance().appLabel;
    }

    public static String getPackageName(){
        return getInstance().packageName;
    }

    public static String getVersionName(){
        return getInstance().versionName;
    }

    public static String getOsName(){
        return getInstance().osName;
    }


    public static String getScreenSize(){
        return getInstance().screenSize;
    }


    public SoftReference<Context> getContextRef(){
        return this.contextRef;
    }


    @Override
    public String toString() {
        Context context=this.contextRef!=null?this.contextRef.get():null;
        return "FenlazoConfig{" +
                "Context="+context+
                ", appID='" + appId + '\'' +
                ", isDebug=" + isDebug() +
                '}';
    }

    /**
     * Values below 1 are rejected with a warning and the previous size is kept; for example, 0
     * leaves the default 5.
     */
    public synchronized static  void setUploadDataMaxSize(int size){
        if(size<1){
            Logger.warnChunked(THIS_FILE,"set upload data max size error(size should >=1)!");
            return;
        }
        getInstance().uploadMaxSize =size;
        logInfo("set data upload to server size: "+ size);
    }


    /**
     * These statics lock on SdkConfig.class, so writes from the server-config callback and reads
     * from the db thread are serialized.
     */
    public synchronized static  void setCanUpload(boolean canUpload){
        getInstance().canUpload=canUpload;
        logInfo("set can upload to server: "+ canUpload);
    }

    public synchronized static int getUploadDataMaxSize(){
        return getInstance().uploadMaxSize;
    }

    public synchronized static boolean isCanUpload(){
        return getInstance().canUpload;
    }
}
