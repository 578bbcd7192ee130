/*
 * Adapts a RewardVideoManager to the InterstitialAdSlot contract. The constructor builds the
 * manager from the app and ad ids and installs one listener that turns its callbacks into slot
 * events. Load success or failure goes to getListener, while clicks, closes, impressions and
 * rewards go to getEventListener. load starts a request and posts timeoutTask on the main handler,
 * and both load outcomes remove that task, so it runs only if neither outcome arrives within
 * timeoutMillis.
 */
package app.rewardad;

import app.ads.InterstitialAdSlot;

import ads.RewardVideoManager;

import android.app.Activity;
import android.content.Context;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

import app.bootstrap.AppState;

import ads.listener.AdEventListener;

import codec.StringDecoder;

public class RewardVideoAdapter extends InterstitialAdSlot {
	private RewardVideoManager ad = null;

	public RewardVideoAdapter(Context context, String adname, String appId, String adId, double bidPrice) {
		super(context, adname, bidPrice);
		this.setSource(StringDecoder.decode(new byte[]{}, ""));
		
		ad = new RewardVideoManager(appId, adId);
		
		setAdListener();
	}
	
	private void setAdListener() {
		if (ad == null) {
			return;
		}
		
		ad.setLoadListener(new AdEventListener<RewardVideoAd>() {
			@Override
			public void onAdClicked() {
	        	if (getEventListener() != null) {
	        		getEventListener().onClicked(RewardVideoAdapter.this);
	        	}
			}
			
			@Override
			public void onAdClosed() {
	        	if (getEventListener() != null) {
	        		getEventListener().onClosed(RewardVideoAdapter.this);
	        	}
			}
			
			@Override
			public void onAdError(AdError error) {
			}
			
			@Override
			public void onAdImpression() {
				// recordImpression runs before the event listener is told about the impression.
				recordImpression();
				
	        	if (getEventListener() != null) {
	        		getEventListener().onImpression(RewardVideoAdapter.this);
	        	}
			}
			
			@Override
			public void onAdLoaded(RewardVideoAd data) {
				// Cancels the timeout posted by load, so it cannot run after this outcome.
				AppState.getMainHandler().removeCallbacks(timeoutTask);
				
	            if (getListener() != null) {
	            	getListener().onLoaded(RewardVideoAdapter.this);
	            }				
			}
			
			@Override
			public void onAdRewarded() {
	        	if (getEventListener() != null) {
	        		getEventListener().onRewarded(RewardVideoAdapter.this);
	        	}
			}
			
			@Override
			public void onError(AdError error) {
				// Cancels the pending timeout here too, so a failed load is reported once, through
				// this callback.
				AppState.getMainHandler().removeCallbacks(timeoutTask);
				
	            if (getListener() != null) {
	            	// The failure message combines the slot's name, its price and the error's own
	            	// message, and the error code is passed along with it.
	            	getListener().onLoadFailed(error.getCode(), StringDecoder.decode(new byte[]{}, "") + getName() + StringDecoder.decode(new byte[]{}, "") + getPrice() + "  " + error.getMessage());
	            }
			}
        });		
	}

	@Override
	public void load() {
		if (ad != null) {
			StringDecoder.decode(new byte[]{}, "");
			StringDecoder.decode(new byte[]{}, "");
			getPrice();
			ad.loadAd();
			// The timeout is posted after loadAd, so a request that never calls back still ends
			// with timeoutTask after timeoutMillis.
			AppState.getMainHandler().postDelayed(timeoutTask, timeoutMillis);
		}
	}

	@Override
	public boolean isReady() {
		if (ad != null) {
			return ad.isAdReady();
		}		
		return false;
	}

	@Override
	public void show(Activity activity, String placement) {
       if (ad != null) {
    	   // Showing is delegated to the manager's showAd, and nothing happens when the manager is
    	   // null.
    	   ad.showAd();
       }		
	}

}
