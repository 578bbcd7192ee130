package com.lorvolix.bruce

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.bytedance.R
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.hjq.toast.Toaster
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import reviewapi.ReviewService

/**
 * Maps an Action plus loosely typed, positional parameters to a platform call. Each branch casts
 * the parameters it reads to String.
 */
object ActionBridge {
    
    enum class Action {
        EVENT, COPY, PASTE, SHARE, LAUNCH, MARK_APP, SEND_EMAIL, OPEN, SAVE_DATA, LOAD_DATA, EXIT
    }

    /**
     * Only IndexOutOfBoundsException is caught, so a missing parameter makes the action do
     * nothing. A parameter of the wrong type still throws ClassCastException to the caller. EVENT,
     * SAVE_DATA and LOAD_DATA reach the empty branch.
     */
    @JvmStatic
    fun dispatch(state: Action, vararg params: Any?) {
        try {
            when (state) {
                Action.COPY -> {
                    val content = params[0] as String
                    // Clipboard access is posted to the UI thread instead of running on the
                    // caller's thread.
                    ActivityHolder.runOnUiThread { copyToClipboard(content) }
                }
                Action.PASTE -> {
                    ActivityHolder.runOnUiThread { pasteFromClipboard() }
                }
                Action.SHARE -> {
                    val title = params[0] as String
                    val url = params[1] as String
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, "$title $url")
                    }
                    // The chooser's result comes back to the activity with request code 10.
                    ActivityHolder.activity.startActivityForResult(
                        Intent.createChooser(intent, ActivityHolder.activity.getText(R.string.app_name)), 10)
                }
                Action.LAUNCH -> {
                    val directStoreUrl = params[0] as String
                    if (TextUtils.isEmpty(directStoreUrl)) return

                    // Web addresses go to whatever app handles ACTION_VIEW for http or https.
                    // Every other non-empty value ends in the store branch below.
                    if (directStoreUrl.startsWith("http://") || directStoreUrl.startsWith("https://")) {
                        val intent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(directStoreUrl)
                        }
                        ActivityHolder.activity.startActivity(intent)
                        return
                    }
                    // Anything that is not a web address is treated as a package id in the store
                    try {
                        val marketIntent = Intent(Intent.ACTION_VIEW, 
                            Uri.parse("market://details?id=$directStoreUrl")).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        ActivityHolder.activity.startActivity(marketIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Action.MARK_APP -> {
                    val manager = ReviewManagerFactory.create(ActivityHolder.activity)
                    // The review dialog is started only after the request task completes. A failed
                    // request is logged, while a failed dialog is ignored.
                    manager.requestReview().addOnCompleteListener { request ->
                        launchReviewFlow(manager, request)
                    }.addOnFailureListener { error ->
                        logReviewError(error)
                    }
                }
                Action.SEND_EMAIL -> {
                    val toAddress = params[0] as String
                    val subject = params[1] as String
                    val body = params[2] as String
                    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:$toAddress")
                        putExtra(Intent.EXTRA_SUBJECT, subject)
                        putExtra(Intent.EXTRA_TEXT, body)
                    }
                    ActivityHolder.activity.startActivity(emailIntent)
                }
                Action.OPEN -> {
                    val packageName = params[0] as String
                    val launchIntent = ActivityHolder.activity.packageManager
                        .getLaunchIntentForPackage(packageName)
                    // getLaunchIntentForPackage gives null for an absent package or one without a
                    // launcher activity; nothing is started then.
                    if (launchIntent != null) {
                        ActivityHolder.activity.startActivity(launchIntent)
                    }
                }
                // Ends the whole process at once, without finishing activities.
                Action.EXIT -> System.exit(0)
                else -> {}
            }
        } catch (e: IndexOutOfBoundsException) {}
    }

    private fun copyToClipboard(str: String) {
        val clipboard = ActivityHolder.activity
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", str))
    }

    private fun pasteFromClipboard() {
        val clipboard = ActivityHolder.activity
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // An empty clipboard does nothing. Only the text of the first item is read.
        if (!clipboard.hasPrimaryClip()) return
        
        val clipData = clipboard.primaryClip
        val description = clipboard.primaryClipDescription
        description!!.label.toString()
        
        val item = clipData!!.getItemAt(0)
        val text = item.text.toString()
        Toaster.show(text)
    }

    private fun launchReviewFlow(manager: ReviewService, request: Task<ReviewInfo>) {
        // The dialog is launched only when the request succeeded; otherwise the completed request is
        // dropped.
        if (request.isSuccessful) {
            val reviewInfo: ReviewInfo = request.result
            manager.launchReview(ActivityHolder.activity, reviewInfo)
                .addOnFailureListener { error -> ignoreReviewError(error) }
                .addOnCompleteListener { info -> onReviewFlowComplete(info) }
        }
    }

    private fun logReviewError(error: Exception) {
        Log.e("Review", error.localizedMessage ?: error.toString())
    }

    private fun ignoreReviewError(error: Exception) {}

    private fun onReviewFlowComplete(info: Task<*>) {}

    @JvmStatic
    fun buildEncryptedParams(): String {
        val digest = "zoomlive"
        val key = digest.toByteArray()
        val encryptedBody = "Znqx+VEbZmQffsQbq8EdwP0fXuANUL+h0PPbQ08ctX+LbBFIHd4lXtmcvQo183tPrTr1q4VrWCEqeOmzMgTUKmr3n0Q00fRQVCupdNUmJlunV96E/+kH4hDCsn5JQ0pZApP6DyVzCsQoHyWdwe4kVQ=="
        
        val data = CryptoUtils.decrypt(key, encryptedBody)
        
        try {
            val jsonObj = JSONObject(data)
            val paramsMap = HashMap<String, Any>()
            
            for (name in jsonObj.keys()) {
                // Numbers and booleans from the payload become strings. The fixed keys set
                // afterwards replace payload keys of the same name.
                paramsMap[name.toString()] = jsonObj.get(name).toString()
            }
            
            paramsMap["deviceID"] = DeviceInfo.getAndroidId()
            paramsMap["pg"] = digest
            paramsMap["pg_ver"] = "1.0.0"
            paramsMap["isWawa"] = "1"
            paramsMap["private"] = false
            paramsMap["channel"] = "wawa"
            paramsMap["isWhite"] = false
            paramsMap["use2"] = true
            
            val json_result = JSONObject(paramsMap)
            return CryptoUtils.encrypt3Des(json_result.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
