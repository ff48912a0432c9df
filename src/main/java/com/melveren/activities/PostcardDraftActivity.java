/*
 * Lists postcard drafts stored locally and lets the user reopen or delete them. load reads every
 * PcardDraft row, copies each into a PostcardDraftVO in mList, and gives that list to a
 * PostcardDraftAdapter. Taps, long presses and doDelete all index into mList by grid position.
 * That works because the adapter shows mList in order and deletions remove from it in place.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.PostcardDraftAdapter;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.PcardDraft;
import com.fenvilia.greendao.PcardDraftDao;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.vo.PostcardDraftVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists locally saved postcard drafts, newest first. A tap reopens a draft in the postcard form,
 * and a long press deletes it.
 */
public class PostcardDraftActivity extends ErjiActionBarActivity {

	@InjectView(R.id.draft_gridview) GridView gv;
	@InjectView(R.id.m_text) TextView mText;
	/**
	 * Stays null until load succeeds; doDelete calls notifyDataSetChanged on it.
	 */
	PostcardDraftAdapter adapter = null;
	ArrayList<PostcardDraftVO> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postcard_draft);
		ButterKnife.inject(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		try {
			// load catches its own failures, so the listeners below are attached even when the
			// query failed.
			load();
			gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int position, long id) {
					AlertDialog deleteAlertDialog = new AlertDialog.Builder(PostcardDraftActivity.this)
							.setMessage(Constants.DELETE_PCARD_DRAFT)
							.setTitle("Delete")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// position was captured when the long press fired and is used
									// only once Yes is chosen.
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
					// Returning true consumes the long press, so the item click does not also fire
					// and open the draft.
					return true;
				}
			});
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					PostcardDraftVO draftVO = mList.get(position);
					Intent intent = new Intent(PostcardDraftActivity.this, PostcardFormActivity.class);
					// The extra keys are the ones PostcardFormActivity reads for a draft.
					intent.putExtra("FromActivity", Constants.FROM_PCARD_ACT);
					intent.putExtra("pcard_draft_id", draftVO.getId());
					intent.putExtra("subj", draftVO.getSubject());
					intent.putExtra("zcode", draftVO.getZipcode());
					intent.putExtra("addr", draftVO.getAddress());
					intent.putExtra("recv_nm", draftVO.getRecvName());
					intent.putExtra("loc", draftVO.getLocation());
					intent.putExtra("ln", draftVO.getLongitude());
					intent.putExtra("lt", draftVO.getLatitude());
					intent.putExtra("pcard_id", draftVO.getPostcardId());
					intent.putExtra("pcard_type", draftVO.getPostcardType());
					intent.putExtra("fid", draftVO.getFriendId());
					intent.putExtra("pcard_cvr", draftVO.getFrontsidePostcard());
					intent.putExtra("handwriting_path", draftVO.getHandwritingPath());
					intent.putExtra("price", draftVO.getPrice());
					startActivity(intent);
					// finish takes this screen off the back stack once the form is started.
					finish();
				}
			});

		} catch (Exception e) {
			Log.e("Error", e.getMessage()+" ");
		}
	}

	/**
	 * Deletes the postcard draft at the given position, from the database and then from the grid.
	 */
	private void doDelete(int position) {
		try {
			String id = mList.get(position).getId();
			// The database delete comes first; if it throws, the grid and mList stay unchanged.
			GDHelper.getSession().getPcardDraftDao().deleteByKey(id);
			// Removing from the adapter's own list and then notifying makes the grid drop the same
			// cell.
			mList.remove(position);
			adapter.notifyDataSetChanged();
			if (mList.isEmpty()) {
				// The message text was set in load, so only its visibility changes here.
				mText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage()+" ");
		}
	}

	private void load() {
		try {
			// Descending by Time puts the most recently saved draft at position 0.
			List<PcardDraft> pcardDraftList = GDHelper.getSession().getPcardDraftDao().queryBuilder()
					.orderDesc(PcardDraftDao.Properties.Time)
					.list();
			mList = new ArrayList<PostcardDraftVO>();
			for (int i = 0; i < pcardDraftList.size(); i++) {
				PcardDraft pcardDraft = pcardDraftList.get(i);
				PostcardDraftVO draftVO = new PostcardDraftVO();
				draftVO.setId(pcardDraft.getId());
				draftVO.setSubject(pcardDraft.getSubject());
				draftVO.setZipcode(pcardDraft.getZip_code());
				draftVO.setAddress(pcardDraft.getAddress());
				draftVO.setRecvName(pcardDraft.getRecv_name());
				draftVO.setLocation(pcardDraft.getLocation());
				draftVO.setLongitude(pcardDraft.getLongitude());
				draftVO.setLatitude(pcardDraft.getLatitude());
				draftVO.setPostcardId(pcardDraft.getPostcard_id());
				draftVO.setPostcardType(pcardDraft.getPostcard_type());
				draftVO.setFriendId(pcardDraft.getFriend_id());
				draftVO.setFrontsidePostcard(pcardDraft.getPcard_cvr());
				// The stored image_path becomes the handwriting path the form receives.
				draftVO.setHandwritingPath(pcardDraft.getImage_path());
				draftVO.setPrice(pcardDraft.getPrice());
				draftVO.setPcardDate(pcardDraft.getTime());
				mList.add(draftVO);
			}
			// A new adapter is made on each load and bound to the freshly built mList.
			adapter = new PostcardDraftAdapter(PostcardDraftActivity.this, mList);
			gv.setAdapter(adapter);
			mText.setText(Constants.NO_POSTCARD_DRAFT_MESSAGE);
			// The empty message shows only when the query returned no rows.
			if (mList.isEmpty()) {
				mText.setVisibility(View.VISIBLE);
			} else {
				mText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage()+" ");
		}
	}

	@Override
	public int compareTo(ErjiActionBarActivity another) {
		// Returns 0, so every instance compares equal to any other activity.
		return 0;
	}
}
