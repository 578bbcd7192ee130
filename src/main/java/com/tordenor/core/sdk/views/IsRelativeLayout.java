/*
 * Shows one popup image, picked at random from the config's images with each entry weighted, and
 * loads it with Glide. If the config has a text, a single line of it sits over the bottom of the
 * image. The image is placed by comparing the given width and height. refreshImages makes a new
 * random pick for each ImageView child, and getImage_url returns the most recent pick.
 */
package com.tordenor.core.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Random;

import ads.popup.PopupConfig;

import codec.StringDecoder;

import analytics2.AppInfo;

public class IsRelativeLayout extends RelativeLayout {
    private PopupConfig data;
    /**
     * The width and height only set the centring rule and the text margin; the image view itself
     * is MATCH_PARENT.
     */
    private int width;
    private int height;
    private String imageUrl;

    public IsRelativeLayout(Context context){
        super(context);
    }

    public IsRelativeLayout(Context context, PopupConfig data, int width, int height){
        super(context);
        this.data = data;
        this.width = width;
        this.height = height;
        buildContent(context);
    }

    private void buildContent(Context context) {
        if (data != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Landscape sizes centre horizontally, portrait sizes centre vertically, and square
            // sizes centre both ways.
            if (width > height) layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            else if (width < height) layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            else layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageView img = new ImageView(context);
            img.setId(View.generateViewId());
            imageUrl = getImgUrl();
            if (AppInfo.isDebuggable(getContext())) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
            // A null or empty URL leaves the ImageView blank but still adds it, so the text can
            // align to it.
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(context).load(imageUrl).into(img);
            }
            addView(img, layoutParams);
            if (!TextUtils.isEmpty(data.text)) {
                RelativeLayout.LayoutParams tvLayoutPrms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tvLayoutPrms.addRule(RelativeLayout.ALIGN_BOTTOM, img.getId());
                tvLayoutPrms.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // In portrait the text rises by half the size difference: 400×600 gives a bottom
                // margin of 100.
                if (width < height) tvLayoutPrms.bottomMargin = (height - width) / 2;
                TextView tvToast = new TextView(context);
                tvToast.setSingleLine(true);
                // TruncateAt.valueOf throws IllegalArgumentException if the string names no
                // TruncateAt constant.
                tvToast.setEllipsize(TextUtils.TruncateAt.valueOf(StringDecoder.decode(new byte[]{}, "")));
                tvToast.setTextColor(Color.BLACK);
                tvToast.setText(data.text);
                addView(tvToast, tvLayoutPrms);
            }
        }
    }
    /**
     * Sums all weights, draws a number in [0, total), and returns the first entry whose running
     * total exceeds it. With weights 1 and 3 (total 4), a draw of 0 picks the first entry and 1 to
     * 3 pick the second. Zero-weight entries are never picked. A non-positive total returns
     * fallbackImageUrl even if it is empty. A null or empty list returns the fallback only if it
     * is non-empty, otherwise null.
     */
    private String getImgUrl() {
        if (data != null && data.images != null && data.images.size() > 0) {
            // pick one image at random, weighted by each entry's weight
            int totalWeight = 0;
            for (PopupConfig.ImageEntry item : data.images) {
                totalWeight += item.weight;
            }
            if (totalWeight <= 0) return data.fallbackImageUrl;
            int random = new Random().nextInt(totalWeight);
            if (AppInfo.isDebuggable(getContext())) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
            int total = 0;
            for (PopupConfig.ImageEntry item : data.images) {
                total += item.weight;
                if (random < total) return item.url;
            }
        } else {
            if (data != null && !TextUtils.isEmpty(data.fallbackImageUrl)) {
                return data.fallbackImageUrl;
            }
        }
        return null;
    }
    /**
     * Each ImageView child gets its own independent pick, and imageUrl ends up holding the last
     * one.
     */
    public void refreshImages() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                ImageView img = (ImageView) child;
                imageUrl = getImgUrl();
                if (AppInfo.isDebuggable(getContext())) {
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(getContext()).load(imageUrl).into(img);
                }
            }
        }
    }

    public String getImage_url() {
        return imageUrl;
    }
}
