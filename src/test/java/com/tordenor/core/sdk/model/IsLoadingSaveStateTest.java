/*
 * Round-trips IsLoadingSaveState through a Parcel and checks that its savedValue comes back.
 */
package com.tordenor.core.sdk.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IsLoadingSaveStateTest {

    @Test
    public void savedValueComesBackFromAParcel() {
        IsLoadingSaveState state = new IsLoadingSaveState(View.BaseSavedState.EMPTY_STATE);
        // A long value; 42000 must come back unchanged.
        state.savedValue = 42_000L;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(state, 0);
        // Writing leaves the position at the end, so it is rewound to 0 before reading.
        parcel.setDataPosition(0);
        IsLoadingSaveState restored = parcel.readParcelable(IsLoadingSaveState.class.getClassLoader(), IsLoadingSaveState.class);
        assertEquals(42_000L, restored.savedValue);
    }
}
