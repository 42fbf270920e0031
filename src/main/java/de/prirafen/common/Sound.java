/*
 * Wraps one audio asset from World's expansion file. A music asset gets its own looping
 * MediaPlayer that prepares in the background and sets loaded when ready. Any other asset is
 * loaded into the SoundPlayer's SoundPool, and its id is kept. prepareAndStart prepares the music
 * player again and starts it once it is ready.
 */
package de.prirafen.common;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lansanor.fussballmanager.World;

public class Sound {
    /**
     * 0 when the SoundPlayer has no pool.
     */
    int soundID; //for SoundPool
    boolean loaded = false;
    public MediaPlayer player = null; //for MediaPlayer
    public String filename ="";
    
    Sound(SoundPlayer player, String filename, boolean music) {
        this.filename = filename;
        if (music) {
            final World world = World.getInstance();
            try {
                AssetFileDescriptor descriptor =  world.expansionFile.getAssetFileDescriptor(filename);

                this.player = new MediaPlayer();
                this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer musicPlayer) {
                        loaded = true;
                    }
                });
                // Here player is the SoundPlayer argument, which shadows the field; the
                // MediaPlayer is this.player.
                this.player.setVolume(player.volumeMusic, player.volumeMusic);
                this.player.setLooping(true);
                this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // The descriptor can be closed once setDataSource has taken its file descriptor.
                descriptor.close();
                this.player.prepareAsync();

            } catch (Exception e) {
                Tools.logEx(e);
            }
        } else {
            AssetFileDescriptor descriptor =  World.getInstance().expansionFile.getAssetFileDescriptor(filename);
            soundID = player.soundPool != null ? player.soundPool.load(descriptor, 1) : 0;
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception e) {
                    Tools.logEx(e);
                }
            }
        }
    }
    
    /**
     * Does nothing for pool sounds. MediaPlayer throws IllegalStateException if prepareAsync is
     * called in a state that does not allow preparing, such as while playing.
     */
    void prepareAndStart() {
        if (player == null) {
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loaded = true;
                player.start();
                Tools.logger(filename + " reloaded and started.");
            }
        });
        player.prepareAsync();
    }
}
