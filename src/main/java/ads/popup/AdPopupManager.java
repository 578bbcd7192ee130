/*
 * Keeps one shared registry of ad popups keyed by ad id, plus a map of their dialogs keyed by
 * config id. loadFromJson creates or updates each popup's config and FrequencyCap from a JSON
 * payload. showPopup displays a popup only when its cap allows and then builds its dialog; pause,
 * resume and destroy forward to the popup by id. Popups call back reportShown, reportHidden,
 * reportClick and reportDismissed. These send analytics events and hand a small JSON summary to an
 * optional Hook. Both maps are plain HashMaps with no locking.
 */
package ads.popup;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics2.AnalyticsManager;
import analytics2.AppContext;
import analytics2.AppInfo;
import app.ads.FrequencyCap;
import app.bootstrap.AppState;
import codec.StringDecoder;
import hook.Hook;

public class AdPopupManager {

	/**
	 * Created eagerly when the class loads; the private constructor leaves this as the only
	 * instance.
	 */
	private static final AdPopupManager instance = new AdPopupManager();

	/**
	 * Entries are added by loadFromJson and never removed here; destroyPopup only closes a popup,
	 * so a later load or show reuses the same object.
	 */
	private Map<String, AdPopup> popups = new HashMap();
	/**
	 * Keyed by config.id, which loadFromJson sets to the ad id; AdPopup reads and removes entries
	 * through getDialogs.
	 */
	private Map<String, AdDialog> dialogs = new HashMap();
	/**
	 * Optional; every report method checks it for null before forwarding.
	 */
	private Hook listener;

	private AdPopupManager() {
	}

	public static AdPopupManager getInstance() {
		return instance;
	}

	/**
	 * Removes the dialog only for popups whose action matches the compared value; other popups
	 * leave the map untouched.
	 */
	private void removeDialog(String adId) {
		AdPopup popup = getPopup(adId);
		if (popup != null && TextUtils.equals(popup.config.action, StringDecoder.decode(new byte[0], ""))) {
			dialogs.remove(popup.config.id);
		}
	}

	/**
	 * putOpt skips null values, so a missing id or action just leaves that key out; a null config
	 * or a failure returns the fallback string instead of JSON.
	 */
	private String buildEventJson(PopupConfig config, String eventType) {
		if (config != null) {
			try {
				JSONObject json = new JSONObject();
				json.putOpt(StringDecoder.decode(new byte[0], ""), config.id);
				json.putOpt(StringDecoder.decode(new byte[0], ""),
						StringDecoder.decode(new byte[0], ""));
				json.putOpt(StringDecoder.decode(new byte[0], ""), config.action);
				json.putOpt(StringDecoder.decode(new byte[0], ""), eventType);
				return json.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return StringDecoder.decode(new byte[0], "");
	}

	private AdPopup getPopup(String adId) {
		if (popups.containsKey(adId)) {
			return popups.get(adId);
		}
		return null;
	}

	/**
	 * Builds at most one dialog per config id, bound to the activity of the first show; later
	 * shows keep that dialog.
	 */
	private void createDialog(Activity activity, String adId) {
		AdPopup popup = getPopup(adId);
		if (popup != null && TextUtils.equals(popup.config.action, StringDecoder.decode(new byte[0], "")) &&
				!dialogs.containsKey(popup.config.id)) {
			AdDialog dialog = new AdDialog(activity, popup.config);
			dialogs.put(popup.config.id, dialog);
		}
	}

	/**
	 * Nests the fields in a data object inside an event object and sends it raw. JSONObject.put
	 * with a null value drops the key. A NaN or infinite value makes put throw, and the event is
	 * then lost in the catch.
	 */
	private void sendJsonEvent(String category, String action,
							   double value, String label,
							   String networkId, String source,
							   String ext1, String ext2,
							   String ext3, String ext4,
							   String ext5) {
		try {
			JSONObject event = new JSONObject();
			JSONObject data = new JSONObject();
			data.put(StringDecoder.decode(new byte[0], ""), category);
			data.put(StringDecoder.decode(new byte[0], ""), action);
			data.put(StringDecoder.decode(new byte[0], ""), label);
			data.put(StringDecoder.decode(new byte[0], ""), networkId);
			data.put(StringDecoder.decode(new byte[0], ""), source);
			data.put(StringDecoder.decode(new byte[0], ""), ext1);
			data.put(StringDecoder.decode(new byte[0], ""), value);
			data.put(StringDecoder.decode(new byte[0], ""), ext2);
			data.put(StringDecoder.decode(new byte[0], ""), ext3);
			data.put(StringDecoder.decode(new byte[0], ""), ext4);
			data.put(StringDecoder.decode(new byte[0], ""), ext5);
			event.put(StringDecoder.decode(new byte[0], ""),
					StringDecoder.decode(new byte[0], ""));
			event.put(StringDecoder.decode(new byte[0], ""), data);
			AnalyticsManager.sendRaw(StringDecoder.decode(new byte[0], ""), event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the arguments straight through to AnalyticsManager, with label, network id and source
	 * ahead of the numeric value.
	 */
	private void sendEvent(String category, String action,
						   String label, String networkId,
						   String source, double value,
						   String ext1, String ext2,
						   String ext3, String ext4) {
		AnalyticsManager.recordFullEvent(category, action, label, networkId,
				source, value, ext1, ext2, ext3, ext4);
	}

	/**
	 * The URLs are sent alongside their String.hashCode, e.g. "ab" gives 97*31+98 = 3105 and is
	 * sent as "3105". An empty or null URL gives "", and getImageUrl is null once the view has
	 * been closed.
	 */
	private void sendAdEvent(AdPopup popup, String eventType) {
		String imageUrl = popup.getImageUrl();
		String imageHash = TextUtils.isEmpty(imageUrl) ? "" : Integer.toString(imageUrl.hashCode());
		String clickUrl = popup.config.clickUrl;
		String clickHash = TextUtils.isEmpty(clickUrl) ? "" : Integer.toString(clickUrl.hashCode());
		sendJsonEvent(eventType, StringDecoder.decode(new byte[0], ""), 0.0, "", "",
				StringDecoder.decode(new byte[0], ""), popup.config.id, imageHash, imageUrl,
				clickHash, clickUrl);
	}

	/**
	 * Existing popups are updated in place, so their view and timer survive a reload; popups
	 * missing from a new payload stay registered with their old config. A malformed document is
	 * logged and ignores all entries after the error.
	 */
	public void loadFromJson(String json) {
		if (AppInfo.isDebuggable(AppContext.getAppContext())) {
			StringDecoder.decode(new byte[0], "");
		}
		try {
			JSONObject root = new JSONObject(json);
			JSONObject popupData = root.optJSONObject(StringDecoder.decode(new byte[0], ""));
			if (popupData != null) {
				JSONArray popupArray = popupData.optJSONArray(StringDecoder.decode(new byte[0], ""));
				if (popupArray != null) {
					for (int i = 0; i < popupArray.length(); i++) {
						JSONObject popupJson = popupArray.optJSONObject(i);
						// Array elements that are not objects, or that have no ad id, are skipped.
						if (popupJson != null) {
							String adId = popupJson.optString(StringDecoder.decode(new byte[0], ""));
							if (!TextUtils.isEmpty(adId)) {
								AdPopup popup = getPopup(adId);
								if (popup == null) {
									popup = new AdPopup();
									popups.put(adId, popup);
								}
								String type = popupJson.optString(StringDecoder.decode(new byte[0], ""), "");
								String title = popupJson.optString(StringDecoder.decode(new byte[0], ""), "");
								String action = popupJson.optString(StringDecoder.decode(new byte[0], ""));
								String image = popupJson.optString(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""));
								String clickUrl = popupJson.optString(StringDecoder.decode(new byte[0], ""), "");
								// Both placeholder patterns in the click URL are replaced with the
								// stored analytics setting before the URL is saved.
								if (!TextUtils.isEmpty(clickUrl)) {
									clickUrl = clickUrl.replace(StringDecoder.decode(new byte[0], ""),
													AnalyticsManager.getStoredSetting())
											.replace(StringDecoder.decode(new byte[0], ""),
													AnalyticsManager.getStoredSetting());
								}
								String button = popupJson.optString(StringDecoder.decode(new byte[0], ""), "");
								// Missing numeric fields become -1, and that value is passed on
								// unchanged to the frequency cap below.
								long delay = popupJson.optLong(StringDecoder.decode(new byte[0], ""), -1L);
								long interval = popupJson.optLong(StringDecoder.decode(new byte[0], ""), -1L);
								int frequency = popupJson.optInt(StringDecoder.decode(new byte[0], ""), -1);
								String status = popupJson.optString(StringDecoder.decode(new byte[0], ""), "");
								if (popup.config == null) {
									popup.config = new PopupConfig();
								}
								popup.config.id = adId;
								popup.config.type = type;
								popup.config.title = title;
								popup.config.action = action;
								popup.config.fallbackImageUrl = image;
								popup.config.clickUrl = clickUrl;
								popup.config.button = button;
								popup.config.delay = delay;
								popup.config.interval = interval;
								popup.config.frequency = frequency;
								popup.config.status = status;
								JSONArray capsArray = popupJson.optJSONArray(StringDecoder.decode(new byte[0], ""));
								List<PopupConfig.Cap> capList = null;
								// caps stays null when the array is missing or empty, so readers
								// must handle null as well as a list.
								if (capsArray != null && capsArray.length() > 0) {
									capList = new ArrayList();
									for (int j = 0; j < capsArray.length(); j++) {
										JSONObject capJson = capsArray.optJSONObject(j);
										String capId = capJson.optString(StringDecoder.decode(new byte[0], ""), "");
										int capCount = capJson.optInt(StringDecoder.decode(new byte[0], ""));
										capList.add(new PopupConfig.Cap(capId, capCount));
									}
								}
								popup.config.caps = capList;
								// The timer is created once per popup, reset when a new day has
								// started, and then given this load's frequency and interval.
								if (popup.timer == null) {
									popup.timer = new FrequencyCap(AppContext.getAppContext(), adId);
								}
								if (AppState.isNewDay()) {
									popup.timer.reset();
								}
								popup.timer.setMaxCount(popup.config.frequency);
								popup.timer.setWindowSeconds((int) popup.config.interval);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Map<String, AdDialog> getDialogs() {
		return dialogs;
	}

	/**
	 * Unknown ids, popups not yet loaded and capped popups are ignored. The dialog is registered
	 * after show, so the first tap can find it.
	 */
	public void showPopup(Activity activity, String adId, int width, int height, int marginLeft, int marginTop) {
		AdPopup popup = getPopup(adId);
		if (popup != null && popup.timer != null && popup.timer.canShow()) {
			popup.show(activity, width, height, marginLeft, marginTop);
			createDialog(activity, adId);
		}
	}

	/**
	 * Reached from AdPopup.handleClick after a tap action; sends a general event and a per-ad
	 * event, then notifies the hook.
	 */
	public void reportHidden(AdPopup popup) {
		if (popup != null && popup.config != null) {
			sendEvent(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""),
					popup.config.id, StringDecoder.decode(new byte[0], ""),
					StringDecoder.decode(new byte[0], ""), 0.0, "", "",
					StringDecoder.decode(new byte[0], ""),
					popup.config.id);
			sendAdEvent(popup, StringDecoder.decode(new byte[0], ""));
			if (listener != null) {
				listener.onHidden(buildEventJson(popup.config, StringDecoder.decode(new byte[0], "")));
			}
		}
	}

	public void resumePopup(String adId) {
		AdPopup popup = getPopup(adId);
		if (popup != null) {
			popup.resume();
		}
	}

	/**
	 * Reached through AdPopup.recordShown on each counted display, with the same three reports as
	 * reportHidden.
	 */
	public void reportShown(AdPopup popup) {
		if (popup != null && popup.config != null) {
			sendEvent(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""),
					popup.config.id, StringDecoder.decode(new byte[0], ""),
					StringDecoder.decode(new byte[0], ""), 0.0, "", "",
					StringDecoder.decode(new byte[0], ""),
					popup.config.id);
			sendAdEvent(popup, StringDecoder.decode(new byte[0], ""));
			if (listener != null) {
				listener.onShown(buildEventJson(popup.config, StringDecoder.decode(new byte[0], "")));
			}
		}
	}

	/**
	 * Closes the popup's window and view and drops its dialog entry, but keeps its config and
	 * timer registered.
	 */
	public void destroyPopup(String adId) {
		AdPopup popup = getPopup(adId);
		if (popup != null) {
			popup.close();
			removeDialog(adId);
		}
	}

	/**
	 * Only notifies the hook; no analytics event is sent for clicks.
	 */
	public void reportClick(AdPopup popup) {
		if (listener != null && popup != null && popup.config != null) {
			listener.onClick(buildEventJson(popup.config, StringDecoder.decode(new byte[0], "")));
		}
	}

	public void pausePopup(String adId) {
		AdPopup popup = getPopup(adId);
		if (popup != null) {
			popup.pause();
		}
	}

	/**
	 * Reached from AdPopup.notifyShown when its dialog is displayed; only the hook is notified.
	 */
	public void reportDismissed(AdPopup popup) {
		if (listener != null && popup != null && popup.config != null) {
			listener.onDismissed(buildEventJson(popup.config, StringDecoder.decode(new byte[0], "")));
		}
	}

	/**
	 * Passing null turns off all hook callbacks.
	 */
	public void setListener(Hook listener) {
		this.listener = listener;
	}
}
