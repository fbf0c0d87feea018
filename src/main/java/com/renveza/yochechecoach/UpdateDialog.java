/*
 * Presents a titled dialog, laid out from view_dialog_update, with a message and up to two
 * buttons. The setters only store the title, text and listeners, and show() applies them to the
 * cached views, hiding each button whose listener is null. All setters must therefore be called
 * before show(). A button click calls the stored listener with this dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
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
public class UpdateDialog extends Dialog {
	private OnClickListener positiveButtonClickListener, negativeButtonClickListener;
	private String positiveButtonText, negativeButtonText;
	private TextView m_line;
	private TextView title;
	private TextView content;
	private String title_s;
	private String content_s;

	public UpdateDialog(Context context) {
		this(context, false);
	}

	public UpdateDialog(Context context, boolean duiqi) {
		super(context, R.style.myDialoge);
		// Inflated without a parent view, hence the InflateParams suppression. The title, content
		// and divider views are looked up once here.
		View v = getLayoutInflater().inflate(R.layout.view_dialog_update, null);
		title = (TextView) v.findViewById(R.id.title);
		content = (TextView) v.findViewById(R.id.content);
		m_line = (TextView) v.findViewById(R.id.m_line);
		setContentView(v);
	}

	@Override
	public void show() {
		// The title and the message are each replaced only when non-empty, so passing null keeps
		// the layout's default text for that view.
		if (!TextUtils.isEmpty(title_s)) {
			title.setText(title_s);
		}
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
					// The click does not dismiss the dialog by itself; the listener decides.
					positiveButtonClickListener.onClick(UpdateDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			});
		} else {
			findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		if (null != negativeButtonClickListener) {
			Button negativeButton = (Button) findViewById(R.id.negativeButton);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(negativeButtonText);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeButtonClickListener.onClick(UpdateDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
			});
		} else {
			findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		super.show();
	}

	/**
	 * Takes the message first and the title second, so swapping the arguments puts each text in
	 * the wrong view. The values are applied only at the next show().
	 */
	public void setContent(String contentText, String titleText) {
		content_s = contentText;
		title_s = titleText;
	}

	public void setPositiveButton(String positiveButtonText, OnClickListener listener) {
		this.positiveButtonText = positiveButtonText;
		positiveButtonClickListener = listener;
	}

	/**
	 * Passing a null listener hides the negative button and the divider on the next show().
	 */
	public void setNegativeButton(String negativeButtonText, OnClickListener listener) {
		this.negativeButtonText = negativeButtonText;
		negativeButtonClickListener = listener;
	}
}
