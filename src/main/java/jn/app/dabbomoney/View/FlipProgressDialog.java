/*
 * Configured through its setters before it is shown. onCreateView builds the box, the image views
 * and one AnimatorSet from the field values at that moment, so a setter called later takes effect
 * only when the view is created again. onStart then styles the dialog window, and onDestroyView
 * stops the animation. When nothing is set, the dialog turns each image once around the Y axis
 * every 500 ms at full opacity, on a white box with no border or dim.
 */
package jn.app.dabbomoney.View;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress dialog that turns each image of the list about the named property, from the start to
 * the end angle over the duration, while its alpha moves between the two values. The images sit
 * in a box of the given colour, alpha, border and corner radius.
 */
public class FlipProgressDialog extends DialogFragment {
    /**
     * An empty list gives an empty box, and the animation then starts with nothing to play.
     */
    private List<Integer> imageList = new ArrayList<>();
    private boolean canceledOnTouchOutside = true;
    private float dimAmount;
    private int backgroundColor = Color.WHITE;
    private float backgroundAlpha = 1.0f;
    private int borderStroke;
    private int borderColor;
    private float cornerRadius;
    /**
     * The image size and margin are in pixels, because they go straight into
     * LinearLayout.LayoutParams.
     */
    private int imageSize = 100;
    private int imageMargin;
    /**
     * The name of the View property that ObjectAnimator drives, such as "rotationY". A name that
     * is not a float View property leaves the images unturned.
     */
    private String orientation = "rotationY";
    private long duration = 500;
    private float startAngle;
    /**
     * With a start angle of 0 and an end angle of 360, each cycle makes one full turn.
     */
    private float endAngle = 360.0f;
    /**
     * Both alpha bounds default to 1, so the fade animator holds the images fully opaque.
     */
    private float minAlpha = 1.0f;
    private float maxAlpha = 1.0f;
    private AnimatorSet animation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout box = new LinearLayout(getActivity());
        box.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        // The alpha is scaled from 0–1 to 0–255. For example, 0.5f gives (int) 127.5 = 127.
        shape.setAlpha((int) (backgroundAlpha * 255));
        // The default stroke width of 0 draws no border.
        shape.setStroke(borderStroke, borderColor);
        shape.setCornerRadius(cornerRadius);
        box.setBackground(shape);
        // A new set is made each time the view is created. The field always holds the current set,
        // so onDestroyView can cancel it.
        animation = new AnimatorSet();
        for (int image : imageList) {
            ImageView view = new ImageView(getActivity());
            view.setImageResource(image);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
            params.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
            box.addView(view, params);
            ObjectAnimator turn = ObjectAnimator.ofFloat(view, orientation, startAngle, endAngle);
            ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", minAlpha, maxAlpha);
            for (ValueAnimator animator : new ValueAnimator[]{turn, fade}) {
                animator.setDuration(duration);
                // INFINITE makes each cycle restart from the start values until the set is
                // cancelled.
                animator.setRepeatCount(ValueAnimator.INFINITE);
            }
            // Each call adds this image's pair to the same set, so all the images turn and fade
            // together.
            animation.playTogether(turn, fade);
        }
        animation.start();
        return box;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is only non-null when the fragment is shown as a dialog. Used as an embedded
        // fragment, these window calls would fail.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The transparent window background lets only the rounded, coloured box show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The default of 0 leaves the screen behind undimmed.
        dialog.getWindow().setDimAmount(dimAmount);
    }

    @Override
    public void onDestroyView() {
        // Stops the infinite animators, so they do not keep running on views that are gone.
        if (animation != null) {
            animation.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Keeps the caller's list rather than a copy of it.
     */
    public void setImageList(List<Integer> imageList) {
        this.imageList = imageList;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundAlpha(float backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public void setBorderStroke(int borderStroke) {
        this.borderStroke = borderStroke;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setImageMargin(int imageMargin) {
        this.imageMargin = imageMargin;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    public void setMaxAlpha(float maxAlpha) {
        this.maxAlpha = maxAlpha;
    }
}
