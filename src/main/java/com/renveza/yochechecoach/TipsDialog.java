/*
 * Shows a styled message dialog with up to two buttons. The setters only record text and
 * listeners, and show() then pushes them into the inflated layout and hides any button without a
 * listener. Configuration must therefore happen before show() to take effect. Clicks go to the
 * stored DialogInterface listeners with the standard button constants.
 */
package com.renveza.yochechecoach;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint("InflateParams")
public class TipsDialog extends Dialog {
	private OnClickListener positiveButtonClickListener, negativeButtonClickListener;
	private String positiveButtonText, negativeButtonText;
	private String content_s;

	private TextView content, m_line;

	public TipsDialog(Context context) {
		this(context, false);
	}

	public TipsDialog(Context context, boolean duiqi) {
		super(context, R.style.myDialoge);
		// The layout is inflated without a parent, which is why the InflateParams lint warning is
		// suppressed on the class. The content and divider views are cached here, before
		// setContentView.
		View v = getLayoutInflater().inflate(R.layout.view_dialog, null);
		content = (TextView) v.findViewById(R.id.content);
		m_line = (TextView) v.findViewById(R.id.m_line);
		setContentView(v);
	}

	@Override
	public void show() {
		// An empty or null message leaves the layout's own text in place.
		if (!TextUtils.isEmpty(content_s)) {
			content.setText(content_s);
		}
		// The divider between the buttons is only shown when both buttons are present
		if (null == positiveButtonClickListener || null == negativeButtonClickListener) {
			m_line.setVisibility(View.GONE);
		} else {
			m_line.setVisibility(View.VISIBLE);
		}
		if (null != positiveButtonClickListener) {
			Button positiveButton = (Button) findViewById(R.id.positiveButton);
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(positiveButtonText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the listener runs here; the dialog stays open unless the listener
					// dismisses it.
					positiveButtonClickListener.onClick(TipsDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			});
		} else {
			// Example: if only setPositiveButton was called, show() hides both the negative button
			// and the divider, and the positive button stands alone.
			findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		if (null != negativeButtonClickListener) {
			Button negativeButton = (Button) findViewById(R.id.negativeButton);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(negativeButtonText);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeButtonClickListener.onClick(TipsDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
			});
		} else {
			// Calling setNegativeButton with a null listener also lands here, hiding a button that
			// an earlier show() had displayed.
			findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		super.show();
	}

	public void setContent(String contentText) {
		content_s = contentText;
	}

	public void setPositiveButton(String positiveButtonText, OnClickListener listener) {
		this.positiveButtonText = positiveButtonText;
		positiveButtonClickListener = listener;
	}

	public void setNegativeButton(String negativeButtonText, OnClickListener listener) {
		this.negativeButtonText = negativeButtonText;
		negativeButtonClickListener = listener;
	}
}
