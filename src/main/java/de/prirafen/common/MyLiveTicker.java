/*
 * Shows a match's live events as a stack of text boxes, newest on top, and moves a ball image over
 * a 7 by 5 grid of pitch sectors. Callers step through W.user.live.ereignisse with update, which
 * reads the event at akttickerpos, while drawAlte and updateOld replay many events at once. An
 * event whose text splits into several sub-texts is shown over several calls: the first call
 * creates a box, and later calls append to it. W.user.live.sublogged tracks that progress, and -1
 * means no event is part-way shown. The score, minute, ball and akttickerpos advance once an event
 * is complete, and adjustTicker animates height changes.
 */
package de.prirafen.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.ScreenAufstellung;
import com.lansanor.fussballmanager.World;

import de.prirafen.database.ColorInfo;
import de.prirafen.database.HeaderData;
import de.prirafen.database.LiveEreignis;

import java.util.ArrayList;

public class MyLiveTicker extends RelativeLayout {
    public World W;
    public ScrollView scrollview;
    public MyImageView header;
    public LinearLayout ll;
    /**
     * onTop and isBig gate the height animation in adjustTicker, which runs only while onTop is
     * true and isBig is false.
     */
    public boolean onTop = true;
    public boolean isBig = false;
    public ScreenAufstellung parent;
    /**
     * Current ticker height in pixels, used as the start height of the next DropDownAnim.
     */
    public int lastHeight;
    /**
     * When false, events with verbose1 == 1 only update the header and ball and get no text box.
     */
    boolean verbose = false;
    /**
     * Sector codes of the grid, row by row, with five consecutive codes per row and each row 15
     * above the previous one. Index p is row p / 5 and column p % 5, and the same index is used in
     * inx and iny.
     */
    static int[] in = {80, 81, 82, 83, 84, 95, 96, 97, 98, 99, 110, 111, 112, 113, 114, 125, 126, 127, 128, 129, 140, 141, 142, 143, 144, 155, 156, 157, 158, 159, 170, 171, 172, 173, 174};
    /**
     * Pixel coordinates per grid index. They are static, so all instances share them, and every
     * init recomputes them.
     */
    static int[] inx = new int[35];
    static int[] iny = new int[35];
    /**
     * Sector and team id of the last ball placement, reused by updateBall to draw the ball again.
     */
    int lastBallSektor, lastBallWer;
    /**
     * Listener passed to setOnClickListener, kept so that text boxes created later get it too.
     */
    View.OnClickListener parentClickListener;
    /**
     * Boxes in the order they were added, oldest first, while the layout shows them newest first.
     * Sub-texts are always appended to the last entry.
     */
    ArrayList<MyLiveTextBox> textboxes = new ArrayList<MyLiveTextBox>();
    public boolean animationEnabled = true;

    public MyLiveTicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyLiveTicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyLiveTicker(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the layout into this view. In the layout editor isInEditMode is true, so everything
     * that needs the World singleton is skipped.
     */
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.my_live_ticker, this, true);
        if (!isInEditMode()) {
            W = World.getInstance();
            onTop = true;
            isBig = false;
            scrollview = (ScrollView) view.findViewById(R.id.liveticker_scrollview);
            header = (MyImageView) view.findViewById(R.id.liveticker_img_bg);
            ll = (LinearLayout) view.findViewById(R.id.liveticker_ll);


            // Start height by screen size class: 75dp for 2, 100dp for 3, and 50dp otherwise.
            switch ((int) W.mainLayout.screenSize) {
                case 2:
                    lastHeight = Tools.dp2px(75);
                    break;
                case 3:
                    lastHeight = Tools.dp2px(100);
                    break;
                default:
                    lastHeight = Tools.dp2px(50);
                    break;
            }

            MyFontTextView text = (MyFontTextView) view.findViewById(R.id.liveticker_text_ticker);
            text.setText(W.languageDict.getText("mfc.profil.ticker"));

            initSektorCoordinates();
        }
    }

    /**
     * Resets the ball to sector 127, the middle cell (index 17, row 3, column 2), with team 0. It
     * then scales a 320 by 480 reference grid to the screen, with columns from x 65 and rows from
     * y 330, 42 apart, rows going up. The compound *= truncates to int, so column 2 on a 640 pixel
     * wide screen gives (65 + 84) * 2 = 298.
     */
    private void initSektorCoordinates() {
        lastBallSektor = 127;
        lastBallWer = 0;
        float scalex = Tools.getScreenWidth() / 320f;
        float scaley = Tools.getScreenHeight() / 480f;
        for (int j = 0; j < 7; j++) {
            for (int i = 0; i < 5; i++) {
                inx[j * 5 + i] = 65 + (42 * i);
                inx[j * 5 + i] *= scalex;
                iny[j * 5 + i] = 330 - (42 * j);
                iny[j * 5 + i] *= scaley;
            }

        }
    }

    /**
     * Places the ball at once at the stored sector and team, using the mirroring rule of the int
     * overload of setBall.
     */
    public void updateBall(MyBall ball, boolean isPlayer) {
        this.setBall(lastBallSektor, lastBallWer, ball, isPlayer);
    }

    /**
     * Only 1 switches verbose on; any other value switches it off.
     */
    public void setVerbose(int verbose) {
        if (verbose == 1) this.verbose = true;
        else this.verbose = false;
    }

    /**
     * Rebuilds the ticker from W.user.liveOld, walking from the last event to the first. Events
     * with verbose1 > 0 are only marked logged. Sub-text progress is read from
     * W.user.live.sublogged because addEreignis keeps it there.
     */
    public void updateOld() {
        textboxes.clear();
        for (int p = W.user.liveOld.ereignisse.size() - 1; p >= 0; p--) {
            LiveEreignis e = W.user.liveOld.ereignisse.get(p);
            if (e.verbose1 > 0) {
                e.logged = true;
                continue;
            }

            addEreignis(e);

            if (W.user.live.sublogged == -1) {
                e.logged = true;
            } else {
                // stay on the same event until all of its sub-texts are added
                p++;
            }
        }
    }

    /**
     * Inserts at index 0 so the newest box is on top, then posts the scroll so it runs after the
     * new child is laid out. The null checks cover calls made after onDetachedFromWindow has
     * dropped the views.
     */
    public void addViewOnTop(MyLiveTextBox view) {
        if (ll == null) {
            return;
        }
        ll.addView(view, 0);
        if (scrollview == null) {
            return;
        }
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                if (scrollview != null) {
                    scrollview.smoothScrollTo(0, 0);
                }
            }
        });
    }

    public void stopscroll() {
    }

    /**
     * Animates to the height of the newest box even when animationEnabled is false, then restores
     * the flag. The other conditions in adjustTicker(MyLiveTextBox) still apply.
     */
    public void adjustTicker() {
        boolean tmp = animationEnabled;
        animationEnabled = true;
        if (textboxes.size() > 0) {
            MyLiveTextBox tb = textboxes.get(textboxes.size() - 1);
            if (tb != null) {
                adjustTicker(tb);
            }
        }
        animationEnabled = tmp;
    }

    /**
     * The target height is the box's measured height plus padding by screen size (12, 17 or 23
     * dp). lastHeight is updated even when no animation runs, so the next animation starts from
     * the current height.
     */
    public void adjustTicker(MyLiveTextBox view) {
        int add;
        switch ((int) W.mainLayout.screenSize) {
            case 1:
                add = Tools.dp2px(12);
                break;
            case 2:
                add = Tools.dp2px(17);
                break;
            case 3:
                add = Tools.dp2px(23);
                break;
            default:
                add = Tools.dp2px(12);
                break;
        }
        int newHeight = view.getMeasuredHeight() + add;
        // bringToFront keeps the growing ticker above its siblings during the 500 ms animation.
        if (onTop && !isBig && !W.tutorial.aktiv && animationEnabled) {
            this.bringToFront();
            this.requestLayout();
            DropDownAnim a = new DropDownAnim(this, lastHeight, newHeight);
            a.setDuration(500L);
            this.startAnimation(a);
        }
        lastHeight = newHeight;
    }

    /**
     * Shows one step of an event and returns true only when that step completes a goal event
     * (isTorEreignis). Any exception is logged and gives false. With one sub-text, the whole text
     * becomes a new box. With several, sublogged goes from -1 to 0 on the first call and then up
     * by one per call: step 0 creates a box and each later step appends its sub-text to the last
     * box. With three subs, three calls show sub 0, 1 and 2, and after the third call sublogged is
     * back at -1.
     */
    public boolean addEreignis(LiveEreignis e) {
        try {
            boolean success = false;
            W.user.live.subcount = W.user.getSubCount(e.fText);
            String stext = "";

            if (W.user.live.subcount > 1) {
                ArrayList<String> subs = W.user.getSubs(e.fText);
                if (W.user.live.sublogged == -1) {
                    W.user.live.sublogged = 0;
                } else {
                    W.user.live.sublogged++;
                }
                stext = subs.get(W.user.live.sublogged);
                // Here success marks the last sub-text and is passed to createTextBox as
                // endofticker; it is computed again below.
                if (W.user.live.subcount - 1 == W.user.live.sublogged) {
                    success = true;
                } else {
                    success = false;
                }
            } else {
                stext = e.fText;
                W.user.live.sublogged = -1;
                success = true;
            }

            if ((W.user.live.sublogged == 0) || (W.user.live.sublogged == -1)) {
                MyLiveTextBox view = createTextBox(e, textboxes.size(), stext, success);
                view.setTicker(this);
                addViewOnTop(view);
                textboxes.add(view);
            } else {
                if (textboxes.size() > 0) {
                    MyLiveTextBox tb = textboxes.get(textboxes.size() - 1);
                    // The text is rebuilt as a plain SpannableString, which carries no spans, so
                    // every colour range of the event is applied again over the joined text.
                    String s1 = tb.spanText.toString() + stext;
                    tb.spanText = new SpannableString(s1);
                    for (int k = 0; k < e.colorInfo.size(); k++) {
                        ColorInfo ci = e.colorInfo.get(k);
                        int color = 0;
                        // colorInfo color 1 uses R.color.self; any other value uses R.color.op.
                        if (ci.color == 1) {
                            color = getResources().getColor(R.color.self);
                        } else {
                            color = getResources().getColor(R.color.op);
                        }
                        // Ranges starting below 0, or ending past the end of the text, are not
                        // coloured.
                        if (ci.von >= 0 && ci.von + ci.count <= tb.spanText.length()) {
                            try {
                                tb.spanText.setSpan(new ForegroundColorSpan(color), ci.von, ci.von + ci.count, 0);
                            } catch (Exception x) {
                                x.printStackTrace();
                            }
                        }
                    }
                    // The icon is refreshed with the new success state, and requestLayout lets the
                    // box grow for the longer text.
                    tb.text.setSpanText(tb.spanText);
                    tb.setIcon(tb.getIcon(e, success));
                    tb.requestLayout();
                }
            }

            // After the last sub-text, sublogged is reset to -1 so callers see the event as
            // finished and move on.
            if (W.user.live.sublogged != -1) {
                if (W.user.live.subcount - 1 == W.user.live.sublogged) {
                    W.user.live.sublogged = -1;
                    success = true;
                } else {
                    success = false;
                }
            } else {
                success = true;
            }
            if (success) {
                if (e.isTorEreignis()) {
                    return true;
                }
            }
        } catch (Exception x) {
            Tools.logEx(x);
        }
        return false;
    }

    /**
     * True once akttickerpos has passed the last event, so update has nothing left to show.
     */
    public boolean empty() {
        return W.user.live.akttickerpos >= W.user.live.ereignisse.size();
    }

    /**
     * Delay between ticker steps, in the units of W.liveInterval. It splits W.liveInterval over
     * the sub-texts of all events in the last event's minute, plus one, with a floor of 0.5. With
     * liveInterval 6 and 3 sub-texts this is 6 / 4 = 1.5. With no events, or a count of 0, it
     * stays 1.
     */
    public double calcInterval() {
        int count = 0;
        double interval = 1;
        int size = W.user.live.ereignisse.size();
        if (size == 0) return interval;
        int lastm = W.user.live.ereignisse.get(W.user.live.ereignisse.size() - 1).minute;
        for (int p = 0; p < size; p++) {
            LiveEreignis e = W.user.live.ereignisse.get(p);
            if (e.minute != lastm) {
                continue;
            }
            count += W.user.getSubCount(e.fText);
        }
        if (count > 0) {
            interval = W.liveInterval / (double) (count + 1);
        }
        if (interval < 0.5) {
            interval = 0.5;
        }
        return interval;
    }

    /**
     * Replays events in bulk. An event is skipped only when resetTicker is false, the event is not
     * yet drawn, its minute equals lastm and lasttorminute differs from lastm. With lastMinute
     * set, lastm is the last event's minute, otherwise 0. Header-only events update score and
     * ball, other events go through addEreignis, and p-- repeats the same event until all its
     * sub-texts are added.
     */
    public void drawAlte(MyBall ball, boolean isPlayer, Screen scr, boolean lastMinute) {
        HeaderData header = new HeaderData();
        int lastm = 0;
        int size = W.user.live.ereignisse.size();
        if (lastMinute && size > 0) lastm = W.user.live.ereignisse.get(size - 1).minute;
        for (int p = 0; p < W.user.live.ereignisse.size(); p++) {
            LiveEreignis e = W.user.live.ereignisse.get(p);
            if (!(W.user.live.resetTicker || e.hingemalt || e.minute != lastm || W.user.live.lasttorminute == lastm)) {
                continue;
            }
            e.hingemalt = true;
            if (e.verbose1 == 1 && !verbose) {
                header.update(e);
                e.logged = true;
                fillheader(ball, header, e, isPlayer, scr);
            } else {
                addEreignis(e);
                if (W.user.live.sublogged == -1) {
                    header.update(e);
                    e.logged = true;
                    fillheader(ball, header, e, isPlayer, scr);
                } else {
                    p--;
                    if (e.videonr != 0) {
                        e.abgespielt = true;
                    }
                }
            }
            // Set after each step, so update later resumes after the last event handled. While p
            // was decreased, this equals the current index.
            W.user.live.akttickerpos = p + 1;
        }
    }

    /**
     * With force, replays through drawAlte and then restores the score and minute saved before it,
     * because fillheader overwrites them for each replayed event, and refreshes the parent
     * display. Without force, shows one step of the event at akttickerpos. The position advances
     * only when the event is complete, so the next call continues its sub-texts.
     */
    public void update(boolean force, boolean inverse, MyBall ball, Screen scr) {
        try {
            HeaderData header = new HeaderData();
            int size = W.user.live.ereignisse.size();
            if (force) {
                int tore0 = W.user.live.tore0;
                int tore1 = W.user.live.tore1;
                int minute = W.user.live.minute;
                this.drawAlte(ball, inverse, scr, true);
                W.user.live.tore0 = tore0;
                W.user.live.tore1 = tore1;
                W.user.live.minute = minute;
                parent.setTore();
                parent.setMinute(minute);
            } else {
                if (W.user.live.akttickerpos >= size) return;

                header.ballhidden = false;

                LiveEreignis e = W.user.live.ereignisse.get(W.user.live.akttickerpos);

                if (e.verbose1 == 1 && !verbose) {
                    header.update(e);
                    e.logged = true;
                    fillheader(ball, header, e, inverse, scr);
                    W.user.live.akttickerpos++;
                    if (e.videonr == 0) playSound(e);
                } else {
                    addEreignis(e);
                    if (W.user.live.sublogged == -1) {
                        header.update(e);
                        e.logged = true;
                        fillheader(ball, header, e, inverse, scr);
                        W.user.live.akttickerpos++;
                        if (e.videonr == 0) playSound(e);
                    } else {
                        // While sub-texts are pending, an attached video is started on each step
                        // unless one is already playing, and abgespielt is set.
                        if (e.videonr != 0) {
                            e.abgespielt = true;
                            if (!scr.videoPlaying()) {
                                scr.playVideo(e);
                            }
                        }
                    }
                }
                // Set after fillheader, so the pass sound in setBall, which plays only for undrawn
                // events, can still play on this first drawing.
                e.hingemalt = true;
            }
        } catch (Exception ex) {
            Tools.logEx(ex);
        }

    }

    /**
     * Copies HeaderData into W.user.live and the parent screen: ball visibility (always hidden in
     * the tutorial), score, minute, half-time and end flags. At half-time the stored minute is -1
     * while the display shows header.minute. The ball moves only when no sub-texts are pending.
     */
    void fillheader(MyBall ball, HeaderData header, LiveEreignis e, boolean inverse, Screen scr) {
        if (header.ballhidden) {
            ball.setVisibility(View.INVISIBLE);
        } else {
            ball.setVisibility(View.VISIBLE);
        }

        if (W.tutorial.aktiv) {
            ball.setVisibility(View.INVISIBLE);
        }

        W.user.live.tore0 = header.t0;
        W.user.live.tore1 = header.t1;
        if (header.halbzeit) {
            W.user.live.minute = -1;
            parent.setMinute(header.minute);
        } else {
            if (W.user.live.minute != header.minute) parent.setMinute(header.minute);
            W.user.live.minute = header.minute ;
        }
        // Latches halbzeitbegonnen; this method never clears it.
        if (!W.user.live.halbzeitbegonnen && header.halbzeit) {
            W.user.live.halbzeitbegonnen = true;
        }
        if (header.ende) {
            W.user.live.spielbeendet = 1;
        } else {
            W.user.live.spielbeendet = 0;
        }

        if ((W.user.live.sublogged == -1)) {
            setBall(e, ball, inverse, scr);
        }
    }

    /**
     * Maps the event code to sounds, and codes without a case play nothing. For 5, 6 and 11 one of
     * three Schuss sounds plays at random, then Tor if spielerwert is 1, otherwise a random
     * KeinTor sound. Any r other than 1 or 2 takes the third sound.
     */
    private void playSound(LiveEreignis e) {
        if (W.soundPlayer == null) return;
        switch (e.ereignis) {
            case 2:
            case 3:
            case 4:
            case 8:
                W.soundPlayer.play(SoundPlayer.Foul);
                break;
            case 5:
            case 6:
            case 11: {
                int r = Tools.random2(1, 3);
                if (r == 1) {
                    W.soundPlayer.play(SoundPlayer.Schuss1);
                } else if (r == 2) {
                    W.soundPlayer.play(SoundPlayer.Schuss2);
                } else {
                    W.soundPlayer.play(SoundPlayer.Schuss3);
                }
                if (e.spielerwert == 1) {
                    W.soundPlayer.play(SoundPlayer.Tor);
                } else {
                    r = Tools.random2(1, 3);
                    if (r == 1) {
                        W.soundPlayer.play(SoundPlayer.KeinTor1);
                    } else if (r == 2) {
                        W.soundPlayer.play(SoundPlayer.KeinTor2);
                    } else {
                        W.soundPlayer.play(SoundPlayer.KeinTor3);
                    }
                }
                break;
            }
            case 9:
                W.soundPlayer.play(SoundPlayer.Auswechslung);
                break;
            case 12:
                W.soundPlayer.play(SoundPlayer.Abpfiff);
                break;
            case 13:
                W.soundPlayer.play(SoundPlayer.Halbzeit);
                break;
            case 14:   //Anstoss
            case 15:   //Anstoss
                W.soundPlayer.play(SoundPlayer.Anstoss);
                break;
        }
    }

    /**
     * Codes for which setBall takes the team from vorlageid instead of werid. Code 26 is here but
     * is not among the Foul sound codes.
     */
    private boolean mitFoul(int ereignisId) {
        switch (ereignisId) {
            case 2:
            case 3:
            case 4:
            case 8:
            case 26:
                return true;

        }
        return false;
    }

    /**
     * Chooses the ball image by team w and animates the ball to e.ball0. The grid is mirrored when
     * inverse is set and w is not the user's club, or when inverse is clear and w is the user's
     * club. A random Pass sound plays only for an event not yet drawn while no video plays.
     * ballToSektor records e.werid, not w, as the last team.
     */
    private void setBall(LiveEreignis e, MyBall ball, boolean inverse, Screen scr) {
        int w = e.werid;
        if (mitFoul(e.ereignis)) w = e.vorlageid;
        if (w == W.user.vereinid) {
            ball.setImageDrawable(getResources().getDrawable(R.drawable.spielball_team));
        } else {
            ball.setImageDrawable(getResources().getDrawable(R.drawable.spielball_gegner));
        }

        boolean inv = inverse && w != W.user.vereinid;
        if (!inverse && w == W.user.vereinid) {
            inv = true;
        }

        ballToSektor(e.ball0, e.werid, ball, inv);

        if (scr != null && W.soundPlayer != null && !scr.videoPlaying() && !e.hingemalt) {
            int r = Tools.random2(1, 3);
            if (r == 1) {
                W.soundPlayer.play(SoundPlayer.Pass1);
            } else if (r == 2) {
                W.soundPlayer.play(SoundPlayer.Pass2);
            } else {
                W.soundPlayer.play(SoundPlayer.Pass3);
            }
        }
    }

    /**
     * Places the ball at once, without animation. Here the grid is mirrored when inverse is set
     * for the user's club, or clear for another club. The sector is stored before the search, so
     * an unknown code changes the stored sector but leaves the ball where it was.
     */
    private void setBall(int sektor, int werid, MyBall ball, boolean inverse) {
        boolean inv = inverse && werid == W.user.vereinid;
        if (!inverse && werid != W.user.vereinid) {
            inv = true;
        }

        if (werid == W.user.vereinid) {
            ball.setImageDrawable(getResources().getDrawable(R.drawable.spielball_team));
        } else {
            ball.setImageDrawable(getResources().getDrawable(R.drawable.spielball_gegner));
        }

        lastBallSektor = sektor;
        lastBallWer = werid;

        for (int p = 0; p < 35; p++) {
            if (in[p] == sektor) {
                float x = 0, y = 0;
                // 34 - p reflects a cell through the grid centre to row 6 - row and column 4 -
                // column, so index 0 maps to 34.
                if (!inv) {
                    x = inx[p];
                    y = iny[p];
                } else {
                    x = inx[34 - p];
                    y = iny[34 - p];
                }
                ball.setX(x);
                ball.setY(y);
                return;
            }
        }

    }

    /**
     * Animates the ball to the sector's cell with moveTo, which is skipped in the tutorial. The
     * loop continues after a match, but each code occurs in in only once. An unknown code leaves
     * the ball and the stored sector unchanged.
     */
    private void ballToSektor(int sektor, int spielerid, MyBall ball, boolean inverse) {
        for (int p = 0; p < 35; p++) {
            if (in[p] == sektor) {
                lastBallSektor = in[p];
                lastBallWer = spielerid;
                float x = 0, y = 0;
                if (!inverse) {
                    x = inx[p];
                    y = iny[p];
                } else {
                    x = inx[34 - p];
                    y = iny[34 - p];
                }
                if (!W.tutorial.aktiv) ball.moveTo(x, y);

            }
        }
    }

    /**
     * Alternates farbe 0 and 1 by the box's index in textboxes, so neighbouring boxes differ. The
     * box gets the current parent listener right away.
     */
    MyLiveTextBox createTextBox(LiveEreignis e, int p, String text, boolean endofticker) {
        MyLiveTextBox view = new MyLiveTextBox(getContext());
        if (p % 2 == 0) {
            view.farbe = 0;
        } else {
            view.farbe = 1;
        }
        view.le = e;
        view.init(text, endofticker);
        setOnClickListenerForTextBox(view, parentClickListener);
        return view;
    }

    /**
     * Keeps the listener and rewires all existing boxes, so the ticker, its boxes and their video
     * buttons share one listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.parentClickListener = l;
        for (MyLiveTextBox tb : textboxes) {
            setOnClickListenerForTextBox(tb, l);
        }
    }

    /**
     * The tags let the shared listener tell clicks apart: tag1 100 on the video button, with the
     * event in obj, and 101 on the box itself. The video button is wired only when videoClickable
     * is set.
     */
    public void setOnClickListenerForTextBox(MyLiveTextBox tb, OnClickListener l) {
        if (tb.videoClickable) {
            MyTag tag = new MyTag();
            tag.tag1 = 100;
            tag.obj = tb.le;
            tb.video.setTag(tag);
            tb.video.setOnClickListener(l);
        }
        MyTag tag = new MyTag();
        tag.tag1 = 101;
        tb.setTag(tag);
        tb.setOnClickListener(l);

    }

    /**
     * Drops the references to the world, views, boxes and listener when the view leaves the
     * window. The null checks in addViewOnTop and its posted scroll handle this state.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        W = null;
        this.scrollview = null;
        header = null;
        ll = null;
        textboxes = null;
        parentClickListener = null;
    }
}
