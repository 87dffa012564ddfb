/*
 * Confirms every JavaScript alert from a WebView at once and returns true, so no alert dialog is
 * shown.
 */
package com.dorlavia.android.util.widget;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class JsAlertConfirmClient extends WebChromeClient {

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		result.confirm();
		return true;
	}
}
