package com.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The support Fragment the app's fragments build on: it keeps the hosting activity, tags the
 * fragment's requests with getNetTag(), and stacks a progress view, the content and an error
 * view, showing the progress or the content.
 */
public abstract class BaseSupportFragment<T extends Activity> extends Fragment {
	protected T activity;
	protected Object tag;
	private View progressView;
	private View contentView;

	public abstract Object getNetTag();

	protected abstract View onAddCreateView(LayoutInflater inflater, Bundle savedInstanceState);

	public abstract void onShowToUserFirst();

	protected abstract View defineContainsProgressView(LayoutInflater inflater, Bundle savedInstanceState);

	protected abstract void initErrorView(LinearLayout emptyParent, LayoutInflater inflater);

	@SuppressWarnings("unchecked")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (T) activity;
		tag = getNetTag();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(activity);
		progressView = defineContainsProgressView(inflater, savedInstanceState);
		contentView = onAddCreateView(inflater, savedInstanceState);
		LinearLayout errorView = new LinearLayout(activity);
		initErrorView(errorView, inflater);
		errorView.setVisibility(View.GONE);
		root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentShown(false);
		return root;
	}

	/**
	 * Shows the text through the hosting screen's own toast.
	 */
	public void showToast(String text) {
		((BaseActivity) activity).showToast(text);
	}

	/**
	 * Shows the content, or the progress view while it loads.
	 */
	public void setContentShown(boolean shown) {
		if (contentView == null) {
			return;
		}
		contentView.setVisibility(shown ? View.VISIBLE : View.GONE);
		progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
	}
}
