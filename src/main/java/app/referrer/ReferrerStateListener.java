/*
 * Receives the result of a connection started by InstallReferrerManager.connect and drives the
 * rest of the flow. On success it reads the details, passes a non-empty referrer to the manager
 * and sends install info until that has been marked reported; after each setup result it ends the
 * connection if a client exists. On disconnect it reconnects immediately while no referrer is
 * handled and the shared counter is below 100. Otherwise it posts a reused ReconnectTask every
 * three minutes until the counter reaches 120.
 */
package app.referrer;

import codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

class ReferrerStateListener implements InstallReferrerStateListener {

    final InstallReferrerManager manager;
    final Context context;

    ReferrerStateListener(InstallReferrerManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                StringDecoder.decode(new byte[]{  }, "");

                StringDecoder.decode(new byte[]{  }, "");

                ReferrerDetails response = null;

                try {
                    response = manager.referrerClient.getInstallReferrer();
                    // The details are used only when at least one of the two timestamps is
                    // positive.
                    if (response.getInstallBeginTimestampSeconds() > 0 || response.getReferrerClickTimestampSeconds() > 0) {
                        String referrer = response.getInstallReferrer();
                        StringDecoder.decode(new byte[]{  }, "");
                        StringDecoder.decode(new byte[]{  }, "");
                        if (!TextUtils.isEmpty(referrer)) {
                            manager.handleReferrer(context.getApplicationContext(), referrer);
                            // Set only after handleReferrer returns, which stops immediate
                            // reconnects on later disconnects.
                            InstallReferrerManager.referrerHandled = true;
                        }
                    }

                    // Checked apart from the timestamp test, so install info is sent even when the
                    // referrer was empty; a begin time of 0 seconds becomes 0 milliseconds.
                    if (!manager.hasReportedReferrer()) {
                        manager.sendInstallInfo(response.getInstallBeginTimestampSeconds() * 1000);
                        // Reached only when sendInstallInfo did not throw, so a failed send is
                        // tried again on the next successful setup.
                        manager.markReferrerReported();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                StringDecoder.decode(new byte[]{  }, "");
                StringDecoder.decode(new byte[]{  }, "");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                StringDecoder.decode(new byte[]{  }, "");
                StringDecoder.decode(new byte[]{  }, "");
                break;
        }

        // Runs after every response code, including ones with no case, because the details were
        // already read synchronously above.
        if (manager.referrerClient != null) {
            manager.referrerClient.endConnection();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        StringDecoder.decode(new byte[]{  }, "");
        StringDecoder.decode(new byte[]{  }, "");

        if (manager.referrerClient != null) {
            manager.referrerClient.endConnection();
        }

        // Reconnect immediately while no referrer has been handled yet.
        if (!InstallReferrerManager.referrerHandled && InstallReferrerManager.retryCount < 100) {
            // Example: at 99 with no referrer handled, the count becomes 100 and a reconnect
            // starts; the next disconnect falls to the delayed branch.
            InstallReferrerManager.retryCount++;
            manager.connect(context.getApplicationContext());
        } else {
            // Example: 100 becomes 101 and a retry is posted; delayed retries continue through
            // 119, and at 120 they stop.
            InstallReferrerManager.retryCount++;
            if (InstallReferrerManager.retryCount >= 120) {
                // Give up and drop any pending retry
                if (manager.retryTask != null) {
                    InstallReferrerManager.mainHandler.removeCallbacks(manager.retryTask);
                    manager.retryTask = null;
                }
                return;
            }

            // If retry task is not set, set it
            if (manager.retryTask == null) {
                // One task is reused so removeCallbacks at the cap can find it; it holds this
                // listener's manager and context.
                manager.retryTask = new ReconnectTask(this);
            }

            // 180000 ms is three minutes; each further disconnect posts it again.
            InstallReferrerManager.mainHandler.postDelayed(manager.retryTask, 180000L);
        }

    }
}
