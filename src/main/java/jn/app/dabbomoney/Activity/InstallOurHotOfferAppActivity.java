package jn.app.dabbomoney.Activity;

import jn.app.dabbomoney.Constant.Pref;

/**
 * The hot offer's install: credited as a hot offer, resting for a day under Pref.HOTDATE.
 */
public class InstallOurHotOfferAppActivity extends InstallOurAppActivity {
    public InstallOurHotOfferAppActivity() {
        credit_flag = "9";
        cooldown = Pref.HOTDATE;
    }
}
