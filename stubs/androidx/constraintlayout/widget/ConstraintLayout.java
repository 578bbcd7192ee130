/*
 * Unlike the androidx layout, this one has only a Context constructor, so it can't be inflated
 * from XML, and it has no bias, chain or baseline constraints.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx ConstraintLayout (its AAR needs resources of its own that this aapt can't link):
 * places each child by the constraints the code sets, against the parent or a child added before it.
 * A side constrained on both ends centres the child between them, or stretches it when its size is 0.
 */
public class ConstraintLayout extends ViewGroup {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public int leftToLeft = UNSET, leftToRight = UNSET, rightToRight = UNSET, rightToLeft = UNSET;
        public int topToTop = UNSET, topToBottom = UNSET, bottomToBottom = UNSET, bottomToTop = UNSET;
        int left, top, right, bottom;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int parentBottom = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int start = anchor(lp.leftToLeft, lp.leftToRight, 0, true, true);
            int end = anchor(lp.rightToRight, lp.rightToLeft, width, true, false);
            int childWidth = lp.width == 0 && start >= 0 && end >= 0
                    ? Math.max(0, end - start - lp.leftMargin - lp.rightMargin)
                    : lp.width;
            // Only the width is stretched for a size of 0; a height of 0 is measured as exactly 0,
            // where androidx stretches it between its top and bottom constraints.
            child.measure(spec(childWidth, widthMeasureSpec), spec(lp.height, heightMeasureSpec));
            lp.left = place(start, end, child.getMeasuredWidth(), lp.leftMargin, lp.rightMargin);
            lp.right = lp.left + child.getMeasuredWidth();
            int top = anchor(lp.topToTop, lp.topToBottom, 0, false, true);
            int bottom = anchor(lp.bottomToBottom, lp.bottomToTop, parentBottom, false, false);
            lp.top = place(top, bottom, child.getMeasuredHeight(), lp.topMargin, lp.bottomMargin);
            lp.bottom = lp.top + child.getMeasuredHeight();
            height = Math.max(height, lp.bottom + lp.bottomMargin);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /** The x (or y) of the side a constraint names: the parent's edge, or an earlier child's edge; -1 if none. */
    private int anchor(int sameSide, int otherSide, int parentEdge, boolean horizontal, boolean startSide) {
        if (sameSide == LayoutParams.PARENT_ID || otherSide == LayoutParams.PARENT_ID) return parentEdge;
        View same = sameSide == LayoutParams.UNSET ? null : findViewById(sameSide);
        View other = otherSide == LayoutParams.UNSET ? null : findViewById(otherSide);
        if (same != null) {
            LayoutParams lp = (LayoutParams) same.getLayoutParams();
            return horizontal ? (startSide ? lp.left : lp.right) : (startSide ? lp.top : lp.bottom);
        }
        if (other != null) {
            LayoutParams lp = (LayoutParams) other.getLayoutParams();
            return horizontal ? (startSide ? lp.right : lp.left) : (startSide ? lp.bottom : lp.top);
        }
        return -1;
    }

    private static int place(int start, int end, int size, int startMargin, int endMargin) {
        if (start >= 0 && end >= 0) return (start + startMargin + end - endMargin - size) / 2;
        if (end >= 0) return end - endMargin - size;
        return Math.max(start, 0) + startMargin;
    }

    private static int spec(int size, int parentSpec) {
        if (size >= 0) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        return getChildMeasureSpec(parentSpec, 0, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.left, lp.top, lp.right, lp.bottom);
        }
    }
}
