/*
 * A vertical linear layout manager whose smooth scrolls bring the target item to the top of the
 * list and then tell a listener that scrolling ended. smoothScrollToPosition starts a scroller
 * that snaps to start. When that scroller finds its target, it schedules the stop callback after
 * the final scroll step's duration. If it stops with no such step recorded, it schedules the
 * callback at once. postStopCallback replaces any pending callback, so only the latest schedule
 * runs, on the main thread.
 */
package com.quanero.android.search;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollToItemTopLinearLayoutManager extends LinearLayoutManager
{
	public interface ScrollStopListener
	{
		void onStop();
	}

	private Handler handler;
	private Runnable stopRunnable;
	private ScrollStopListener stopListener;

	public SmoothScrollToItemTopLinearLayoutManager(Context context,ScrollStopListener stopListener)
	{
		super(context, VERTICAL, false);
		this.stopListener = stopListener;
	}

	/**
	 * Any earlier pending callback is removed first, so repeated calls leave one; a delay of 0
	 * posts it for the next pass of the main loop.
	 */
	public void postStopCallback(int delay)
	{
		if (handler != null && stopRunnable != null) {
			handler.removeCallbacks(stopRunnable);
		}
		handler = new Handler(Looper.getMainLooper());
		stopRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				if (stopListener != null) {
					stopListener.onStop();
				}
			}
		};
		handler.postDelayed(stopRunnable,delay);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position)
	{
		RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

	private class TopSmoothScroller extends LinearSmoothScroller
	{
		/**
		 * Holds the duration of the final target action, not a position; it stays -1 until
		 * onTargetFound runs.
		 */
		private int targetPosition = -1;
		public TopSmoothScroller(Context context)
		{
			super(context);
		}

		@Override
		public PointF computeScrollVectorForPosition(int targetPosition)
		{
			return SmoothScrollToItemTopLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
		}

		@Override
		protected int getVerticalSnapPreference()
		{
			return SNAP_TO_START;
		}

		@Override
		protected void onStop() {
			super.onStop();
			// 0 or less means no target action with a duration was recorded, so the stop is
			// reported at once; otherwise the delayed post from onTargetFound stands.
			if(targetPosition <= 0) {
				postStopCallback(0);
			}
		}

		@Override
		protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
			super.onTargetFound(targetView, state, action);

			// Notify the listener once the final scroll animation has run
			targetPosition = action.getDuration();
			postStopCallback(targetPosition);
		}
	}
}
