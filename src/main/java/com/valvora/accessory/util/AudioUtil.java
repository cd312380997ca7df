/*
 * Plays asset audio files through one shared MediaPlayer held by a lazily created singleton. Each
 * play method builds the player on first use with a prepared listener that starts playback. It
 * then stops any current sound, resets, points the player at the asset and prepares
 * asynchronously. Completion listeners chain further playback, either looping silence or stepping
 * through a list, and release drops the player so the next play call builds a new one.
 */
package com.valvora.accessory.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.List;

public class AudioUtil {

    public MediaPlayer mPlayer;
    public static AudioUtil mAudioUtil;

    public static AudioUtil getInstance(){
        if(mAudioUtil == null){
            mAudioUtil = new AudioUtil();
        }
        return mAudioUtil;
    }

    public void playAudio(Context context,String audioName) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            // Playback starts here because prepareAsync returns before the player is ready.
            mPlayer.setOnPreparedListener(mediaPlayer -> {
                try {
                    mediaPlayer.start();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }

            // reset returns a reused player to the idle state, which setDataSource requires.
            mPlayer.reset();
            AssetFileDescriptor assetFileDescritptor = context.getAssets().openFd(audioName);
            mPlayer.setDataSource(assetFileDescritptor.getFileDescriptor(),
                    assetFileDescritptor.getStartOffset(), assetFileDescritptor.getLength());
            assetFileDescritptor.close();
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playNoSound(Context context) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(mediaPlayer -> {
                try {
                    mediaPlayer.start();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            AssetFileDescriptor assetFileDescritptor = context.getAssets().openFd("no_sound.mp3");

            mPlayer.setDataSource(assetFileDescritptor.getFileDescriptor(),
                    assetFileDescritptor.getStartOffset(),
                    assetFileDescritptor.getLength());
            assetFileDescritptor.close();
            mPlayer.prepareAsync();
            // Each completion calls playNoSound again, so the silent asset keeps replaying.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playNoSound(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release(){
        if(mPlayer != null){
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
                // Nulling the field makes the next play call create a fresh player, since a
                // released MediaPlayer cannot be reused.
                mPlayer = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void stopPlay(){
        if(mPlayer != null){
            try {
                // This leaves the player stopped, and the next play call's reset makes it usable
                // again.
                mPlayer.stop();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Consumes the caller's list, so the list must be mutable. For example, ["a.mp3","b.mp3"]
     * plays a and leaves [b]. On completion it plays b and leaves []. On the next completion the
     * listener is cleared.
     */
    public void playAudio(Context context, List<String> audioName) {

        if (audioName == null || audioName.size() == 0) {
            return;
        }
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(mediaPlayer -> {
                try {
                    mediaPlayer.start();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            AssetFileDescriptor assetFileDescritptor = context.getAssets().openFd(audioName.get(0));
            audioName.remove(0);
            mPlayer.setDataSource(assetFileDescritptor.getFileDescriptor(),
                    assetFileDescritptor.getStartOffset(), assetFileDescritptor.getLength());
            assetFileDescritptor.close();
            mPlayer.prepareAsync();
            mPlayer.setOnCompletionListener(mediaPlayer -> {
                if (audioName != null && audioName.size() > 0) {
                    // The single-name playAudio sets no completion listener, so this listener
                    // stays installed and advances one item per completion.
                    playAudio(context, audioName.get(0));
                    audioName.remove(0);
                } else {
                    mPlayer.setOnCompletionListener(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
