/*
 * Builds a FlipProgressDialog around the app logo and hands it back; the method only creates and
 * configures it, so the caller must display and dismiss it. Each call creates a fresh dialog with
 * the same settings.
 */
package jn.app.dabbomoney.View;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import jn.app.dabbomoney.R;

public class MyProgressDialog {
    public static FlipProgressDialog show(Context context) {
        List<Integer> imageList = new ArrayList<>();
        // The same logo is added twice, so both entries in the image list are ic_logo.
        imageList.add(R.drawable.ic_logo);
        imageList.add(R.drawable.ic_logo);

        FlipProgressDialog fpd = new FlipProgressDialog();

        fpd.setImageList(imageList);
        fpd.setCanceledOnTouchOutside(false);

        fpd.setDimAmount(0.8f);
        fpd.setBackgroundColor(Color.TRANSPARENT);
        fpd.setBackgroundAlpha(0.3f);
        fpd.setBorderStroke(0);
        fpd.setBorderColor(Color.WHITE);
        fpd.setCornerRadius(16);
        fpd.setStyle(R.style.NewDialog, R.style.AppThemedialog);
        fpd.setImageSize(150);
        fpd.setImageMargin(0);
        fpd.setDimAmount(0.6f);
        // The flip runs around the Y axis through a full turn, from 0 to 360 degrees, with a
        // duration of 500.
        fpd.setOrientation("rotationY");
        fpd.setDuration(500);
        fpd.setStartAngle(0.0f);
        fpd.setEndAngle(360.0f);
        fpd.setMinAlpha(1.0f);
        fpd.setMaxAlpha(0.0f);

        return fpd;
    }
}
