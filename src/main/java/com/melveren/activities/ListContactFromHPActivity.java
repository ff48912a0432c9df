/*
 * Shows users suggested from the phone's contacts: on creation it reads the stored registration
 * date under "dt", opens CloudActivity once at least one 30-day month has passed, and then loads
 * the list in every case where the date parses. In loadEmailList a GenericAsyncTask runs execute,
 * which collects the device contact emails through getEmailList, attaches them and the stored user
 * id to a ListContactFromHPVO and calls the server. postExecute reads the response codes, and on
 * success doDisplayUserList turns the returned user_list JSON into ListContactFromHPVO items for
 * the grid adapter. The activity registers on the default EventBus in onCreate and unregisters in
 * onDestroy, so onEventMainThread can show an approval dialog for friend requests.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.ListContactFromHPAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.ListContactFromHPHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.Setting;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.vo.FriendVO;
import com.fenvilia.vo.ListContactFromHPVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListContactFromHPActivity extends ErjiActionBarActivity {

	
	@InjectView(R.id.list_contact_gridview) GridView listContactGridView;	
	@InjectView(R.id.m_progress) ProgressBar mProgress;
	@InjectView(R.id.loading_info) TextView loadingInfo;
	
	/**
	 * Null until a successful response; doDisplayUserList builds a fresh list each time rather
	 * than appending.
	 */
	ArrayList<ListContactFromHPVO> contactList;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_contact_from_hp);		
		// Must follow setContentView, because the views are found in the layout just inflated.
		ButterKnife.inject(this);
		// Registered so onEventMainThread(FriendVO) gets friend request results posted on the
		// default bus.
		EventBus.getDefault().register(this);
		
		loadingInfo.setText("Getting your suggestion user. Please Wait. !");
		
		try {
			SimpleDateFormat myDate = new SimpleDateFormat("yyyy-MM-dd");
			// The "dt" value is the registration date saved at login in yyyy-MM-dd form; if it
			// does not parse, the ParseException skips both the CloudActivity move and
			// loadEmailList.
			Date firstDate = myDate.parse(GDHelper.getSession().getConfigDao().load("dt").getValue());
			
			Date currentDate = new Date();
			
			long differentDate = currentDate.getTime() - firstDate.getTime();
			// Milliseconds in a day: 86,400,000 fits in an int, so the int
			// product does not overflow.
			long millisInDay = 1000 * 60 * 60 * 24;
			// months since registration
			long result = (differentDate / millisInDay) / 30;
			
			// Whole days are divided by 30 with integer division, e.g. 45 days gives 45 / 30 = 1,
			// so CloudActivity is opened, while 29 days gives 0 and it is not. loadEmailList still
			// runs afterwards either way.
			if (result >= 1L) { 
				moveToActivity(CloudActivity.class, "", 0);
			}
			loadEmailList();
		} catch (ParseException e) {
			e.printStackTrace();
		}		
	}
	
	private void loadEmailList() {
		try {
			
			ListContactFromHPVO hpvo = new ListContactFromHPVO();			
			// KEY_FIRST_TIMER holds the user id stored at login, sent so the server knows whose
			// suggestions to return.
			String keyLogin = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
			hpvo.setUserId(keyLogin);		
			
			// hpvo passed to execute(hpvo) reaches the task as inParameters[0]; postExecute casts
			// its result to the APIParam that execute stores in outParameters[0].
			new GenericAsyncTask(new GenericAction() {
								
				@Override public void postExecute(Object result) {					
					APIParam apiParam = (APIParam) result;						
					
					// is_success "0" means the call went through, and rc "0" means the server sent
					// a list; any other rc keeps the loading text, now reading "There is no
					// result".
					if ("0".equals(apiParam.get("is_success"))) {
						// check whether cloud and code return is success
						if ("0".equals(apiParam.get("rc").toString())) {
							doDisplayUserList(apiParam);							
							loadingInfo.setVisibility(View.GONE);
						}
						else {
							loadingInfo.setText("There is no result");
						}
						
					}
					else {
						System.out.println("Error: Connection unstable");
						Style errorStyle = GFHelpers.errorStyle();
						Crouton.makeText(ListContactFromHPActivity.this, "Connection unstable", errorStyle).show();					
						loadingInfo.setVisibility(View.GONE);
					}
					
					// Runs on every outcome, so the spinner is always hidden once the call ends;
					// the loading text stays only to say there is no result.
					mProgress.setVisibility(View.GONE);
				}

				@Override public void execute(Object[] inParameters, Object[] outParameters) {
					
					// The contact scan runs inside execute, together with the network call, before
					// the response is handled in postExecute.
					ArrayList<String> emailList = getEmailList(ListContactFromHPActivity.this);
										
					ListContactFromHPVO listContactFromHPVO = (ListContactFromHPVO) inParameters[0];
					listContactFromHPVO.setEmailList(emailList);
					
					APIParam apiParam = ListContactFromHPHandler.listContactFromHP(listContactFromHPVO);					
					outParameters[0] = apiParam;
				}				
			}).execute(hpvo);
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage() + " ");
			Log.e("Error", e.getMessage() + " ");
		}
		
	}
	
	protected void doDisplayUserList(APIParam apiParam) {
		try {
			// user_list is a JSON array string; each element needs all six keys, as getString
			// throws on a missing one, and any exception drops the whole list so no adapter is
			// set.
			String userListStr = apiParam.get("user_list").toString();
			JSONArray jsonArr = new JSONArray(userListStr);
			contactList = new ArrayList<ListContactFromHPVO>();
			
			for (int x = 0; x < jsonArr.length(); ++x){
				JSONObject userJsonOBj = jsonArr.getJSONObject(x);
				
				ListContactFromHPVO listContactFromHPVO = new ListContactFromHPVO();
				
				listContactFromHPVO.setEmail(userJsonOBj.getString("email"));
				listContactFromHPVO.setFullName(userJsonOBj.getString("fname"));
				listContactFromHPVO.setPic(userJsonOBj.getString("pic"));
				listContactFromHPVO.setFolksNum(userJsonOBj.getString("folks_num"));
				listContactFromHPVO.setMyFolksNum(userJsonOBj.getString("myfolks_num"));
				listContactFromHPVO.setFriendId(userJsonOBj.getString("fid"));
								
				contactList.add(listContactFromHPVO);									
				
			}
						
			// The adapter is set once, after every element has parsed.
			listContactGridView.setAdapter(new ListContactFromHPAdapter(ListContactFromHPActivity.this, contactList));			
						
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage() + " ");
			Log.e("Error", e.getMessage() + " ");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.list_contact_from_h, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		
		switch (id) {
		
		case R.id.action_settings:
			
			// Consumed with no action.
			return true;
			
		case R.id.action_next:
			moveToActivity(CloudActivity.class, "", 0);
			return true;
		}
		
		return super.onOptionsItemSelected(item);		
	}
	
	public ArrayList<String> getEmailList(Context context) {
				
		// If anything in the try block throws, the list gathered so far is returned, which may be
		// empty or partial.
		ArrayList<String> emailList = null;
		
		try {
			emailList = new ArrayList<String>();
			
			String keyLogin = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
			Setting setting = GDHelper.getSession().getSettingDao().load(keyLogin);
			// The logged-in user's own address, read from the Setting row keyed by that user id,
			// so it can be left out of the list.
			String myEmail = setting.getEmail();
			
			
			String phoneEmail;
						 
	        ContentResolver cr = context.getContentResolver();
	        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
	                null, null, null, null);
	         
	        // For each contact a second query fetches that contact's email rows by CONTACT_ID.
	        if (cur.getCount() > 0) {
	            while (cur.moveToNext()) {
	                 
	                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
	                 
	                Cursor cur1 = cr.query(
	                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
	                        null,
	                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
	                        new String[] { id },
	                        null);
	                 
	                while (cur1.moveToNext()) {
	                    phoneEmail = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
	                                    	
	                    if(phoneEmail != null) {
	                    	if (!emailList.contains(phoneEmail) && !myEmail.equals(phoneEmail)) {
	                    		emailList.add(phoneEmail);
	                    	}
	                    }
	                 }
	                 cur1.close();
	             }
	         }
	        cur.close();
			
			return emailList;
			
		}catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
		
		return emailList;
	}
	
	@Override
	public int compareTo(ErjiActionBarActivity another) {
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the activity is torn down so no more FriendVO events reach it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Called by EventBus on the UI thread; only rc "1702" (request sent, waiting for approval) shows
	 * a dialog, and every other code is ignored.
	 */
	public void onEventMainThread(FriendVO friendVO) {
		try {
			if ("1702".equals(friendVO.getApiParam().get("rc"))) {
				AlertDialog ad = new AlertDialog.Builder(this)
				.setTitle("Approval")
				.setMessage("Your friend request has been sent. Waiting for approval.")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					// The only button just closes the dialog.
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				} ).create();    		
				ad.show();
			}
		}catch(Exception e) {
			Log.e("Error", e.getMessage());
		}		
	}
}
