/*
 * Drives the device vibrator for single pulses and patterns. It uses VibrationEffect on API 26 and
 * later and the older Vibrator calls before that. Every entry point shares one cached Vibrator
 * taken from the application context. The methods that reach the vibrator catch any exception and
 * drop it, so a missing or failing vibrator stays silent. The JSON and int-array variants turn
 * their input into a long pattern and end in vibrateWaveformRepeat.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;

public class VibrationHelper {
    private static Vibrator vibrator = null;

    public static void cancel(Context context) {
        try {
            getVibrator(context).cancel();
        } catch (Exception unused) {
        }
    }

    private static Vibrator getVibrator(Context context) {
        if (vibrator == null) {
            // Looked up once and then cached; using the application context keeps the cached
            // service from holding an activity.
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return vibrator;
    }

    public static void vibrate(Context context, long j) {
        // DEFAULT_AMPLITUDE lets the platform pick the strength.
        vibrateOneShot(context, j, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void vibrateOneShot(Context context, long j, int i) {
        try {
            Vibrator vibrator2 = getVibrator(context);
            if (vibrator2 != null && vibrator2.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (i == -1) {
                        i = -1;
                    }
                    vibrator2.vibrate(VibrationEffect.createOneShot(j, i));
                    return;
                }
                // Before API 26 there is no amplitude control, so only the duration is used.
                vibrator2.vibrate(j);
            }
        } catch (Exception unused) {
        }
    }

    public static void vibrateFromJson(Context context, String str, int i) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONArray jSONArray = jSONObject.getJSONArray(StringDecoder.decode(new byte[]{21, 2, 17, 64, 1, 67, 11}, ""));
            long[] jArr = new long[jSONArray.length()];
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                // Each element is read through its text form, so numbers and numeric strings both
                // work. Anything else throws NumberFormatException, which the JSONException
                // handler does not catch.
                jArr[i2] = Long.parseLong(jSONArray.get(i2).toString());
            }
            vibrateWaveformRepeat(context, jArr, i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void vibrateIntWaveform(Context context, int[] iArr, int i) {
        // Null or empty input does nothing; otherwise the ints are widened to the long timings the
        // platform takes.
        if (iArr != null && iArr.length > 0) {
            long[] jArr = new long[iArr.length];
            int i2 = 0;
            while (i2 < iArr.length) {
                jArr[i2] = iArr[i2];
                i2++;
            }
            vibrateWaveformRepeat(context, jArr, i);
        }
    }

    public static void vibrateWaveform(Context context, long[] jArr) {
        // A repeat index of -1 plays the pattern once.
        vibrateWaveformRepeat(context, jArr, -1);
    }

    /**
     * Pattern entries alternate off and on times in ms, starting with off. For example, {0, 200,
     * 100, 300} vibrates 200 ms, pauses 100 ms, then vibrates 300 ms. A repeat index of 0 or more
     * loops from that entry until cancel is called.
     */
    public static void vibrateWaveformRepeat(Context context, long[] jArr, int i) {
        try {
            Vibrator vibrator2 = getVibrator(context);
            if (vibrator2 != null && vibrator2.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator2.vibrate(VibrationEffect.createWaveform(jArr, i));
                } else {
                    vibrator2.vibrate(jArr, i);
                }
            }
        } catch (Exception unused) {
        }
    }

    public static void vibrateWaveformAmplitudes(Context context, long[] jArr, int[] iArr, int i) {
        try {
            Vibrator vibrator2 = getVibrator(context);
            if (vibrator2 != null && vibrator2.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // createWaveform with amplitudes needs both arrays to be the same length; a
                    // mismatch throws, and the handler below drops it.
                    vibrator2.vibrate(VibrationEffect.createWaveform(jArr, iArr, i == -1 ? -1 : i));
                    return;
                }
                // Older versions ignore the amplitudes and play only the timings.
                vibrator2.vibrate(jArr, i);
            }
        } catch (Exception unused) {
        }
    }
}
