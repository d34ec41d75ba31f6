/*
 * Shows the server's wap_aq page in a WebView under a title bar whose right button opens
 * SettingActivity. It also lets the main screen send the back key into the page's history through
 * canGoBack and goBack.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ot.R;
import com.ot.activity.SettingActivity;

/**
 * The love tab: the server's wap_aq page, with the title bar's right button opening the settings.
 */
public class LoveFragment extends Fragment implements OnMainListener {
	/**
	 * Set only in onCreateView, so canGoBack and goBack must not run before the view exists.
	 */
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_love, container, false);
		((TextView) view.findViewById(R.id.content_id)).setText(R.string.tab_love);
		TextView settings = (TextView) view.findViewById(R.id.right_text);
		settings.setText(R.string.setting);
		settings.setVisibility(View.VISIBLE);
		View right = view.findViewById(R.id.set_right_btn);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SettingActivity.class));
			}
		});
		webView = (WebView) view.findViewById(R.id.love_web);
		// A plain WebViewClient keeps pages opened from links inside this view, which builds the
		// history that goBack walks.
		webView.setWebViewClient(new WebViewClient());
		// getBaseUrl ends in '/', so this becomes {base}cms/?do=wap_aq; a chosen access point
		// replaces the base.
		webView.loadUrl(ServerConfig.getBaseUrl() + "cms/?do=wap_aq");
		return view;
	}

	/**
	 * Nothing on this tab depends on the dial pad.
	 */
	@Override
	public void onDialOpenChanged(boolean open) {
	}

	@Override
	public boolean canGoBack() {
		return webView.canGoBack();
	}

	@Override
	public void goBack() {
		webView.goBack();
	}
}
