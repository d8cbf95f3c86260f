/*
 * Hosts a mall web page inside the fragment, under a title bar whose back and home controls drive
 * the WebView. The view is built and the mall loaded only on the first onCreateView; later calls
 * reuse the same view. The mall address comes from per-user preferences, and every load through
 * loadMallPage sends the Authorization and Content-Type headers assembled in initViews. Calls to
 * refresh carry an action code that updates the title bar or opens the certification dialog or the
 * prompt, while ProgressChromeClient mirrors page progress in the bar.
 */
package com.dortavel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.MallWebViewClient;
import com.dortavel.service.AppContext;
import com.dortavel.util.SharedPrefs;
import com.dortavel.widget.FontTextView;

import java.util.HashMap;
import java.util.Map;
import android.content.DialogInterface;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.PhoneHelper;
import com.dortavel.util.UserSession;

public class DongMallFragment extends BaseFragment {

	/**
	 * Kept across view recreation so the loaded page survives; see onCreateView.
	 */
	private View rootView;

	private ImageButton backButton;
	FontTextView titleView;
	private FontTextView actionView;
	WebView webView;
	private ProgressBar progressBar;
	
	private String mallUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// On a repeat call the cached view is detached from its old parent, since a view can have
		// only one parent, and returned without reloading the page.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_dong_mall, container, false);
			initViews();

            // Loading runs only on first creation, after initViews has set up the headers and the
            // clients.
            loadMallInfo();
		}
		
		return rootView;
	}
	
	private void initViews () {
		
		backButton = (ImageButton) rootView.findViewById(R.id.imgbtn_back);
		titleView = (FontTextView) rootView.findViewById(R.id.tv_title);
        actionView = (FontTextView) rootView.findViewById(com.dortavel.nimim.R.id.tv_action);
        webView = (WebView) rootView.findViewById(R.id.wv_browser);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_web);
        
        // Limits the title width, because titles later come from the loaded page in refresh.
        titleView.setMaxEms(10);
        // The prompt popup is built once here, so showPrompt has something to show.
        createPromptBox();
        
        // Progress values from ProgressChromeClient run from 0 to 100.
        progressBar.setMax(100);
        StatService.bindJSInterface(getActivity(), webView);
        webView.setWebChromeClient(new ProgressChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // With no cache, every load fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode fits wide pages to the screen width when they
        // load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        // The Authorization value is built once, from the user id, token and session id current at
        // view creation, and is reused by every loadMallPage call.
        headers.put(
                "Authorization",
                "u="+UserSession.getUserId()+",t="+UserSession.getToken()+",s="+ AppContext.SessionId+",sourceApp=3");
        headers.put(
                "Content-Type",
                "text/html; charset=utf-8");

        MallWebViewClient webViewClient = new MallWebViewClient(this, webView);
        webView.setWebViewClient(webViewClient);

        ProgressChromeClient webChromeClient = new ProgressChromeClient();
        webView.setWebChromeClient(webChromeClient);
        
        actionView.setOnClickListener(new HomeClickListener(this));
        
        backButton.setOnClickListener(new BackClickListener(this));
	}
	
	/**
	 * Sets the title bar text, then reads the address stored under Mall in the preferences file
	 * named after the current user id, with an empty string as the default, and loads it.
	 */
	private void loadMallInfo () {
		titleView.setText("咚币商城");
        actionView.setText("首页");
		mallUrl = new SharedPrefs(getActivity(), "dk_user_info"+ UserSession.getUserId()).getString("Mall", "");
		loadMallPage ();
	}

	/**
	 * Always loads the stored start address, not the current page, so it serves as the reset for
	 * the home button and for result 14.
	 */
	final void loadMallPage () {
		webView.loadUrl(mallUrl, headers);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive while the fragment is not added are ignored, including the super
		// call.
		if(!isAdded())return;
		switch(requestCode){
		case 14:
			Activity parentActivity = getActivity();
			// Only a successful result of request 14 reloads the start page; other codes pass
			// through without action.
			if(resultCode == Activity.RESULT_OK){
                    loadMallPage();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Filled in initViews; the map exists from construction, so initViews can add to it.
     */
    private final Map<String, String> headers = new HashMap<String,String>();

	/**
	 * params[0] must be an integer in text form, or parseInt throws NumberFormatException. 1000
	 * copies the page title into the bar and, when params[2] parses as true, hides back and home
	 * (any other value shows them); 998 opens the certification dialog and 997 the prompt. Other
	 * codes change nothing.
	 */
	@Override
	public void refresh(Object... params) {
		super.refresh(params);
		
		int action = Integer.parseInt(params[0].toString());
		switch (action) {
		case 1000:
			titleView.setText(webView.getTitle());
			if (Boolean.parseBoolean(params[2].toString())) {
				backButton.setVisibility(View.GONE);
                actionView.setVisibility(View.GONE);
			} else {
				backButton.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.VISIBLE);
			}
			break;
        case 998:
        	showCertificationDialog();
            break;
        case 997:
        	showPrompt ();
        	break;
        
		}
	}

    /**
     * The negative button only closes the dialog, and the positive one dials the certification
     * number.
     */
    protected void showCertificationDialog() {
    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
    	alertDialog.setMessage(getResources().getString(R.string.show_certification));
		alertDialog.setNegativeButton(getResources().getString(R.string.certification_OK), new CertificationOkListener(this));
		alertDialog.setPositiveButton(getResources().getString(R.string.certification_call), new CertificationCallListener(this));
		alertDialog.create().show();
	}
    
    PopupWindow promptPopup;
    /**
     * Shows the popup built by createPromptBox, centered over the WebView; nothing happens if it
     * was never built.
     */
    private void showPrompt () {
    	if (promptPopup != null) {
    		promptPopup.showAtLocation(webView, Gravity.CENTER, 0, 0);
    	}
    }
    
    /**
     * Builds the prompt as a full-screen popup, made focusable by the last constructor argument.
     */
    @SuppressLint("InflateParams")
    public void createPromptBox(){
    	View promptView = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_prompt_box, null, false);
    	promptPopup = new PopupWindow (promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    	FontTextView tvPrompt = (FontTextView) promptView.findViewById(R.id.tv_prompt);
    	Button btnConfirm = (Button) promptView.findViewById(R.id.btn_confirm);
    	Button btnCancel = (Button) promptView.findViewById(R.id.btn_cancel);
    	
    	tvPrompt.setText(getResources().getText(R.string.certification_prompt));
    	btnConfirm.setText(getResources().getText(R.string.certification_confirmt));
    	btnCancel.setText(getResources().getText(R.string.certification_cancel));
    	
    	// Both buttons share one listener that tells them apart by id; promptClickListener is
    	// already set because field initializers run before onCreateView.
    	btnConfirm.setOnClickListener(promptClickListener);
    	btnCancel.setOnClickListener(promptClickListener);
    }
    
    private View.OnClickListener promptClickListener = new PromptClickListener(this);
    
    /**
     * An inner rather than static class, because it updates the fragment's progressBar.
     */
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so each new load brings
            // the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /** "首页" goes back to the mall's first page. */
    static class HomeClickListener implements View.OnClickListener {
        private final DongMallFragment fragment;

        HomeClickListener(DongMallFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.loadMallPage();
        }
    }

    /** Back steps back in the mall's pages (the button hides on the first page). */
    static class BackClickListener implements View.OnClickListener {
        private final DongMallFragment fragment;

        BackClickListener(DongMallFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment.webView.canGoBack()) {
                fragment.webView.goBack();
            }
        }
    }

    /** Dismisses the certification dialog without any other action. */
    static class CertificationOkListener implements DialogInterface.OnClickListener {
        private final DongMallFragment fragment;

        CertificationOkListener(DongMallFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Calls the certification number read from the string resources. */
    static class CertificationCallListener implements DialogInterface.OnClickListener {
        private final DongMallFragment fragment;

        CertificationCallListener(DongMallFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String phone = fragment.getResources().getString(R.string.certification_phone);
            PhoneHelper.callPhone(fragment.getActivity(), phone);
        }
    }

    /** Confirm opens the personal info screen; either button closes the prompt. */
    static class PromptClickListener implements View.OnClickListener {
        private final DongMallFragment fragment;

        PromptClickListener(DongMallFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_confirm) {
                ActivityNavigator.startPersonalInfo(fragment.getActivity());
            }
            if (fragment.promptPopup != null) {
                fragment.promptPopup.dismiss();
            }
        }
    }
}
