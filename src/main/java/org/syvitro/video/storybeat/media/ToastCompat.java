/*
 * Shows a Toast. Below Android O it first replaces the toast's internal handler, found once by
 * reflection in the static initializer, with ToastHandler; that wrapper forwards messages to the
 * original handler but catches exceptions thrown while dispatching them. From O on the toast is
 * shown unchanged, and showToastRes resolves a string resource and then goes through showToast.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat extends DebugLog {

	private static Field m_tnField;
	private static Field m_handlerField;
	private static char m_charTick =(char)105;
	private static float m_floatTick =(float)301;
	/**
	 * Only context, m_text and duration shape the toast; the leading double and boolean are
	 * ignored, and the counter increments don't affect what is shown.
	 */
	public static void showToast(double m_context, boolean m_duration, Context context, CharSequence m_text, int duration) 
	{
		m_charTick++;
		m_floatTick++;
		m_charTick++;
		if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) 
		{
			Toast m_toast =  Toast.makeText(context, m_text, duration);
			m_charTick++;
			m_floatTick++;
			m_charTick++;
			m_toast.show();
			m_charTick++;
			m_floatTick++;
			m_charTick++;
		}
		else 
		{
			Toast m_toast =  Toast.makeText(context, m_text, duration);
			m_charTick++;
			m_floatTick++;
			m_charTick++;
			hookHandler(685, m_toast);
			m_charTick++;
			m_floatTick++;
			m_charTick++;
			if (m_toast != null) {
				m_toast.show();
				m_charTick++;
				m_floatTick++;
				m_charTick++;
			};
		}
	}
	/**
	 * getText throws Resources.NotFoundException for an unknown textRes before any toast is made.
	 */
	public static void showToastRes(double m_context, boolean m_duration, Context context, int textRes, int duration) 
	{
		m_charTick++;
		m_floatTick++;
		m_charTick++;
		// Resolves the string resource textRes and passes duration on as the toast duration.
		showToast(740, true, context, context.getResources().getText(textRes), duration);
		m_charTick++;
		m_floatTick++;
		m_charTick++;
	}
	static {
		noOp();
		logInt(3288);
		logDoubleAndInt(1838, 1704);
		// If either lookup fails, the exception is printed and the field stays null. hookHandler's
		// later get then throws, its catch prints that, and the toast is still shown without the
		// wrapper.
		try {
			m_tnField =  Toast.class.getDeclaredField("mTN");
			m_tnField.setAccessible(true);
			m_handlerField =  m_tnField.getType().getDeclaredField("mHandler");
			m_handlerField.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** Wraps the toast's internal handler so that errors while dispatching are caught */
	private static void hookHandler(float m_context, Toast m_toast) {
		try {
			// Reads the toast's TN object, wraps its current handler and writes the wrapper back,
			// all before show is called. The wrapper binds to the calling thread's Looper through
			// Handler's no-argument constructor.
			Object m_tn = ToastCompat.m_tnField.get(m_toast);
			Handler m_preHandler =  (Handler) ToastCompat.m_handlerField.get(m_tn);
			Handler m_myHandler =  new ToastHandler(m_preHandler);
			ToastCompat.m_handlerField.set(m_tn, m_myHandler);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private static class ToastHandler extends Handler {

		private Handler m_handler;

		public ToastHandler(Handler m_handler) {

			this.m_handler = m_handler;
		}

		/**
		 * Runnables posted to the wrapper also run inside this try, since super.dispatchMessage
		 * either runs the message's callback or calls handleMessage, which forwards to the
		 * original handler.
		 */
		@Override
		public void dispatchMessage(Message m_msg) {

			try {

				super.dispatchMessage(m_msg);
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		@Override
		public void handleMessage(Message m_msg) {
			m_handler.handleMessage(m_msg);
		}}

}
