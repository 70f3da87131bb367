/*
 * Shared string constants: an auth name/value pair, an app label, and a list of short lowercase
 * tokens. None are final, so any code can reassign one at runtime, and every later reader sees the
 * new text. AdDeatil and DailyCheakConstant hold the same text, so matching against either one
 * matches both. Facebook, Whatsapp and Review hold the same text as Pref.FB_STATUS,
 * WHATSAPP_STATUS and REVIEW_STATUS.
 */
package jn.app.dabbomoney.Constant;

public class AppConstants {

    public static String AUTHE_NAME = "money";
    public static String AUTHE_VALUE = "YOUR_AUTH_VALUE";
    public static String AppConstant = "MONEY";

    public static String LoginConstant="login";
    public static String LogoutConstant="logout";
    public static String UpdateCredits="update_credit";
    public static String Vocabularyword="vocabulary_word";
    public static String CreditHistory="credit_history";
    public static String CodeCheking="code_checking";
    public static String QuestionConstant="get_question";
    public static String Voucherplan="redeem_plan";
    public static String FriendList="friend_list";
    public static String FeedBack="support";
    public static String TagSupport="tc_privacy";
    public static String WithdrawCredit="redeem_credit";
    public static String CheckWithdrawCredit="check_redeem_code";
    public static String Gift_card_history="gift_card_history";
    public static String DailyCheakConstant="daily_checking_status";
    public static String InstallCheck="install_app_status";
    public static String AdDeatil="daily_checking_status";
    public static String HotOfferCheck="hot_offer_checking";
    public static String HotOfferCredit="hot_offer_update_credit";
    public static String SocialCredit="social_credit_update";
    public static String VerifyOtpConstant="verify_otp";
    public static String UpdateMobileConstant="update_mobile";
    public static String Facebook="fb_status";
    public static String Whatsapp="whatup_status";
    public static String Review="review_status";

}
