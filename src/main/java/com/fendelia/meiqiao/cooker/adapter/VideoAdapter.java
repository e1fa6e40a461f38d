/*
 * Builds the rows of a refreshable recycler list from the adapter's item data, looked up by
 * position: a banner carousel row and two kinds of video row. getMainViewHolder turns a view type
 * into a holder. Types 1, 2 and 3 share the live-style layout, and any type outside 0 to 3 gets
 * the playback-style layout. Holders load images through the shared ImageLoader and keep their
 * latest request's listener in a field, so a callback that arrives after the holder was rebound is
 * dropped. Clicks read the row position back from view tags set during binding, then open an
 * activity or report to the OnOperateListener given to the constructor.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fendelia.lib.utils.LogUtil;
import com.fendelia.lib.widget.banner.AdsBanner;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RefreshAdapter;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.fendelia.meiqiao.controller.activity.LiveForecastActivity;
import com.fendelia.meiqiao.controller.activity.LiveOnActivity;
import com.fendelia.meiqiao.controller.activity.TalentHomeActivity;
import com.fendelia.meiqiao.controller.activity.VideoDetailActivity;
import com.fendelia.meiqiao.controller.fragment.VideoTabFragment.OnOperateListener;
import com.fendelia.meiqiao.other.interaction.TapRedirect;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RefreshAdapter<OnOperateListener> {
	/**
	 * View-type codes. it_video is not tested in getMainViewHolder; it reaches VideoViewHolder
	 * through the final else branch, as any value outside 0 to 3 would.
	 */
	public static final int it_banner = 0;
	public static final int it_video = 4;
	public static final int it_live = 1;
	public static final int it_playback = 2;
	public static final int it_forecast = 3;

	public VideoAdapter(OnOperateListener listener) {
		super(listener);
	}

	@Override
	protected RecyclerHolder getMainViewHolder(ViewGroup parent, int viewType) {
		// Example: 0 gives the banner holder; 1, 2 or 3 each give a LiveViewHolder; 4 or any other
		// value gives a VideoViewHolder.
		return viewType == it_banner ? new AdsBannerViewHolder(parent)
				: viewType == it_live ? new LiveViewHolder(parent)
						: viewType == it_playback ? new LiveViewHolder(parent)
								: viewType == it_forecast ? new LiveViewHolder(
										parent) : new VideoViewHolder(parent);
	}

	/**
	 * Row whose item data is a list of Banner entries, shown as pages of an AdsBanner carousel.
	 */
	public class AdsBannerViewHolder extends SimpleViewHolder<ArrayList<Banner>> {
		private AdsBanner adsBanner;

		public AdsBannerViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_banner, parent, false));
			adsBanner = fv(R.id.iv_banner);
			// Keeps this holder out of RecyclerView's recycle pool, so its carousel and page
			// listener are never handed to another row.
			setIsRecyclable(false);

			// Must run after adsBanner is assigned, because it reads the banner's view pager.
			initEvent();
		}

		private void initEvent() {
			adsBanner.getViewPager().addOnPageChangeListener(
					new OnPageChangeListener() {

						// Forwards each scroll-state change of the carousel pager to the adapter's
						// OnOperateListener. The scroll and selection callbacks below are left
						// empty.
						@Override
						public void onPageScrollStateChanged(int state) {
							((OnOperateListener) VideoAdapter.this.listener)
									.notifyPageScrollStateChanged(state);
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {

						}
					});
		}

		@Override
		public void bindView(int position) {
			// Rebuilds every page view from the banner list on each bind, then returns to the
			// first page. An empty list gives a carousel with no pages.
			ArrayList<Banner> bbs = getItemData(position);
			adsBanner.setViews(getBannerItemViews(bbs));
			adsBanner.setCurrentItem(0);
		}

		/**
		 * Creates one ImageView per banner, in list order, each tagged with its index.
		 */
		private List<View> getBannerItemViews(final ArrayList<Banner> bbs) {
			List<View> views = new ArrayList<View>();

			for (int i = 0; i < bbs.size(); i++) {
				// Captured as a final local so each click listener acts on its own entry, not on
				// the loop counter.
				final Banner banner = bbs.get(i);
				ImageView iv = new ImageView(itemView.getContext());
				iv.setTag(i);
				iv.setScaleType(ScaleType.FIT_XY);
				// The picture loads asynchronously into the view and is stretched by FIT_XY to
				// fill it.
				ImageLoader.getInstance().displayImage(bbs.get(i).getPicUrl(), iv);
				LogUtil.e("AdsBannerViewHolder", "getBannerItemViews");
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A banner whose action is 0 ignores taps; any other action passes the
						// banner to TapRedirect with the adapter's context.
						if (banner.getAction() != 0) {
							LogUtil.e("AdsBannerViewHolder",
									"setOnClickListener --> onClick");
							TapRedirect.redirect(VideoAdapter.this.context, banner);
						}
					}
				});
				views.add(iv);
			}

			return views;
		}
	}

	/**
	 * Row for types 1, 2 and 3, binding a LiveRoom's host avatar, name and description, thumbnail,
	 * marker badge, counts and notice.
	 */
	class LiveViewHolder extends SimpleViewHolder<LiveRoom> implements
			OnClickListener {
		ImageView ibThumbnail;
		ImageView ibUser;
		TextView tvHits;
		TextView tvVideoTitle;
		Button btnSubscribe;
		TextView tvActorName;
		TextView tvTitleOrIntroduction;
		TextView tvComment;
		TextView tvShare;
		RelativeLayout rlBlcUser;
		TextView tvForecastInfo;

		TextView ivMark;// 标签
		/**
		 * Hold the listener of the most recent avatar and marker requests; each callback compares
		 * itself with these fields before touching the views.
		 */
		SimpleImageLoadingListener avatarRequest;
		SimpleImageLoadingListener markRequest;
		/**
		 * Background taken from the layout at construction and restored at the start of every
		 * bind, so a reused row does not keep the previous host's avatar.
		 */
		Drawable avatarDefaultBg;

		public LiveViewHolder(View itemView) {
			super(itemView);
			initView();
			initEvent();
		}

		public LiveViewHolder(ViewGroup parent) {
			this(LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_video, parent, false));
		}

		/**
		 * All five clickable views share onClick. They are told apart by id, and each carries the
		 * row position in its tag from bindView.
		 */
		private void initEvent() {
			itemView.setOnClickListener(this);
			tvShare.setOnClickListener(this);
			rlBlcUser.setOnClickListener(this);
			ibUser.setOnClickListener(this);
			btnSubscribe.setOnClickListener(this);
		}

		private void initView() {
			rlBlcUser = fv(R.id.rl_blc_user);
			ibUser = fv(R.id.ib_user);
			// Read before any bind replaces the background, so it holds the layout's own drawable.
			avatarDefaultBg = ibUser.getBackground();
			tvActorName = fv(R.id.tv_actor_name);
			tvTitleOrIntroduction = fv(R.id.tv_title_or_introduction);
			btnSubscribe = fv(R.id.btn_subscribe);

			ibThumbnail = fv(R.id.ib_thumbnail);
			ivMark = fv(R.id.item_mark);

			tvVideoTitle = fv(R.id.tv_video_title);
			tvHits = fv(R.id.tv_hits);
			tvComment = fv(R.id.tv_comment);
			tvShare = fv(R.id.tv_share);
			tvForecastInfo = fv(R.id.tv_forecast_info);
		}

		@Override
		public void bindView(int position) {
			LiveRoom video = getItemData(position);

			// The avatar is drawn as a background. A null bitmap or failed load leaves the
			// layout's default background.
			ibUser.setBackgroundDrawable(avatarDefaultBg);
			// A fresh listener per bind makes avatarRequest == this a staleness check. Example:
			// bound to row 3, then rebound to row 9 before row 3's avatar arrives; row 3's
			// listener finds the field pointing at row 9's listener and does nothing.
			avatarRequest = new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							if (loadedImage != null && avatarRequest == this) {
								ibUser.setBackgroundDrawable(new BitmapDrawable(
										loadedImage));
								// The scale type is only changed once a bitmap has actually
								// arrived.
								ibUser.setScaleType(ScaleType.FIT_XY);
							}
						}
					};
			ImageLoader.getInstance().loadImage(video.getAdmin().getAvatarUrl(),
					avatarRequest);
			tvActorName.setText(video.getAdmin().getName());
			tvTitleOrIntroduction.setText(video.getAdmin().getDesc());
			// 下载图片
			ImageLoader.getInstance().displayImage(video.getVideo().getPicUrl(),
					ibThumbnail);

			if (video.getVideo().getMarker().startsWith("http://")) {
				LayoutParams ll = ivMark.getLayoutParams();
				ll.width = VideoAdapter.this.context.getResources()
						.getDimensionPixelSize(R.dimen.x134);
				ll.height = VideoAdapter.this.context.getResources()
						.getDimensionPixelSize(R.dimen.y70);
				ivMark.setLayoutParams(ll);
				ivMark.setText("");

				ImageLoader
						.getInstance()
						.loadImage(video.getVideo().getMarker(),
								markRequest = new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										if (markRequest != this) {
											return;
										}
										// A null bitmap on completion and a failed load both end
										// on the icon_ret_attendees fallback.
										if (loadedImage == null) {
											ivMark.setBackgroundResource(R.drawable.icon_ret_attendees);
										} else {
											ivMark.setBackgroundDrawable(new BitmapDrawable(
													loadedImage));
										}
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										if (markRequest != this) {
											return;
										}
										ivMark.setBackgroundResource(R.drawable.icon_ret_attendees);
									}
								});
			} else {
				// Clearing the field makes any marker image still pending from an earlier bind
				// drop its result, so it cannot cover the text badge.
				markRequest = null;
				LayoutParams ll = ivMark.getLayoutParams();
				ll.width = VideoAdapter.this.context.getResources()
						.getDimensionPixelSize(R.dimen.x180);
				ll.height = VideoAdapter.this.context.getResources()
						.getDimensionPixelSize(R.dimen.y70);
				ivMark.setLayoutParams(ll);
				ivMark.setBackgroundResource(R.drawable.icon_rim_time);
				ivMark.setText(video.getVideo().getMarker());
			}

			// Category 3 hides the notice with INVISIBLE, which keeps its space in the layout.
			// Every other category shows the notice, which also undoes a hide left by an earlier
			// bind.
			if (video.getVideo().getCategory() == 3) {
				tvForecastInfo.setVisibility(View.INVISIBLE);
			} else {
				tvForecastInfo.setText(video.getVideo().getNotice());
				tvForecastInfo.setVisibility(View.VISIBLE);
			}
			tvVideoTitle.setText(video.getVideo().getTitle());
			tvHits.setText(video.getVideo().getHitsCountText());
			tvComment.setText(video.getVideo().getCommentCountText());
			// Positions are rewritten on every bind, so onClick reads the position the row
			// currently shows.
			btnSubscribe.setTag(position);
			itemView.setTag(position);
			tvShare.setTag(position);
			ibUser.setTag(position);
			rlBlcUser.setTag(position);
		}

		@Override
		public void onClick(View v) {
			LiveRoom video = getItemData((Integer) (v.getTag()));

			// Share and subscribe taps do nothing. The avatar and the host block both open
			// TalentHomeActivity with the host and code 3.
			if (v.getId() == R.id.tv_share) {

			} else if (v.getId() == R.id.ib_user) {
				TalentHomeActivity.startActivity(v.getContext(), video.getAdmin(),
						3);
			} else if (v.getId() == R.id.rl_blc_user) {
				TalentHomeActivity.startActivity(v.getContext(), video.getAdmin(),
						3);
			} else if (v.getId() == R.id.btn_subscribe) {

			} else {
				// Category 4 falls through with no action. Any other unlisted category is also
				// ignored.
				if (video.getVideo().getCategory() == 1) {// 直播，直接播放
					((OnOperateListener) VideoAdapter.this.listener)
							.notifyEnterLive(video.getVideo());
				} else if (video.getVideo().getCategory() == 3) {// 预告，不能播放，直接跳转到预告视频详情页
					// Category 3 does not play; it opens LiveForecastActivity with the room and
					// -1.
					v.getContext().startActivity(LiveForecastActivity.createIntent(v.getContext(), video, -1));
				} else if (video.getVideo().getCategory() == 4) {

				} else if (video.getVideo().getCategory() == 2) {// 回放
					((OnOperateListener) VideoAdapter.this.listener)
							.notifyEnterPlayback(video);
				}
			}
		}
	}

	/**
	 * Row for every view type outside 0 to 3, inflated from item_video_playback. Only the whole
	 * row is clickable.
	 */
	class VideoViewHolder extends SimpleViewHolder<LiveRoom> implements
			OnClickListener {

		RelativeLayout rlThumbnail;
		TextView tvHits;
		TextView tvTotalDuration;
		TextView tvVideoTitle;
		TextView ivMark;// 标签
		SimpleImageLoadingListener thumbRequest;
		SimpleImageLoadingListener markRequest;

		public VideoViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_video_playback, parent, false));
			initView();
			initEvent();
		}

		private void initEvent() {
			itemView.setOnClickListener(this);
		}

		private void initView() {
			rlThumbnail = fv(R.id.rl_thumbnail);
			tvHits = fv(R.id.tv_hits);
			tvTotalDuration = fv(R.id.tv_total_duration);
			tvVideoTitle = fv(R.id.tv_video_title);
			ivMark = fv(R.id.item_mark);
		}

		@Override
		public void bindView(int position) {
			LiveRoom video = getItemData(position);
			// The thumbnail is loaded as rlThumbnail's background. live_default_bg is shown when
			// loading starts, then replaced by the bitmap only if this listener is still the
			// latest.
			thumbRequest = new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							if (thumbRequest != this) {
								return;
							}
							rlThumbnail.setBackgroundDrawable(new BitmapDrawable(
									loadedImage));
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							rlThumbnail.setBackgroundResource(R.drawable.live_default_bg);
						}
					};
			ImageLoader.getInstance().loadImage(video.getVideo().getPicUrl(),
					thumbRequest);
			tvHits.setText(video.getVideo().getHitsCountText());
			tvTotalDuration.setText(video.getVideo().getDurationText());
			tvVideoTitle.setText(video.getVideo().getTitle());
			// 下载图片
			ivMark.setBackgroundDrawable(null);
			markRequest = new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (markRequest != this) {
								return;
							}
							ivMark.setBackgroundDrawable(new BitmapDrawable(
									loadedImage));
						}
					};
			ImageLoader.getInstance().loadImage(video.getVideo().getMarker(),
					markRequest);

			// Both branches set visibility because holders are reused: category 5 hides hits and
			// duration with GONE, and every other category restores them.
			if (video.getVideo().getCategory() == 5) {// 软广不显示播放次数和时长
				tvHits.setVisibility(View.GONE);
				tvTotalDuration.setVisibility(View.GONE);
			} else {
				tvHits.setVisibility(View.VISIBLE);
				tvTotalDuration.setVisibility(View.VISIBLE);
			}

			itemView.setTag(position);
		}

		@Override
		public void onClick(View v) {
			LiveRoom video = getItemData((Integer) (v.getTag()));

			// Categories 2, 4 and 5 open VideoDetailActivity with the record id and the video id.
			// Any other category, including 1 and 3, opens LiveOnActivity with the room and 27.
			if (video.getVideo().getCategory() == 4 || video.getVideo().getCategory() == 2
					|| video.getVideo().getCategory() == 5) {// 预告，点播，软广告跳到详情页面
				Intent intent = VideoDetailActivity.createIntent(v.getContext(),
						video.getVideo().getId(), video.getVideo().getVideoId());
				v.getContext().startActivity(intent);
			} else {// 其他类型进入直播页面
				LiveOnActivity.startActivity(v.getContext(), video, 27);
			}
		}
	}
}
