/*
 * Lists the locally stored cloud drafts, newest first, in a grid. load reads every Cloud_Draft row
 * through greenDAO, copies each into a CloudDraftVO in mList, and wraps that list in a
 * CloudDraftAdapter. A tap sends the draft's fields as intent extras to CloudComposeActivity and
 * finishes. A confirmed long-press deletes the row by key and removes the same index from mList.
 * mList and adapter are shared by these paths, so list indices must stay aligned with grid
 * positions. Back opens CloudActivity instead of just closing.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudDraftAdapter;
import com.fenvilia.greendao.Cloud_Draft;
import com.fenvilia.greendao.Cloud_DraftDao;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.vo.CloudDraftVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CloudDraftActivity extends ErjiActionBarActivity {

	/**
	 * Package-visible so CloudDraftActivity$$ViewInjector can assign it.
	 */
	@InjectView(R.id.draft_gridview) GridView gv;
	/**
	 * Null until load succeeds; doDelete calls notifyDataSetChanged on it.
	 */
	CloudDraftAdapter adapter = null;
	/**
	 * Index i is grid position i, because the adapter was built over this same list.
	 */
	ArrayList<CloudDraftVO> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_draft);
		// Must follow setContentView, since gv is looked up in the inflated layout.
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		try {
				// load queries the database directly on the calling thread, so the grid is filled
				// before the listeners below are attached.
				load();
				gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// position is final so the Yes handler can pass it to doDelete.
						AlertDialog deleteAlertDialog = new AlertDialog.Builder(CloudDraftActivity.this)
				        		.setMessage("Are you sure to delete this cloud ?")
				        		.setTitle("Delete")
				        		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				        			@Override
				        			public void onClick(DialogInterface dialog, int which) {
				        				doDelete(position);
				        			}				        			
				        		})
								.setNegativeButton("No", new DialogInterface.OnClickListener() {
				        			@Override
				        			public void onClick(DialogInterface dialog, int which) {
				        				dialog.dismiss();
				        			}				        			
				        		})
				        		.create();
				        deleteAlertDialog.show();
						// Returning true consumes the long press, so the item click does not also
						// fire.
						return true;
					}					
				});
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CloudDraftVO draftVO = mList.get(position);
						Intent returnIntent = new Intent(CloudDraftActivity.this, CloudComposeActivity.class);
						// cloud_draft_id carries the draft key; every other draft field goes as
						// its own extra.
						returnIntent.putExtra("cloud_draft_id", draftVO.getId());
						returnIntent.putExtra("img_path", draftVO.getImagePath());
						returnIntent.putExtra("mnt", draftVO.getMentionUsers());
						returnIntent.putExtra("cap", draftVO.getCaption());
						returnIntent.putExtra("loc", draftVO.getLocation());
						returnIntent.putExtra("is_lock", draftVO.getIsLock());
						returnIntent.putExtra("ci_id", draftVO.getCloudIconId());
						returnIntent.putExtra("pic", draftVO.getCloudIconPath());
						returnIntent.putExtra("lt", draftVO.getLatitude());
						returnIntent.putExtra("ln", draftVO.getLongitude());
						returnIntent.putExtra("pcard_id", draftVO.getPostcardId());
						startActivity(returnIntent);
						// finish removes the draft list from the back stack after the composer
						// opens.
						finish();
					}
				});
				
		} catch (Exception e) {
			Log.e("Error", e.getMessage()+" ");
		}
	}
	
	/**
	 * Delete cloud draft at particular position
	 */
	private void doDelete(int position){
		try{
		        // The key is read before the list entry is removed. The database row is deleted
		        // first, then the same index is removed from mList, so both stay aligned.
		        String id = mList.get(position).getId();	
		        GDHelper.getSession().getCloud_DraftDao().deleteByKey(id); 
		        // update array adapter
		        mList.remove(position);
		        // doDelete is called from the dialog's click handler on the UI thread, where
		        // runOnUiThread runs the notify at once.
		        runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();							
					}
				});
    	}catch(Exception e){
    		Log.e("Error", e.getMessage()+" ");
    	}
	}
	

	private void load() {
		try {
			ProgressDialog pd = new ProgressDialog(CloudDraftActivity.this);
			pd.setMessage("Loading...");
			pd.show();
			// orderDesc on Time puts the newest draft at position 0; list() loads every row at
			// once.
			List<Cloud_Draft> cloud_draftList = GDHelper.getSession().getCloud_DraftDao().queryBuilder()
	        		.orderDesc(Cloud_DraftDao.Properties.Time)
	        		.list();
	        // A new list on each load, which the adapter below wraps.
	        mList = new ArrayList<CloudDraftVO>();
	        for(int i=0; i<cloud_draftList.size(); i++){
	        	Cloud_Draft cloud_Draft = cloud_draftList.get(i);
	        	CloudDraftVO draftVO = new CloudDraftVO();
	        	draftVO.setId(cloud_Draft.getId());
	        	draftVO.setUserId(cloud_Draft.getId());
	        	draftVO.setImagePath(cloud_Draft.getImage_path());
	        	draftVO.setMentionUsers(cloud_Draft.getMention_users()); 
	        	draftVO.setCaption(cloud_Draft.getCaption());
	        	draftVO.setLocation(cloud_Draft.getLocation());
	        	draftVO.setIsLock(cloud_Draft.getIs_lock());
	        	draftVO.setCloudIconId(cloud_Draft.getCloud_icon_id());
	        	draftVO.setCloudIconPath(cloud_Draft.getCloud_icon_path());
	        	draftVO.setLatitude(cloud_Draft.getLatitude());
	        	draftVO.setLongitude(cloud_Draft.getLongitude());
	        	draftVO.setPostcardId(cloud_Draft.getPostcard_id());
	        	draftVO.setDateNow(cloud_Draft.getTime());
		        mList.add(draftVO);
	        }
	        // The adapter is built over this mList; doDelete relies on this shared reference when
	        // it removes items.
	        adapter = new CloudDraftAdapter(CloudDraftActivity.this, mList);
	        gv.setAdapter(adapter);
	        pd.dismiss();
		} catch (Exception e) {
			Log.e("Error", e.getMessage()+" ");
		}         
	}
	// *******************************************************
	// EVENT BUS SECTION BEGIN
	// *******************************************************

	public void onEvent(CloudDraftVO draftVO) {

	}	

	// *******************************************************
	// EVENT BUS SECTION END
	// *******************************************************

	// ********************************************************
	// Template Section BEGIN
	// ********************************************************
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Always returns 0, so every instance compares as equal.
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the bus no longer references this activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	// ********************************************************
	// Template Section END
	// ********************************************************
	
	@Override
	public void onBackPressed() {
		// Does not call super.onBackPressed; back navigates to CloudActivity through
		// moveToActivity with an empty key and 0.
		moveToActivity(CloudActivity.class, "", 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates R.menu.friend; returning true shows it.
		getMenuInflater().inflate(R.menu.friend, menu);
		return true;
	}
}
