/*
 * Loads two sound effects into a SoundPool and plays them by integer key, through one lazily
 * created instance from getInstance. init stores the Context and its default AssetManager, then
 * loadSounds tries the current skin's AssetManager first and falls back to those defaults. Each
 * loaded sound is kept in two maps: one by key for playSound, one by sample id for the
 * load-complete callback that marks it playable. Loading and playing are both skipped unless
 * AppConfig.soundVolume lies in (0, 1], and release drops the pool and maps.
 */
package com.netease.mpay.widget.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.netease.mpay.AppConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.skin.SkinManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public  class SoundBox{
    public Context context;
    public AssetManager assets;
    /**
     * Key to sound: 1 is click.mp3 and 2 is alert.mp3, as registered in loadSoundsFrom.
     */
    public Map<Integer, SoundInfo> soundItemsByKey = new HashMap<>();
    /**
     * Holds the same SoundInfo objects, indexed by the sample id SoundPool.load returned, so
     * onLoadComplete can find which sound finished.
     */
    public Map<Integer, SoundInfo> soundItemsByLoadId = new HashMap<>();
    public SoundPool soundPool;
    /**
     * Holds the hashCode of the AssetManager whose sounds all loaded; -1 means none. A match lets
     * loadSoundsFrom skip reloading.
     */
    public int loadedManagerHash = -1;

    /**
     * volatile is what makes the double-checked locking in getInstance correct: no thread can see
     * a partly built instance.
     */
    public static volatile SoundBox instance;

    public static SoundBox getInstance() {
        if(instance == null){
            synchronized (SoundBox.class){
                // This second null test, inside the lock, stops two threads that both passed the
                // first test from each creating an instance.
                if(instance == null){
                    SoundBox soundBox = new SoundBox();
                    instance = soundBox;
                }

            }
        }

        return instance;
    }



    private void playClickSound(){
        // Key 1 is the click sound loaded from click.mp3.
        int soundKey = 1;
        playSound(soundKey);

    }

    public  synchronized void playSound(int soundKey){
        if(soundItemsByKey == null){
            return;
        }
        SoundInfo mp3 = soundItemsByKey.get(soundKey);
        // The loaded flag is set asynchronously by the load-complete listener, so a sound
        // requested before decoding finishes is skipped silently, not queued.
        if(mp3 ==null || !mp3.isLoaded()){
            return;
        }
        Integer soundId = mp3.getSoundId();
        if(soundId ==null){
            Logger.log("SoundBox: " + mp3.getName() + "'s soundId is null!");
            return;
        }
        float sound_volume = AppConfig.soundVolume;
        // Example: a volume of 0.5 plays at half level on both channels, while 0 or anything above
        // 1.0 plays nothing.
        boolean sound_switch = sound_volume > 0.0f && sound_volume <= 1.0f;
        if(sound_switch){
            soundPool.play(soundId,
                    //左右声道声音大小
                    sound_volume, sound_volume,
                    //优先级别：0最低
                    1,
                    //循环设置 0播放1次，-1或者大于0的正数循环播放
                    0,
                    //播放时的速度[0.5,2]：0.5声音降低一半；1.0为正常速度；2.0比正常速度快一倍
                    1.0f);
        }
    }
    public synchronized void init(Context c) {
        if (c == null) {
            return;
        }
        Logger.log("SoundBox --------init--------");
        this.context = c;
        this.assets = c.getAssets();
        // Loading goes through the shared instance, which only sees the context and assets just
        // stored when init was called on that same instance.
        SoundBox soundBox = SoundBox.getInstance();
        soundBox.loadSounds(); //initialize, load sounds

    }


    public synchronized boolean loadSounds() {
        if (context == null) {
            return false;
        }
        Logger.log("SoundBox --------loadSounds--------");
        // The skin's AssetManager may differ from the default one stored in init;
        // loadSoundsWithFallback decides which set ends up loaded.
        AssetManager assetManager = SkinManager.getInstance(context).getAssetManager(); //从皮肤获取
        boolean res = loadSoundsWithFallback(assetManager);
        return res;
    }

    public synchronized void release(){
        Logger.log("SoundBox: soundbox release is called");
        if(soundItemsByKey !=null){
            soundItemsByKey.clear();
        }
        if(soundItemsByLoadId !=null){
            soundItemsByLoadId.clear();
        }
        if(soundPool !=null){
            // Once the pool is released and nulled, the listener's pool == soundPool test rejects
            // any late callbacks from it.
            soundPool.release();
            soundPool = null;
        }
        // Resetting the hash forces the next loadSoundsFrom to build a new pool, even for the same
        // AssetManager.
        loadedManagerHash = -1;

    }

    /**
     * 声明并加载一个音频
     *
     * @param assetManager 读取音频的AssetManager
     * @param soundKey 音效key
     * @param name     音频文件名
     */
    public final boolean loadSound(AssetManager assetManager, int soundKey, String name) {
        // Example: the name click.mp3 is opened as mpay_sounds/click.mp3 inside the given
        // AssetManager.
        String soundPath = "mpay_sounds/" + name;
        try {
            SoundInfo soundInfo = new SoundInfo(soundPath);
            AssetFileDescriptor afd = assetManager.openFd(soundInfo.getPath());
            int id;

            // load returns a sample id at once, while decoding finishes later in onLoadComplete.
            id = soundPool.load(afd, 1);

            soundInfo.setSoundId(id);
            Logger.log("SoundBox: load " + name + " from " + assetManager + " succeed!");
        // Both maps are filled only after openFd and load succeed, so a failing sound leaves no
        // entry behind.
        soundItemsByKey.put(soundKey, soundInfo);
        soundItemsByLoadId.put(id, soundInfo);

        }catch (IOException e) {
            Logger.log("SoundBox: load " + name + " from " + assetManager + " failed!");
            // A false result stops loadSoundsFrom and lets loadSoundsWithFallback retry with the
            // default assets.
            return false;  //如果失败就重新load默认的SoundBox
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
        return true;
    }

    /*
     * 如果一次load完成：(1) 返回true (2) loadedManagerHash = assetManager.hashCode()
     * */
    public final boolean loadSoundsFrom(AssetManager assetManager) {
        boolean allSuccess = false;
        if (assetManager == null) {
            return false;
        }
        // This is the same AssetManager as the last fully successful load, so the existing pool is
        // kept; the "(default)" tag only marks in the log that it is the AssetManager from init.
        if (assetManager.hashCode() == loadedManagerHash) {
            String defaultManager = "";
            if (assets != null) {
                int hashCode = assets.hashCode();
                if (hashCode == loadedManagerHash) {
                    defaultManager = "(default)";
                }
            }
            Logger.log("SoundBox: sounds has been loaded in " + Integer.toHexString(loadedManagerHash) + defaultManager);
            return true;
        }
        // The earlier pool and entries are dropped before loading, even if this attempt then
        // fails, so a failed skin load leaves no sounds until the fallback succeeds.
        release();

        // At most 5 sounds play at once, on STREAM_MUSIC.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                Logger.log("SoundBox"+ "onLoadComplete soundPool="+(pool==soundPool) + ", sampleId="+sampleId + ", success=" + (status==0));
                // Callbacks from an older pool, or with a nonzero status, are ignored, so that
                // sound stays unplayable.
                if(pool == soundPool && status == 0){
                    SoundInfo info = soundItemsByLoadId.get(sampleId);
                    if(info != null) {
                        info.setLoaded(true);
                    }
                }
            }
        });
        boolean loadSuccess1 = loadSound(assetManager, 1, "click.mp3");
        // Short-circuit: alert.mp3 is only tried when click.mp3 loaded.
        boolean loadSuccess2 = loadSuccess1 && loadSound(assetManager, 2, "alert.mp3");

        allSuccess = loadSuccess1 && loadSuccess2;
        if(allSuccess){
            // The hash is stored only when both sounds loaded, so a partial load is retried on the
            // next call instead of being skipped.
            loadedManagerHash = assetManager.hashCode();

        }
        return allSuccess;
    }

    /**
     * 先从皮肤加载音效，失败时从默认资源加载
     *
     * @param assetManager 皮肤的AssetManager
     * @return 是否加载成功
     */
    public final boolean loadSoundsWithFallback(AssetManager assetManager) {
        boolean  res = false;
        float sound_volume = AppConfig.soundVolume;
         Logger.log("SoundBox: current soundVolume is "+ sound_volume);
        // Example: with soundVolume 0 nothing is loaded and false is returned, so sounds stay
        // silent even after the volume is raised, until loadSounds runs again.
        boolean sound_switch = sound_volume > 0.0f && sound_volume <= 1.0f ;
        if (sound_switch) { // 开启了sound
            try {
                 res = loadSoundsFrom(assetManager); //首先从皮肤读音频
                if(res == false ){
                    // this.assets is null until init runs; in that case loadSoundsFrom returns
                    // false, and so does this method.
                    res = loadSoundsFrom(this.assets); //从默认的AssetManager读音频
                }

            } catch (Exception e) {
                // An exception from either attempt leaves res false, because the first attempt had
                // not yet returned true when the second was tried.
                Logger.log("SoundBox: Could not load sound, reason: " + e.getMessage());
            }
        } else {
            Logger.log("SoundBox: Could not load sound, reason: play sound not open");
        }
        return res;
    }



}
