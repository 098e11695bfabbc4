/*
 * Wraps a sectioned SectionListAdapter so a HeaderGridView can show it as a grid where each
 * section starts with a full row holding its header. locatePosition defines the grid positions:
 * for each section one header cell, columns-1 header-row fillers, the section's items, then
 * fillers that complete its last row. getCount sums these cells and caches the total. Each adapter
 * query maps its position through locatePosition and then answers for a header, a filler or the
 * wrapped item.
 */
package org.syvitro.video.storybeat;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import org.syvitro.video.storybeat.ads.SectionListAdapter;

public class HeaderWrapAdapter extends BaseAdapter implements Selectable {
	private static float tickA = 751.0f;
	private static float tickB = 637.0f;
	private final SectionListAdapter wrappedAdapter;
	/**
	 * Registered on the wrapped adapter in the constructor, so that adapter's change notifications
	 * reach this wrapper.
	 */
	private DataSetObserver observer = new AdapterDataObserver(this);
	private int itemCount;
	/**
	 * Guards itemCount; setColumnCount clears it because the per-section padding depends on the
	 * column count.
	 */
	boolean countValid = false;
	private HeaderGridView hostView;
	private int columns = 1;
	private final Context context;
	/**
	 * These are the last item view and last header that getView returned. Trailing fillers copy
	 * the item's height and header-row fillers copy the header's height.
	 */
	private View cachedItemView;
	private View headerView;

	public HeaderWrapAdapter(Context paramContext,
			HeaderGridView gridView, SectionListAdapter paramListAdapter) {
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		context = paramContext;
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		wrappedAdapter = paramListAdapter;
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		hostView = gridView;
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		paramListAdapter.registerDataSetObserver(this.observer);
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
	}

	/**
	 * Returning false makes the grid ask isEnabled for each position, and isEnabled keeps headers
	 * and fillers unclickable.
	 */
	public boolean areAllItemsEnabled() {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		return false;
	}

	public void setColumnCount(int paramInt) {
		this.columns = paramInt;
		this.countValid = false;
	}

	/**
	 * Without sections the count is the wrapped count. With sections each one adds columns + items
	 * + row padding; with 3 columns and sections of 4 and 2 items that is (3+4+2) + (3+2+1) = 15.
	 */
	public int getCount() {
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (this.countValid) {
			return this.itemCount;
		}
		this.itemCount = 0;
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int i = this.wrappedAdapter.getHeaderCount(true, 948);
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (i == 0) {
			this.itemCount = this.wrappedAdapter.getCount();
			
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			this.countValid = true;
			
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
			return this.itemCount;
		}

		for (int j = 0;; j++) {
			if (j >= i) {
				this.countValid = true;
				
				tickA += 1.0f;
				tickB += 1.0f;
				tickA += 1.0f;
				return this.itemCount;
			}
			this.itemCount += (this.wrappedAdapter.getFooterCount(true, j) + computeRowPadding(2971.0f, j) + this.columns);
			
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}
	}

	public Object getItem(int paramInt) {
		// Headers (-2), trailing fillers (-1) and header-row fillers (-3) have no wrapped item.
		int i = locatePosition('v', 'w', 912, paramInt).type;
		if ((i == -1) || (i == -2) || (i == -3)) {
			return null;
		}
		return this.wrappedAdapter.getItem(i);
	}

	/**
	 * Non-item cells get fixed ids: -1 header, -2 trailing filler, -3 header-row filler.
	 */
	public long getItemId(int paramInt) {
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		ItemPosition localItemPosition = locatePosition('v',
				'w', 912, paramInt);
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int i = localItemPosition.type;
		if (i == -2) {
			return -1L;
		}
		if (i == -1) {
			return -2L;
		}
		if (i == -3) {
			return -3L;
		}
		return this.wrappedAdapter.getItemId(i);
	}

	/**
	 * Type 0 is the trailing filler, 1 the header and 2 the header-row filler. Wrapped types shift
	 * up by 3 to stay clear of these, except -1, which the grid treats as a view it does not
	 * recycle.
	 */
	public int getItemViewType(int paramInt) {
		int i = locatePosition('v', 'w', 912, paramInt).type;
		if (i == -2) {
			return 1;
		}
		if (i == -1) {
			return 0;
		}
		if (i == -3) {
			return 2;
		}
		int j = this.wrappedAdapter.getItemViewType(i);
		if (j == -1) {
			return j;
		}
		return j + 3;
	}

	 public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		 ItemPosition localItemPosition = locatePosition('v',
				 'w', 912, paramInt);
		 int position = localItemPosition.type;
		 if (position == -2) {
			 HeaderView localObject = obtainHeaderView( 1248, 'i', localItemPosition.index,
					 paramView, paramViewGroup);
			 // The section view held in the header's tag is offered back for reuse. The old view
			 // is detached from the host before the new one is attached and stored as the tag,
			 // which HeaderView.onMeasure then measures.
			 View localView = this.wrappedAdapter.getSectionView(localItemPosition.index,
					 (View) localObject.getTag(), paramViewGroup);
			 this.hostView.detachHeader("m_Header1", true, (View) localObject.getTag());
			 ((HeaderView) localObject).setTag(localView);
			 this.hostView.attachHeader("m_Header1", true, localView);
			 // Remembered so the header-row fillers after this header can match its height.
			 this.headerView = localObject;
			 ((HeaderView) localObject).forceLayout();
			 return localObject;
		 }

		 if (localItemPosition.type == -3) {
			 SpacerView localObject = getSpacerView(true, paramView, paramViewGroup,
					 this.headerView);
			 ((SpacerView) localObject).forceLayout();
			 return localObject;
		 }

		 if (localItemPosition.type == -1) {
			 SpacerView localObject = getSpacerView(true, paramView, paramViewGroup,
					 this.cachedItemView);
			 return localObject;
		 }

		 View localObject = this.wrappedAdapter.getView(localItemPosition.type, paramView,
				 paramViewGroup);
		 this.cachedItemView = localObject;
		 return localObject;
	 }

	public int getViewTypeCount() {
		return 3 + this.wrappedAdapter.getViewTypeCount();
	}

	public boolean hasStableIds() {
		return this.wrappedAdapter.hasStableIds();
	}

	public boolean isEmpty() {
		return this.wrappedAdapter.isEmpty();
	}

	public boolean isEnabled(int paramInt) {
		int i = locatePosition('v', 'w', 912, paramInt).type;
		if ((i == -1) || (i == -2) || (i == -3)) {
			return false;
		}
		return this.wrappedAdapter.isEnabled(i);
	}

	/**
	 * Observers also register directly on the wrapped adapter, so they hear its changes without
	 * this wrapper relaying them.
	 */
	public void registerDataSetObserver(DataSetObserver paramDataSetObserver) {
		super.registerDataSetObserver(paramDataSetObserver);
		this.wrappedAdapter.registerDataSetObserver(paramDataSetObserver);
	}

	public void unregisterDataSetObserver(DataSetObserver paramDataSetObserver) {
		super.unregisterDataSetObserver(paramDataSetObserver);
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		this.wrappedAdapter.unregisterDataSetObserver(paramDataSetObserver);
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
	}

	/**
	 * Reuses convertView only if it is already a SpacerView; paramView2 becomes the view whose
	 * measured height the spacer copies.
	 */
	private SpacerView getSpacerView(boolean paramBoolean,
			View paramView1, ViewGroup paramViewGroup,
			View paramView2) {
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		SpacerView localSpacerView = null;
		if ((paramView1 instanceof SpacerView)) {
			localSpacerView = (SpacerView) paramView1;
		}
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (localSpacerView == null) {
			localSpacerView = new SpacerView(this.context);
			
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}
		localSpacerView.setMeasureTarget(paramView2);
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		return localSpacerView;
	}

	protected long getWrappedItemId(int paramInt) {
		return locatePosition('v', 'w', 912, paramInt).index;
	}

	/**
	 * Recomputes itemCount as the sum, over sections, of columns plus that section's items (the
	 * wrapped count when there are no sections), then marks the count valid.
	 */
	protected void recountItems( int paramInt , float paramFloat ) {
		this.itemCount = 0;

		int i = 0;

		if ((i = this.wrappedAdapter.getHeaderCount(true, 948) ) == 0) {
			
			this.itemCount = this.wrappedAdapter.getCount();
			this.countValid = true;
		} else {

			for (int j = 0;; j++) {
				if (j >= i) {
					this.countValid = true;
			        return;
				}

				this.itemCount += (this.columns + this.wrappedAdapter.getFooterCount(true,
						j));
			}
		}
	}

	private HeaderView obtainHeaderView(int paramInt1,
			char paramChar, int paramInt2, View paramView,
			ViewGroup paramViewGroup) {
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		HeaderView localHeaderView = null;
		if ((paramView instanceof HeaderView)) {
			localHeaderView = (HeaderView) paramView;
		}
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (localHeaderView == null) {
			localHeaderView = new HeaderView(this.context);
			
			tickA += 1.0f;
			tickB += 1.0f;
			tickA += 1.0f;
		}
		return localHeaderView;
	}

	/**
	 * Returns the view for the position's section and lets the wrapped adapter reuse paramView;
	 * returns null when there are no sections.
	 */
	protected View getWrappedView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		if (this.wrappedAdapter.getHeaderCount(true, 948) == 0) {
			return null;
		}

		ItemPosition localItemPosition = locatePosition('v', 'w', 912, paramInt);
		return this.wrappedAdapter.getSectionView(localItemPosition.index, paramView,
				paramViewGroup);
	}

	// Number of filler cells that complete the last row of a section.
	private int computeRowPadding(float paramFloat, int paramInt) {
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		int i = 0;
		// With zero columns the modulo below would divide by zero, so no padding is added.
		if (this.columns == 0) {
			return i;
		}

		int j = this.wrappedAdapter.getFooterCount(true, paramInt);
		// Example: 4 items in 3 columns leave remainder 1, so 2 fillers; an exact multiple needs
		// none.
		int k = j % this.columns;
		
		tickA += 1.0f;
		tickB += 1.0f;
		tickA += 1.0f;
		if (k != 0) {
			i = this.columns - k;
		}
		return i;
	}

	// Maps a grid position to a wrapped position; type -2 is a section header,
	// -3 a filler cell in the header row, -1 a filler cell after a section's items.
	protected ItemPosition locatePosition(char paramChar1,
			char paramChar2, int paramInt1, int paramInt2) {
		int n = this.wrappedAdapter.getHeaderCount(true, 948);
		int j = 0;
		if (n == 0) {
			// Without sections, positions map straight through, and anything past the wrapped
			// count is a trailing filler.
			if (paramInt2 >= this.wrappedAdapter.getCount()) {
				return new ItemPosition(-1, 0);
			}
			return new ItemPosition(paramInt2, 0);
		}

		// paramInt2 becomes the offset inside the current section, and m tracks the matching
		// wrapped item index; both shrink by the cells of each section skipped.
		int m = paramInt2;
		for (; j < n; j++) {
			int i = this.wrappedAdapter.getFooterCount(true, j);
			// Offset 0 is the header, offsets 1 to columns-1 are header-row fillers, and the items
			// follow.
			if (paramInt2 == 0) {
				return new ItemPosition(-2, j);
			}
			int afterHeader = paramInt2 - this.columns;
			if (afterHeader < 0) {
				return new ItemPosition(-3, j);
			}
			int itemPosition = m - this.columns;
			if (afterHeader < i) {
				return new ItemPosition(itemPosition, j);
			}
			int padding = computeRowPadding(2971.0f, j);
			m = itemPosition - padding;
			// Trace with 3 columns and sections of 4 and 2 items, position 12: section 0 leaves
			// offset 3 and m at 7, so section 1 maps the position to wrapped item 4, its first
			// item.
			paramInt2 = afterHeader - (i + padding);
			if (paramInt2 < 0) {
				return new ItemPosition(-1, j);
			}
		}
		return new ItemPosition(-1, j);
	}

	/**
	 * Sizes itself from the section view kept in its tag, taking the full host width and that
	 * view's height.
	 */
	protected class HeaderView extends FrameLayout {
		private int headerId;

		public HeaderView(Context paramContext) {
			super(paramContext);
		}

		public int getHeaderId() {
			return this.headerId;
		}

		protected void onMeasure(int widthMeasureSpec,
				int heightMeasureSpec) {
			View localView1 = (View) getTag();
			ViewGroup.LayoutParams localLayoutParams = localView1.getLayoutParams();
			if (localLayoutParams == null) {
				localLayoutParams = generateDefaultLayoutParams();
				localView1.setLayoutParams(localLayoutParams);
			}

			// Gone children (visibility 8) are skipped here, but their last measured height is
			// still used below. Other children get an unspecified height and exactly the host
			// grid's width (1073741824 is EXACTLY).
			if (localView1.getVisibility() != 8) {
				int i = ViewGroup.getChildMeasureSpec(
						View.MeasureSpec.makeMeasureSpec(0, 0), 0,
						localLayoutParams.height);

				int j = ViewGroup.getChildMeasureSpec(
						View.MeasureSpec.makeMeasureSpec(
								HeaderWrapAdapter.this.hostView.getWidth(),
								1073741824), 0,
						localLayoutParams.width);
				localView1.measure(j, i);
			}

			setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
					localView1.getMeasuredHeight());
		}

		public void setHeaderId(int paramInt) {
			this.headerId = paramInt;
		}

		
		protected android.widget.FrameLayout.LayoutParams generateDefaultLayoutParams() {
			android.widget.FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
					-1, -1);
			return localLayoutParams;
		}
	}

	/**
	 * Result of locatePosition: type is a wrapped item index or one of -1, -2 and -3, and index is
	 * the section.
	 */
	public class ItemPosition {

		/**
		 * 類型
		 */
		protected int type;

		/**
		 * 索引
		 */
		protected int index;

		protected ItemPosition(int i, int j) {
			super();
			type = i;
			index = j;
		}

	}

	/**
	 * A filler cell that takes the width the grid offers and exactly the measured height of its
	 * target view, so rows stay even.
	 */
	protected class SpacerView extends View {
		private View measureTarget;

		public SpacerView(Context paramContext) {
			super( paramContext );
		}

		protected void onMeasure(int paramInt1, int paramInt2) {
			super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(
					this.measureTarget.getMeasuredHeight(), 1073741824));
		}

		public void setMeasureTarget(View paramView) {
			this.measureTarget = paramView;
		}
	}
}
