/*
 * Loads the game's sound effects and ambience loops and plays, stops and releases them. The
 * constructor reads the user's sound settings and the music stream volume, then creates a
 * SoundPool. loadSound creates every Sound, stores it in a static field and in the sounds list,
 * and the pool's load listener uses that list to mark samples loaded. play sends a Sound through
 * the pool when it has no player and through its player otherwise, and stop, enterBackground and
 * destroy undo this along the same two paths. After destroy the pool is null and the list is
 * empty, so only a new SoundPlayer can play sounds again.
 */
package de.prirafen.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lansanor.fussballmanager.World;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundPlayer {

    /**
     * These are static and shared by all instances: each loadSound call repoints them, and they
     * still reference their Sound objects after destroy has cleared the list.
     */
    public static Sound StadionAtmo;
    public static Sound GeneralAtmo;
    public static Sound BoosterAnwenden;
    public static Sound BoosterWheel;
    public static Sound GeneralButtonPremium;
    static Sound GeneralButtonStandard;
    public static Sound GeneralButtonSwitch;
    public static Sound TrainingButtonPremium;
    public static Sound TrainingButtonStandard;
    public static Sound TrainingLevelupAttribut;
    public static Sound TrainingLevelupStaerke;
    public static Sound TrainingSkillbarUp;

    static Sound Anstoss;
    static Sound Abpfiff;
    static Sound Auswechslung;
    static Sound Foul;
    static Sound Halbzeit;
    static Sound KeinTor1;
    static Sound KeinTor2;
    static Sound KeinTor3;
    static Sound Pass1;
    static Sound Pass2;
    static Sound Pass3;
    static Sound Schuss1;
    static Sound Schuss2;
    static Sound Schuss3;
    static Sound Tor;

    /**
     * Copies of setting flags 8 and 16. atmoOn gates sounds that have a player and soundOn gates
     * sounds played through the pool. play and loadSound re-read both, so a settings change takes
     * effect without a new SoundPlayer.
     */
    private boolean atmoOn = false;
    private boolean soundOn = false;

    World W = null;

    private ArrayList<Sound> sounds = new ArrayList<>();

    // Latest stream ID returned by the pool for each sound ID.
    private HashMap<Integer, Integer> streamIDs = new HashMap<>();

    SoundPool soundPool = null;

    /**
     * Current music stream volume over its maximum, used for both channels in pool playback; for
     * example 6 of 15 gives 0.4, and volumeMusic is a quarter of that, 0.1.
     */
    private float volume;
    float volumeMusic;

    public SoundPlayer()
    {
        W = World.getInstance();

        atmoOn = Tools.isDirty(W.user.einstellungen, 8);
        soundOn = Tools.isDirty(W.user.einstellungen, 16);

        AudioManager mgr = (AudioManager) World.getInstance().getMainActivity().getSystemService(Context.AUDIO_SERVICE);
        volume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeMusic = 0.25f * volume;

        createOldSoundPool();

        if(soundPool!=null)
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {

                    // The pool reports the finished sample ID, and a sample whose Sound is not in
                    // the list, for example after destroySounds, is ignored.
                    Sound ss = getSound(i);
                    if(ss!=null)
                        ss.loaded = true;

                }
            });
    }

    private Sound getSound(int soundID)
    {
        for(Sound s : sounds)
            if(s.soundID == soundID)
                return s;
        return null;
    }

    private void addSound(Sound snd)
    {
        sounds.add(snd);
    }

    /**
     * Both setting flags are re-read first. A pool sound plays only when soundOn is set and its
     * sample is loaded, and a player sound plays only when atmoOn is set; any other combination
     * does nothing. Exceptions are logged, not thrown.
     */
    public void play(Sound snd)
    {
        atmoOn = Tools.isDirty(W.user.einstellungen, 8);
        soundOn = Tools.isDirty(W.user.einstellungen, 16);

        if(soundPool!=null && snd !=null)
            try {
                if(snd.player == null && soundOn && snd.loaded)
                {
                    // Equal left and right volume, priority 1, no loop (0) and normal rate 1.0.
                    // The pool returns 0 when it cannot start a stream, so only a real stream ID
                    // is stored, replacing the previous stream of the same sound.
                    int streamID = soundPool.play(snd.soundID, volume, volume, 1, 0, 1);
                    if(streamID != 0)
                        streamIDs.put(snd.soundID, streamID);
                }
                else if (snd.player != null && atmoOn) {

                    // A player marked not loaded by stop, checkSound or enterBackground goes
                    // through prepareAndStart instead of a plain start.
                    if(snd.loaded)
                        snd.player.start();
                    else
                        snd.prepareAndStart();
                }
            }
            catch(Exception e)
            {
                Tools.logEx(e);
            }
    }

    /**
     * The entry is removed first, so a second stop for the same sound finds nothing and makes no
     * pool call; only the latest stream of each sound is tracked.
     */
    private void stopStream(int soundID)
    {
        Integer streamID = streamIDs.remove(soundID);
        if(streamID != null)
            soundPool.stop(streamID);
    }

    /**
     * At most five streams play at once on the music stream; the final 0 is the sample-rate
     * quality argument.
     */
    private void createOldSoundPool() {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }


    /**
     * Returns without creating anything once the pool is null. Each Sound is added to the list
     * right after construction so the listener, getSound and the cleanup loops can reach it; a
     * second call appends a further set and repoints the static fields.
     */
    public void loadSound()
    {
        atmoOn = Tools.isDirty(W.user.einstellungen, 8);
        soundOn = Tools.isDirty(W.user.einstellungen, 16);

        if(soundPool==null)
            return;

        StadionAtmo = new Sound(this, "live-stadionatmo.mp3", true);
        addSound(StadionAtmo);

        GeneralAtmo = new Sound(this, "general-atmo.mp3", true);
        addSound(GeneralAtmo);
        BoosterAnwenden = new Sound(this, "general-booster-anwenden.mp3", false);
        addSound(BoosterAnwenden);
        BoosterWheel = new Sound(this, "general-booster-wheel.mp3", false);
        addSound(BoosterWheel);
        GeneralButtonPremium = new Sound(this, "general-button-premium.mp3", false);
        addSound(GeneralButtonPremium);
        GeneralButtonStandard = new Sound(this, "general-button-standard.mp3", false);
        addSound(GeneralButtonStandard);
        GeneralButtonSwitch = new Sound(this, "general-button-switch.mp3", false);
        addSound(GeneralButtonSwitch);
        TrainingButtonPremium = new Sound(this, "training-button-premium.mp3", false);
        addSound(TrainingButtonPremium);
        TrainingButtonStandard = new Sound(this, "training-button-standard.mp3", false);
        addSound(TrainingButtonStandard);
        TrainingLevelupAttribut = new Sound(this, "training-levelup-attribut.mp3", false);
        addSound(TrainingLevelupAttribut);
        TrainingLevelupStaerke = new Sound(this, "training-levelup-staerke.mp3", false);
        addSound(TrainingLevelupStaerke);
        TrainingSkillbarUp = new Sound(this, "training-skillbar-up.mp3", false);
        addSound(TrainingSkillbarUp);

        Anstoss = new Sound(this,"live-anstoss.mp3", false);
        addSound(Anstoss);
        Abpfiff = new Sound(this,"live-abpfiff.mp3", false);
        addSound(Abpfiff);
        Schuss1 = new Sound(this,"live-schuss1.mp3", false);
        addSound(Schuss1);
        Schuss2 = new Sound(this,"live-schuss2.mp3", false);
        addSound(Schuss2);
        Schuss3 = new Sound(this,"live-schuss3.mp3", false);
        addSound(Schuss3);
        Auswechslung = new Sound(this,"live-auswechslung.mp3", false);
        addSound(Auswechslung);
        Foul = new Sound(this,"live-foul.mp3", false);
        addSound(Foul);
        Halbzeit = new Sound(this,"live-halbzeit.mp3", false);
        addSound(Halbzeit);
        KeinTor1 = new Sound(this,"live-keintor1.mp3", false);
        addSound(KeinTor1);
        KeinTor2 = new Sound(this,"live-keintor2.mp3", false);
        addSound(KeinTor2);
        KeinTor3 = new Sound(this,"live-keintor3.mp3", false);
        addSound(KeinTor3);
        Pass1 = new Sound(this,"live-pass1.mp3", false);
        addSound(Pass1);
        Pass2 = new Sound(this,"live-pass2.mp3", false);
        addSound(Pass2);
        Pass3 = new Sound(this,"live-pass3.mp3", false);
        addSound(Pass3);
        Tor = new Sound(this,"live-tor.mp3", false);
        addSound(Tor);
    }

    /**
     * Null is ignored. A pool sound has its latest stream stopped. A player sound is stopped only
     * while it is playing and is then marked not loaded, so the next play takes the
     * prepareAndStart path.
     */
    public void stop(Sound snd)
    {
        if(snd== null) return;

        if(snd.player == null)
        {
            if(soundPool!=null)
                stopStream(snd.soundID);
        }
        else if (snd.player.isPlaying()) {
            snd.player.stop();
            snd.loaded = false;
        }
    }

    private void destroySounds()
    {
        for(Sound s : sounds)
        {
            if(s.player == null)
            {
                if(soundPool!=null)
                {
                    stopStream(s.soundID);
                    soundPool.unload(s.soundID);
                }
            }
            else {

                if (s.player.isPlaying()) {
                    s.player.stop();
                }
                s.player.release();
                s.player = null;
            }
        }
        sounds.clear();
    }

    public void destroy()
    {
        // Sounds are torn down before the pool is released, because stopStream and unload still
        // need a live pool; afterwards the null pool makes play and loadSound do nothing.
        destroySounds();

        // release the pool
        if(soundPool!=null)
            soundPool.release();
        soundPool = null;
    }

    /**
     * true starts GeneralAtmo when its player is idle, and false stops it and marks it not loaded.
     * Both branches dereference GeneralAtmo.player, so they need GeneralAtmo to have a player that
     * destroySounds has not nulled.
     */
    public void checkSound(boolean atmoNeuStarten)
    {
        if(atmoNeuStarten)
        {
            if(GeneralAtmo != null) {
                if (!GeneralAtmo.player.isPlaying())
                    play(GeneralAtmo);
            }
        }
        else
        {
            if(GeneralAtmo != null) {
                if (GeneralAtmo.player.isPlaying()) {
                    GeneralAtmo.player.stop();
                    GeneralAtmo.loaded = false;
                }
            }
        }
    }

    /**
     * Stops every pool stream and every playing player but keeps samples and players allocated so
     * play can resume them; stopped players are marked not loaded for the prepare path.
     */
    public void enterBackground()
    {
        for(Sound s : sounds)
        {
            if(s.player == null)
            {
                if(soundPool!=null)
                {
                    stopStream(s.soundID);
                }
            }
            else {

                if (s.player.isPlaying()) {
                    s.player.stop();
                    s.loaded = false;
                }
            }
        }
    }
}
