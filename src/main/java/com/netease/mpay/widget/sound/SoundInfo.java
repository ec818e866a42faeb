/*
 * Records one sound's asset path, a name taken from its file name, the id SoundPool assigned and
 * whether loading has finished. SoundBox sets the id after load and the loaded flag from its
 * load-complete listener.
 */
package com.netease.mpay.widget.sound;

public class SoundInfo {
    public String path;
    public String name;
    public boolean loaded = false;  //默认是false
    public Integer soundId;

    public SoundInfo(String soundPath) {
        this.path = soundPath;
        String[] parts = soundPath.split("/");
        // Example: mpay_sounds/click.mp3 splits into [mpay_sounds, click.mp3], and the last part
        // without .mp3 gives click.
        this.name = parts[parts.length-1].replace(".mp3","").replace(".wav", "");

    }

    public String getPath(){
        return this.path;
    }

    public void setSoundId(Integer id){
        this.soundId = id;
    }
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
    public String getName(){
        return this.name;
    }

    public Integer getSoundId(){
        return this.soundId;
    }

    public boolean isLoaded(){
        return this.loaded;
    }
}
