/*
 * Marker interface that fixes the StateListener event type to Play Core InstallState.
 */
package play.install;

import com.google.android.play.core.install.InstallState;

import listeners.StateListener;

public interface InstallStateListener extends StateListener<InstallState> {
}
