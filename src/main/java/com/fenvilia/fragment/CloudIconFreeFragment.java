/*
 * Shows a list of free ("F") cloud icon groups and loads further pages as the user scrolls. On
 * view creation it validates a request and runs CloudIconHandler.get through a GenericAsyncTask;
 * postExecute parses the "cigrp_list" JSON into CiGroupList and sets a new CloudIconGroupAdapter.
 * When EndlessScrollListener sees the list near its end, LoadMoreGetCI starts
 * CloudIconGroupService with a rising page count. The reply comes back as a CloudIconGroupVO event
 * on the EventBus, whose items are appended to the same list before the adapter is notified.
 */
package com.fenvilia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.CloudIconGroupAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.CloudIconGroupService;
import com.fenvilia.validations.CloudIconValidation;
import com.fenvilia.vo.CloudIconGroupVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudIconFreeFragment extends Fragment{
    private static final String ARG_POSITION = "position";

    @InjectView(R.id.m_progress) ProgressBar mProgress;
    @InjectView(R.id.loading_info) TextView loadingInfo;
    @InjectView(R.id.cloudicon_free_listview) ListView listViewCloudIcon;

    private String userId;

    private int position;
    /**
     * Page counter sent as "cnt"; it is kept across scrolls and starts again with each new view.
     */
    private int count = 0;

    TextView resultmsg;

    CloudIconGroupVO CiGroupVO;
    ArrayList<CloudIconGroupVO> CiGroupList;
    CloudIconGroupAdapter CiGroupAdapter;

    public static CloudIconFreeFragment newInstance(int position) {
        CloudIconFreeFragment f = new CloudIconFreeFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment not created through newInstance has no arguments here, and getInt would be
        // called on null.
        position = getArguments().getInt(ARG_POSITION);
        // Must be registered before the service posts results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate; without it the bus would keep a reference to, and
        // deliver events to, a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_cloud_icon_free_group, container, false);

        ButterKnife.inject(this, rootView);

        CiGroupList = new ArrayList<CloudIconGroupVO>();
        count = 0;

        // The config entry must exist, since getValue is called on the loaded row directly.
        userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();

        // Built with the userId constructor, so the visible threshold stays at its default of 5.
        listViewCloudIcon.setOnScrollListener(new CloudIconFreeFragment.EndlessScrollListener(userId));

        CiGroupVO = new CloudIconGroupVO();

        //load the free icon groups into the listview
        get("F");

        return rootView;
    }

    private void get (String sts) {
        // The local userId and CiGroupVO shadow the fields; only this request object is validated
        // and sent.
        String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();

        try {

            CloudIconGroupVO CiGroupVO = new CloudIconGroupVO();

            CiGroupVO.setStatus(sts);
            CiGroupVO.setUserId(userId);

            CloudIconValidation CiGroupValidation = new CloudIconValidation();
            // The validator flags an invalid request with "9999", and then no request is sent.
            if ("9999".equals(CiGroupValidation.validate(CiGroupVO).get("is_success"))) {
                GFHelpers.errorStyle();
            } else {
                doGet(CiGroupVO);
            }
        } catch (Exception e){
            System.out.println("Error: "+e.getMessage());
        }
    }


    private void doGet(CloudIconGroupVO CiGroupVO) {

        new GenericAsyncTask(new GenericAction () {

            // Stores the handler's reply in outParameters[0]; postExecute receives it as result
            // and casts it back to APIParam.
            @Override
            public void execute(Object[] inParameters, Object[] outParameters) {
                CloudIconGroupVO CiGroupVO = (CloudIconGroupVO) inParameters[0];

                APIParam apiParam = CloudIconHandler.get(CiGroupVO);

                outParameters[0] = apiParam;
            }

            @Override
            public void postExecute(Object result) {
                try {
                    APIParam apiParam = (APIParam)result;
                    // Three outcomes: transport failure ("is_success" not "0"), server error (rc
                    // not "0", passed to errorMessage) and success, which fills the list. If rc is
                    // absent and get returns null, toString throws and the catch prints
                    // "Connection unstable".
                    if ("0".equals(apiParam.get("is_success"))) {

                        if ("0".equals(apiParam.get("rc").toString())) {
                            mProgress.setVisibility(View.VISIBLE);
                            loadingInfo.setVisibility(View.VISIBLE);
                            doDisplayCloudGroupList(apiParam);

                        } else {
                            GFHelpers.errorMessage(apiParam.get("rc").toString());
                            GFHelpers.errorStyle();
                            mProgress.setVisibility(View.GONE);
                            loadingInfo.setVisibility(View.GONE);
                        }
                    } else {
                        System.out.println("Error: Connection unstable");
                        GFHelpers.errorStyle();
                        mProgress.setVisibility(View.GONE);
                        loadingInfo.setVisibility(View.GONE);
                    }
                    // These run after whichever branch completed, so the progress bar and info
                    // text end up hidden even on success.
                    mProgress.setVisibility(View.GONE);
                    loadingInfo.setVisibility(View.GONE);
                } catch (Exception e) {
                    System.out.println("Error: Connection unstable");
                }
            }

            private void doDisplayCloudGroupList (APIParam apiParam) {
                try {
                    String CiGroupStr = apiParam.get("cigrp_list").toString();

                    JSONArray jsonArr = new JSONArray(CiGroupStr);

                    setCloudIconList(CiGroupList, jsonArr, false);

                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }

        }).execute(CiGroupVO);
    }

    private void setCloudIconList(ArrayList<CloudIconGroupVO> fl, JSONArray jsonArr, boolean isNew) {
        try {
            // Replaces CiGroupList with a new list, so the list made in onCreateView is dropped
            // and each initial load builds a fresh adapter.
            CiGroupVO = null;
            CiGroupList = new ArrayList<CloudIconGroupVO>();

            // Example: an array of 3 objects yields 3 items and a new adapter over them; if any
            // object lacks one of the keys, getString throws, the catch logs it and no adapter is
            // set.
            for (int i = 0; i < jsonArr.length(); i++) {
                CiGroupVO = new CloudIconGroupVO();
                JSONObject ciGroupJsonObj = jsonArr.getJSONObject(i);
                CiGroupVO.setGroupId(ciGroupJsonObj.getString("ci_grp_id"));
                CiGroupVO.setPic(ciGroupJsonObj.getString("pic"));
                CiGroupVO.setDesc(ciGroupJsonObj.getString("dscp"));
                CiGroupVO.setDesigner(ciGroupJsonObj.getString("designer"));
                CiGroupVO.setPrice(ciGroupJsonObj.getString("price"));
                CiGroupVO.setStatus(ciGroupJsonObj.getString("sts"));
                CiGroupVO.setTitle(ciGroupJsonObj.getString("title"));
                CiGroupVO.setExpDate(ciGroupJsonObj.getString("exp_dt"));
                // Overrides the status just read from "sts", so every item is marked "F".
                CiGroupVO.setStatus("F");
                CiGroupVO.setIsOwn(ciGroupJsonObj.getString("is_own"));
                CiGroupList.add(CiGroupVO);
            }

            CiGroupAdapter = new CloudIconGroupAdapter(getActivity(), CiGroupList);
            listViewCloudIcon.setAdapter(CiGroupAdapter);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Requests another page once the user nears the end of the list, then waits until the list has
     * grown before allowing the next request.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        /**
         * Starts true so nothing is requested until the first items arrive and raise
         * totalItemCount above previousTotal.
         */
        private boolean loading = true;
        private String userId = "";
        private String friendId = "";

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        public EndlessScrollListener(String userId) {
            this.userId = userId;
        }

        public EndlessScrollListener(String userId, String friendId) {
            this.userId = userId;
            this.friendId = friendId;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (loading) {
                // Growth of the list ends the wait: going from 0 to 10 items sets previousTotal to
                // 10 and clears loading. If a page adds no items, the count never grows, loading
                // stays true and no further page is requested.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Example with threshold 5: 20 items, 8 visible, first visible 7 gives 12 <= 12, so a
            // page is requested; with first visible 6 it gives 12 <= 11 and nothing happens.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // near the end of the list: request the next page
                loading = true;
                LoadMoreGetCI();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }


    }

    private void LoadMoreGetCI () {
        try {
            // Incremented before sending, so the first extra page is requested with cnt "1", the
            // next with "2", and so on.
            count = count + 1;
            Intent intent = new Intent(getActivity(), CloudIconGroupService.class);
            intent.putExtra("ci_typ", "F");
            intent.putExtra("user_id",
                    GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue());
            intent.putExtra("cnt", count+"");
            // If the fragment is detached, getActivity returns null and the exception is logged
            // instead of starting the service.
            getActivity().startService(intent);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * EventBus calls this on the main thread for each CloudIconGroupVO posted while the fragment
     * is registered. Only a successful reply with rc "0" and ci_typ "F" is appended; a nonzero rc
     * or another type is ignored, and a transport failure shows a Crouton.
     */
    public void onEventMainThread(CloudIconGroupVO groupVO) {

        APIParam apiParam = groupVO.getApiParam();

        try {
            String errorMessage = "";
            if ("0".equals(apiParam.get("is_success"))) {
                if ("0".equals(apiParam.get("rc").toString())) {

                    if ("F".equals(apiParam.get("ci_typ").toString())) {
                        doDisplayCloudGroupListMore (apiParam);
                    }

                }
            } else {
                errorMessage = "Connection unstable";
                Style style = GFHelpers.errorStyle();
                Crouton.makeText(getActivity(), errorMessage, style).show();
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage()+" ");
        }
    }

    private void doDisplayCloudGroupListMore (APIParam apiParam) {
        try {
            String CiGroupStr = apiParam.get("cigrp_list").toString();

            JSONArray jsonArr = new JSONArray(CiGroupStr);

            setCloudIconListMore(CiGroupList, jsonArr, false);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Appends to the existing CiGroupList instead of replacing it; the adapter was constructed
     * with this same list object, so notifying it shows the new rows.
     */
    private void setCloudIconListMore(ArrayList<CloudIconGroupVO> fl, JSONArray jsonArr, boolean isNew) {
        try {
            CiGroupVO = null;

            for (int i = 0; i < jsonArr.length(); i++) {
                CiGroupVO = new CloudIconGroupVO();
                JSONObject ciGroupJsonObj = jsonArr.getJSONObject(i);
                CiGroupVO.setGroupId(ciGroupJsonObj.getString("ci_grp_id"));
                CiGroupVO.setPic(ciGroupJsonObj.getString("pic"));
                CiGroupVO.setDesc(ciGroupJsonObj.getString("dscp"));
                CiGroupVO.setDesigner(ciGroupJsonObj.getString("designer"));
                CiGroupVO.setPrice(ciGroupJsonObj.getString("price"));
                CiGroupVO.setStatus(ciGroupJsonObj.getString("sts"));
                CiGroupVO.setTitle(ciGroupJsonObj.getString("title"));
                CiGroupVO.setExpDate(ciGroupJsonObj.getString("exp_dt"));
                CiGroupVO.setStatus("F");
                CiGroupVO.setIsOwn(ciGroupJsonObj.getString("is_own"));
                CiGroupList.add(CiGroupVO);
            }

            // runOnUiThread runs the block at once when already on the UI thread, as it is when
            // called from onEventMainThread. If the initial load never set an adapter, the
            // appended items stay unseen.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CiGroupAdapter != null) {
                        CiGroupAdapter.notifyDataSetChanged();
                    }
                }
            });

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

}
