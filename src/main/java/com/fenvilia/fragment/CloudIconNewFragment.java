/*
 * Shows a list of cloud icon groups and loads more as the user scrolls near the end. onCreateView
 * binds the views, resets the list and page counter, and calls get("N"), which validates a request
 * and passes it to doGet. The task's result fills CiGroupList and sets a new adapter.
 * EndlessScrollListener calls LoadMoreGetCI, which starts CloudIconGroupService with the next page
 * number in "cnt". The reply comes back through EventBus to onEventMainThread, which adds the
 * parsed groups to CiGroupList and refreshes the adapter, so the registration made in onCreate
 * must last until onDestroy.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudIconNewFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private String userId;

    private int position;

    @InjectView(R.id.cloudicon_free_listview)
    ListView listViewCloudIcon;

    @InjectView(R.id.m_progress)
    ProgressBar mProgress;

    @InjectView(R.id.loading_info)
    TextView loadingInfo;

    TextView resultmsg;
    CloudIconGroupAdapter CiGroupAdapter;
    ArrayList<CloudIconGroupVO> CiGroupList;
    CloudIconGroupVO CiGroupVO;
    /**
     * Last page number requested by LoadMoreGetCI, which adds one before each request;
     * onCreateView puts it back to 0.
     */
    private int count=0;

    public static CloudIconNewFragment newInstance(int position) {
        CloudIconNewFragment f = new CloudIconNewFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        // Registered here so onEventMainThread receives CloudIconGroupVO results posted by the
        // load-more service.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; events posted after this no longer reach the
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_cloud_icon_new_group, container, false);
        ButterKnife.inject(this, rootView);
        // Each new view starts from an empty list and a zero counter, so neither the list nor the
        // paging carries over from an earlier view.
        CiGroupList = new ArrayList<CloudIconGroupVO>();
        CiGroupVO = new CloudIconGroupVO();
        count = 0;

        userId =  GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();

        // The listener's loading flag starts true and clears only once the list holds more than
        // zero items, so no load-more fires while the list is still empty.
        listViewCloudIcon.setOnScrollListener(new EndlessScrollListener(userId));

        get("N");

        return rootView;
    }

    /**
     * Builds a request with the given status and the stored user id. It goes to doGet unless
     * CloudIconValidation reports "9999" under is_success; in that case only the error style is
     * fetched and nothing loads. Any exception is printed and dropped.
     */
    private void get(String sts) {
        String userId =  GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();

        try {

            CloudIconGroupVO CiGroupVO = new  CloudIconGroupVO();
            CiGroupVO.setStatus(sts);
            CiGroupVO.setUserId(userId);

            CloudIconValidation CiGroupValidation = new CloudIconValidation();

            if ("9999".equals(CiGroupValidation.validate(CiGroupVO).get("is_success"))) {
                GFHelpers.errorStyle();
            }else{
                doGet( CiGroupVO);
            }

        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage() );
        }
    }

    /**
     * Runs CloudIconHandler.get through GenericAsyncTask: execute reads the request from
     * inParameters[0] and puts the APIParam in outParameters[0], which postExecute casts back from
     * its result.
     */
    private void doGet(final CloudIconGroupVO CiGroupVO) {
        new GenericAsyncTask(new GenericAction() {
            @Override
            public void execute(Object[] inParameters, Object[] outParameters) {
                CloudIconGroupVO CiGroupVO = (CloudIconGroupVO) inParameters[0];

                APIParam apiParam = CloudIconHandler.get(CiGroupVO);
                outParameters[0] = apiParam;
            }

            @Override
            public void postExecute(Object result) {
                try {
                    APIParam apiParam = (APIParam) result;

                    // The list is shown only when both is_success and rc are "0". A nonzero rc
                    // goes to GFHelpers.errorMessage, and any other is_success is treated as a
                    // connection problem.
                    if ("0".equals(apiParam.get("is_success"))) {
                        if ("0".equals(apiParam.get("rc").toString())) {
                            mProgress.setVisibility(View.VISIBLE);
                            loadingInfo.setVisibility(View.VISIBLE);

                            doDisplayCloudGroupList(apiParam);
                        }else{
                            GFHelpers.errorMessage(apiParam.get("rc").toString());
                            GFHelpers.errorStyle();

                            mProgress.setVisibility(View.GONE);
                            loadingInfo.setVisibility(View.GONE);
                        }
                    }else {
                        System.out.println("Error: Connection unstable");
                        GFHelpers.errorStyle();

                        mProgress.setVisibility(View.GONE);
                        loadingInfo.setVisibility(View.GONE);
                    }

                    // Whichever branch ran, the progress bar and loading text end up hidden here,
                    // so the VISIBLE state set above lasts only while doDisplayCloudGroupList
                    // runs.
                    mProgress.setVisibility(View.GONE);
                    loadingInfo.setVisibility(View.GONE);
                } catch (Exception e) {
                    System.out.println("Error: Connection unstable");
                }
            }

            /*
             * CLOUD ICON GROUP LIST
             * */
            private void doDisplayCloudGroupList(APIParam apiParam) {
                try {
                    // cigrp_list holds the groups as a JSON array string; if parsing fails, the
                    // error is logged and the list stays as it was.
                    String CiGroupStr = apiParam.get("cigrp_list").toString();
                    JSONArray jsonArr = new JSONArray(CiGroupStr);
                    setCloudIconList(CiGroupList, jsonArr, false);
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }
        }).execute(CiGroupVO);
    }

    /*
        Populate Cloud Icon Group to ListView
    */
    private void setCloudIconList(ArrayList<CloudIconGroupVO> fl, JSONArray jsonArr, boolean isNew) {
        // Replaces CiGroupList with a new list and builds a new adapter, so anything appended
        // earlier is discarded. A key missing from any element makes getString throw; because the
        // adapter is set only after the loop, the whole batch is then lost.
        try {
            CiGroupVO = null;
            CiGroupList = new ArrayList<CloudIconGroupVO>();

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
                // This overwrites the status just read from sts, so every item on the first page
                // carries "N"; appended pages use "F" instead.
                CiGroupVO.setStatus("N");
                CiGroupVO.setIsOwn(ciGroupJsonObj.getString("is_own"));

                CiGroupList.add(CiGroupVO);
            }

            CiGroupAdapter = new CloudIconGroupAdapter(getActivity(), CiGroupList);
            listViewCloudIcon.setAdapter(CiGroupAdapter);


        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /*
        Load more Cloud Icon Groups
    */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;
        private String  userId = "";
        private String  friendId = "";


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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  int totalItemCount) {
            // While a load is pending, a rise in totalItemCount counts as its arrival: the flag
            // clears, the new total is stored and currentPage goes up.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }

            // Example with visibleThreshold 5: a totalItemCount of 20 with visibleItemCount 8
            // leaves 12 items off screen. Once firstVisibleItem reaches 7, 12 <= 12 and the next
            // page is requested. loading then stays true until the total grows, so more scrolling
            // sends no repeat request; if a reply adds no rows, no further page is ever requested.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                loading = true;

                try {
                    LoadMoreGetCI();
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }

    /**
     * Starts CloudIconGroupService with type "N", the stored user id and the page number. The
     * reply arrives later as an event, not as a return value.
     */
    private void LoadMoreGetCI() throws Exception {
        try {
            // The page counter lives in the fragment, not the listener, and is sent as "cnt". It
            // starts at 0 with each new view, so the first request asks for 1.
            count = count +1;

            final Intent intent = new Intent(getActivity(),CloudIconGroupService.class);
            intent.putExtra("ci_typ", "N");
            intent.putExtra("user_id", GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue());
            intent.putExtra("cnt", String.valueOf(count));
            getActivity().startService(intent);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * EventBus calls this on the main thread for each CloudIconGroupVO posted while the fragment
     * is registered. Replies that succeed are appended only when rc is "0" and ci_typ is "N";
     * other successful replies are ignored. A failed is_success shows a Crouton message.
     */
    public void onEventMainThread(CloudIconGroupVO groupVO ) {
        APIParam apiParam = groupVO.getApiParam();

        try {
            if ("0".equals(apiParam.get("is_success"))) {
                if ("0".equals(apiParam.get("rc").toString()) && "N".equals(apiParam.get("ci_typ").toString())) {
                    doDisplayCloudGroupListMore(apiParam);
                }
            }else{
                String errorMessage = "Connection unstable";
                Crouton.makeText(getActivity(), errorMessage, GFHelpers.errorStyle()).show();
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage() + " ");
        }
    }

     /*
     * Cloud Icon Group List
    */
    private void doDisplayCloudGroupListMore(APIParam apiParam) {
        try {
            String CiGroupStr = apiParam.get("cigrp_list").toString();
            JSONArray jsonArr = new JSONArray(CiGroupStr);
            setCloudIconListMore(CiGroupList, jsonArr, false);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /*
     * Append more Cloud Icon Groups to ListView
    */
    private void setCloudIconListMore(ArrayList<CloudIconGroupVO> fl, JSONArray jsonArr, boolean isNew) {
        // Unlike setCloudIconList, this adds to the current CiGroupList and keeps the existing
        // adapter, so rows build up page after page.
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

            // If no adapter exists yet because the first page has not been shown, the items go
            // into the list but nothing is refreshed. Once the fragment is detached, getActivity()
            // returns null; the call then throws and the catch logs it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CiGroupAdapter != null) {
                        CiGroupAdapter.notifyDataSetChanged();
                    }
                }
            });

        } catch (Exception e1) {
            Log.e("Error", e1.getMessage());
        }
    }
}
