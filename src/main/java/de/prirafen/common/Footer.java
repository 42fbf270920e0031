/*
 * Base fragment for the bottom bar: each instance registers itself with World when constructed,
 * all footers share one static IFooterInterface screen, and change() places the footer into its
 * container. The draw methods are empty hooks for subclasses, clickAllowed reads World's
 * screenloading flag, and getFooterHeight measures the container view.
 */
package de.prirafen.common;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class Footer extends Fragment {
    /**
     * @brief Animationsarten für change(): Fade, Slide, Slide zurück, keine Animation
     */
    public static final int ANIMATION_DEFAULT = -1;
    public static final int ANIMATION_FADE = 0;
    public static final int ANIMATION_SLIDE = 1;
    public static final int ANIMATION_SLIDE_BACK = 2;
    public static final int ANIMATION_NO = 3;
    public boolean disable_buttons;
    /**
     * @brief Registriertes Interface
     */
    public static IFooterInterface screen;

    public Footer() {
        // Registration sits in the constructor, so every instantiation, including the framework
        // recreating the fragment, calls World.setFooter.
        World.getInstance().setFooter(this);
        this.disable_buttons = false;
    }

    public void registerScreen(IFooterInterface scr) {
        // Static field: registering from any footer instance replaces the screen seen by all of
        // them.
        screen = scr;
    }

    public void change(int animation) {
    }

    public void change(FragmentTransaction c, int animation) {
        // ANIMATION_DEFAULT, ANIMATION_NO and any other value set no custom animation, so the
        // transaction's defaults apply.
        switch (animation) {
        case ANIMATION_FADE:
            c.setCustomAnimations(R.animator.oa_fade_in, R.animator.oa_fade_out);
            break;
        case ANIMATION_SLIDE:
            c.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);
            break;
        case ANIMATION_SLIDE_BACK:
            c.setCustomAnimations(R.animator.oa_slide_in_left, R.animator.oa_slide_out_right);
            break;
        }
        // Only adds the replace to the caller's transaction; nothing changes on screen until the
        // caller commits it.
        c.replace(R.id.footer, this);
    }

    /**
     * @brief Wird in Unterklassen überschrieben
     */
    public void drawButtons() {

    }

    public void drawTutWeiter() {

    }

    public void drawTutLeer() {

    }

    public void drawTutText(String string) {

    }

    /**
     * @return true = Klick erlaubt, false = Screen lädt noch
     */
    public boolean clickAllowed() {
        return !World.getInstance().screenloading;
    }

    /**
     * @brief Gibt die Footerhöhe zurück
     */
    public int getFooterHeight() {
        LinearLayout f = (LinearLayout) World.getInstance().getMainActivity().findViewById(R.id.footer);
        // Reads 0 until the footer container has been laid out.
        int h = f.getHeight();
        return h;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
    }

    /**
     * @see android.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
