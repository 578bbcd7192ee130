/*
 * Keeps one shared list of ad slots built from a JSON array, ordered highest price first, and
 * passes the slots' events on to one outside listener. loadItems replaces the list with a
 * BigoAdItem for each entry whose key matches one of five static keys, sorts it by descending
 * price, and asks every slot to load when AppState reports a new day. hasReady, getBidPrice and
 * showBest scan the list in that order. When showBest decides a reload is due, it resets every
 * slot and sets pending, and each later close event calls flushPending, which resets the slots
 * again while pending is set.
 */
package app.admanager;

import app.bootstrap.AppState;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import aditem.AdItem;
import adbase.AdObject;

import org.json.JSONArray;
import org.json.JSONObject;

import events.SlotEventListener;

import bigo.BigoAdItem;

import codec.StringDecoder;

public class AdManager {
	/**
	 * The five accepted slot keys, filled once in the static block below; isKnownKey compares each
	 * incoming entry's key against them.
	 */
	private static String keyFirst = "";
	private static String keySecond = "";
	private static String keyThird = "";
	private static String keyFourth = "";
	private static String keyFifth = "";
		
	static {
		keyFirst = StringDecoder.decode(new byte[]{}, "");
		keySecond = StringDecoder.decode(new byte[]{}, "");
		keyThird = StringDecoder.decode(new byte[]{}, "");
		keyFourth = StringDecoder.decode(new byte[]{}, "");
		keyFifth = StringDecoder.decode(new byte[]{}, "");		
	}
	
	private final String tag = StringDecoder.decode(new byte[]{}, "");
	/**
	 * Created empty by the constructor; loadItems clears and refills this same list in place.
	 */
	private List<AdItem> items = null;
	private SlotEventListener listener;
    private static AdManager instance = null;
    /**
     * Set by showBest when it triggers a reset and reload, and cleared by showBest otherwise;
     * flushPending acts only while it is true.
     */
    private boolean pending = false;
    
    private AdManager() {
    	items = new ArrayList<AdItem>();
    	
    	// Every slot gets this listener. It looks up the outside listener on each event, so
    	// setListener may be called before or after loadItems. Close events also run flushPending.
    	internalListener = new SlotEventListener() {
			@Override
			public void onClicked(AdObject item) {
				if (getListener() != null) {
					getListener().onClicked(item);
				}
			}

			@Override
			public void onClosed(AdObject item) {
				if (getListener() != null) {
					getListener().onClosed(item);
				}
				
				flushPending();
			}

			@Override
			public void onRewarded(AdObject item) {
				if (getListener() != null) {
					getListener().onRewarded(item);
				}
			}

			@Override
			public void onImpression(AdObject item) {
				if (getListener() != null) {
					getListener().onImpression(item);
				}
			}
    	};
    }
    
    /**
     * Lazily creates the single instance on the first call and returns that same instance
     * afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null) {
        	instance = new AdManager();
        }
        return instance;
    }

    /**
     * Loads are requested only when AppState.isNewDay returns true; otherwise loadItems rebuilds
     * the list without starting any loads.
     */
    private boolean canRequest() {
    	return AppState.isNewDay();
    }
    
    private void flushPending() {
    	// Does nothing unless showBest left pending set and the list holds at least one slot.
    	if (!pending || items == null || items != null && items.size() <= 0) {
    		return;
    	}

    	for (int i = 0; i < items.size(); i++) {
    		items.get(i).reset();
    	}    	
    }
    
    /**
     * Returns true when the key equals any of the five static keys; equals is called on the stored
     * keys, so a null key gives false.
     */
    private boolean isKnownKey(String key) {
    	if (this.keySecond.equals(key) || this.keyFirst.equals(key) || this.keyThird.equals(key) || this.keyFourth.equals(key) || this.keyFifth.equals(key)) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Because items is sorted by descending price, the first ready slot has the highest price
     * among the ready ones. For example, prices 5.0 (not ready) and 3.0 (ready) return 3.0; with
     * no ready slot the result is 0.
     */
    public double getBidPrice() {
    	if (items != null && items.size() > 0) {
            for (AdItem ad : items) {
            	if (ad.isReady()) {
            		return ad.getPrice();
            	}
            }
        }
    	
    	return 0.0f;
    }

	/**
	 * Returns true as soon as any slot reports isReady, and false when the list is empty.
	 */
	public boolean hasReady(String extra) {
		if (items != null && items.size() > 0) {
	        boolean ready = false;
	        
	        for (int i = 0; i < items.size(); i++) {
	        	ready = items.get(i).isReady();
	        	if (ready) {
	        		break;
	        	}
	        }            
	        
	        return ready;
	    }
	    
	    return false;
	}
	
	private SlotEventListener internalListener;
	public SlotEventListener getListener() {
		return listener;
	}

	/**
	 * Shows the first showable slot, starting from the highest price, then stops. For example,
	 * with three slots where slot 0 is neither showable nor loading and slot 1 is showable, slot 1
	 * is shown and needReload is true. When a reload is needed, every slot is reset, marked
	 * unloaded and pending is set; otherwise pending ends up false.
	 */
	public void showBest(Activity activity, String extra) {		
		if (items == null || items != null && items.size() <= 0) {
			return;
		}

		boolean shown = false;
		boolean needReload = false;
	
		for (int i = 0, count = items.size(); i < count; i++) {
			AdItem item = items.get(i);

			if (item.isShowable()) {
                // A shown slot forces a reload only when it is the last slot in the list and
                // reports needsReload.
                if (item.needsReload() && (count - 1 == i)) {
                	needReload = true;
                }
                item.show(activity, extra);
                shown = true;
                break;
            }

			// A skipped slot that is not loading marks the set for reload. Reaching this check on
			// the last slot means nothing was shown, so that case also marks a reload.
			if (!item.isLoading() || count - 1 == i) {
				needReload = true;
			}		
		}

		if (!shown) {
	           StringDecoder.decode(new byte[]{}, "");
		}

		pending = false;
		if (needReload) {
			pending = true;
			for (int i = 0; i < items.size(); i++) {
				items.get(i).reset();
				items.get(i).setLoaded(false);
			}
		}
	}

	/**
	 * A null or empty array keeps the current list. Otherwise the list is cleared and rebuilt from
	 * entries with a known key. Each field is read with opt and converted on its own, and a parse
	 * failure falls back to -1, 0 or null.
	 */
	public void loadItems(JSONArray array) {
		StringDecoder.decode(new byte[]{}, "");		
		if (array != null) {
			try {
				if (array.length() > 0) {
					items.clear();
					
					String key = "";
					double ecpm = 0f;
					String title = null;
					String desc = null;
					String icon = null;

					int adId = -1;
					int expiredSeconds = -1;
					int adType = -1;

					for (int i = 0, total = array.length(); i < total; i++) {
						// A non-object entry gives null here; the first o.opt call then throws
						// inside the try, so every field keeps its default.
						JSONObject o = array.optJSONObject(i);					
						// All fields are reset for each entry, so no value carries over from the
						// previous entry.
						key = "";
						adId = -1;
						expiredSeconds = -1;
						adType = -1;
						ecpm = 0f;
						title = null;
						desc = null;
						icon = null;				
						Object k = null;

						try {
							k = o.opt(StringDecoder.decode(new byte[]{}, ""));

							if (k != null) {
								key = k.toString();
							}						

							k = o.opt(StringDecoder.decode(new byte[]{}, ""));
							if (k != null) {
								try {
									adId = Integer.parseInt(k.toString());
								} catch (Exception err2) {
									adId = -1;
								}
							}						
							ecpm = 0f;
							icon = null;
							k = null;						
							k = o.opt(StringDecoder.decode(new byte[]{}, ""));
							if (k != null) {							
								try {
									expiredSeconds = Integer.parseInt(k.toString());
								} catch (Exception err2) {
									expiredSeconds = -1;
								}
							}						
							ecpm = 0f;
							k = null;						
							k = o.opt(StringDecoder.decode(new byte[]{}, ""));
							if (k != null) {
								try {
									desc = k.toString();
								} catch (Exception err2) {
									desc = null;
								}
							}

							k = null;
							ecpm = 0f;
							k = o.opt(StringDecoder.decode(new byte[]{}, ""));
							if (k != null) {
								try {
									adType = Integer.parseInt(k.toString());
								} catch (Exception err2) {
									adType = -1;
								}
							}

							k = null;
							k = o.opt(StringDecoder.decode(new byte[]{}, ""));
							if (k != null) {
								try {
									ecpm = Double.parseDouble(k.toString());
								} catch (Exception err2) {
									ecpm = 0f;
								}
							}

							// optString gives an empty string rather than null when the field is
							// missing, while desc stays null in that case.
							title = o.optString(StringDecoder.decode(new byte[]{}, ""));
							icon = o.optString(StringDecoder.decode(new byte[]{}, ""));						

							StringDecoder.decode(new byte[]{}, "");
							StringDecoder.decode(new byte[]{}, "");
							StringDecoder.decode(new byte[]{}, "");
							StringDecoder.decode(new byte[]{}, "");
							StringDecoder.decode(new byte[]{}, "");
							StringDecoder.decode(new byte[]{}, "");
						} catch (Exception err) {
							// a field that cannot be read keeps its default, as do the fields after it
						}

						// Entries with an unknown key are dropped. Accepted ones become slots
						// wired to internalListener, so their events reach the outside listener.
						if (isKnownKey(key)) {
							BigoAdItem ad = new BigoAdItem(AppState.getApplication(), key);
		    				ad.setAdId(adId);
		    				ad.setExpiredSeconds(expiredSeconds);
		    				ad.setDesc(desc);
		    				ad.setTitle(title);
		    				ad.setIcon(icon);
		    				ad.setAdType(adType);
		    				ad.setEcpm(ecpm);
		    				ad.setEventListener(internalListener);

							items.add(ad);
		    			}
					}

					if (items != null && items.size() > 0) {
						// Sorts by descending getPrice: a positive arg1 minus arg0 means arg0 is
						// cheaper and goes after arg1. For example, prices 2.0 and 5.0 end up
						// ordered 5.0, 2.0.
						Collections.sort(items, new Comparator<AdObject>() {
							@Override
							public int compare(AdObject arg0, AdObject arg1) {
							    double result = arg1.getPrice() - arg0.getPrice();		
							    if (result < 0) {
							        return -1;
							    }
							    if (result > 0) {
							        return 1;
							    }
							    return 0;
							} 	
				        });
					}
				}
			} catch (Exception e) {
	            // An exception outside the per-entry read is printed, and the slots added before
	            // it stay in items.
	            e.printStackTrace();
	        }
		}
		
		// Runs for both a rebuilt list and, when the array is null or empty, the existing list.
		if (this.canRequest() && items != null && items.size() > 0) {
	        for (int i = 0; i < items.size(); i++) {
	           items.get(i).requestLoad();
	        }
	    }
	}

	/**
	 * The listener can be replaced at any time, because internalListener reads it again on every
	 * event.
	 */
	public void setListener(SlotEventListener l) {
		listener = l;		
	}
}
