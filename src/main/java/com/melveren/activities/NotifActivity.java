/*
 * Shows the locally stored notifications with the highest date first and updates one when a
 * FriendVO carrying an approve notification id is posted. onCreate sends a user with an empty
 * stored id to LoginActivity, sets the NOTIFICATION config to "No" and builds the grid. onEvent
 * later rewrites that notification's type and notifies notifAdapter, which doDisplayNotifList must
 * have created. Back always leads to CloudActivity.
 */
package com.melveren.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.NotificationAdapter;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.Notification;
import com.fenvilia.greendao.NotificationDao;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.vo.FriendVO;
import com.fenvilia.vo.NotificationVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NotifActivity extends ErjiActionBarActivity {
	
	NotificationAdapter notifAdapter;
	ArrayList<NotificationVO> notifList;
	 	
	@InjectView(R.id.list_notif_gridview) GridView listNotifGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notif);
		ButterKnife.inject(this); //injecting all the views into the activity.
		EventBus.getDefault().register(this);
		
		//back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		//checking user_id
		String user_id = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
		// Only an empty id redirects, and onCreate carries on after moveToActivity, so the list is
		// still built.
		if("".equals(user_id)){
			moveToActivity(LoginActivity.class, "", 0);
		}
		GDHelper.get().setConfig("NOTIFICATION", "No");
		doDisplayNotifList();
	}
	
	// Inflating the options menu.
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				getMenuInflater().inflate(R.menu.setting, menu);
				return true;
			}
    
  
    @Override
    public void onBackPressed() {
      moveToActivity(CloudActivity.class,"",0);
    }
    
    protected void doDisplayNotifList() {
		
		NotificationDao notifDao = GDHelper.getSession().getNotificationDao();
		Notification notifQuery = new Notification();
        // Highest Notif_date first; the adapter is given the list exactly as queried here.
        List<Notification> getNotif = GDHelper.getSession().getNotificationDao().queryBuilder().orderDesc(NotificationDao.Properties.Notif_date).list();
        notifAdapter = new NotificationAdapter(this, getNotif);
        listNotifGridView.setAdapter(notifAdapter);
    }
    
    @Override
	public int compareTo(ErjiActionBarActivity another) {
		return 0;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
    
	public void onEvent(FriendVO friendVO){
		
		// Events without an approve id are ignored.
		if(friendVO.getApproveNotifId() != null){
			Notification notif;
			try{
				
				notif = GDHelper.getSession().getNotificationDao().load(friendVO.getApproveNotifId().toString());
				notif.setNotif_type("3");
				
			}catch(Exception e){
				Log.e("Error", e.getMessage());
				// A failed load, including a missing row that leaves notif null, ends the handler
				// before anything is written.
				return;
			}
			
			try{
				// The row is deleted by its id and written back with type "3".
				GDHelper.getSession().getNotificationDao().deleteByKey(notif.getNotif_id().toString());
				GDHelper.getSession().getNotificationDao().insertOrReplace(notif);
				
				Log.d("DEBUG", "Adding friends success !");
				
				// EventBus delivers onEvent on the posting thread, so the adapter refresh is moved
				// to the UI thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						notifAdapter.notifyDataSetChanged();
						
					}
				});
				
			}catch(Exception e){
			}
			
			
		}
		
	} 

}
