/*
 * Shows one button. Its click listener is attached by hand in onCreate after injection and calls
 * doLoginWith. doLoginWith starts a GenericAsyncTask with no parameters whose execute and
 * postExecute are both empty.
 */
package com.melveren.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;

public class LoginWithActivity extends Activity {
	
	@InjectView(R.id.login_with_button) Button loginWithBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_with);
		ButterKnife.inject(this);
		
		// The listener is set here because the view injector binds only the field.
		loginWithBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				doLoginWith();
			}
		});
	}
	
	protected void doLoginWith() {
		// Both callbacks have empty bodies, and execute() is called with no arguments.
		new GenericAsyncTask(new GenericAction() {
			
			@Override
			public void postExecute(Object result) {
				
			}
			
			@Override
			public void execute(Object[] inParameters, Object[] outParameters) {
				
			}
		}).execute();
	}
}
