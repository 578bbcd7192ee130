/*
 * Carries one long value through a View's save and restore: the View stores it in savedValue on a
 * state that wraps its super state, and CREATOR rebuilds it from the Parcel when the state is
 * restored.
 */
package com.tordenor.core.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class IsLoadingSaveState extends View.BaseSavedState {

    public long savedValue;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(savedValue);
    }

    public static final Parcelable.Creator<IsLoadingSaveState> CREATOR =
            new Parcelable.Creator<IsLoadingSaveState>() {
                @Override
                public IsLoadingSaveState createFromParcel(Parcel in) {
                    return new IsLoadingSaveState(in);
                }

                @Override
                public IsLoadingSaveState[] newArray(int size) {
                    return new IsLoadingSaveState[size];
                }
            };

    public IsLoadingSaveState(Parcelable superState) {
        super(superState);
    }

    private IsLoadingSaveState(Parcel in) {
        super(in);
        // Reading must mirror writeToParcel: super state first, then the long; changing the order
        // on one side only breaks restoration.
        this.savedValue = in.readLong();
    }

}
