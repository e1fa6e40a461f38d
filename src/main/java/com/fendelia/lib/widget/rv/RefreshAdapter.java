/*
 * Multi-type list adapter that keeps one footer entry of type IT_MORE at the end of its data. The
 * footer holder shows a spinner and calls listener.notifyLoadMore when its text equals the default
 * loading string, otherwise it shows the text alone. loadMoreData tracks that single entry so it
 * can be removed before new items are appended and re-added after them.
 */
package com.fendelia.lib.widget.rv;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelia.meiqiao.R;

import java.util.ArrayList;
import java.util.List;

//带翻页加载功能,带多样式布局的list
public abstract class RefreshAdapter<RL extends OnRefreshListener> extends MultiTypeAdapter<RL> {
	//加载布局ViewType
	protected static final int IT_MORE = 1000;
	//持有一个加载更多对象,方便管理
	private TypeData<String> loadMoreData;

	protected abstract RecyclerHolder getMainViewHolder(ViewGroup parent, int viewType);

	public RefreshAdapter(RL listener) {
		super(listener);
		mDataList = new ArrayList<>();
	}

	@Override
	protected RecyclerHolder getViewHolder(ViewGroup parent, int viewType) {
		// Footer rows get the built-in loading holder; every other type goes to the subclass.
		if (viewType == IT_MORE)
			return new LoadMoreViewHolder(parent);
		return getMainViewHolder(parent, viewType);
	}

	/**
	 * 显示数据加载完成 并添加一个loadMoreData到Data中,以便复用,能够方便管理
	 * @param text 显示的文本
	 */
	public void needShowFooter(String text) {
		// hasMore always leaves a fresh footer in loadMoreData, so the text lands on that new
		// entry.
		hasMore();
		if (loadMoreData == null) {
			loadMoreData = new TypeData<>();
			loadMoreData.data = text;
		} else {
			loadMoreData.data = text;
		}

		notifyDataSetChanged();
	}

	/**
	 * loadMoreData 添加到Data中,根据loadMoreData特性index始终为最后一个
	 */
	protected void hasMore() {
		// TypeData does not override equals, so remove drops exactly this entry.
		if (loadMoreData != null)
			mDataList.remove(loadMoreData);
		// A new footer with null data; bindView fills in the default text, which triggers loading.
		loadMoreData = new TypeData<>();
		loadMoreData.type = IT_MORE;
		mDataList.add(loadMoreData);
		notifyDataSetChanged();
	}

	/**
	 * 移除loadMoreData,Data没有LoadMore数据
	 */
	protected void hasNoMore() {
		if (loadMoreData != null) {
			// The reference is kept, so repeating this call removes nothing but still refreshes
			// the list.
			mDataList.remove(loadMoreData);
			notifyDataSetChanged();
		}
	}

	/**
	 * 更新最新数据
	 * @param dataList 最新数据源
	 */
	public void updateData(List<TypeData> dataList) {
		mDataList.clear();
		mDataList.addAll(dataList);
		// Every replacement list ends with a fresh footer.
		hasMore();
		notifyDataSetChanged();
	}

	/**
	 *
	 * 刷新最新的数据,当前类的ItemView右移动
	 * @param dataList
	 * @param tail 新增数据的起始位置
	 */
	public void refreshNew(List<TypeData> dataList, int tail) {
		// Inserts only when tail is an existing index; with 4 items plus footer and tail 0, two
		// new items take indexes 0 and 1 and the rest shift to 2 through 6.
		if (mDataList.size() > tail) {
			for (TypeData data : dataList) {
				mDataList.add(tail++, data);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 上滑更新更多数据,当前类的ItemView右移动
	 * @param dataList 新增的数据
	 */
	public void refreshMore(List<TypeData> dataList) {
		if (dataList != null && dataList.size() > 0) {
			// The footer is removed first so new items land before it rather than after it.
			hasNoMore();
			mDataList.addAll(dataList);
			hasMore();
			// With 4 items plus footer and 3 new items, the list grows to 8 and the range starts
			// at index 6 with count 3.
			notifyItemRangeChanged(mDataList.size() - 2, dataList.size());
		} else {
			// Empty or null results remove the footer, ending further loading.
			hasNoMore();
		}
	}

	class LoadMoreViewHolder extends RecyclerHolder {
		private ContentLoadingProgressBar progressBar;
		private TextView tvLoadMore;
		private String defaultText;

		public LoadMoreViewHolder(View itemView) {
			super(itemView);
			initView();
			// context is set by onCreateViewHolder before getViewHolder runs, so it is available
			// here.
			defaultText = context.getResources().getString(R.string.loading);
		}

		public LoadMoreViewHolder(ViewGroup parent) {
			this(LayoutInflater.from(context).inflate(R.layout.footer_loading_view,
					parent, false));
		}

		private void initView() {
			progressBar = fv(R.id.progressbar);
			tvLoadMore = fv(R.id.tvLoadmore);
		}

		@Override
		public void bindView(int position) {
			TypeData model = mDataList.get(position);
			// 首次数据准备完毕后，加载样式修改
			if (model.data == null)
				model.data = defaultText;

			// Data must be a String; only the default loading text starts a load, any other text
			// is shown as a final message.
			if (((String) model.data).equals(defaultText)) {
				tvLoadMore.setText((String) model.data);
				progressBar.setVisibility(View.VISIBLE);
				// Fires on every bind of a loading footer, so each time it scrolls into view
				// another page is requested.
				listener.notifyLoadMore();
			} else {
				tvLoadMore.setText((String) model.data);
				progressBar.setVisibility(View.GONE);
			}
		}
	}
}
