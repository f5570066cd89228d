/*
 * Queues warning banners for the piloting screen and shows one at a time in a single text view,
 * taking red before yellow before green and, within a colour, in arrival order. Callers add either
 * a predefined warning or a free-text message with a colour. A new item replaces the visible one
 * only when nothing is shown or it is more severe, and a displaced indefinite item is re-queued if
 * one of its levels has a queue. Timed items are hidden by a delayed runnable, which slides the
 * view out and then shows the next queued item. When the view model forbids animation, a one-shot
 * polling timer armed by showForciblyJustOnceWithTimeout retries the display later.
 */
package com.renrinix.freeflight.ui.piloting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivityPilotingDelosNewBinding;
import com.renrinix.freeflight.utils.AnimationUtils;
import com.renrinix.freeflight.utils.TLambda;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class AlertsControl {
	/**
	 * Each predefined warning pairs a message string with a background colour; the colour resource
	 * id is also its level, which picks both its queue and its severity. The three UNDEFINED
	 * values have an empty message and are used for free-text alerts, whose text is kept in the
	 * wrapper instead.
	 */
	public enum WARNING_ENUM {
		UNDEFINED_HIGH(R.string.empty, R.color.warning_red),
		UNDEFINED_MEDIUM(R.string.empty, R.color.warning_yellow),
		UNDEFINED_LOW(R.string.empty, R.color.second_transparent_green),
		SIGNAL_LOST(R.string.warning_signal, R.color.warning_red),
		STREAMING_ACCOUNT(R.string.warning_streaming_account, R.color.warning_yellow),
		SD_CARD_FULL(R.string.warning_sd_card_alert, R.color.warning_red),
		CAMERA_SLEEP_MODE(R.string.camera_sleep_mode, R.color.second_transparent_green),
		CONNECTION_ERROR(R.string.academy_error_connection, R.color.warning_yellow),
		CONNECTING_TO_FACEBOOK(R.string.connecting_facebook, R.color.warning_yellow),
		CONNECTING_TO_YOUTUBE(R.string.connecting_youtube, R.color.warning_yellow);

		/**
		 * The level constants are colour resource ids, so a level can go straight to
		 * ContextCompat.getColor and also serve as a map key.
		 */
		@WarningLevel
		public static final int GREEN = R.color.second_transparent_green;
		@WarningLevel
		public static final int RED = R.color.warning_red;
		@WarningLevel
		public static final int YELLOW = R.color.warning_yellow;

		@StringRes
		private int messageID;

		@ColorRes
		private int level;

		WARNING_ENUM(@StringRes int messageID, @WarningLevel int level) {
			this.messageID = messageID;
			this.level = level;
		}

		@StringRes
		public int getMessageID() {
			return messageID;
		}

		@ColorRes
		public int getBackgroundColor() {
			return level;
		}

		@Retention(RetentionPolicy.SOURCE)
		@IntDef({GREEN, RED, YELLOW})
		public @interface WarningLevel {}
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({INDEFINITE, SHORT, LONG})
	@interface WarningDuration{}

	/**
	 * Durations are in milliseconds; INDEFINITE is negative, so no hide runnable is posted and the
	 * banner stays until hidden or displaced.
	 */
	public static final int INDEFINITE = -1;
	public static final int SHORT = 3000;
	public static final int LONG = 5000;

	@NonNull
	private Context context;

	@NonNull
	private ActivityPilotingDelosNewBinding binding;

	@NonNull
	private PilotingModelBinding pilotingModelBinding;

	/**
	 * Keyed by the RED, YELLOW and GREEN colour ids; each queue is first in, first out, and
	 * getNext drains them in that priority order.
	 */
	@NonNull
	private HashMap<Integer, Queue<AlertWrap>> alertsQueue;

	@Nullable
	private WARNING_ENUM currentWarning;

	/**
	 * The wrapper on screen; isAlreadyInQueue counts it as queued, so sending the visible alert
	 * again is ignored.
	 */
	@Nullable
	private AlertWrap currentAlertWrap;

	/**
	 * Holds the last hide runnable created; creating a new one first cancels this one.
	 */
	private Runnable hideMessageRunnable;
	private Handler hideMessageHandler = new Handler();

	/**
	 * Last message accepted by isShouldBeShown; cleared whenever the banner is hidden, so the same
	 * text can pass again.
	 */
	private String alertMessageBuffer;
	/**
	 * Set when a banner is shown and cleared by the hide paths; while false, any newly queued item
	 * is shown at once.
	 */
	private boolean isShown = false;
	@SuppressLint("UseSparseArrays")
	AlertsControl(@NonNull Context context, @NonNull ActivityPilotingDelosNewBinding binding, @NonNull PilotingModelBinding pilotingModelBinding) {
		this.pilotingModelBinding = pilotingModelBinding;
		this.binding = binding;
		this.context = context;
		alertsQueue = new HashMap<>();
		// Only these three keys exist; alerts are queued under their warning's level, which is
		// always one of them.
		alertsQueue.put(WARNING_ENUM.RED, new LinkedList<>());
		alertsQueue.put(WARNING_ENUM.YELLOW, new LinkedList<>());
		alertsQueue.put(WARNING_ENUM.GREEN, new LinkedList<>());
	}

	public void tryToShowTheQueue() {
		showWarningMessage();
	}

	/**
	 * Checks the queue for the item's own level plus the visible item, using AlertWrap's
	 * field-by-field equals overload rather than identity.
	 */
	private boolean isAlreadyInQueue(AlertWrap item) {
		boolean isInQueue = false;
		for (AlertWrap wrap : alertsQueue.get(item.warning.level)) {
			if (wrap.equals(item)) {
				isInQueue = true;
				break;
			}
		}

		if (!isInQueue && currentAlertWrap != null) {
			isInQueue = item.equals(currentAlertWrap);
		}
		return isInQueue;
	}

	/**
	 * compareWarningLevel returns 1 only when its second argument is more severe, so a yellow
	 * arriving over a visible red just waits, while a red over a yellow is shown at once.
	 */
	public void showWarningMessage(WARNING_ENUM warning, @WarningDuration int duration, boolean isBlinking) {
		AlertWrap item = new AlertWrap(warning, duration, isBlinking);
		if (!isAlreadyInQueue(item)) {
			alertsQueue.get(warning.level).add(item);
			if (!isShown || (currentWarning != null && compareWarningLevel(currentWarning.level, warning.level) == 1)) {
				showWarningMessage();
			}
		}
	}

	public void showWarningMessage(@NonNull String message, @ColorRes int type, @WarningDuration int duration, boolean isBlinking) {
		AlertWrap item;
		// Unknown colours fall back to UNDEFINED_LOW for the warning, but the item keeps the
		// passed colour as its level. The warning's level is the queue key used below.
		switch (type) {
			case WARNING_ENUM.RED:
				item = new AlertWrap(WARNING_ENUM.UNDEFINED_HIGH, duration, isBlinking);
				break;
			case WARNING_ENUM.YELLOW:
				item = new AlertWrap(WARNING_ENUM.UNDEFINED_MEDIUM, duration, isBlinking);
				break;
			default:
				item = new AlertWrap(WARNING_ENUM.UNDEFINED_LOW, duration, isBlinking);
				break;
		}

		item.setMessage(message);
		item.setLevel(type);
		if (!isAlreadyInQueue(item)) {
			alertsQueue.get(item.warning.level).add(item);
			// Severity here comes from the passed colour, and any colour other than red or yellow
			// counts as the lowest.
			if (!isShown || (currentWarning != null && compareWarningLevel(currentWarning.level, item.level) == 1)) {
				showWarningMessage();
			}
		}
	}

	/**
	 * Takes the most severe queued item and puts it on screen; when animation is not allowed it
	 * leaves the queue untouched and may start the polling timer instead.
	 */
	private void showWarningMessage() {
		if (pilotingModelBinding.isAllowAnimation()) {
			AlertWrap alertWrapper = getNext();
			if (alertWrapper == null) {
				return;
			}
			// Free-text items are recognised by their UNDEFINED warning; their text and colour
			// live in the wrapper rather than in the enum.
			boolean isPredefinedWarning = alertWrapper.warning != WARNING_ENUM.UNDEFINED_HIGH && alertWrapper.warning != WARNING_ENUM.UNDEFINED_MEDIUM && alertWrapper.warning != WARNING_ENUM.UNDEFINED_LOW;
			// A displaced indefinite banner is queued again so it reappears after the new item; a
			// displaced timed banner is not re-queued.
			if (currentAlertWrap != null && currentAlertWrap.duration == INDEFINITE) {

				int currentWarningLevel;

				if (isPredefinedWarning) {
					currentWarningLevel = currentAlertWrap.warning.level;
				} else {
					currentWarningLevel = currentAlertWrap.level;
				}

				// The key is taken from either the warning's level or the wrapper's own level,
				// depending on the kind of the incoming item, and the other one is tried when the
				// first has no queue; if neither is a key, the displaced item is discarded.
				if (alertsQueue.get(currentWarningLevel) == null) {
					if (isPredefinedWarning) {
						currentWarningLevel = currentAlertWrap.level;
					} else {
						currentWarningLevel = currentAlertWrap.warning.level;
					}
				}

				if (alertsQueue.get(currentWarningLevel) != null) {
					alertsQueue.get(currentWarningLevel).add(currentAlertWrap);
				}
			}

			currentAlertWrap = alertWrapper;
			currentWarning = alertWrapper.warning;
			@WarningDuration int duration = alertWrapper.duration;
			boolean isBlinking = alertWrapper.isBlinking;

			if (isPredefinedWarning) {
				binding.txtWarningMessage.setText(alertWrapper.warning.messageID);
				binding.txtWarningMessage.setBackgroundColor(ContextCompat.getColor(context, alertWrapper.warning.level));
			} else {
				binding.txtWarningMessage.setText(alertWrapper.message);
				binding.txtWarningMessage.setBackgroundColor(ContextCompat.getColor(context, alertWrapper.level));
			}
			
			isShown = true;

			// Showing a banner ends any running polling timer and disarms the timeout, so a later
			// refusal to animate will not retry until showForciblyJustOnceWithTimeout is called
			// again.
			if (handler != null && step != 0) {
				timeout = -1;
				step = 0;
				workTime = 0;
				handler.removeCallbacks(postponeControl);
				handler = null;
			}

			AnimationUtils.slide(PilotingControl.getUiHelper().buildAnimationHelper(binding.txtWarningMessage, true, null), false);
			final WARNING_ENUM warning = alertWrapper.warning;
			// Only positive durations schedule a hide, so INDEFINITE stays up.
			if (duration > 0) {
				hideMessageHandler.postDelayed(getHideMessageRunnable(warning), duration);
			}
		} else if (timeout != -1 && step == 0) {
			forciblyStart(duration, isBlinking);
		}
	}

	/**
	 * Cancels the pending hide before creating one for this warning; when it fires,
	 * hideWarningMessageAndShowNext compares this warning with whatever is on screen at that
	 * moment.
	 */
	private Runnable getHideMessageRunnable(@NonNull  WARNING_ENUM warning){
		if (hideMessageRunnable != null) {
			hideMessageHandler.removeCallbacks(hideMessageRunnable);
		}

		hideMessageRunnable = () -> AlertsControl.this.hideWarningMessageAndShowNext(warning);
		return hideMessageRunnable;
	}

	public void onDestroy() {
		if (hideMessageHandler != null) {
			hideMessageHandler.removeCallbacks(hideMessageRunnable);
		}
	}

	/**
	 * If the warning is not on screen, the first queued item for it is removed, and the loop
	 * breaks right after remove so the iterator never advances over the changed list. If it is on
	 * screen, the banner slides out and nothing else appears until another show call.
	 */
	public void hideWarning(@NonNull WARNING_ENUM warning) {
		if (currentWarning == null || !currentWarning.equals(warning)) {
			for (AlertWrap item : alertsQueue.get(warning.level)) {
				if (item.warning.equals(warning)) {
					alertsQueue.get(warning.level).remove(item);
					break;
				}
			}
		} else {
			hideWarningMessage();
		}
	}

	/**
	 * Same queue removal as hideWarning, but when the warning is on screen the next queued item
	 * follows it.
	 */
	public void hideWarningAndShowNext(@NonNull WARNING_ENUM warning) {
		if (currentWarning == null || !currentWarning.equals(warning)) {
			for (AlertWrap item : alertsQueue.get(warning.level)) {
				if (item.warning.equals(warning)) {
					alertsQueue.get(warning.level).remove(item);
					break;
				}
			}
		} else {
			hideWarningMessageAndShowNext(warning);
		}
	}

	public void hideWarningMessage() {
		isShown = false;
		currentWarning = null;
		currentAlertWrap = null;
		alertMessageBuffer = null;
		AnimationUtils.slide(PilotingControl.getUiHelper().buildAnimationHelper(binding.txtWarningMessage, false, null), false);
	}

	/**
	 * If another warning took the screen after this hide was scheduled, for example an indefinite
	 * alert shown without a hide of its own, only the next item is shown, and showWarningMessage
	 * re-queues the indefinite one. Otherwise state is cleared and the next item appears only from
	 * the slide-out callbacks.
	 */
	private void hideWarningMessageAndShowNext(@NonNull WARNING_ENUM warning) {
		if (currentWarning != null && !warning.equals(currentWarning)) {
			showWarningMessage();
		} else {
			isShown = false;
			currentWarning = null;
			currentAlertWrap = null;
			alertMessageBuffer = null;

			// The second and third callbacks given to TLambda show the next queued item; the first
			// does nothing.
			AnimationUtils.slide(PilotingControl.getUiHelper().buildAnimationHelper(binding.txtWarningMessage, false, new TLambda(s -> {}, s -> {
				showWarningMessage();
			}, s -> {
				showWarningMessage();
			})), false);
		}
	}

	/**
	 * Reports shown while either the flag is set or the view is still visible, because the hide
	 * paths clear the flag before starting the slide-out.
	 */
	public boolean isShown() {
		boolean isViewShown = binding.txtWarningMessage.getVisibility() == View.VISIBLE;
		return isShown || isViewShown;
	}

	/**
	 * Filters repeats of the last message: for "A", "A", null, "A" it returns true, false, false,
	 * true, because null clears the buffer.
	 */
	public boolean isShouldBeShown(@Nullable String message) {
		if (message == null) {
			alertMessageBuffer = null;
			return false;
		} else if (alertMessageBuffer == null || !alertMessageBuffer.equals(message)) {
			alertMessageBuffer = message;
			return true;
		} else {
			return false;
		}
	}

	//------------------------------------------------------------------------------------------------------
	//-------------------------------------- Defend Timer ------------------------------------------------
	//------------------------------------------------------------------------------------------------------
	private Handler handler;

	/**
	 * Milliseconds to keep retrying, or -1 when not armed.
	 */
	private int timeout = -1;

	/**
	 * Polling interval, a fifth of the timeout; reset to zero when a timer ends. workTime is the
	 * sum of the intervals elapsed so far.
	 */
	private int step = 0;
	private int workTime = 0;

	@WarningDuration private int duration;
	private boolean isBlinking;
	private boolean isForeground = false;

	private void forciblyStart(@WarningDuration int duration, boolean isBlinking) {
		this.isBlinking = isBlinking;
		this.duration = duration;
		handler = new Handler();
		// The timeout is split into five intervals between retries.
		step = timeout / 5;
		handler.postDelayed(postponeControl, step);
	}

	public void showForciblyJustOnceWithTimeout(int timeoutInSeconds) {
		this.timeout = timeoutInSeconds * 1000;
	}

	private Runnable postponeControl = new Runnable() {
		@Override
		public void run() {
			workTime += step;
			// Once animation is allowed the timer ends either way; the banner is shown only while
			// the screen is in the foreground, and otherwise the retry is spent.
			if (pilotingModelBinding.isAllowAnimation()) {
				kill();
				if (isForeground){
					showWarningMessage();
				} else {
					kill();
				}
			}
			// With a 10 s timeout, step is 2000 ms, and workTime reaches 12000 on the sixth run,
			// which exceeds 10000 and stops the timer, so at most six checks happen.
			if (workTime > timeout) {
				kill();
			} else if (handler != null) {
				handler.postDelayed(this, step);
			}
		}

		// Resets the timer state and disarms the timeout, which keeps showWarningMessage from
		// starting new timers.
		private void kill() {
			timeout = -1;
			workTime = 0;
			step = 0;

			if (handler != null) {
				handler.removeCallbacks(this);
				AlertsControl.this.handler = null;
			}
		}
	};

	public void resume() {
		isForeground = true;
	}

	public void pause() {
		isForeground = false;
	}

	/**
	 * Holds one queued alert; message and level are set only for free-text alerts, so predefined
	 * ones keep null and 0.
	 */
	private static class AlertWrap {
		WARNING_ENUM warning;
		@WarningDuration int duration;
		boolean isBlinking;
		@Nullable private String message;
		@ColorRes private int level;

		AlertWrap(WARNING_ENUM warning, @WarningDuration int duration, boolean isBlinking) {
			this.isBlinking = isBlinking;
			this.duration = duration;
			this.warning = warning;
		}

		public void setMessage(@NonNull String message) {
			this.message = message;
		}

		public void setLevel(@ColorRes int level) {
			this.level = level;
		}

		/**
		 * Overloads rather than overrides Object.equals, so it is used only where the argument's
		 * static type is AlertWrap; messages are compared only when both are non-null.
		 */
		public boolean equals(@NonNull AlertWrap item) {
			if (duration != item.duration) {
				return false;
			}

			if (isBlinking != item.isBlinking) {
				return false;
			}

			if (level != item.level) {
				return false;
			}

			if (message != null && item.message != null) {
				if (!message.equals(item.message)) {
					return false;
				}
			}

			return warning == item.warning;
		}
	}

	@Nullable
	private AlertWrap getNext() {
		// Strict priority: any red item goes before all yellow and green ones, whatever their age.
		AlertWrap next;
		next = alertsQueue.get(WARNING_ENUM.RED).poll();
		if (next != null) {
			return next;
		}
		next = alertsQueue.get(WARNING_ENUM.YELLOW).poll();
		if (next != null) {
			return next;
		}
		return alertsQueue.get(WARNING_ENUM.GREEN).poll();
	}

	/**
	 * Returns 1 when right is more severe than left, -1 when it is less severe and 0 when they are
	 * equal; for example, left YELLOW (2) and right RED (3) give 1.
	 */
	private int compareWarningLevel(@ColorRes int left, @ColorRes int right) {
		int level1 = getSeverity(left);
		int level2 = getSeverity(right);
		return Integer.compare(level2, level1);
	}

	/**
	 * Any colour other than red or yellow, green included, ranks lowest.
	 */
	private int getSeverity(@ColorRes int level) {
		if (level == WARNING_ENUM.RED) {
			return 3;
		}

		if (level == WARNING_ENUM.YELLOW) {
			return 2;
		}

		return 1;
	}
}
