/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads the
 * title, text, payload and action from the message data. It also turns this app's own launcher
 * icon into a bitmap icon. Below M it calls showNotification with an icon resource id; from M on
 * it calls showNotificationWithIcon. Both show methods build the notification the same way: an id
 * from the title and text, a channel named after the package on Oreo and later, sound only from
 * morning on, and a tap action from createPendingIntent. On S and later that tap opens an activity
 * directly through createLaunchIntent; earlier versions send it as a broadcast to
 * IsFirebaseMessageReceiver.
 */
package com.tordenor.core.sdk.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.identity.AppUtils;
import codec.StringDecoder;
import tracking.NotificationTracker;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class IsFirebaseMessageService extends FirebaseMessagingService {


    private static final String emptyValue = StringDecoder.decode(new byte[]{}, "");

    /**
     * Picks a localized string from a map keyed by locale code. It tries the full lower-cased
     * locale first, then the bare language, then a fallback key. A null or empty map gives null,
     * and a map with none of the three keys gives an empty string.
     */
    private String getLocalizedValue(Map<String, String> localizedMap) {
        if (null == localizedMap) {
            return null;
        }
        if (localizedMap.isEmpty()) {
            return null;
        }

        Locale locale = Locale.getDefault();
        // Locale.toString joins language and country, so en_US becomes "en_us" here; map keys must
        // be lower case to match this step, while "en" still matches at the language step.
        String fullCode = locale.toString().toLowerCase();
        String lc = locale.getLanguage();

        String value;

        if (localizedMap.containsKey(fullCode)) {
            value = localizedMap.get(fullCode);

        } else if (localizedMap.containsKey(lc)) {
            value = localizedMap.get(lc);

        } else if (localizedMap.containsKey(StringDecoder.decode(new byte[]{}, ""))) {

            value = localizedMap.get(StringDecoder.decode(new byte[]{}, ""));
        } else {
            value = "";
        }

        return value;
    }

    private void noOp() {
        StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void onNewToken(String token) {
        StringDecoder.decode(new byte[]{}, "");
        handleToken(token);
    }

    private void handleToken(String token) {

    }

    /**
     * Returns the icon of the named installed package, or null when the name is null or the lookup
     * throws, for example NameNotFoundException for a package that is not installed; the exception
     * is printed and not rethrown.
     */
    public Drawable loadAppIcon(Context mContext, String targetPackageName) {

        Drawable d = null;

        if (targetPackageName != null) {

            try {

                PackageManager pm = mContext.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(targetPackageName, 0);

                d = ai.loadIcon(pm);

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        return d;
    }

    /**
     * Posts a notification whose small icon is a drawable resource id; onMessageReceived calls it
     * only below M.
     */
    private void showNotification(String notificationTitle, String notificationMsg, String data, int icon, String actionName ) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(new byte[]{}, ""));

        // The random id is only a starting value; the next step replaces it with the hash of title
        // plus text, so a repeat of the same message reuses the id and replaces the earlier
        // notification instead of adding another.
        int id = new Random(System.nanoTime()).nextInt();

        try {
            String notificationName = notificationTitle + notificationMsg;
            id = notificationName.hashCode();

        } catch (Exception e) {
        }

        // The package name is both the channel id and the channel's visible name, so every
        // notification from this service goes to one channel.
        String channelId = getPackageName();
        PendingIntent pendingIntent = createPendingIntent(this, data, actionName);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(notificationTitle)
                .setContentText(notificationMsg)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis());

        // HOUR_OF_DAY runs 0 to 23, so the check below leaves notifications silent from 00:00 to
        // 07:59.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if (hour > 7) {
            // use the device default sound only from 8 o'clock on
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not make a second channel, so
            // repeating this on every message is allowed; on Oreo and later the channel's
            // importance, not the builder's priority, decides how intrusive the notification is.
            NotificationChannel channel = new NotificationChannel(channelId, getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        Notification notification = notificationBuilder.build();

        // Only a non-negative hash is kept; a negative one is swapped for a random int, so such
        // messages do not replace an earlier identical one.
        if (id < 0) {
            id = new Random(System.nanoTime()).nextInt();
        }

        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }

        // The tracker is told about the payload after the notify step, even when the manager was
        // null and nothing was posted.
        NotificationTracker.getInstance().onNotificationShown(data);
    }

    /**
     * Same steps as showNotification, but the small icon is an IconCompat, which needs API M;
     * onMessageReceived passes the bitmap icon made from the app's launcher icon.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showNotificationWithIcon(String notificationTitle, String notificationMsg, final String data, IconCompat icon, String actionName) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(new byte[]{}, ""));

        int id = new Random(System.nanoTime()).nextInt();

        try {

            String notificationName = notificationTitle + notificationMsg;
            id = notificationName.hashCode();

        } catch (Exception e) {
        }

        String channelId = getPackageName();
        PendingIntent pendingIntent = createPendingIntent(this, data, actionName);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(notificationTitle)
                .setContentText(notificationMsg)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis());

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if (hour > 7) {

            // use the device default sound only from 8 o'clock on
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);

        }

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(channelId, getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);

            if (notificationManager != null) {

                notificationManager.createNotificationChannel(channel);
            }
        }

        Notification notification = notificationBuilder.build();

        if (id < 0) {

            id = new Random(System.nanoTime()).nextInt();
        }

        if (notificationManager != null) {

            notificationManager.notify(id, notification);
        }

        NotificationTracker.getInstance().onNotificationShown(data);
    }

    /**
     * Draws a drawable into an ARGB_8888 bitmap at its intrinsic size and wraps it as an
     * IconCompat. A null drawable throws NullPointerException. A drawable with no intrinsic size
     * reports -1, and createBitmap rejects that with IllegalArgumentException.
     */
    public IconCompat toIconCompat(Drawable drawable) {

        PackageManager pm = getPackageManager();

        ApplicationInfo applicationInfo = null;

        try {

            applicationInfo = pm.getApplicationInfo(getPackageName(), 0);

        } catch (final PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // Bounds match the full canvas so draw fills the bitmap; a 96×96 drawable paints all 96×96
        // pixels.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        drawable.draw(canvas);

        return IconCompat.createWithBitmap(bitmap);
    }

    /**
     * Only data messages with at least one entry are handled; a message with empty data posts
     * nothing. Each field read below is null when its key is missing. Exceptions are printed and
     * caught here, so they do not propagate out of the service.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {

            StringDecoder.decode(new byte[]{}, "");

            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {

                StringDecoder.decode(new byte[]{}, "");

                Objects.toString(remoteMessage.getData());

                String notificationTitle = remoteMessage.getData().get(StringDecoder.decode(new byte[]{}, ""));
                String notificationMsg = remoteMessage.getData().get(StringDecoder.decode(new byte[]{}, ""));
                String data = remoteMessage.getData().get(StringDecoder.decode(new byte[]{}, ""));
                String actionName = remoteMessage.getData().get(StringDecoder.decode(new byte[]{}, ""));

                // The icon is built before the version branch, so a missing or undrawable app icon
                // ends in the catch below, with no notification, on both paths.
                Drawable appIcon = loadAppIcon(this, getPackageName());

                IconCompat icon = toIconCompat(appIcon);

                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");

                // Below M the small icon must be a resource id, so the icon is looked up by name
                // under one resource type and then under a second; getIdentifier gives 0 when not
                // found, and if both give 0 nothing is shown.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    String iconNameResource = StringDecoder.decode(new byte[]{}, "");

                    // getIdentifier returns 0 when no such resource exists
                    int iconId = getResources().getIdentifier(iconNameResource, StringDecoder.decode(new byte[]{}, ""), getPackageName());

                    if (iconId == 0) {
                        iconId = getResources().getIdentifier(iconNameResource, StringDecoder.decode(new byte[]{}, ""), getPackageName());
                    }

                    if (iconId != 0) {

                        showNotification(notificationTitle, notificationMsg, data, iconId, actionName);
                    }

                } else if (appIcon != null) {

                    // From M on, the bitmap made from the app's launcher icon is the small icon.
                    showNotificationWithIcon(notificationTitle, notificationMsg, data, icon, actionName);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds the tap action. On S and later it wraps createLaunchIntent's intent in an immutable
     * activity PendingIntent. Earlier versions target IsFirebaseMessageReceiver with the OPEN
     * command plus optional payload and action extras, and that receiver decides what to open.
     */
    private PendingIntent createPendingIntent(Context context, String value, String actionExtra) {

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent launchIntent = createLaunchIntent(context, value, actionExtra);
            // The request code is the current time cut down to int, so notifications made in
            // different milliseconds get distinct PendingIntents and FLAG_UPDATE_CURRENT does not
            // overwrite an earlier one's extras; S and later require an explicit mutability flag,
            // hence FLAG_IMMUTABLE.
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), launchIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            Intent receiverIntent = new Intent();
            receiverIntent.setClass(context, IsFirebaseMessageReceiver.class);
            receiverIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), IsFirebaseMessageReceiver.OPEN);
            // A null payload or empty action is left out, so the receiver finds no such extra
            // rather than an empty one.
            if (value != null) {
                receiverIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), value);
            }
            if (!TextUtils.isEmpty(actionExtra)) {
                receiverIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), actionExtra);
            }
            pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), receiverIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * Builds a CLEAR broadcast to IsFirebaseMessageReceiver. The request code is the time plus one
     * so it differs from a tap intent made in the same millisecond. FLAG_CANCEL_CURRENT drops any
     * earlier PendingIntent with that code before making a new one.
     */
    private PendingIntent createClearIntent(Context context) {

        Intent receiverIntent = new Intent();
        receiverIntent.setClass(context, IsFirebaseMessageReceiver.class);
        receiverIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), IsFirebaseMessageReceiver.CLEAR);
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), receiverIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Uses an implicit intent for the message's action when AppUtils.canHandleIntent accepts it,
     * otherwise this app's launcher intent. That launcher intent is null when the app has no
     * launcher activity, and then null is returned as is.
     */
    private Intent createLaunchIntent(Context context, String value, String actionExtra) {

        final String packageName = getPackageName();
        final PackageManager packageManager = getPackageManager();

        boolean hasAction = !TextUtils.isEmpty(actionExtra);
        Intent mLaunchIntent;

        if (hasAction && AppUtils.canHandleIntent(context, actionExtra)) {

            mLaunchIntent = new Intent();
            mLaunchIntent.setAction(actionExtra);
        } else {

            mLaunchIntent = packageManager.getLaunchIntentForPackage(packageName);
        }

        if (mLaunchIntent != null) {

            if (!TextUtils.isEmpty(value)) {

                Bundle extras = new Bundle();
                String keyValue = StringDecoder.decode(new byte[]{}, "");

                extras.putString(keyValue, value);
                mLaunchIntent.putExtras(extras);
            }
            // NEW_TASK lets the activity start from a notification rather than from an activity.
            // CLEAR_TOP and RESET_TASK_IF_NEEDED bring an existing task forward with the target on
            // top. setFlags replaces any flags the launcher intent already had.
            final int FLAG_BASE = Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
            mLaunchIntent.setFlags(FLAG_BASE);
        }
        return mLaunchIntent;
    }


}
