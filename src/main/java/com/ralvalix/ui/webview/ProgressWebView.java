/*
 * Adds a thin horizontal progress bar that stays along the top edge of a WebView while pages load.
 * The bar is a child view placed at (0,0), and onScrollChanged moves it to the current scroll
 * offset so it stays at the visible top instead of scrolling away with the page. An inner
 * WebChromeClient updates the bar's progress and visibility, hides JavaScript alerts and writes
 * console messages to the log.
 */
package com.ralvalix.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.ralvalix.util.ResourceHelper;

public class ProgressWebView extends WebView
{
    private static final String TAG = "ProgressWebView";
    private ProgressBar progressBar;

    @SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params give full width, a height of 3 pixels and position x 0, y 0;
        // onScrollChanged casts back to this type to move the bar.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));

        progressBar.setProgressDrawable(this.getResources().getDrawable(ResourceHelper.getDrawableId(context, "yyrh_wevbview_progressbar")));
        addView(progressBar);

        setWebChromeClient(new ProgressChromeClient());
    }

    public class ProgressChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // At 100 the bar is hidden; any lower value shows it again if it was hidden, so the
            // next page load brings it back.
            if(newProgress == 100)
            {
                progressBar.setVisibility(GONE);
            }
            else
            {
            	if(progressBar.getVisibility() == GONE)
            	{
            		progressBar.setVisibility(VISIBLE);
            	}
            	progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

        }
        
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result){
            // Cancelling the result and returning true closes the alert without showing any
            // dialog.
            result.cancel();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage){
            // Returning true marks the message as handled after it is logged with its source and
            // line.
            Log.d(TAG,"webview console "+consoleMessage.lineNumber()+" of "+consoleMessage.sourceId()+" : "+consoleMessage.message());
            return true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
    	AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
