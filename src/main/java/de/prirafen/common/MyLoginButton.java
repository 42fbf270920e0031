/*
 * Shows one entry of the login reward row: setIcon(nr) fills the inflated layout with the entry's
 * label, check image, reward icon and reward text. An entry counts as reached when
 * W.gamevars.rewardstatus is at least nr. Reached entries get green text and the _1 images, and
 * the others get gray text and the _0 images. setIcon looks up the World singleton and the child
 * views on each call, so calling it again refreshes the entry.
 */
package de.prirafen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;

public class MyLoginButton extends RelativeLayout {
    public View rootView;

    public MyLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyLoginButton(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the button layout into this view. rootView is what setIcon searches for its
     * children.
     */
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.my_login_button, this, true);

    }

    /**
     * nr is the entry number, and the logins text is a format string filled with nr. Icons exist
     * only for 1 to 6. Any other value leaves the icon unchanged and repeats the login label as
     * the reward text.
     */
    public void setIcon(int nr) {
        World W = World.getInstance();

        MyFontTextView tvlogin = (MyFontTextView) rootView.findViewById(R.id.my_login_button_text_login);

        String was = "";
        String login = "";
        login = String.format(W.languageDict.getText("mfc.rew.logins"),nr);
        if (W.gamevars.rewardstatus >= nr) tvlogin.setTextColor(getResources().getColor(R.color.green));
        else tvlogin.setTextColor(getResources().getColor(R.color.gray));
        tvlogin.setText(login);

        MyImageView haken = (MyImageView) rootView.findViewById(R.id.my_login_button_img_haken);
        if (W.gamevars.rewardstatus >= nr) {
            haken.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_label_1));
        } else {
            haken.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_label_0));
        }

        MyImageView icon = (MyImageView) rootView.findViewById(R.id.my_login_button_img_login);
        // Entries 1, 3 and 5 share the geld icons, 2 and 4 use the blue and lila booster icons,
        // and 6 uses the spieler5 icons.
        switch (nr) {
            case 1:
            case 3:
            case 5:
                if (W.gamevars.rewardstatus >= nr) {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_icon_geld_1));
                } else {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_icon_geld_0));
                }
                break;
            case 2:
                if (W.gamevars.rewardstatus >= nr) {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_icon_booster_blau_1));
                } else {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_icon_booster_blau_0));
                }
                break;
            case 4:
                if (W.gamevars.rewardstatus >= nr) {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_icon_booster_lila_1));
                } else {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_icon_booster_lila_0));
                }
                break;
            case 6:
                if (W.gamevars.rewardstatus >= nr) {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_icon_spieler5_1));
                } else {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.belohnung_icon_spieler5_0));
                }
                break;
        }

        MyFontTextView TextViewWas = (MyFontTextView) rootView.findViewById(R.id.my_login_button_text_was);
        // The reward text colour is set only for entries 1 to 5. Entries 1, 3 and 5 fill
        // mfc.rew.mio with 1, 2 and 3, and entry 6 shows no text.
        switch (nr) {
            case 1:
                TextViewWas.setTextColor(getResources().getColor(R.color.green));
                was = String.format(W.languageDict.getText("mfc.rew.mio"), 1);
                break;
            case 2:
                TextViewWas.setTextColor(getResources().getColor(R.color.blue));
                was = W.languageDict.getText("mfc.rew.booster");
                break;
            case 3:
                TextViewWas.setTextColor(getResources().getColor(R.color.green));
                was = String.format(W.languageDict.getText("mfc.rew.mio"),2);
                break;
            case 4:
                TextViewWas.setTextColor(getResources().getColor(R.color.violett));
                was = W.languageDict.getText("mfc.rew.booster");
                break;
            case 5:
                TextViewWas.setTextColor(getResources().getColor(R.color.green));
                was = String.format(W.languageDict.getText("mfc.rew.mio"),3);
                break;
            case 6:
                was = "";
                break;
            default:
                was = login;
                break;
        }
        TextViewWas.setText(was);
    }

    /**
     * Releases the inflated view. setIcon reads rootView, so it cannot run after this.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rootView = null;
    }
}
