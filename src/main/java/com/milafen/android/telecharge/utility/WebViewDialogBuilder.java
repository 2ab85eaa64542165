/*
 * Builds an AlertDialog from an inflated layout, but does not show it. The layout holds a WebView
 * that shows the given HTML text and a button that dismisses the dialog; the caller must still
 * call show().
 */
package com.milafen.android.telecharge.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.milafen.android.telecharge.R;

public class WebViewDialogBuilder {
	public static AlertDialog BuildWebViewDialog(Context context, String source) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.webview_dialog, null);
        WebView mainWebview = (WebView) dialogView.findViewById(R.id.dialog_webview);
        // The text is loaded as HTML with no encoding named, and the WebView is set to the
        // single-column layout.
        mainWebview.loadData(source, "text/html", null);
        mainWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
        FontUtil.overrideFonts(context, mainWebview);
        
        builder.setView(dialogView);
        
        // The dialog is created before the button listener is set because the click handler must
        // hold this instance to dismiss it; final lets the anonymous class capture it.
        final AlertDialog dialog = builder.create();
        
        Button xButton = (Button) dialogView.findViewById(R.id.dialog_x_button);
        xButton.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        return dialog;
	}
}
