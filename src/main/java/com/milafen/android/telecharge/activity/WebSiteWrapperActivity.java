/*
 * Shows a web address passed in the launching intent inside a WebView and hands control back to
 * its caller when the page navigates to certain addresses. onCreate clears cookies, starts a site
 * info request through the SpiceManager and builds the WebView. The WebViewClient then routes each
 * link: home and event list addresses finish the activity with a result, listed external addresses
 * also open a browser, error pages return to the event list, and any other link loads in place. A
 * loading dialog stays up until both the page has finished and the site info has arrived, which
 * pageFinished and siteInfo track. Page or request failures open a dialog offering retry or a jump
 * to the home screen.
 */
package com.milafen.android.telecharge.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.milafen.android.telecharge.Constants;
import com.milafen.android.telecharge.Lookups;
import com.milafen.android.telecharge.R;
import com.milafen.android.telecharge.dao.SiteInfoJsonRequest;
import com.milafen.android.telecharge.model.SiteInfo;
import com.milafen.android.telecharge.model.SiteInfoWrapper;

/**
 * Hosts the mobile site in a WebView. It returns to its caller by finishing with an intent holding
 * WEB_WRAPPER_RESULT_KEY: EVENT_FINDER or EVENT_LIST.
 */
public class WebSiteWrapperActivity extends SherlockActivity {

	/**
	 * Built on first use by populateProgressDialog and reused afterwards; it has no title, cannot
	 * be cancelled and has a transparent background.
	 */
	private Dialog progressDialog;
	/**
	 * Created once in initializeView and kept across configuration changes, when it is only moved
	 * into the new placeholder.
	 */
	private WebView webView;
	private FrameLayout webViewPlaceholder;
	/**
	 * Started in onStart and asked to stop in onStop; loadSiteInfo runs its request through it.
	 */
	protected SpiceManager spiceManager = new SpiceManager(
			JacksonSpringAndroidSpiceService.class);
	/**
	 * Null until the site info request succeeds; until then the link routing skips the full site,
	 * help, account and policy checks.
	 */
	private SiteInfo siteInfo;
	private ImageButton homeButton;
	/**
	 * Set by onPageFinished and cleared whenever a link loads in place; processSiteInfo reads it
	 * to decide whether the loader can be hidden.
	 */
	private boolean pageFinished;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cookie sync manager is created before the cookie manager is used, and all cookies
		// are removed so each visit starts without an earlier session.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		this.setContentView(R.layout.fragment_websitewrapper);
		// The site info request is sent before the view is built, so its answer races the first
		// page load; whichever of the two finishes second hides the loader.
		loadSiteInfo();
		initializeView();
		initHomeButton();
	}

	private void initHomeButton() {
		homeButton = (ImageButton) findViewById(R.id.website_wrapper_home);
		homeButton.setOnClickListener(new View.OnClickListener() {

			// Asks for confirmation; on yes the WebView's cache, history and form data are wiped
			// before MainActivity is started, and no just closes the dialog.
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						WebSiteWrapperActivity.this);

				builder.setMessage(R.string.are_you_sure_webview_message);
				builder.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								webView.clearCache(true);
								webView.clearHistory();
								webView.clearFormData();
								Intent homeIntent = new Intent(
										WebSiteWrapperActivity.this,
										MainActivity.class);
								startActivity(homeIntent);
							}

						});
				builder.setNegativeButton(R.string.no, null);
				builder.show();

			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initializeView() {
		webViewPlaceholder = (FrameLayout) findViewById(R.id.webViewPlaceholder);
		// Only on the first call is the WebView created and the URL loaded; a later call from
		// onConfigurationChanged reuses the live WebView, so the page is not reloaded.
		if (webView == null) {
			String url = getIntent().getStringExtra(
					Constants.WEB_WRAPPER_URL);
			webView = new WebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
			WebViewClient webViewClient = new WebViewClient() {
				// Links are matched by substring against the lowercased link. For example, a link
				// containing the event list address finishes with EVENT_LIST and returns true; a
				// help link, once siteInfo is set, opens the browser yet still returns false, so
				// the WebView loads it too and shows the loader. Links to the handled or unhandled
				// error pages fall through to the event list.
				@SuppressLint("DefaultLocale")
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					String lowerCaseUrl = url.toLowerCase();
					boolean shouldOverride = true;
					if (lowerCaseUrl.contains(getString(R.string.home_siteurl)
							.toLowerCase())) {
						// go back to our home
						showEventFinder();
					} else if (lowerCaseUrl
							.contains(getString(R.string.eventlist_siteurl)
									.toLowerCase())) {
						// go back to event list
						showEventList();
					} else if (!lowerCaseUrl.contains(getString(
							R.string.handelederror_siteurl).toLowerCase())
							&& !url.toLowerCase().contains(
									getString(R.string.unhandelederror_siteurl)
											.toLowerCase())) {
						// stopmobi, full site, help, account and policy
						// pages are also opened in the external browser
						if (lowerCaseUrl.contains(getString(
								R.string.stopmobi_siteurl).toLowerCase())
								|| (siteInfo != null && (lowerCaseUrl.contains(siteInfo
										.getFullsiteUrl())
								|| lowerCaseUrl.contains(siteInfo.getHelpUrl())
								|| lowerCaseUrl.contains(siteInfo
										.getMyAccountUrl())
								|| lowerCaseUrl.contains(siteInfo
										.getPoliciesUrl())))) {
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW);
							browserIntent.setData(Uri.parse(url));
							startActivity(browserIntent);
						}
						// Each link that stays in place shows the loader again and clears
						// pageFinished, so the next onPageFinished hides it.
						setProgressViewVisible(true);
						pageFinished = false;
						shouldOverride = false;
					} else {
						showEventList();
					}
					return shouldOverride;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// The loader is hidden once both the page and the site info are there. If the
					// info arrives later, processSiteInfo hides it.
					pageFinished = true;
					if (siteInfo != null) {
						setProgressViewVisible(false);
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					// The failing URL is passed on so that retry reloads that same page.
					showNoNetworkDialog(failingUrl);
				}
			};
			webView.setWebViewClient(webViewClient);
			setProgressViewVisible(true);
		}
		webView.requestFocus(View.FOCUS_DOWN);
		webViewPlaceholder.addView(webView);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The WebView is detached from the old placeholder before the layout is replaced, because
		// a view can have only one parent and initializeView adds it to the new placeholder.
		if (webView != null) {
			webViewPlaceholder.removeView(webView);
		}
		super.onConfigurationChanged(newConfig);
		// Inflating the layout again creates a new placeholder and home button for the new
		// configuration, which is why both are wired again.
		this.setContentView(R.layout.fragment_websitewrapper);
		initHomeButton();
		initializeView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the state of the WebView
		webView.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restore the state of the WebView
		webView.restoreState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// disable back animation
		overridePendingTransition(0, 0);
		// Back never steps through the WebView history; it always returns EVENT_FINDER to the
		// caller.
		showEventFinder();
	}

	@Override
	protected void onStart() {
		super.onStart();
		spiceManager.start(this);
	}

	@Override
	protected void onStop() {
		spiceManager.shouldStop();
		super.onStop();
		progressDialog.dismiss();
	}

	private void showEventFinder() {
		// The launching intent is reused as the result, so its extras, including the page URL, go
		// back along with EVENT_FINDER; setFlags replaces its flags with the no-animation flag.
		Intent data = getIntent();
		data.putExtra(Constants.WEB_WRAPPER_RESULT_KEY, Lookups.WebWrapperResultRequest.EVENT_FINDER);
		data.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		setResult(MainActivity.RESULT_OK, data);
		finish();
	}

	private void showEventList() {
		// Same as showEventFinder, but the result is EVENT_LIST.
		Intent data = getIntent();
		data.putExtra(Constants.WEB_WRAPPER_RESULT_KEY, Lookups.WebWrapperResultRequest.EVENT_LIST);
		data.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		setResult(WebSiteWrapperActivity.RESULT_OK, data);
		finish();
	}

	/**
	 * Used both to show and to hide, so the dialog is built here on first use; hiding also gives
	 * focus back to the WebView.
	 */
	public void setProgressViewVisible(boolean shouldShow) {
		populateProgressDialog();
		if (shouldShow) {
			progressDialog.show();
		} else {
			progressDialog.hide();
			webView.requestFocus(View.FOCUS_DOWN);
		}
	}

	private void populateProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			progressDialog.setContentView(View.inflate(this,
					R.layout.loading_dialog, null));
		}
	}

	/**
	 * failingUrl is null when the site info request failed and is the page URL when the WebView
	 * failed, and retry branches on it; exit starts the home screen without finishing this
	 * activity.
	 */
	private void showNoNetworkDialog(final String failingUrl) {
		AlertDialog.Builder noNetDialog = new AlertDialog.Builder(this);
		noNetDialog
				.setMessage("We are sorry you must be connected to the internet in order to use this application");
		noNetDialog.setNegativeButton("exit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);

						startActivity(intent);
					}
				});
		noNetDialog.setPositiveButton("retry",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// A failed site info request has no page to reload, so it is asked for again.
						if (failingUrl == null) {
							loadSiteInfo();
						} else {
							webView.loadUrl(failingUrl);
						}
					}
				});
		noNetDialog.show();
	}

	private void loadSiteInfo() {
		// The service address is the base REST URL plus the site info path, and it is also passed
		// as the cache key, with -1L as the cache expiry.
		String siteInfoServiceUrl = getString(R.string.base_service_resturl)
				+ getString(R.string.siteinfo_resturl);
		spiceManager.execute(new SiteInfoJsonRequest(siteInfoServiceUrl),
				siteInfoServiceUrl, -1L,
				new SiteInfoRequestListener());
	}

	/**
	 * Failure opens the no-network dialog with a null URL so that retry repeats this request;
	 * success hands the wrapper to processSiteInfo.
	 */
	private class SiteInfoRequestListener implements
			RequestListener<SiteInfoWrapper> {

		// 2 basic events
		// 1 where a failure occurs
		// 2 where a success event occurs
		public void onRequestFailure(SpiceException spiceException) {
			showNoNetworkDialog(null);
			Log.e("SiteInfo Request Error", spiceException.getMessage());
		}

		public void onRequestSuccess(SiteInfoWrapper result) {
			processSiteInfo(result);
		}
	}

	private void processSiteInfo(SiteInfoWrapper result) {
		// Storing the inner site info turns on the external address checks; the loader is hidden
		// here only if the first page has already finished, and otherwise onPageFinished hides it.
		this.siteInfo = result.getSiteInfo();
		if (pageFinished) {
			setProgressViewVisible(false);
		}
	}
}
