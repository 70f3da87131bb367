package jn.app.dabbomoney;

import org.junit.Test;

import jn.app.dabbomoney.Activity.DashBoardActivity;
import jn.app.dabbomoney.Constant.Pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    @Test
    public void signInStoresTheProfileAndOpensTheDashboard() {
        DashBoardActivity dashboard = signIn("g-100", "Mary Ann Lee");
        assertTrue(preferences().getBoolean(Pref.IS_LOGIN, false));
        assertEquals("Mary Ann", preferences().getString(Pref.FIRSTNAME, ""));
        assertEquals("Lee", preferences().getString(Pref.LASTNAME, ""));
        assertEquals(server.user("g-100").token, preferences().getString(Pref.TOKEN, ""));
        assertEquals(server.user("g-100").code, preferences().getString(Pref.CODE, ""));
        assertEquals("50", preferences().getString(Pref.USERCREDIT, ""));
        assertEquals("25", preferences().getString(Pref.CREDIT_INVITE, ""));
        assertEquals("Signed in successfully.", toastText());
    }
}
