/*
 * Handles monitoring records and drives the upload cycle on a daemon HandlerThread. While
 * ServerConfig's pull is in flight, laggy, page-start, network and white-screen beans wait in an
 * in-memory BeanCache, while crash and cold-start beans go straight to RecordDao. When the pull
 * ends, onConfigPullEnd either flushes the cache to the database and requests an upload, or drops
 * everything. prepareUploadRecord pauses DataUploader, packs rows into uploadPool and hands them
 * over. The success, failure and not-connected messages then clear the pool and resume
 * DataUploader; success and failure also start the next round.
 */
package com.fenlazo.sdk.mix.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenlazo.sdk.mix.bean.BeanCache;
import com.fenlazo.sdk.mix.bean.CrashBean;
import com.fenlazo.sdk.mix.bean.LaggyBean;
import com.fenlazo.sdk.mix.bean.NetworkLogBean;
import com.fenlazo.sdk.mix.bean.PageStartBean;
import com.fenlazo.sdk.mix.bean.StartColdBean;
import com.fenlazo.sdk.mix.bean.WhiteScreenBean;
import com.fenlazo.sdk.mix.config.SdkConfig;
import com.fenlazo.sdk.mix.config.ServerConfig;
import com.fenlazo.sdk.mix.log.Logger;
import com.fenlazo.sdk.mix.net.DataUploader;

import java.util.ArrayList;

/**
 *  写db ，写本地缓存的线程，独立线程，会阻塞或者延迟内容至本地db
 */

public final class DbWriteHandler extends Handler {

    /**
     * Holds the handler created by init; getInstance returns null until then, and each sender
     * catches the resulting exception and only logs it.
     */
    public static final class HandlerHolder{
        public DbWriteHandler handler;

        public static void assignHandler(HandlerHolder holder,DbWriteHandler handler){
            holder.setHandler(handler);
        }

        public static DbWriteHandler getHandlerOf(HandlerHolder holder){
            return holder.getHandler();
        }

        public final DbWriteHandler getHandler() {
            return handler;
        }

        public final void setHandler(DbWriteHandler handler) {
            this.handler = handler;
        }

    }

    /**
     * Created eagerly and never replaced; init swaps only the handler it holds, so a second init
     * would start another thread and replace the handler.
     */
    public static final HandlerHolder holder=new HandlerHolder();

    public static DbWriteHandler getInstance(){
        return HandlerHolder.getHandlerOf(holder);
    }

    //  以下代码是消息定义区域
//__________________________________________________________________________________
    private final static  int MSG_THREAD_INFO=0x300;
    private final static  int MSG_ADD_CRASH=0x301;
    private final static  int MSG_ADD_LAGGY=0x302;
    private final static  int MSG_ADD_START_COLD =0x303;
    private final static  int MSG_ADD_START_PAGE =0x304;
    private final static  int MSG_ADD_NETWORK = 0x305;
    private final static  int MSG_ADD_WHITE_SCREEN_H5 = 0x306;
    private final static  int MSG_UPLOAD_REQUEST = 0x307;
    private final static  int MSG_UPLOAD_RESULT_SUCCESS = 0x308;
    private final static  int MSG_UPLOAD_RESULT_FAILURE = 0x310;
    private final static  int MSG_PREPARE_UPLOAD = 0x311;
    private final static  int MSG_UPLOAD_RESULT_NETWORK_NOT_CONNECT = 0x312;
    private final static  int MSG_CONFIG_PULL_END = 0x313;

//_________________________________________________________________________________

    public BeanCache cachePool;


    public DbWriteHandler(Looper looper) {
        super(looper);
    }


    /**
     * RecordDao is initialised first, and each step has its own try block, so a database failure
     * still leaves the handler thread running.
     */
    public static void init(){
        try{
            RecordDao.init();
        }catch (Exception e){
            logError("init db manager error",e);
        }

        try{
            HandlerThread ht=new HandlerThread("fenlazo_db_thread");
            // A daemon thread, so it does not keep the JVM from exiting.
            ht.setDaemon(true);
            ht.start();
            DbWriteHandler handler=new DbWriteHandler(ht.getLooper());
            HandlerHolder.assignHandler(holder,handler);
            // Must come after assignHandler, because requestThreadInfo posts through getInstance()
            // and not through this.
            handler.requestThreadInfo();
        }catch (Exception e){
            logError("init db handler error",e);
        }
    }



    //  以下代码是消息发送区域
    //________________________________________________________________________________

    public final void requestThreadInfo(){
        try{
            // Posted to the queue, so the thread logged is the db thread.
            getInstance().sendEmptyMessage(MSG_THREAD_INFO);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }

    /**
     * Calls handleMessage directly instead of posting, so the record is handled on the caller's
     * thread; the other five record senders do the same.
     */
    public static void sendCrashRecord(CrashBean crash){
        try{
            Message msg= Message.obtain();
            msg.what=MSG_ADD_CRASH;
            msg.obj=crash;
            getInstance().handleMessage(msg);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }

    public static void sendLaggyRecord(LaggyBean laggy){
        try{
            Message msg= Message.obtain();
            msg.what=MSG_ADD_LAGGY;
            msg.obj=laggy;
            getInstance().handleMessage(msg);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }

    public static void sendColdStartRecord(StartColdBean startCold){
        try{
            Message msg= Message.obtain();
            msg.what=MSG_ADD_START_COLD;
            msg.obj=startCold;
            getInstance().handleMessage(msg);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }

    public static void sendPageStartRecord(PageStartBean pageStart){
        try{
            Message msg= Message.obtain();
            msg.what=MSG_ADD_START_PAGE;
            msg.obj=pageStart;
            getInstance().handleMessage(msg);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }


    public static void sendNetworkRecord(NetworkLogBean log){
        try{
            Message msg= Message.obtain();
            msg.what=MSG_ADD_NETWORK;
            msg.obj=log;
            getInstance().handleMessage(msg);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }


    public static void sendWhiteScreenRecord(WhiteScreenBean whiteScreen){
        try{
            Message msg= Message.obtain();
            msg.what=MSG_ADD_WHITE_SCREEN_H5;
            msg.obj=whiteScreen;
            getInstance().handleMessage(msg);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }

    /**
     * Posted rather than handled inline, so packing for this request runs on the db thread.
     */
    public static void requestUpload(){
        try{
            getInstance().sendEmptyMessage(MSG_UPLOAD_REQUEST);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }

    public static void sendUploadSuccess(){
        try{
            getInstance().sendEmptyMessage(MSG_UPLOAD_RESULT_SUCCESS);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }

    public static void sendNetworkNotConnect(){
        try{
            getInstance().sendEmptyMessage(MSG_UPLOAD_RESULT_NETWORK_NOT_CONNECT);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }
    /**
     * The failure is handled 10000 ms later, which spaces out retries, since dealUploadFailure
     * starts a new round.
     */
    public static void sendUploadFailureDelayed(){
        try{
            logWarning("send a delay 10000ms upload data failure msg...!");
            getInstance().sendEmptyMessageDelayed(MSG_UPLOAD_RESULT_FAILURE, 10000L);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }

    public static void sendPrepareUpload(){
        try{
            getInstance().sendEmptyMessage(MSG_PREPARE_UPLOAD);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }

    /**
     * Posted from the server-config callbacks, after ServerConfig.enabled has already been
     * cleared.
     */
    public static void sendConfigPullEnd(){
        try{
            getInstance().sendEmptyMessage(MSG_CONFIG_PULL_END);
        }catch (Exception e){
            logError("send msg error",e);
        }
    }



    // 以下实现消息处理

    @Override
    public void handleMessage(Message msg) {
        // The base Handler implementation does nothing; record messages with a null obj are
        // ignored.
        super.handleMessage(msg);
        Object obj=msg.obj;
        switch (msg.what){
            case MSG_THREAD_INFO:
                logThreadInfo();
                break;
            case MSG_ADD_CRASH:
                if(obj!=null){
                    addCrashRecord((CrashBean)obj);
                }
                break;
            case MSG_ADD_LAGGY:
                if(obj!=null){
                    addLaggyRecord((LaggyBean)obj);
                }
                break;
            case MSG_ADD_START_COLD:
                if(obj!=null){
                    addColdStartRecord((StartColdBean)obj);
                }
                break;
            case MSG_ADD_START_PAGE:
                if(obj!=null){
                    addPageStartRecord((PageStartBean)obj);
                }
                break;
            case MSG_ADD_NETWORK:
                if(obj!=null){
                    addNetworkRecord((NetworkLogBean)obj);
                }
                break;
            case MSG_ADD_WHITE_SCREEN_H5:
                if(obj!=null){
                    addWhiteScreenRecord((WhiteScreenBean)obj);
                }
                break;
            // MSG_UPLOAD_REQUEST and MSG_PREPARE_UPLOAD lead to the same packing step.
            case MSG_UPLOAD_REQUEST:
                prepareUploadRecord();
                break;
            case MSG_UPLOAD_RESULT_SUCCESS:
                dealUploadSuccess();
                break;
            case MSG_UPLOAD_RESULT_FAILURE:
                dealUploadFailure();
                break;
            case MSG_PREPARE_UPLOAD:
                prepareUploadRecord();
                break;
            case MSG_UPLOAD_RESULT_NETWORK_NOT_CONNECT:
                dealNetworkNotConnect();
                break;
            case MSG_CONFIG_PULL_END:
                onConfigPullEnd();
                break;
            default:
                break;
        }
    }


    // 以下开始具体业务
//__________________________________________________________________________________

    private static final String THIS_FILE="FenlazoDB";

    public static void logInfo(String msg){
        Logger.debug(THIS_FILE,msg);
    }

    public static void logWarning(String msg){
        Logger.warnIfEnabled(THIS_FILE,msg);
    }

    public static void logError(String msg,Throwable throwable){
        Logger.warnIfEnabledWithThrowable(THIS_FILE,msg,throwable);
    }

    /**
     * Only logs which thread runs it; init posts it once, showing that messages reach the db
     * thread.
     */
    public final void logThreadInfo() {
        Thread thread = Thread.currentThread();
        logInfo("Thread name: " + thread.getName() + " id: " + thread.getId());
    }





    /**
     * Crashes are saved even during the pull, and unlike the other kinds no upload is requested
     * here, so the crash waits for a round started by another record or result.
     */
    public final void addCrashRecord(CrashBean crash){
        if(ServerConfig.isEnabled()){
            RecordDao.saveCrash(crash);
        }else{
            if(SdkConfig.isCanUpload()){
                RecordDao.saveCrash(crash);
            }else{
                logInfo("drop record: crash");
            }
        }
    }

    /**
     * Synchronized because record senders run handleMessage on caller threads, so several can
     * reach cachePool at once; during the pull the bean goes only to memory.
     */
    public final synchronized void addLaggyRecord(LaggyBean laggy){
        if(ServerConfig.isEnabled()){
            if(cachePool==null){
                cachePool=new BeanCache();
            }
            int size=cachePool.addLaggyBean(laggy);
            logInfo("cache add: laggy , pool size: "+size);
        }else{
            if(SdkConfig.isCanUpload()){
                RecordDao.saveLaggy(laggy);
                requestUpload();
            }else{
                logInfo("drop record: laggy");
            }
        }
    }

    /**
     * Like crashes, cold-start records go to the database during the pull; after it they are
     * stored with an upload request only when uploading is allowed, and dropped otherwise.
     */
    public final void addColdStartRecord(StartColdBean startCold){
        if(ServerConfig.isEnabled()){
            RecordDao.saveStartCold(startCold);
        }else {
            if(SdkConfig.isCanUpload()){
                RecordDao.saveStartCold(startCold);
                requestUpload();
            }else{
                logInfo("drop record: start of cold");
            }
        }
    }

    public final synchronized void addPageStartRecord(PageStartBean pageStart){
        if(ServerConfig.isEnabled()){
            if(cachePool==null){
                cachePool=new BeanCache();
            }
            int size=cachePool.addPageStartBean(pageStart);
            logInfo("cache add: start of page , pool size: "+size);
        }else{
            if(SdkConfig.isCanUpload()){
                RecordDao.saveStartPage(pageStart);
                requestUpload();
            }else{
                logInfo("drop record: start of page");
            }
        }
    }

    /**
     * Same routing as laggy: memory during the pull; after it, the database plus an upload request
     * when allowed, dropped otherwise.
     */
    public final synchronized void addNetworkRecord(NetworkLogBean network){
        if(ServerConfig.isEnabled()){
            if(cachePool==null){
                cachePool=new BeanCache();
            }
            int size=cachePool.addNetworkLogBean(network);
            logInfo("cache add: network log , pool size: "+size);
        }else{
            if(SdkConfig.isCanUpload()){
                RecordDao.saveNetworkLog(network);
                requestUpload();
            }else{
                logInfo("drop record: network log");
            }
        }
    }


    public final synchronized void addWhiteScreenRecord(WhiteScreenBean whiteScreen){
        if(ServerConfig.isEnabled()){
            if(cachePool==null){
                cachePool=new BeanCache();
            }
            int size=cachePool.addWhiteScreenBean(whiteScreen);
            logInfo("cache add: h5 white screen , pool size: "+size);
        }else{
            if(SdkConfig.isCanUpload()){
                RecordDao.saveH5WhiteScreen(whiteScreen);
                requestUpload();
            }else{
                logInfo("drop record: h5 white screen");
            }
        }
    }

    /**
     * When upload is allowed, cached beans are written in the order laggy, page start, network,
     * white screen, and then one upload is requested. Otherwise the cache and every row of all six
     * tables are deleted, including crashes and cold starts saved during the pull.
     */
    public final synchronized void onConfigPullEnd(){
        logInfo("server config pull end.");
        if(ServerConfig.isEnabled()){
            // not expected: the flag is cleared before this message is sent
            logWarning("server config is loading... where send msg to tell you pull config end?!");
        }else{
            if(SdkConfig.isCanUpload()){
                logInfo("write caches into db");
                // write to db
                if(cachePool!=null){
                    // The lists come from the cache getters; clearAll afterwards empties the pool
                    // before the reference is dropped.
                    ArrayList<LaggyBean> laggyBeans=cachePool.getLaggyBeans();
                    for(int i=0;i<laggyBeans.size();i++){
                        RecordDao.saveLaggy(laggyBeans.get(i));
                    }
                    ArrayList<PageStartBean> pageStartBeans=cachePool.getPageStartBeans();
                    for(int i=0;i<pageStartBeans.size();i++){
                        RecordDao.saveStartPage(pageStartBeans.get(i));
                    }
                    ArrayList<NetworkLogBean> networkLogBeans=cachePool.getNetworkLogBeans();
                    for(int i=0;i<networkLogBeans.size();i++){
                        RecordDao.saveNetworkLog(networkLogBeans.get(i));
                    }
                    ArrayList<WhiteScreenBean> whiteScreenBeans=cachePool.getWhiteScreenBeans();
                    for(int i=0;i<whiteScreenBeans.size();i++){
                        RecordDao.saveH5WhiteScreen(whiteScreenBeans.get(i));
                    }
                    cachePool.clearAll();
                }
                // Set to null in both branches; once the pull is over, the add methods no longer
                // touch it.
                cachePool=null;
                requestUpload();
            }else{
                if(cachePool!=null){
                    cachePool.clearAll();
                }
                cachePool=null;
                logInfo("drop all data from caches...");
                // The count each clear call returns goes into the summary logged below.
                int crashDrop=RecordDao.clearAllCrashes();
                int laggyDrop=RecordDao.clearAllLaggy();
                int coldDrop=RecordDao.clearAllStartCold();
                int pageDrop=RecordDao.clearAllStartPages();
                int hwsDrop=RecordDao.clearAllH5WhiteScreens();
                int networkDrop=RecordDao.clearAllNetworkLogs();
                StringBuilder builder=new StringBuilder();
                builder.append("drop all data from db...(")
                        .append("net: ").append(networkDrop)
                        .append(" page: ").append(pageDrop)
                        .append(" laggy: ").append(laggyDrop)
                        .append(" hws: ").append(hwsDrop)
                        .append(" crash: ").append(crashDrop)
                        .append(" cold: ").append(coldDrop)
                        .append(" )");
                logInfo(builder.toString());
            }
        }
    }

    public final void dealUploadSuccess(){
        logInfo("dealUploadResultSuccess()");
        // With no packed batch the removal is skipped, but DataUploader is still resumed and a new
        // round started.
        if(uploadPool!=null){
            try{
                BeanCache uploadedPool=uploadPool;
                // Counts are taken before removal, for the log; removal is given the beans that
                // were packed into uploadPool for this batch.
                int crashCount=uploadedPool.getCrashBeans().size();
                int laggyCount=uploadedPool.getLaggyBeans().size();
                int networkCount=uploadedPool.getNetworkLogBeans().size();
                int coldCount=uploadedPool.getStartColdBeans().size();
                int pageCount=uploadedPool.getPageStartBeans().size();
                int whiteCount=uploadedPool.getWhiteScreenBeans().size();

                RecordDao.removeCrashes(uploadedPool.getCrashBeans());
                RecordDao.removeLaggy(uploadedPool.getLaggyBeans());
                RecordDao.removeStartCold(uploadedPool.getStartColdBeans());
                RecordDao.removeStartPages(uploadedPool.getPageStartBeans());
                RecordDao.removeNetworkLogs(uploadedPool.getNetworkLogBeans());
                RecordDao.removeH5WhiteScreens(uploadedPool.getWhiteScreenBeans());

                StringBuilder builder=new StringBuilder();
                builder.append("remove data for upload success! ")
                        .append("net: ").append(networkCount)
                        .append(" page: ").append(pageCount)
                        .append(" laggy: ").append(laggyCount)
                        .append(" hws: ").append(whiteCount)
                        .append(" crash: ").append(crashCount)
                        .append(" cold: ").append(coldCount)
                        .append(" ");
                logInfo(builder.toString());
            }catch (Exception e){
                logError("remove data for upload success error",e);
            }
        }
        // Clearing the pool, resuming and posting MSG_PREPARE_UPLOAD keep uploading batch after
        // batch until prepareUploadRecord finds too few rows.
        uploadPool=null;
        DataUploader.resume();
        sendPrepareUpload();
    }

    public final void dealUploadFailure(){
        logInfo("dealUploadResultFailure()");
        // The failed batch's rows are not removed, so the next round fetches them again.
        uploadPool=null;
        DataUploader.resume();
        sendPrepareUpload();
    }

    public final void dealNetworkNotConnect(){
        // The next round begins only when a later requestUpload or sendPrepareUpload arrives.
        logInfo("dealUploadNetworkNotConnect()");
        //在网络都没连接的情况下,不去做上传动作,不再发送PrepareUpload
        uploadPool=null;
        DataUploader.resume();
    }




    public BeanCache uploadPool;   //用这个来打包，从数据库查出关于缓存pool

    /**
     * Builds one batch from the database in the priority crash, laggy, cold start, white screen,
     * network, page start, and hands it to DataUploader.
     */
    public final void prepareUploadRecord(){
        // while DataUploader is paused an upload is running; its result message will trigger the next round.
        if(DataUploader.isPaused()){
            logInfo("record log is uploading... ignore message...");
            return;
        }
        try{
            // Paused before packing, so upload requests that arrive meanwhile are ignored; every
            // path below either hands the pool to DataUploader or resumes it.
            DataUploader.pause();
            //从数据库中读取数据进行打包
            int maxUploadSize= SdkConfig.getUploadDataMaxSize();
            uploadPool=null;
            BeanCache finalPool;
            finalPool=uploadPool=new BeanCache();
            // With a batch size of 1, one record of each kind is fetched, so a batch can hold up
            // to six records.
            if(maxUploadSize==1){
                ArrayList<CrashBean> crashs=RecordDao.fetchCrashes(maxUploadSize);
                ArrayList<StartColdBean> startColds=RecordDao.fetchStartCold(maxUploadSize);
                ArrayList<WhiteScreenBean> whiteScreens=RecordDao.fetchH5WhiteScreens(maxUploadSize);
                ArrayList<NetworkLogBean> network=RecordDao.fetchNetworkLogs(maxUploadSize);
                ArrayList<PageStartBean> pageStarts=RecordDao.fetchStartPages(maxUploadSize);
                ArrayList<LaggyBean> laggys=RecordDao.fetchLaggy(maxUploadSize);
                finalPool.setCrashBeans(crashs);
                finalPool.setStartColdBeans(startColds);
                finalPool.setWhiteScreenBeans(whiteScreens);
                finalPool.setNetworkLogBeans(network);
                finalPool.setPageStartBeans(pageStarts);
                finalPool.setLaggyBeans(laggys);
            }else{
                // Each kind is asked only for the remaining quota, maxUploadSize minus
                // getTotalSize(). Example with size 5: two crashes leave 3, three laggy rows fill
                // it, and the remaining kinds are not queried.
                ArrayList<CrashBean> crashs=RecordDao.fetchCrashes(maxUploadSize-finalPool.getTotalSize());
                finalPool.setCrashBeans(crashs);
                if(finalPool.getTotalSize()<maxUploadSize){
                    ArrayList<LaggyBean> laggys=RecordDao.fetchLaggy(maxUploadSize-finalPool.getTotalSize());
                    finalPool.setLaggyBeans(laggys);
                    if(finalPool.getTotalSize()<maxUploadSize){
                        ArrayList<StartColdBean> startColds=RecordDao.fetchStartCold(maxUploadSize-finalPool.getTotalSize());
                        finalPool.setStartColdBeans(startColds);
                        if(finalPool.getTotalSize()<maxUploadSize){
                            ArrayList<WhiteScreenBean> whiteScreens=RecordDao.fetchH5WhiteScreens(maxUploadSize-finalPool.getTotalSize());
                            finalPool.setWhiteScreenBeans(whiteScreens);
                            if(finalPool.getTotalSize()<maxUploadSize){
                                ArrayList<NetworkLogBean> network=RecordDao.fetchNetworkLogs(maxUploadSize-finalPool.getTotalSize());
                                finalPool.setNetworkLogBeans(network);
                                if(finalPool.getTotalSize()<maxUploadSize){
                                    ArrayList<PageStartBean> pageStarts=RecordDao.fetchStartPages(maxUploadSize-finalPool.getTotalSize());
                                    finalPool.setPageStartBeans(pageStarts);
                                    // If all six kinds together fall short of the quota, the pool
                                    // is cleared; with size 5 and only 3 stored rows, nothing is
                                    // sent until more records build up.
                                    if(finalPool.getTotalSize()<maxUploadSize){
                                        finalPool.clearAll();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // An empty pool resumes DataUploader at once, since no result message will come to do
            // it.
            if(finalPool.isEmpty()){
                logInfo("send data wrapper bean is empty...");
                DataUploader.resume();
            }else{
                //上传数据
                DataUploader.upload(finalPool);
            }
        }catch (Exception e){
            // Any exception during packing resumes DataUploader; otherwise every later request
            // would be ignored as already uploading.
            Logger.warnChunkedWithThrowable("FenlazoUpload","prepareUploadRecordLog() cause error!",e);
            DataUploader.resume();
        }
    }
}
