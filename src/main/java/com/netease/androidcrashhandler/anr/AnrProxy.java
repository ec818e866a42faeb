/*
 * Detects main-thread hangs and saves ANR evidence to the upload directory. start() runs a
 * watchdog with a 5000 ms threshold. When it fires, the listener writes the error's stack trace to
 * crashhunter.anr and calls storageAnrContextInfo. That method starts a background thread that
 * writes to messageContext.message in order: the system's process-error message, the looper
 * messages as JSON, then a second process-error message. The registered JavaCrashCallBack then
 * receives the error. getInstance creates the shared instance lazily and starts message logging
 * only at that first creation.
 */
package com.netease.androidcrashhandler.anr;

import android.app.ActivityManager;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.anr.messageQueue.HandleMessage;
import com.netease.androidcrashhandler.anr.messageQueue.HookMessage;
import com.netease.androidcrashhandler.anr.messageQueue.LooperMessageLoggingManager;
import com.netease.androidcrashhandler.anr.messageQueue.NonHandleMessage;
import com.netease.androidcrashhandler.init.InitProxy;
import com.netease.androidcrashhandler.javacrash.JavaCrashCallBack;
import com.netease.androidcrashhandler.util.CUtil;
import com.netease.androidcrashhandler.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnrProxy {
    public static final String TAG = "AnrProxy";
    /**
     * Shared instance, created on the first getInstance call and returned on every call after
     * that.
     */
    public static AnrProxy sAnrProxy;
    public com.netease.androidcrashhandler.javacrash.JavaCrashCallBack mJavaCrashCallBack = null;
    /**
     * Set before the worker thread starts, so a second ANR in the same instance skips context
     * capture entirely.
     */
    public boolean hasStorageAnrContextInfo = false;

    public static AnrProxy getInstance() {
        if (sAnrProxy == null) {
            sAnrProxy = new AnrProxy();
            // Runs only when the instance is first created, so message logging is started once
            // even if getInstance is called many times.
            LooperMessageLoggingManager.getInstance().start();
        }
        return sAnrProxy;
    }

    /**
     * Polls getProcessesInErrorState once per attempt and returns true as soon as one entry's
     * longMsg is written. For timeout 12, a miss decrements to 11 and sleeps one second. The 12th
     * miss brings it to 0 and ends the loop, so there are at most 12 polls and about 11 s of
     * sleep. An interrupt during the sleep escapes as InterruptedException.
     */
    private boolean storageProcessErrorStateInfo(int timeout) throws InterruptedException {
        LogUtils.i("trace", TAG + " [storageProcessErrorStateInfo] start");
        // "activity" is the string value of Context.ACTIVITY_SERVICE.
        final ActivityManager activityMgr = (ActivityManager) NTCrashHunterKit.sharedKit().getContext().getSystemService("activity");;
        List<ActivityManager.ProcessErrorStateInfo> iprocessErrorStateInfoList;
        boolean getProcessErrorStateInfoResult = false;
        while (true) {
            iprocessErrorStateInfoList = activityMgr.getProcessesInErrorState();
            boolean hasProcessErrorStateInfo = false;
            boolean isGetProcessErrorStateInfoOK = false;
            if (null != iprocessErrorStateInfoList) {
                // only the first non-null entry is recorded
                for (ActivityManager.ProcessErrorStateInfo ipes : iprocessErrorStateInfoList) {
                    if (null == ipes) {
                        continue;
                    }
                    LogUtils.i("trace", TAG + " [storageProcessErrorStateInfo] longMsg= " + ipes.longMsg);
                    hasProcessErrorStateInfo = true;
                    // The blank lines on both sides separate this block from the message JSON
                    // written to the same file.
                    String tmpStr = "\n\n\n" + ipes.longMsg + "\n\n\n";
                    InitProxy initProxy = InitProxy.getInstance();
                    CUtil.str2File(tmpStr, initProxy.sUploadFilePath,
                            "messageContext.message", true);
                    isGetProcessErrorStateInfoOK = true;
                    break;
                }
                getProcessErrorStateInfoResult = hasProcessErrorStateInfo;
            } else {
                LogUtils.i("trace", TAG + " [storageProcessErrorStateInfo] iprocessErrorStateInfoList is null");
            }

            if (isGetProcessErrorStateInfoOK) {
                LogUtils.i("trace", TAG + " [storageProcessErrorStateInfo] 获取cpu信息成功");
                getProcessErrorStateInfoResult = true;
                break;
            } else if (--timeout <= 0) {
                LogUtils.i("trace", TAG + " [storageProcessErrorStateInfo] 获取cpu信息失败，且超时时间已到");
                getProcessErrorStateInfoResult = false;
                break;
            } else {
                LogUtils.i("trace", TAG + " [storageProcessErrorStateInfo] 等待获取cpu信息，还剩超时时间：" + timeout + "s");
                Thread.sleep(1000);
            }
        }

        return getProcessErrorStateInfoResult;
    }

    public com.netease.androidcrashhandler.javacrash.JavaCrashCallBack getJavaCrashCallBack() {
        return mJavaCrashCallBack;
    }

    /**
     * Must be called before an ANR fires; otherwise the listener's callback call on a null field
     * throws NullPointerException.
     */
    public void setJavaCrashCallBack(com.netease.androidcrashhandler.javacrash.JavaCrashCallBack input) {
        mJavaCrashCallBack = input;
    }


    public void start(){
        LogUtils.i("trace", TAG + " [start] start");
        // The argument 5000 is the hang threshold in milliseconds that triggers
        // onAppNotResponding.
        ANRWatchDog anrWatchDog = new ANRWatchDog(5000);
        anrWatchDog.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding (ANRError error) {
                LogUtils.i("trace", TAG + " [start] 发生了anr");
                try {
                    InitProxy initProxy = InitProxy.getInstance();
                    String tmpPathStr = initProxy.sUploadFilePath;
                    File anrFile = new File(tmpPathStr, "crashhunter.anr");
                    // The constructor overwrites any existing crashhunter.anr, so only the latest
                    // ANR trace is kept.
                    FileOutputStream fileOutputStream = new FileOutputStream(anrFile);
                    PrintStream printStream = new PrintStream(fileOutputStream);
                    error.printStackTrace(printStream);
                    printStream.flush();
                    LogUtils.i("trace", TAG + " [start] anr日志写入到 crashhunter.anr");
                    // Returns right after starting its thread, so the callback below runs before
                    // the context info is written.
                    storageAnrContextInfo();
                    //通知java层的Crash处理回调
                    LogUtils.i("trace", TAG + " [start] anr事件回调给接入方");
                    mJavaCrashCallBack.crashCallBack(error);
                } catch (FileNotFoundException e) {
                    LogUtils.i("trace", TAG + " [start] FileNotFoundException=" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        anrWatchDog.start();
    }

    public void storageAnrContextInfo(){
        if(hasStorageAnrContextInfo){
            LogUtils.i("trace", TAG + " [storageAnrContextInfo] 任务已执行");
            return;
        }
        LogUtils.i("trace", TAG + " [storageAnrContextInfo] start");
        hasStorageAnrContextInfo = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager activityMgr = (ActivityManager) NTCrashHunterKit.sharedKit().getContext().getSystemService("activity");
                    //第一次等待获取Cpu信息
                    LogUtils.i("trace", TAG + " [storageAnrContextInfo] 第一次获取 ProcessErrorStateInfo");
                    // The first wait allows up to 12 polls for the system to report this process
                    // in an error state.
                    storageProcessErrorStateInfo(12);
                    //获取消息队列中的message
                    LooperMessageLoggingManager.getInstance().getAnrMeessage();

                    JSONObject messageJSONObject = new JSONObject();
                    JSONArray handleJSONArray = new JSONArray();
                    JSONArray nonhandleJSONArray = new JSONArray();
                    //将死锁的消息存入到JSONObject中
                    BlockingQueue<HandleMessage> handleQueue = LooperMessageLoggingManager.mHandleQueue;
                    LogUtils.i("trace", TAG + " [storageAnrContextInfo] handleQueue size = " + handleQueue.size());
                    if (handleQueue.size() > 0) {
                        ArrayList<HandleMessage> handleMessageArraylist = new ArrayList();
                        while (!handleQueue.isEmpty()) {
                            HandleMessage handleMessage = handleQueue.remove();
                            handleMessageArraylist.add(handleMessage);
                        }
                        for (int index = 0; index < handleMessageArraylist.size(); index++) {
                            handleJSONArray.put(handleMessageArraylist.get(index).parse2Json());
                        }
                    }
                    //将未执行的消息列表中的消息存入到JSONObject中
                    HookMessage.getAllMessageFromMessageQueue(false);
                    ArrayList<NonHandleMessage> nonhandleMessagearraylist = HookMessage.getNonHandleMessageArrayList();
                    for (int index = 0; index < nonhandleMessagearraylist.size(); index++) {
                        nonhandleJSONArray.put(nonhandleMessagearraylist.get(index).parse2Json());
                    }

                    //Json写入到文件中
                    messageJSONObject.put("handle_message", handleJSONArray);
                    messageJSONObject.put("nonhandle_message", nonhandleJSONArray);
                    String messageDataStr = messageJSONObject.toString();
                    InitProxy initProxy = InitProxy.getInstance();
                    // Written between the two process-error blocks, so the file holds the entries
                    // in the order this thread produces them.
                    CUtil.str2File(messageDataStr, initProxy.sUploadFilePath, "messageContext.message", true);
                    //再次等待其他进程获取Cpu信息
                    LogUtils.i("trace", TAG + " [storageAnrContextInfo] 第二次获取 ProcessErrorStateInfo");
                    // The second, longer wait of up to 20 polls gives the system more time if the
                    // first wait found nothing. If the first wait succeeded, the error may be
                    // recorded a second time.
                    storageProcessErrorStateInfo(20);
                } catch (Exception e) {
                    LogUtils.i("trace", TAG + " [storageAnrContextInfo] Exception = " + e.toString());
                    e.printStackTrace();
                } catch (Throwable e) {
                    throw e;
                }
            }
        }).start();
    }
}
