/*
 * Builds a loading dialog entirely in code: a horizontal row with an indeterminate spinner and a
 * text label on a rounded, colored background, in a window 280dp wide with a transparent frame.
 * The dialog is shown only while the activity is neither finishing nor destroyed. It is returned
 * either way, so the caller holds it and dismisses it. showToast uses the same liveness guard.
 * Both methods branch on API 17 because Activity.isDestroyed() exists only from JELLY_BEAN_MR1.
 */
package app.ui.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.identity.AppUtils;

import codec.StringDecoder;

public class LoadingDialogs {


    @SuppressLint("")
    public static Dialog showLoadingDialog(final Activity activity) {
        // The dialog is bound to the activity, which is why that activity must still be alive when
        // the dialog is shown.
        Dialog dialog = new Dialog(activity);

        // 创建一个 LinearLayout 用来包含 ProgressBar 和 TextView
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        layout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(layoutParams);
        // Padding, corner radius and margin values are raw pixels, while only the window width is
        // converted from dp.
        layout.setPadding(16, 20, 16, 20); // 设置适当的 padding

        // 设置 Java 圆角背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8f); // 圆角半径
        // Color.parseColor throws IllegalArgumentException when the decoded text is not a valid
        // color string.
        drawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{},""))); // 背景颜色

        layout.setBackground(drawable);

        // 动态创建 ProgressBar
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        // Indeterminate mode spins with no progress value, so nothing has to update it.
        progressBar.setIndeterminate(true); // 设置为不确定模式
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        progressBar.setLayoutParams(progressBarParams);

        // 动态创建 TextView
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1 // 设置权重为1，使得 TextView 填充剩余空间
        );
        // Vertical centering lines the label up with the spinner in the horizontal row.
        textViewParams.gravity = Gravity.CENTER_VERTICAL; // 确保文字垂直居中
        textViewParams.leftMargin = 24; // 设置 ProgressBar 和 TextView 之间的间距
        textView.setLayoutParams(textViewParams);
        textView.setText(StringDecoder.decode(new byte[]{},"")); // 设置文本

        layout.addView(progressBar);
        layout.addView(textView);


        // 设置布局到 Dialog
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        assert window != null;
        WindowManager.LayoutParams params = window.getAttributes();
        // AppUtils.dpToPx turns 280dp into pixels for the current screen, and the width is set
        // after setContentView so it applies to the created window.
        params.width = AppUtils.dpToPx(activity,280);  // 设置宽度为 280dp
        window.setAttributes(params);

        // 设置背景透明，防止 Dialog 的背景覆盖布局背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Before API 17, only isFinishing() can be checked, because isDestroyed() does not exist
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        }else{
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
        // The same dialog is returned even when the activity was gone and it was never shown.
        return dialog;
    }
    /**
     * Shows a short toast only while the activity is still alive, using the same API 17 split as
     * the dialog.
     */
    public static void showToast(Activity activity,String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            }
        }else{
            if (!activity.isFinishing()) {
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
