/*
 * Builds the app's top bar as a fragment, showing money, premium credits, the club crest, message
 * and friendly-match buttons, a live label and a control for leaving the tutorial. onCreateView
 * inflates the layout, routes every tappable widget's clicks back to this fragment and then hides
 * all widgets, so the header starts blank until _showAll is called. Clicks pass through onClick's
 * shared guards into one handler per button, which moves the current main-menu screen and then
 * notifies the static headerCallback. Widget state is read from and written to the World singleton
 * W, mainly its user, gamevars and tutorial fields. Both the constructor and onDestroyView clear
 * headerCallback, so registerCallback must be called again after each creation.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import de.prirafen.common.IHeaderInterface;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;

public class Header extends Fragment implements View.OnClickListener {

    MyFontTextView textMoney;
    MyFontTextView textCredits;
    MyFontTextView textLive;
    MyImageView butMessage;
    MyImageView butBall;
    MyLogo wappen;
    LinearLayout header;

    MyFontTextView tut_text;
    MyImageView tut_ende;

    MyImageView headergeld;
    MyImageView headerpremium;

    Animation animationScale;
    Animation animationRotate;

    World W = World.getInstance();

    /**
     * Static, so it is shared by every Header instance. While it is null, the button handlers
     * change nothing.
     */
    static IHeaderInterface headerCallback = null;

    public Header() {
        headerCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_header_standard, container, false);

            // Looked up in the activity's root view rather than in the inflated view, so getHeight
            // measures this activity layout and not the fragment's own view.
            header = (LinearLayout) World.mainActivity.findViewById(android.R.id.content).getRootView().findViewById(R.id.header);

            // Both animations are loaded once and reused by the badge methods, which start, cancel
            // and reset the same objects.
            animationScale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale50_infinite);
            animationRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate360_infinite);

            textCredits = (MyFontTextView) view.findViewById(R.id.header_text_premium);
            textCredits.setTypeface(W.fontItalic);
            textCredits.setPadding(4, 0, 4, 0);
            textCredits.setTextColor(getResources().getColor(R.color.gold));
            textCredits.setOnClickListener(this);

            textMoney = (MyFontTextView) view.findViewById(R.id.header_text_geld);
            textMoney.setTypeface(W.fontItalic);
            textMoney.setPadding(4, 0, 4, 0);
            textMoney.setTextColor(getResources().getColor(R.color.green));

            textLive = (MyFontTextView) view.findViewById(R.id.header_text_live);
            textLive.setOutline(getResources().getColor(R.color.black));
            textLive.setGradient();
            textLive.setTextColor(getResources().getColor(R.color.orange));
            textLive.setVisibility(View.INVISIBLE);
            textLive.setOnClickListener(this);

            wappen = (MyLogo) view.findViewById(R.id.header_logo);
            wappen.setOnClickListener(this);

            butMessage = (MyImageView) view.findViewById(R.id.header_messages);
            butMessage.setOnClickListener(this);

            butBall = (MyImageView) view.findViewById(R.id.header_freundschaftspiel);
            butBall.setOnClickListener(this);

            tut_ende = (MyImageView) view.findViewById(R.id.header_but_tutorial_abbrechen);
            tut_ende.setOnClickListener(this);
            tut_text = (MyFontTextView) view.findViewById(R.id.header_text_tutorial_abbrechen);

            headergeld = (MyImageView) view.findViewById(R.id.header_geld);
            headerpremium = (MyImageView) view.findViewById(R.id.header_premium);

            // setHeadline reaches setLive, which reads W.user, so it is skipped until a user
            // exists.
            if (W.user != null) setHeadline();

            _hideAll();
        } catch (Exception ie) {
            Tools.logEx(ie);
        }

        return view;
    }

    /**
     * Returns the height of the activity's header layout found in onCreateView.
     */
    public int getHeight() {
        return (header.getHeight());
    }

    public void registerCallback(IHeaderInterface l) {
        headerCallback = l;
    }

    public void updateNewsBadge(int badge) {
        // A count above zero pulses the message button. A count of zero or below stops the pulse
        // and resets it, so the next start begins from its first frame.
        if (badge > 0) {
            butMessage.startAnimation(animationScale);
        } else {
            butMessage.clearAnimation();
            animationScale.cancel();
            animationScale.reset();
        }
    }

    public void updateFSBadge(int badge) {
        // A hidden ball button, for example one that setLive replaced with the live label,
        // receives no animation.
        if (butBall.getVisibility() != View.VISIBLE) return;
        if (badge > 0) {
            butBall.startAnimation(animationRotate);
        } else {
            butBall.clearAnimation();
            animationRotate.cancel();
            animationRotate.reset();
        }
    }

    public void setLive() {
        // While the tutorial is active, the live label and ball button keep whatever visibility
        // they already have.
        if (W.tutorial.aktiv) return;
        if (W.user.liveStarted()) {
            // Inside a live match, the live label and the ball button swap places. With aktBereich
            // 1 and aktSubBereich 49 the ball is shown and the label is removed. On any other
            // screen the label is shown, and the ball's rotation is stopped before the ball is
            // hidden.
            if (W.gamevars.aktBereich == 1 && W.aktSubBereich == 49) {
                textLive.setVisibility(View.GONE);
                butBall.setVisibility(View.VISIBLE);
            } else {
                textLive.setVisibility(View.VISIBLE);
                animationRotate.cancel();
                animationRotate.reset();
                butBall.clearAnimation();
                butBall.setVisibility(View.GONE);
            }
        } else {
            textLive.setVisibility(View.GONE);
            butBall.setVisibility(View.VISIBLE);
        }
    }

    // Header Callbacks ---------------------------------------------------------------------------
    void wappen() {
        if (W.screenloading) return;
        if (Net.isWaiting()) return;
        // Each handler passes its own index to jumpto before calling the callback: 5 for the
        // crest, 2 for news, 1 for the ball, 3 for cash and 4 for live.
        if (W.mainMenu.currentScreen != null && headerCallback != null && !W.inappActive) {
            W.mainMenu.currentScreen.jumpto(5);
            headerCallback.wappenPressed();
        }
    }

    void news() {
        if (W.screenloading) return;
        if (Net.isWaiting()) return;
        // Each handler except the crest returns early when aktSubBereich already holds its own
        // value. News uses 3, ball uses 4, cash uses 43 and live uses 29.
        if (W.aktSubBereich == 3) return;
        if (W.mainMenu.currentScreen != null && headerCallback != null && !W.inappActive) {
            W.mainMenu.currentScreen.jumpto(2);
            headerCallback.newsPressed();
        }
    }

    void ball() {
        if (W.screenloading) return;
        if (Net.isWaiting()) return;
        if (W.aktSubBereich == 4) return;
        if (W.mainMenu.currentScreen != null && headerCallback != null && !W.inappActive) {
            W.mainMenu.currentScreen.jumpto(1);
            headerCallback.ballPressed();
        }
    }

    void cash() {
        if (W.screenloading) return;
        if (Net.isWaiting()) return;
        if (W.aktSubBereich == 43) return;
        if (W.mainMenu.currentScreen != null && headerCallback != null && !W.inappActive) {
            W.mainMenu.currentScreen.jumpto(3);
            headerCallback.cashPressed();
        }
    }

    void abbrechen() {
        // Unlike the other handlers, this one skips the loading, network and callback checks and
        // always opens the OK/cancel dialog. Its text comes from the language dictionary, and the
        // two numbers are passed to makeAlertOKAbb unchanged.
        W.makeAlertOKAbb("", W.languageDict.getText("mfc.tut.ende"), 10024, 1337);
    }

    void live() {
        if (W.screenloading) return;
        if (Net.isWaiting()) return;
        if (W.aktSubBereich == 29) return;
        if (W.mainMenu.currentScreen != null && headerCallback != null && !W.inappActive) {
            W.mainMenu.currentScreen.jumpto(4);
            headerCallback.livePressed();
        }
    }

    @Override
    public void onClick(View v) {
        // These guards apply to every button. Clicks are ignored while a screen is loading, while
        // aktMenu is 25, or while the footer has disabled its buttons.
        if (W.screenloading) return;
        if (W.gamevars.aktMenu == 25) return;
        if (W.getFooter().disable_buttons) return;
        // Any view id not listed here is ignored. The money text has no click listener.
        switch (v.getId()) {
            case R.id.header_logo:
                wappen();
                break;
            case R.id.header_messages:
                news();
                break;
            case R.id.header_freundschaftspiel:
                ball();
                break;
            case R.id.header_text_live:
                live();
                break;
            case R.id.header_text_premium:
                cash();
                break;
            case R.id.header_but_tutorial_abbrechen:
                abbrechen();
                break;
        }
    }

    public void _setCredits(int credits) {
        String textstring = Tools.makePrice(credits);
        // The credits value is stored on the user before it is displayed. The text update is
        // skipped once onDestroyView has nulled the view.
        if (W.user != null) W.user.credits = credits;
        if (textCredits != null)
            textCredits.setText(textstring);
    }

    public void _setNews(int num) {
        // Badges update only when a tutorial object exists and is inactive. During the tutorial
        // the counts are dropped.
        if (W.tutorial != null && !W.tutorial.aktiv)
            updateNewsBadge(num);
    }

    public void _setFS(int fsanzahl) {
        if (W.tutorial != null && !W.tutorial.aktiv)
            updateFSBadge(fsanzahl);
    }

    public void _setWappen() {
        wappen.getWappenImgDirekt(20, W.user.verein, R.id.header_logo);
    }

    public void _setKontostand(long kontostand) {
        String tmp = Tools.makePrice(kontostand);

        // The colour is chosen from the user's club balance, while the text comes from the
        // kontostand parameter. For example, a club balance of -500 turns the text red.
        if (W.user.verein.kontostand < 0) {
            textMoney.setTextColor(getResources().getColor(R.color.red));
        } else {
            textMoney.setTextColor(getResources().getColor(R.color.green));
        }
        textMoney.setText(tmp);
    }

    public void _showAll() {
        // textLive is made visible here, and then setHeadline lets setLive hide it again unless a
        // live match is running.
        if (!W.tutorial.aktiv) {
            textCredits.setVisibility(View.VISIBLE);
            textLive.setVisibility(View.VISIBLE);
            butMessage.setVisibility(View.VISIBLE);
            butBall.setVisibility(View.VISIBLE);
            textCredits.setVisibility(View.VISIBLE);
            textMoney.setVisibility(View.VISIBLE);
            wappen.setVisibility(View.VISIBLE);
            headergeld.setVisibility(View.VISIBLE);
            headerpremium.setVisibility(View.VISIBLE);
            setHeadline();
        }
        // This check repeats the condition above, so the tutorial-cancel widgets are hidden only
        // when the tutorial is inactive.
        if (!W.tutorial.aktiv) {
            tut_ende.setVisibility(View.INVISIBLE);
            tut_text.setVisibility(View.INVISIBLE);
        }
    }

    public void _hideAll() {
        textCredits.setVisibility(View.INVISIBLE);
        textLive.setVisibility(View.INVISIBLE);
        butMessage.setVisibility(View.INVISIBLE);
        butMessage.clearAnimation();
        butBall.setVisibility(View.INVISIBLE);
        textCredits.setVisibility(View.INVISIBLE);
        textMoney.setVisibility(View.INVISIBLE);
        textLive.setVisibility(View.INVISIBLE);
        wappen.setVisibility(View.INVISIBLE);
        headergeld.setVisibility(View.INVISIBLE);
        headerpremium.setVisibility(View.INVISIBLE);

        // The normal widgets are already hidden at this point, so the header stays blank even
        // without a tutorial object.
        if (W.tutorial == null) return;
        // The cancel control appears only when three things hold: the tutorial is active,
        // closetutorial is 1, and the user id is non-zero.
        if (W.tutorial.aktiv && W.gamevars.closetutorial == 1 && W.user.userid != 0) {
            tut_text.setText(W.languageDict.getText("mfc.tut.header"));
            tut_ende.setVisibility(View.VISIBLE);
            tut_text.setVisibility(View.VISIBLE);
        } else {
            tut_ende.setVisibility(View.INVISIBLE);
            tut_text.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // References are dropped so the destroyed views and animations can be collected. Methods
        // that use these fields must therefore not run until onCreateView has run again.
        animationScale = null;
        animationRotate = null;

        butMessage = null;
        butBall = null;
        textCredits = null;
        textMoney = null;
        textLive = null;
        wappen = null;
        header = null;

        // W is fetched again from the singleton, and the callback is cleared, as in the
        // constructor.
        W = World.getInstance();
        headerCallback = null;

    }

    public void setHeadline() {
        // Values 0 to 4 all lead to setLive. Any other value leaves the live label and ball button
        // as they are.
        switch (W.gamevars.aktBereich) {
            case 0:
                setLive();
                break;
            case 1:
                setLive();
                break;
            case 2:
                setLive();
                break;
            case 3:
                setLive();
                break;
            case 4:
                setLive();
                break;
        }
    }
}
