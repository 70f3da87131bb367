/*
 * One quiz question that Gson fills from JSON: the title, four options, the answer and the
 * details. All of them are strings, and a key missing from the JSON reads back as null. The
 * spelling q_titel matches the key the server sends.
 */
package jn.app.dabbomoney.Response;

import com.google.gson.annotations.SerializedName;

public class QuizResponse {
    @SerializedName("q_titel")
    private String q_titel;
    @SerializedName("option_1")
    private String option_1;
    @SerializedName("option_2")
    private String option_2;
    @SerializedName("option_3")
    private String option_3;
    @SerializedName("option_4")
    private String option_4;
    /**
     * The answer is a string like the options, so matching it to a choice is a text comparison.
     */
    @SerializedName("ans")
    private String ans;
    @SerializedName("details")
    private String details;

    public String getQ_titel() {
        return q_titel;
    }

    public String getOption_1() {
        return option_1;
    }

    public String getOption_2() {
        return option_2;
    }

    public String getOption_3() {
        return option_3;
    }

    public String getOption_4() {
        return option_4;
    }

    public String getAns() {
        return ans;
    }

    public String getDetails() {
        return details;
    }
}
