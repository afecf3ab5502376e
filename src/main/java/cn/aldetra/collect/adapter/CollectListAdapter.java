/*
 * Binds saved news entries to list rows that show a bold title and a picture and hide the summary
 * line. The list passed in is kept by reference, so the owner changes it in place and then calls
 * notifyDataSetChanged. A row's picture comes from the loader's cache if there is one; otherwise
 * it is loaded asynchronously into a per-URL cache file. The requested URL is stored as the
 * ImageView's tag, so a late result for a recycled row is dropped. A new picture replaces the old
 * one with a fade-out followed by a fade-in.
 */
package cn.aldetra.collect.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldetra.collect.R;
import cn.aldetra.collect.entity.NewsDetailEntity;
import cn.aldetra.context.AppContext;
import cn.aldetra.os.AsyImageLoader;

import java.io.File;
import java.util.LinkedList;

public class CollectListAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Shared with the owning fragment, which clears and refills this same list.
	 */
	private LinkedList<NewsDetailEntity> mEntities;

	private AsyImageLoader mImageLoader;

	public CollectListAdapter(Context Context,
			LinkedList<NewsDetailEntity> mEntities) {
		mContext = Context;

		this.mEntities = mEntities;

		mImageLoader = new AsyImageLoader();
	}

	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The aid must be a decimal integer string, for example "1024" gives id 1024; any other
		// text makes Integer.valueOf throw.
		return Integer.valueOf(mEntities.get(position).getAid()).intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Inflates a row and caches its child views in a holder only when there is no recycled
		// view to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.collect_news_list_item, null);
			holder = new ViewHolder();
			holder.news_article_content_img_iv = (ImageView) convertView
					.findViewById(R.id.collect_news_article_content_img_iv);
			holder.news_article_title_tv = (TextView) convertView
					.findViewById(R.id.collect_news_article_title_tv);
			holder.news_article_summary_tv = (TextView) convertView
					.findViewById(R.id.collect_news_article_summary_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (null != holder) {
			NewsDetailEntity entity = mEntities.get(position);
			// Set on every bind because a recycled row keeps whatever paint state it already had.
			holder.news_article_title_tv.getPaint().setFakeBoldText(true);
			holder.news_article_title_tv.setText(entity.getTitle());
			holder.news_article_summary_tv.setVisibility(android.view.View.GONE);
			// Expects a non-null attach_image. It asks for a larger picture by rewriting the size
			// in the path, so "a_75x50.jpg" becomes "a_400x200.jpg", and then prefixes it with the
			// URL string resource.
			String newPic = entity.getAttach_image().replace("75x50", "400x200");
			setViewImage(
					mContext,
					holder.news_article_content_img_iv,
					mContext.getString(R.string.URL)
							+ newPic);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView news_article_summary_tv;
		private TextView news_article_title_tv;
		private ImageView news_article_content_img_iv;
	}

	private void setViewImage(Context context, final ImageView v,
			final String url) {
		// The tag is written before the lookup so that it always holds the latest URL requested
		// for this view, which the load callback checks against.
		v.setTag(url);
		Drawable drawable = mImageLoader.getCacheDrawable(url);// 得到缓存图片

		if (drawable != null) {
			setImageAnim(v, drawable);
		} else {
			final File file = AppContext.getImageCacheFile(mContext, url);// 获得图片缓存的路径
			// 异步加载网络图片
			mImageLoader.loadDrawable(context, url, file,
					new AsyImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {

							// Skips null drawables and drawables with no positive intrinsic width.
							if (null != imageDrawable
									&& imageDrawable.getIntrinsicWidth() > 0) {
								String urlTag = (String) v.getTag();// 防止图片错位
								// By the time the load finishes, the row may have been rebound to
								// another article, and then this result is discarded.
								if (null != urlTag && imageUrl.equals(urlTag)) {
									setImageAnim(v, imageDrawable);
								}
							}
						}
					});
		}
	}

	/**
	 * 统一加载图片
	 * 
	 * @param img
	 *            ImageView加载图片的控件
	 * @param drawable
	 *            Drawable 加载的图片
	 */
	private void setImageAnim(final ImageView img, final Drawable drawable) {

		// The old image fades out over 500 ms, and only when that ends is the drawable swapped and
		// faded in over another 500 ms, about one second in total.
		Animation animation = AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_out);

		animation.setDuration(500);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting makes the swap and fade-in run after the end callback has returned, not
				// inside it.
				img.post(new Runnable() {
					public void run() {
						img.setImageDrawable(drawable);
						Animation animation = AnimationUtils.loadAnimation(
								mContext, android.R.anim.fade_in);
						animation.setDuration(500);
						img.startAnimation(animation);
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		img.startAnimation(animation);
	}
}
