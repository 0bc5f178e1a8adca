/*
 * Collects a text comment with a star rating and submits it through DataRepository, then tells
 * registered comment listeners about the new comment. onCreate reads the target business
 * identifiers from the intent bundle and wires the header's send and close views, the rating bar
 * and a text watcher. The watcher turns sending on only when the trimmed text is non-empty and
 * keeps a remaining-characters counter. A send click checks login, then calls submitComment, whose
 * SubmitCallback either closes the screen after notifying listeners or sends failures to dialog
 * helpers. At most one dialog is held in the shared dialog field, and it is dismissed before a new
 * one is shown or when the activity is destroyed.
 */
package com.meizu.media.comment.model;

import com.meizu.media.comment.util.CommentDataUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.common.widget.MzRatingBar;
import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.data.DataCallback;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.util.BundleUtils;
import com.meizu.media.comment.util.CommentUtils;
import com.meizu.media.comment.util.SoftInputUtils;
import com.meizu.media.comment.view.CommentHeaderView;

import flyme.support.v7.app.AlertDialog;

import java.util.List;
import java.util.Map;

/**
 * Screen for writing a rated comment. It reads its target from "publish_comment_bundle" and posts
 * through DataRepository.
 */
public class PublishCommentActivity extends NightModeActivity {

	private EditText contentEdit;
	private MzRatingBar ratingBar;
	private TextView sendView;
	private TextView alertView;

	/**
	 * Business identifiers read once in onCreate and reused for the request, for listener events
	 * and for statistics reporting.
	 */
	private int businessType;
	private int businessSubtype;

	private String businessId;
	private long materielId;
	private int source;

	/**
	 * Stays null when the bundle has no "extra_comment" entry; it is passed to requestAddComment
	 * as is.
	 */
	private Map<String, Object> extraComment;

	/**
	 * The only dialog currently shown; dismissDialog clears it, so a new error replaces any
	 * earlier one.
	 */
	private AlertDialog dialog;
	private CommentStatistics statistics;

	/**
	 * Taken from CommentManager.getMaxCount in onCreate; it is both the input filter limit and the
	 * base for the counter thresholds.
	 */
	private int maxLength;

    /**
     * When the user is not logged in, the click only asks CommentManager to report an account
     * change and sends nothing.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(!CommentDataUtils.isUserLogin()) {
				CommentManager.getInstance().notifyAccountChanged(true);
				return;
			}
			final String content = contentEdit.getText().toString().trim();
			final float rating = ratingBar.getRating();
			// The float rating is cast to int, which drops any fraction: a rating of 3.5 is sent
			// as 3.
			submitComment(content, (int) rating);
		}
	};

	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			// Length is measured on the trimmed text, so leading or trailing spaces neither count
			// toward the counter nor enable sending.
			final int length = (contentEdit.getText().toString().trim()).length();
			// With maxLength 100, the counter becomes visible from 85 characters and hides again
			// below that.
			if (length >= maxLength * 0.85F) {
				alertView.setVisibility(View.VISIBLE);
			} else {
				alertView.setVisibility(View.GONE);
			}
			boolean isNightMode = CommentManager.getInstance().isNightMode();

			final int ALARM_COUNT = 10;
			// The warning color applies when 10 or fewer characters remain: with maxLength 100,
			// from length 90 onward.
			if (!(maxLength - length > ALARM_COUNT)) {
				int color = getResources().getColor((isNightMode) ? CommentResources.ColorRes.tool_bar_input_warning_tip_color_night
						: CommentResources.ColorRes.tool_bar_input_warning_tip_color);
				alertView.setTextColor(color);
			}else {
				int color = getResources().getColor((isNightMode) ?CommentResources.ColorRes.tool_bar_input_normal_tip_color_night
						: CommentResources.ColorRes.tool_bar_input_normal_tip_color);
				alertView.setTextColor(color);
			}

			if (length > 0) {
				if(CommentManager.getInstance().getPageManager()!=null){
					// A page manager, when present, supplies the enabled send color; otherwise the
					// theme color resource is used.
					int color = (isNightMode)? CommentManager.getInstance().getPageManager().getEnabledSendColorNight():CommentManager.getInstance().getPageManager().getEnabledSendColor();
					sendView.setTextColor(color);
				}else {
					sendView.setTextColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
				}

				sendView.setClickable(true);
			} else {
				if(CommentManager.getInstance().getPageManager()!=null){
					int color = (isNightMode)? CommentManager.getInstance().getPageManager().getDisabledSendColorNight():CommentManager.getInstance().getPageManager().getDisabledSendColor();
					sendView.setTextColor(color);
				}else {
					int sendTextDisableColor = (isNightMode) ? CommentResources.ColorRes.header_bar_disable_color_night : CommentResources.ColorRes.header_bar_disable_color;
					sendView.setTextColor(getResources().getColor(sendTextDisableColor));
				}
				// Text that is empty or only whitespace leaves the send view unclickable, matching
				// its state set in onCreate.
				sendView.setClickable(false);
			}
			// The counter always shows the characters left, for example 100 - 37 = 63.
			alertView.setText(String.valueOf(maxLength - length));
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CommentResources.LayoutRes2.activity_publish_comment);

		contentEdit = (EditText) findViewById(CommentResources.IdRes.et_publish_comment);
		ratingBar = (MzRatingBar) findViewById(CommentResources.IdRes.rb_publish_comment);
		// Tapping anywhere in the input area focuses the editor and opens the keyboard through
		// InputFocusListener.
		findViewById(CommentResources.IdRes.input_layout).setOnClickListener(new InputFocusListener());
		boolean isNight = CommentManager.getInstance().isNightMode();
		int rateBarProgressDrawable = 0;
		if(isNight){
			rateBarProgressDrawable = CommentResources.DrawableRes.mz_comment_ratingbar_big_full_light_night;
		}else {
			rateBarProgressDrawable = CommentResources.DrawableRes.mc_ratingbar_big_full_light;
		}
		// Below Lollipop the plain setter is used; from Lollipop on the drawable is set through
		// setProgressDrawableTiled.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ratingBar.setProgressDrawable(getResources().getDrawable(rateBarProgressDrawable));
		} else {
			ratingBar.setProgressDrawableTiled(getResources().getDrawable(rateBarProgressDrawable));
		}
		alertView = (TextView) findViewById(CommentResources.IdRes.tv_publish_comment_alert);

		final CommentHeaderView header = (CommentHeaderView) findViewById(CommentResources.IdRes.view_publish_comment_header);
		sendView = header.getActionView();
		sendView.setVisibility(View.VISIBLE);

		sendView.setOnClickListener(sendClickListener);
		// Sending stays off until the text watcher sees non-empty trimmed text.
		sendView.setClickable(false);
		header.getCloseView().setOnClickListener(closeClickListener);
		final TextView titleView = header.getTitleView();

		contentEdit.addTextChangedListener(textWatcher);

		maxLength = CommentManager.getInstance().getMaxCount();
		// The LengthFilter caps the raw text, spaces included, at maxLength, while the counter
		// uses the trimmed length.
		contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

		// The bundle is used without a null check, so the launching intent must carry
		// "publish_comment_bundle".
		final Bundle bundle = getIntent().getBundleExtra("publish_comment_bundle");
		businessType = bundle.getInt("business_type");
		businessSubtype = bundle.getInt("business_subtype");
		businessId = bundle.getString("business_id");
		materielId = bundle.getLong("materiel_id");
		source = bundle.getInt("source");
		final String publishTitle = bundle.getString("publish_title");

		final Bundle extraBundle = bundle.getBundle("extra_comment");
		if(extraBundle != null) {
			extraComment = BundleUtils.bundleToMap(extraBundle);
		}

		if(!TextUtils.isEmpty(publishTitle)) {
			titleView.setText(publishTitle);
		}
		statistics = new CommentStatistics();
		ratingBar.setAlpha(CommentManager.getInstance().isNightMode() ? 0.5f : 1.0f);

		CommentDataUtils.setCursorTint(contentEdit, getResources().getColor(CommentManager.getInstance().getThemeColor()));
		SoftInputUtils.setImeTheme(contentEdit, CommentManager.getInstance().isNightMode());
	}
	private void submitComment(String content, int rating) {
		// If requestAddComment throws IllegalArgumentException, the input-exception dialog is shown
		// instead.
		try {
			// An empty string is passed in the slot between rating and extraComment; the callback
			// keeps the rating and content for the success path.
			DataRepository.getInstance().requestAddComment(businessType, businessSubtype, businessId, materielId, content, source, rating, "", extraComment, new SubmitCallback(rating, content));
		} catch (IllegalArgumentException exception) {
			showAlertDialog(getResources().getString(CommentResources.StringRes.input_exception_dialog_tips));
		}
	}

	/**
	 * The positive button opens system settings through settingsDialogListener; nothing is shown
	 * once the activity is destroyed.
	 */
	private void showNoNetworkDialog() {
		if(!isDestroyed()) {
			dismissDialog();

			final int theme = CommentManager.getInstance().isNightMode() ? CommentResources.StyleRes.CommentAlertDialogNight : CommentResources.StyleRes.CommentAlertDialogDay;
			dialog = new AlertDialog.Builder(this, theme)
					.setTitle(CommentResources.StringRes.no_network_dialog_tips)
					.setPositiveButton(CommentResources.StringRes.no_network_dialog_tips_operate, settingsDialogListener)
					.setNegativeButton(android.R.string.cancel, null)
					.create();
			dialog.show();
		}
	}
	private void showAlertDialog(String hint) {
		if(!isDestroyed()) {
			dismissDialog();
			final int theme = CommentManager.getInstance().isNightMode() ? CommentResources.StyleRes.CommentAlertDialogNight : CommentResources.StyleRes.CommentAlertDialogDay;
			dialog = new AlertDialog.Builder(this, theme)
					.setTitle(hint)
					.setPositiveButton(android.R.string.ok, null)
					.create();
			dialog.show();
		}
	}

	/**
	 * Handles the add-comment response: a non-null result with code 200 counts as success, and any
	 * other outcome is reported as a failed send.
	 */
	private class SubmitCallback implements DataCallback<CommonEntity> {

		/**
		 * Holds the integer rating passed from submitComment, later sent on as the comment's
		 * score.
		 */
		private int position;
		private String content;

		SubmitCallback(int position, String content) {
			this.position = position;
			this.content = content;
		}

		@Override
		public void onSuccess(CommonEntity result, int code) {
			if (result != null) {
				if(result.code == 200) {
					final CommonEntity.Value value = result.value;
					// The server-assigned id and material id from the result value go into the
					// local comment entity sent to listeners.
					notifyCommentPublished(content, position, value.id, value.materialId);
					// The screen closes right after listeners are told; statistics are reported
					// after finish is called.
					finish();
					statistics.reportSendClick(businessType, businessSubtype, businessId, true, true);
				} else {
					handleSubmitError(result, code);
					statistics.reportSendClick(businessType, businessSubtype, businessId, false, true);
				}
			} else {
				// A null result with an onSuccess call is treated like a network failure, using
				// the code passed with it.
				handleNetworkError(code);
				statistics.reportSendClick(businessType, businessSubtype, businessId, false, true);
			}
		}

		@Override
		public void onError(int code) {
			handleNetworkError(code);
			statistics.reportSendClick(businessType, businessSubtype, businessId, false, true);
		}
	}

	/**
	 * Only the listed result codes get a specific message, using the server's message when it is
	 * not empty; every other code goes to handleNetworkError.
	 */
	private void handleSubmitError(CommonEntity result, int code) {
		if(result != null) {
			// These codes mean the user is posting too fast
			if(result.code == 198005 || result.code == 1014848 || result.code == 1004848) {
				final String message = TextUtils.isEmpty(result.message) ? getResources().getString(CommentResources.StringRes.operate_too_fast_dialog_tips) : result.message;
				showAlertDialog(message);
			} else {
				handleNetworkError(code);
			}
		} else {
			handleNetworkError(code);
		}
	}

	private DialogInterface.OnClickListener settingsDialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	};

	/**
	 * Cancels and clears the dialog only if it is still showing; a dialog the user already closed
	 * stays referenced until replaced.
	 */
	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog from outliving its activity.
		dismissDialog();
	}

	/**
	 * With no connection the settings dialog is shown; when connected, codes 400, 500 and 502 get
	 * the server-error message and any other code gets the general network-error message.
	 */
	private void handleNetworkError(int code) {
		if (CommentDataUtils.isNetworkConnected(this)) {
			if(code == 400 || code == 500 || code == 502) {
				showAlertDialog(getResources().getString(CommentResources.StringRes.server_exception_dialog_tips));
			} else {
				showAlertDialog(getResources().getString(CommentResources.StringRes.network_exception_dialog_tips));
			}
		} else {
			showNoNetworkDialog();
		}
	}

	/**
	 * Builds one entity and sends it to every listener in every owner group, each call with event
	 * type 1 and the trailing argument 3.
	 */
	private void notifyCommentPublished(String content, int score, long id, long materielId) {
		final CommentItemEntity entity = buildCommentEntity(content, score, id, materielId);
		final Map<Object, List<CommentListener>> listenersGroup = CommentManager.getInstance().getListenersByOwner();

		for(Object name : listenersGroup.keySet()) {
			// Each group is copied first so listeners can change the list during their callback
			// without disturbing this loop.
			final Object[] listeners = copyListeners(listenersGroup, name);
			if(listeners != null) {
				final int index = 0;
                final int size = listeners.length;
				for(int i = index; i < size; i++) {
					((CommentListener)listeners[i]).onCommentEvent(1, this.businessType, this.businessSubtype, this.businessId, this.source, entity, 3);
				}
			}
		}
	}

	/**
	 * Fills a locally built comment from account info and the submitted values, with counts at
	 * zero and the creation time in seconds.
	 */
	private CommentItemEntity buildCommentEntity(String content, int score, long id, long materielId) {
		// The account info listener is used without a null check, so CommentManager must have one
		// set when a comment succeeds.
		final AccountInfoListener infoListener = CommentManager.getInstance().getAccountInfoListener();
		final CommentItemEntity entity = new CommentItemEntity();
		entity.setCommentId(id);
		entity.setBusinessType(businessType);
		entity.setPraiseCount2(0);
		entity.setReplyCount(0);
		entity.setId(0L);
		entity.setMaterielId(materielId);
		entity.setFlymeVersion("0");
		entity.setNickName(infoListener.getName());
		entity.setUserId(infoListener.getUid());
		entity.setContent(content);
		entity.setCreateTime(System.currentTimeMillis() / 1000);
		entity.setPraiseCount(0);
		entity.setContentClickable(false);
		// The score is stored as its decimal string, so a rating of 4 becomes "4".
		entity.setStar(String.valueOf(score));
		return entity;
	}

	// Snapshot the listeners under the map's lock so callbacks run without holding it
	private Object[] copyListeners(Map<Object, List<CommentListener>> listenersGroup, Object category) {
		synchronized(listenersGroup) {
			final List<CommentListener> listeners = listenersGroup.get(category);
			// Empty or missing lists give null, which the caller skips.
			return listeners != null && listeners.size() > 0?listeners.toArray():null;
		}
	}

	/**
	 * Focuses the editor and requests the soft keyboard, but only for clicks on the input layout
	 * view.
	 */
	class InputFocusListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if(view.getId() == CommentResources.IdRes.input_layout) {
				contentEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(contentEdit,0);
			}
		}
	}
}
