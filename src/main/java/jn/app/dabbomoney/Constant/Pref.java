/*
 * Public static string constants, none of them final, so any code can reassign one and every later
 * reader gets the new text. FB_STATUS, WHATSAPP_STATUS and REVIEW_STATUS have the same text as
 * AppConstants.Facebook, Whatsapp and Review. Several pairs differ only in letter case or wording,
 * for example TIME "time" against Time "Time", and LOGIN "Login" against IS_LOGIN "IsLogin". These
 * are distinct strings, so using one in place of the other does not match.
 */
package jn.app.dabbomoney.Constant;

public class Pref {
    public static String IP_ADD="ip_address";
    public static String VOTE_NOW="vote_now";
    public static String LATEST_TOPIC="latest_topic";
    public static String PROFILE_PIC_STRING="Profile_pic_string";
    public static String DEVICE_TOKEN="device_token";
    public static String LOGIN="Login";
    public static String IS_LOGIN="IsLogin";
    public static String USER_ID="user_id";
    public static String EMAIL="email";
    public static String FIRSTNAME="first_name";
    public static String LASTNAME="last_name";
    public static String UNIQUE_ID="uniq_id";
    public static String IMAGE="image";
    public static String TOKEN="token";
    public static String USERCREDIT="user_credit";
    public static String CODE="user_code";
    /**
     * Lowercase "time"; Time below is "Time", so the two never match each other.
     */
    public static String TIME="time";
    public static String SHARE_TXT="share_txt";
    public static String FB_STATUS="fb_status";
    public static String WHATSAPP_STATUS="whatup_status";
    public static String REVIEW_STATUS="review_status";
    public static String YOUTUBE="youtube";
    public static String DATE="date";
    public static String HOTDATE="hotdate";
    public static String LOGOURL="logourl";
    public static String QUIZE_QUE_LIMIT="quizequelimit";
    public static String VOCABULARY_LIMIT="vocabularylimit";
    public static String CREDIT_TODAY="today_credit";
    public static String HOT_CREDIT="hot_credit";
    public static String CREDIT_SIGNUP="signup_credit";
    public static String CREDIT_SOCIAL="social_share_credit";
    public static String CREDIT_DAILY="daily_checking_credit";
    public static String CREDIT_INVITE="invite_frind_credit";
    public static String planId="p_id";
    public static String amount="amount";
    public static String currancy="currancy";
    /**
     * ScreenData is "data" and Screen is "user_status"; the field name does not match its text.
     */
    public static String ScreenData="data";
    public static String Screen="user_status";
    public static String description="description";
    public static String ans="ans";
    public static String Question="question";
    public static String Time="Time";
    public static String Message="Msg";
    public static String Slug="Slug";
    public static String Value="Value";
    public static String anscorrect="ans_correct";
}
