/*
 * Plays two packaged sounds through one shared instance: a looping background track and a one-shot
 * start sound, each held in its own MediaPlayer field. All three public methods lock on that
 * single instance, so one thread cannot build a new player while another is stopping or replacing
 * the same field. playBgm calls stopAll when a background player already exists, while playGo only
 * releases its own previous player and leaves the background track alone. Assets are opened
 * through the application context, so the application must be running before any play call.
 */
package com.melmevio.ddzwawa.zego.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.melmevio.ddzwawa.RealApplication;

import java.io.IOException;

// 游戏背景音乐与开始音效的播放器（单例，播放方法均为同步方法）
public class AudioPlayer {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static AudioPlayer INSTANCE = new AudioPlayer();
    MediaPlayer bgmPlayer = null;
    MediaPlayer goPlayer = null;

    private AudioPlayer(){}

    public static AudioPlayer getInstance(){
        return INSTANCE;
    }

    /**
     * Builds a new player on every call rather than reusing the old one, so each call re-reads the
     * asset.
     */
    public synchronized void playBgm(){
        try {
            if (bgmPlayer != null){
                // stopAll also clears goPlayer while it is playing, so starting the background
                // track can cut off a start sound that is still sounding.
                stopAll();
            }
            bgmPlayer = new MediaPlayer();
            bgmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // The descriptor's offset and length mark this entry inside the packaged assets, so
            // setDataSource reads only that range.
            AssetFileDescriptor assetFileDescriptor = RealApplication.getAppContext().getAssets().openFd("l41.aac");
            bgmPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
            // Prepares synchronously; an IOException here or at openFd is only logged, and
            // bgmPlayer then keeps the new player that has no source loaded.
            bgmPlayer.prepare();
            bgmPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    bgmPlayer.setLooping(true);
                    bgmPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public synchronized void playGo(){
        try {
            if (goPlayer != null){
                // Only the last go sound is let go, played out or not; the background music plays on.
                goPlayer.release();
            }
            goPlayer = new MediaPlayer();
            goPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            AssetFileDescriptor assetFileDescriptor = RealApplication.getAppContext().getAssets().openFd("go.mp3");
            goPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
            goPlayer.prepare();
            goPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    goPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each player is stopped, released and set to null only while isPlaying reports true; a player
     * that has finished or was never started keeps its reference.
     */
    public synchronized void stopAll(){

        if (bgmPlayer != null && bgmPlayer.isPlaying()){
            bgmPlayer.stop();
            bgmPlayer.release();
            bgmPlayer = null;
        }
        if (goPlayer != null && goPlayer.isPlaying()){
            goPlayer.stop();
            goPlayer.release();
            goPlayer = null;
        }
    }
}
