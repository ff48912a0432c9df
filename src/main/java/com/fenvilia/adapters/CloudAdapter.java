/*
 * Binds a list of CloudVO rows into inflated row layouts for a list view and wires each row's taps
 * to other screens or to a clap service. getView recycles a ViewHolder kept in the row view's tag
 * and fills texts and images, loading remote ones through Picasso. It also attaches listeners that
 * read the holder's position from that tag at tap time, so a recycled row acts on the item it now
 * shows. Tapping the failure text deletes the image's file cached under Constants.GF_FOLDER and
 * runs a DownloadImageTask, which downloads the image there, checks its MD5 and then shows either
 * the file or the failure text. Clap taps update the CloudVO in cloudList and the displayed count
 * at once, while ClapCloudService is started with the change.
 */
package com.fenvilia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.activities.ClapCloudActivity;
import com.melveren.activities.CloudIconLocDetailActivity;
import com.melveren.activities.CloudImageDetailActivity;
import com.melveren.activities.CloudResponseActivity;
import com.melveren.activities.MentionActivity;
import com.melveren.activities.ProfileActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.intentservices.ClapCloudService;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.CloudAdapterVO;
import com.fenvilia.vo.CloudVO;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

public class CloudAdapter extends BaseAdapter {
	int i = 0;
	/**
	 * Backing rows, held by reference. getCount, getView and every listener read it, and clap taps
	 * write updated CloudVO objects back into it.
	 */
	private ArrayList<CloudVO> cloudList;
	public Context context;
	private LayoutInflater mInflater;
	private static final int TYPE_MAX_COUNT = 2;
	/**
	 * Picasso callback that carries the row's progress bar. Both hooks do nothing here; getView
	 * overrides them in an anonymous subclass that reads progressBar.
	 */
	private class ImageLoadedCallback implements Callback {
		ProgressBar progressBar;
			
			public ImageLoadedCallback(ProgressBar progBar){
			progressBar = progBar;
		 }
		
			@Override
		public void onSuccess() {
		}

		@Override
		public void onError() {
		}
	}
 
	/**
	 * Caches a LayoutInflater from the given context. The same context is later used for Picasso
	 * and to start every activity and the clap service.
	 */
	public CloudAdapter(Context context,
			ArrayList<CloudVO> cloudList) {
		this.context = context;
		this.cloudList = cloudList;
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return cloudList.size();
	}

	/**
	 * Returns 0 for every position; getView and the listeners take row data straight from
	 * cloudList instead.
	 */
	@Override
	public Integer getItem(int position) {
		return 0;
	}

	/**
	 * Also 0 for every position, so item ids do not identify rows.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Per-row view cache stored as the row view's tag. ButterKnife binds the annotated fields in
	 * the constructor. caption, image, mProgressBar and mFailed are looked up by hand on each
	 * getView call. position, imageUrl, md5checksum and downloadImageTask hold per-bind state that
	 * the click listeners read.
	 */
	static class ViewHolder {

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		@InjectView(R.id.response_num) TextView responseNumber;
		@InjectView(R.id.location_wrap) RelativeLayout locationWrap;
		@InjectView(R.id.clap_icon) ImageView clapIcon;
		@InjectView(R.id.profpic) ImageView picImg;
		@InjectView(R.id.fullname) TextView fullname;
		@InjectView(R.id.datetime) TextView datetime;
		@InjectView(R.id.cloud_icon) ImageView cloudIcon;
		@InjectView(R.id.clap_num) TextView clapNumber;
		@InjectView(R.id.location) TextView location;
		@InjectView(R.id.mention_num) TextView mentionNumber;
		@InjectView(R.id.lock) ImageView lock;
		public int position;
		TextView caption;
		ImageView image;
		String imageUrl;
		View view;
		String md5checksum;
		ProgressBar mProgressBar;
		TextView mFailed;
		DownloadImageTask downloadImageTask;
	}

	/**
	 * Reassigned on every getView call, so it only refers to the last row bound. The listeners
	 * read the holder from their own view's tag instead.
	 */
	private ViewHolder holder;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			
			View finalView;
			// A null convertView means there is no row to recycle, so one is inflated and given a
			// new holder; otherwise the holder already in the tag is reused.
			if (view == null) {
				view = mInflater.inflate(R.layout.list_cloud_adapter_image,
						null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Stored before any listener is set, so a tap on a recycled row resolves to the item
			// last bound to it.
			holder.position = position;
			finalView = view;
			// Names longer than 20 characters are cut: a 25-character name becomes its first 20
			// characters plus "...", 23 characters in all, while a name of exactly 20 stays as is.
			int maxLenStrFullname = 20;

			String fullname = cloudList.get(holder.position).getFullname();
			if (fullname.length() > maxLenStrFullname) {
				fullname = fullname.substring(0, maxLenStrFullname) + "...";
			}

			String picUrl = cloudList.get(position).getPic();
			String imageUrl = cloudList.get(position).getImage().toString();
			String caption = cloudList.get(position).getCaption();
			// Captions arrive URL-encoded, so decoding turns "Hi%20there" into "Hi there" and a
			// '+' into a space. A malformed escape throws, and the catch at the end abandons the
			// rest of this bind.
			caption = URLDecoder.decode(caption, "UTF-8");
			String clapNumber = cloudList.get(position).getClapNumber();
			String mentionNumber = cloudList.get(position).getMentionNumber();
			String responseNumber = cloudList.get(position).getResponseNumber();
			String locationStr = cloudList.get(position).getLocation();
			String cloudIcon = cloudList.get(position).getCloudPic();
			String cloudDate = cloudList.get(position).getCloudDate();
			String fromActivity = cloudList.get(position).getFromActivity();
			cloudList.get(position).getCloudIconGroupId();
			cloudList.get(position).getCloudIconStatus();

			// These four views are not injected, so they are looked up again on every bind.
			holder.caption = (TextView) view.findViewById(R.id.caption);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.mFailed = (TextView) view.findViewById(R.id.m_failed);
			holder.mProgressBar = (ProgressBar) view.findViewById(R.id.m_progress);
			holder.imageUrl = imageUrl;
			holder.view = view;
			holder.md5checksum = cloudList.get(holder.position).getMd5File();

			holder.fullname.setText(fullname);
			holder.clapNumber.setText(clapNumber);
			holder.responseNumber.setText(responseNumber);
			holder.mentionNumber.setText(mentionNumber);
			holder.locationWrap.setVisibility(View.VISIBLE);
			holder.datetime.setText(GFHelpers.dateDifferent(cloudDate, "CLOUD"));
			holder.location.setText(locationStr);
			holder.caption.setText(caption);
			holder.mProgressBar.setVisibility(View.VISIBLE);
			if (!"".equals(imageUrl))
			{
				// fit and centerCrop scale the image to the view's measured size, and tag(context)
				// groups these requests under the context so Picasso can pause or cancel them
				// together. On error, Picasso shows the error drawable and the URL is evicted from
				// Picasso's memory cache, so the next bind requests it again.
				Picasso.with(context).load(holder.imageUrl).fit().centerCrop().error(R.drawable.error).tag(context).into(holder.image, new ImageLoadedCallback(holder.mProgressBar) {
					@Override
					public void onSuccess() {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					}
		
					@Override
					public void onError() {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
							Picasso.with(context).invalidate(imageUrl);
						}
					}
				});
				holder.image.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.image.setVisibility(View.GONE);
				holder.mProgressBar.setVisibility(View.GONE);
				holder.mFailed.setVisibility(View.GONE);
			}
			// Retry: drop the cached file and download the image again
			holder.mFailed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View tv) {
					
					tv.setVisibility(View.INVISIBLE);
					ViewHolder holder2 = (ViewHolder) finalView.getTag();
					holder2.mProgressBar.setVisibility(View.VISIBLE);
	
					// The cached file name is the last path segment of the URL: a URL ending in
					// "/img/42.jpg" maps to Constants.GF_FOLDER + separator + "42.jpg".
					// DownloadImageTask repeats the same derivation, so the two must stay in step.
					String[] imageNames = holder2.imageUrl.split("/");
					String imageName = imageNames[imageNames.length - 1];
					String filename = Constants.GF_FOLDER + File.separator
							+ imageName;
					if (GFHelpers.isExist(filename)) {

						File file = new File(filename);
						file.delete();
					}
					holder2.downloadImageTask = new DownloadImageTask(
							holder2.image, finalView, holder2.imageUrl, holder2.md5checksum, context, holder2.mProgressBar, holder2.mFailed);
					holder2.downloadImageTask.execute();
				}
			});

			if ("".equals(holder.caption.getText())) {
				holder.caption.setVisibility(View.GONE);
			} else {
				holder.caption.setVisibility(View.VISIBLE);
			}

			// An empty location hides the whole locationWrap, overriding the VISIBLE set earlier
			// in this bind.
			if ("".equals(holder.location.getText())) {
				holder.locationWrap.setVisibility(View.GONE);
			} else {
				holder.locationWrap.setVisibility(View.VISIBLE);
			}

			// Only "Y" counts as clapped; any other value, including null, shows the unclap icon.
			if ("Y".equals(cloudList.get(position).getIsClap())) {
				Picasso.with(context).load(R.drawable.clap_48)
						.into(holder.clapIcon);
			} else {
				Picasso.with(context).load(R.drawable.unclap_48)
						.into(holder.clapIcon);
			}

			if ("Y".equals(cloudList.get(position).getIsLock())) {
				holder.lock.setVisibility(View.VISIBLE);
			} else {
				holder.lock.setVisibility(View.INVISIBLE);
			}

			Picasso.with(context).load(picUrl).transform(new CircleTransform())
					.into(holder.picImg);
			if ("".equals(cloudIcon)) {
				Picasso.with(context).load(R.drawable.default_cloud)
						.into(holder.cloudIcon);
			} else {
				Picasso.with(context).load(cloudIcon).into(holder.cloudIcon);
			}
			// Listeners are set on every bind, replacing those from the previous bind of a
			// recycled view.
			view.findViewById(R.id.profpic).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewHolder holder2 = (ViewHolder) finalView
									.getTag();
							CloudVO cv = cloudList.get(holder2.position);
							Intent profIntent = new Intent(context,
									ProfileActivity.class);
							profIntent.putExtra("user_id", cv.getUserId());
							context.startActivity(profIntent);
						}
					});

			view.findViewById(R.id.mention_users).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewHolder holder2 = (ViewHolder) finalView
									.getTag();
							CloudVO cv = cloudList.get(holder2.position);
							Intent mntIntent = new Intent(context,
									MentionActivity.class);
							mntIntent.putExtra("mnt", cv.getMentions());
							context.startActivity(mntIntent);
						}
					});

			// fromActivity is captured from this bind's row, whereas cv comes from the tag at tap
			// time. Any value other than FromCloudTimeline or FromCloudProfile is passed on as
			// FromCloudSearchCI, and a null fromActivity throws NullPointerException when tapped.
			view.findViewById(R.id.location).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewHolder holder2 = (ViewHolder) finalView
									.getTag();
							CloudVO cv = cloudList.get(holder2.position);
							Intent ciIntent = new Intent(context,
									CloudIconLocDetailActivity.class);
							ciIntent.putExtra("cloud_id", cv.getId());
							ciIntent.putExtra("lt", cv.getLatitude());
							ciIntent.putExtra("ln", cv.getLongitude());
							ciIntent.putExtra("loc", cv.getLocation());
							ciIntent.putExtra("cld_pic", cv.getCloudPic());
							ciIntent.putExtra("ci_id", cv.getCloudIconId());
							ciIntent.putExtra("ci_grp_id",
									cv.getCloudIconGroupId());
							ciIntent.putExtra("ci_title",
									cv.getCloudIconTitle());
							ciIntent.putExtra("sts", cv.getCloudIconStatus());
							if(fromActivity.equals("FromCloudTimeline"))
								ciIntent.putExtra("FromActivity", "FromCloudTimeline");
							else if(fromActivity.equals("FromCloudProfile")) 
								ciIntent.putExtra("FromActivity", "FromCloudProfile");
							else 								
								ciIntent.putExtra("FromActivity", "FromCloudSearchCI");
							context.startActivity(ciIntent);
						}
					});

			view.findViewById(R.id.cloud_icon).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewHolder holder2 = (ViewHolder) finalView
									.getTag();
							CloudVO cv = cloudList.get(holder2.position);
							Intent ciIntent = new Intent(context,
									CloudIconLocDetailActivity.class);
							ciIntent.putExtra("cloud_id", cv.getId());
							ciIntent.putExtra("lt", cv.getLatitude());
							ciIntent.putExtra("ln", cv.getLongitude());
							ciIntent.putExtra("loc", cv.getLocation());
							ciIntent.putExtra("cld_pic", cv.getCloudPic());
							ciIntent.putExtra("ci_id", cv.getCloudIconId());
							ciIntent.putExtra("ci_grp_id",
									cv.getCloudIconGroupId());
							ciIntent.putExtra("ci_title",
									cv.getCloudIconTitle());
							ciIntent.putExtra("sts", cv.getCloudIconStatus());
							if(fromActivity.equals("FromCloudTimeline"))
								ciIntent.putExtra("FromActivity", "FromCloudTimeline");
							else if(fromActivity.equals("FromCloudProfile")) 
								ciIntent.putExtra("FromActivity", "FromCloudProfile");
							else 								
							ciIntent.putExtra("FromActivity", "FromCloudSearchCI");
							context.startActivity(ciIntent);
						}
					});

			// Toggles the clap locally and asks ClapCloudService to record it. When isClap is "N",
			// it sends is_unclap "N" and a shown count of "5" becomes 6; otherwise it sends
			// is_unclap "Y" and 5 becomes 4. The new count is parsed from the displayed text and
			// written to both the view and the CloudVO, which is set back into cloudList so a
			// rebind keeps it.
			view.findViewById(R.id.clap_icon).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The user id sent to the service comes from the config entry stored
							// under KEY_FIRST_TIMER.
							String userId = GDHelper.getSession().getConfigDao()
									.load("KEY_FIRST_TIMER").getValue();
							ViewHolder holder2 = (ViewHolder) finalView
									.getTag();
							CloudVO cv = cloudList.get(holder2.position);
							if ("N".equals(cv.getIsClap())) {
								Intent ccService = new Intent(context,
										ClapCloudService.class);
								ccService.putExtra("user_id", userId);
								ccService.putExtra("cloud_id", cv.getId());
								ccService.putExtra("fid", cv.getUserId());
								ccService.putExtra("is_unclap", "N");
								context.startService(ccService);
								int number = Integer.parseInt(holder2.clapNumber
										.getText().toString());
								number++;
								holder2.clapNumber.setText(number + "");
								cv.setIsClap("Y");
								cv.setClapNumber(number + "");
								cloudList.set(holder2.position, cv);
								Picasso.with(context).load(R.drawable.clap_48)
										.into(holder2.clapIcon);
							} else {
								Intent ccService = new Intent(context,
										ClapCloudService.class);
								ccService.putExtra("user_id", userId);
								ccService.putExtra("cloud_id", cv.getId());
								ccService.putExtra("fid", cv.getUserId());
								ccService.putExtra("is_unclap", "Y");
								context.startService(ccService);
								int number = Integer.parseInt(holder2.clapNumber
										.getText().toString());
								number--;
								holder2.clapNumber.setText(number + "");
								cv.setIsClap("N");
								cv.setClapNumber(number + "");
								cloudList.set(holder2.position, cv);
								Picasso.with(context)
										.load(R.drawable.unclap_48)
										.into(holder2.clapIcon);
							}
						}
					});

			// Returning true consumes the long press, so the click listener above does not also
			// fire.
			view.findViewById(R.id.clap_icon).setOnLongClickListener(
					new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							ViewHolder holder2 = (ViewHolder) finalView
									.getTag();
							CloudVO cv = cloudList.get(holder2.position);
							Intent ciIntent = new Intent(context,
									ClapCloudActivity.class);
							ciIntent.putExtra("cloud_id", cv.getId());
							context.startActivity(ciIntent);
							return true;
						}
					});

			// Adds the remaining listeners. It sits inside this try, so an earlier exception skips
			// it.
			setCloudActions(view);
		} catch (Exception e) {
			// Any failure while binding is only logged; the view is still returned, possibly
			// part-filled with the previous row's content.
			Log.e("Error", e.getMessage() + " ");
		}
		return view;
	}

	/**
	 * Attaches the response, image and caption tap handlers for a row view. Like getView's
	 * listeners, they look up the holder through the view's tag when tapped. Errors while finding
	 * views are logged, not thrown.
	 */
	void setCloudActions(final View view) {
		final View finalview;
		finalview = view;
		try {

			// FromActivity is always FromCloudTimeline here, whatever fromActivity the row
			// carries.
			view.findViewById(R.id.response_icon).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewHolder holder2 = (ViewHolder) finalview
									.getTag();
							CloudVO cv = cloudList.get(holder2.position);
							Intent commReplyIntent = new Intent(context,
									CloudResponseActivity.class);
							commReplyIntent.putExtra("cloud_id", cv.getId());
							commReplyIntent.putExtra("cld_pic",
									cv.getCloudPic());
							commReplyIntent.putExtra("user_id",
									cv.getUserId());
							commReplyIntent.putExtra("lt", cv.getLatitude());
							commReplyIntent.putExtra("ln", cv.getLongitude());
							commReplyIntent.putExtra("loc", cv.getLocation());
							commReplyIntent.putExtra("ci_id",
									cv.getCloudIconId());
							commReplyIntent.putExtra("is_clap",
									cv.getIsClap());
							commReplyIntent.putExtra("mnt", cv.getMentions());
							commReplyIntent.putExtra("ci_grp_id",
									cv.getCloudIconGroupId());
							commReplyIntent.putExtra("is_lock",
									cv.getIsLock());
							commReplyIntent.putExtra("FromActivity",
							"FromCloudTimeline");
							commReplyIntent.putExtra("ci_title",
							cv.getCloudIconTitle());
							context.startActivity(commReplyIntent);
						}
					});

			view.findViewById(R.id.image).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewHolder holder2 = (ViewHolder) finalview
									.getTag();
							CloudVO cv = cloudList.get(holder2.position);
							Intent cidIntent = new Intent(context,CloudImageDetailActivity.class);
							// Passes the CloudVO image value as it is, not the locally cached
							// file.
							cidIntent.putExtra("img",cv.getImage());
							context.startActivity(cidIntent);
						}
					});
			
			view.findViewById(R.id.caption).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                           System.out.println("Hello. It should be executed !");
						}
					});
		} catch (Exception e) {
			Log.e("Error", String.valueOf(e.getMessage()));
		}
	}
	
	// Downloads the image into the local folder and verifies its MD5 checksum
	class DownloadImageTask extends AsyncTask<String, String, CloudAdapterVO> {
		/**
		 * Views and values given by the caller. The task touches these views only from
		 * onPreExecute and onPostExecute, both of which run on the UI thread.
		 */
		ImageView mImage;
		String mUrl;
		String mMd5checksum;
		Bitmap bitmap;
		/**
		 * The streams and request are kept as fields so onPostExecute can close streams that are
		 * still open. doInBackground nulls them on the paths that already closed them or failed.
		 */
		InputStream input = null;
		OutputStream output = null;
		HttpRequest request = null;
		File file = null;
		View mView;
		Context context;
		ProgressBar mProgressBar;
		TextView mFailed;
		
		/**
		 * Set by doInBackground and read by its catch blocks to report which file failed.
		 */
		String filename;
		public DownloadImageTask(ImageView view, View v, String url, String md5checksum, Context context,ProgressBar progressBar, TextView failed) {
			this.mImage = view;
			this.mUrl = url;
			this.mMd5checksum = md5checksum;
			this.mView = v;
			this.context = context;
			this.mProgressBar = progressBar;
			this.mFailed = failed;
		}
		
		/**
		 * Runs on the UI thread before the download. If a copy is already in GF_FOLDER, it is
		 * shown at once.
		 */
		@Override
		protected void onPreExecute() {
			String[] imageNames = mUrl.split("/");
			String imageName = imageNames[imageNames.length-1];
			String filename = Constants.GF_FOLDER + File.separator + imageName;
			if(GFHelpers.isExist(filename))
			{
				Picasso.with(context).load(filename).fit().centerCrop().into(mImage);
			}
		}
		/**
		 * Runs on the UI thread with doInBackground's result. After a cancel, AsyncTask skips it
		 * and calls onCancelled, which is not overridden, so a cancelled task leaves the spinner
		 * as it is.
		 */
		@Override
		protected void onPostExecute(CloudAdapterVO cloudAdapterVO) {
			try {

				// Both are non-null only after a completed download, when output is already
				// closed; closing a FileOutputStream again has no effect.
				if (input != null && output != null) {
					input.close();
					output.flush();
					output.close();
				}
			
				this.mProgressBar.setVisibility(View.INVISIBLE);
				this.mFailed.setVisibility(View.INVISIBLE);
				
				File file = cloudAdapterVO.getFilename();
				if (cloudAdapterVO.isSuccess()) {
					Picasso.with(context).load("file:" + file.getAbsolutePath()).fit().centerCrop().into(mImage);     
					
					mImage.setVisibility(View.VISIBLE);
				} else {
					// A failed or mismatched download deletes its file, so the next attempt
					// fetches it again rather than reusing it through the exists check.
					if (file.isFile()) {
						file.delete();
					}
					this.mFailed.setVisibility(View.VISIBLE);
					mImage.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				// Any error here is only logged, leaving the views as the lines above set them.
				Log.d("DEBUG", e.getMessage() + " ");
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}
		

		/**
		 * Runs off the UI thread. A file already in GF_FOLDER counts as success without a checksum
		 * check. Otherwise the URL is fetched with a GET, streamed to disk in 8 KB chunks and
		 * accepted only if its MD5 matches mMd5checksum. Caught exceptions return a result with
		 * success false and the target file.
		 */
		@Override
		protected CloudAdapterVO doInBackground(String... params) {
			CloudAdapterVO cloudAdapterVO;
			try {
				String[] imageNames = mUrl.split("/");
				String imageName = imageNames[imageNames.length-1];
			    filename = Constants.GF_FOLDER + File.separator + imageName;
				cloudAdapterVO = new CloudAdapterVO();

				// Creates GF_FOLDER and any missing parents before the file is written.
				if (!GFHelpers.isExist(Constants.GF_FOLDER.toString())) { // create folder
					File folder = new File(Constants.GF_FOLDER.toString());
					folder.mkdirs();
				}
				
				if(GFHelpers.isExist(filename))
				{
					input = null;
					output = null;
					cloudAdapterVO.setSuccess(true);
					cloudAdapterVO.setFilename(new File(filename));
				}
				else
				{
					request = HttpRequest.get(mUrl);
					// Any status other than 200 skips writing, but the checksum comparison below
					// still runs on whatever is at filename.
					if (request.ok()) {
						// Content-Length, or -1 when the server sends none, in which case no
						// progress is published.
						int fileLength = request.getConnection().getContentLength();
	
						File currentFile = new File(filename);
						currentFile.createNewFile();
						input = request.stream();
						output = new FileOutputStream(filename);
	
						byte data[] = new byte[8192];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							// Cancellation is checked once per chunk. The partial file stays on
							// disk, since onPostExecute, which deletes failed files, is skipped
							// after a cancel.
							if (isCancelled()) {
								
								input.close();
								output.flush();
								output.close();
								
								input = null;
								output = null;
							
								cloudAdapterVO.setSuccess(false);
								cloudAdapterVO.setFilename(new File(filename));
								return cloudAdapterVO;
							} else {
								
								total += count;
	
								if (fileLength > 0) {
									// Percent done: 4096 of 16384 bytes gives 25 and publishes "25
									// %". onProgressUpdate is empty, so nothing displays it.
									long result = (total * 100) / fileLength;
									publishProgress(result + " " + "%");
								}
								output.write(data, 0, count);
							}
						}
						currentFile = new File(filename);
						output.flush();
						output.close();
					}
					System.out.println(mMd5checksum+" == "+GFHelpers.md5File(filename)+" "+"("+filename+")"+" ");
					// A null expected checksum throws here, and the generic catch below reports
					// failure.
					if(mMd5checksum.equals(GFHelpers.md5File(filename)))
					{
						cloudAdapterVO.setSuccess(true);
					} 
					else 
					{	
						cloudAdapterVO.setSuccess(false);
					}
					cloudAdapterVO.setFilename(new File(filename));
				}

				
			} 
			
			catch (final HttpRequest.HttpRequestException exception) {
				
				// HttpRequestException wraps the request's I/O errors. It and any other exception
				// give the same failure result, with the streams only dropped, not closed.
				input = null;
				output = null;
					cloudAdapterVO = new CloudAdapterVO();
					cloudAdapterVO.setSuccess(false);
					cloudAdapterVO.setFilename(new File(filename));
					return cloudAdapterVO;
			}
			
			catch (Exception e) {
				input = null;
				output = null;
					cloudAdapterVO = new CloudAdapterVO();
					cloudAdapterVO.setSuccess(false);
					cloudAdapterVO.setFilename(new File(filename));
					return cloudAdapterVO;
			} 
			
			return cloudAdapterVO;
		}
	}

}
