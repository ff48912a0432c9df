/*
 * Lets the user pick a friend to receive a postcard, then opens PostcardFormActivity with that
 * friend and the postcard details taken from the launching intent. doLoad fetches the first list
 * in a GenericAsyncTask, and doDisplay turns it into userList and a new adapter. Scrolling near
 * the end makes EndlessScrollListener call doMore, which starts PostcardSelectUserService with a
 * rising page counter. PostcardSelectUserVO events received on EventBus are appended by
 * doDisplayMore. The search button runs doSearch, which replaces the list and stops paging, and
 * all of these paths share userList and adapter.
 */
package com.melveren.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.PostcardSelectUserAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.PostcardSelectUserHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.PostcardSelectUserService;
import com.fenvilia.vo.PostcardSelectUserVO;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostcardSelectUserActivity extends ErjiActionBarActivity {

    @InjectView(R.id.user_list)ListView userListView;
    /**
     * Holds the rows in the same order as the adapter, so a tapped position indexes it directly.
     */
    ArrayList<PostcardSelectUserVO> userList;
    PostcardSelectUserAdapter adapter;
    @InjectView(R.id.search) EditText search;
    @InjectView(R.id.search_btn) ImageView searchBtn;
    /**
     * Copied from the launching intent in onCreate and passed on to PostcardFormActivity when a
     * row is tapped.
     */
    String postcardId, postcardType,priceStr,pcardCvr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postcard_select_user);
        ButterKnife.inject(this);
        // Registration happens before the early return below, so the unregister in onDestroy is
        // matched even when the activity forwards and finishes at once.
        EventBus.getDefault().register(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        postcardId  = getIntent().getStringExtra("pcard_id");
        postcardType = getIntent().getStringExtra("pcard_type");
        pcardCvr    = getIntent().getStringExtra("pcard_cvr");
		// Defaults to "" so the form receives a price extra even when this screen was opened
		// without one.
		priceStr = "";
        if (getIntent().hasExtra("price")) {
            priceStr = getIntent().getStringExtra("price").toString();
        }

        try{
            // When a friend id is already in the intent, the picker is skipped: the form opens for
            // that friend and this activity finishes before any list is loaded. In this case only
            // fid, pcard_id, pcard_type and recv_nm are forwarded.
            if (getIntent().getStringExtra("fid") != null) {
                Intent intent = new Intent(PostcardSelectUserActivity.this, PostcardFormActivity.class);
                intent.putExtra("fid",getIntent().getStringExtra("fid"));
                intent.putExtra("pcard_id",postcardId);
                intent.putExtra("pcard_type",postcardType);
                intent.putExtra("recv_nm",getIntent().getStringExtra("recv_nm"));
                startActivity(intent);
                PostcardSelectUserActivity.this.finish();
                return;
            }

            doLoad();

            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is passed on untrimmed, and an empty box still sends a search.
                    String searchStr = search.getText().toString();
                    doSearch(searchStr);
                }
            });

            userListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The chosen friend's id and name go along with the postcard details and
                    // price. Finishing removes the picker from the back stack, so Back from the
                    // form does not return here.
                    Intent intent = new Intent(PostcardSelectUserActivity.this, PostcardFormActivity.class);
                    intent.putExtra("fid",userList.get(i).getFriendId());
                    intent.putExtra("pcard_id",postcardId);
                    intent.putExtra("pcard_type",postcardType);
                    intent.putExtra("price",priceStr);
                    intent.putExtra("recv_nm", userList.get(i).getFullname());
                    intent.putExtra("pcard_cvr", pcardCvr);
                    startActivity(intent);
                   PostcardSelectUserActivity.this.finish();
                }
            });

            userListView.setOnScrollListener(new EndlessScrollListener());
        }catch (Exception e) {
            Log.e("Error", e.getMessage()+" ");
        }
    }

    /**
     * Page number for the next doMore request. It starts at 1 and rises by one after each service
     * start, so the first scroll-triggered request asks for page 1 and the next for page 2.
     */
    int counter = 1;

    /**
     * Asks PostcardSelectUserService for the next page, sending the user id stored under
     * KEY_FIRST_TIMER and the counter as a string.
     */
    public void doMore() {
        try {
            String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
            Intent it = new Intent(this, PostcardSelectUserService.class);
            it.putExtra("user_id", userId);
            it.putExtra("cnt", String.valueOf(counter));
            startService(it);
            // The counter moves on only after startService returns, so a failure above leaves the
            // same page to be asked for again.
            counter++;
        } catch (Exception e) {
            Log.e("Error", e.getMessage()+" ");
        }
    }

    /**
     * Sends srch with the stored user id through PostcardSelectUserHandler.search in a
     * GenericAsyncTask, with a progress dialog shown until the result is handled.
     */
    protected void doSearch(final String srch) {
        try {

            // -- load user data
            String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();

            final PostcardSelectUserVO selectUserVO = new PostcardSelectUserVO();
            selectUserVO.setSearch(srch);
            selectUserVO.setUserId(userId);

            final ProgressDialog pdialog = new ProgressDialog(this);
            pdialog.setMessage("Loading...");
            pdialog.show();

            GenericAsyncTask getData = new GenericAsyncTask(new GenericAction() {
                @Override
                public void postExecute(Object object) {
                    APIParam apiParam = (APIParam) object;
                    // is_success must be "0" before rc counts, and rc "0" is the only success.
                    // Both failure branches show GFHelpers' message for the rc.
                    if ("0".equals(apiParam.get("is_success"))) {
                        if ("0".equals(apiParam.get("rc").toString())) {
                            doDisplay(apiParam);
                            // The search answers every match at once; the pages doMore asks for
                            // are of the unfiltered list.
                            userListView.setOnScrollListener(null);
                        } else {
                            String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
                            Style erStyle = GFHelpers.errorStyle();
                            Crouton.makeText(PostcardSelectUserActivity.this, errorMessage, erStyle).show();
                        }
                    } else {
                        String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
                        Style erStyle = GFHelpers.errorStyle();
                        Crouton.makeText(PostcardSelectUserActivity.this, errorMessage, erStyle).show();
                    }
                    // Reached after either branch, so the dialog closes on success and on failure
                    // alike.
                    pdialog.dismiss();
                }

                @Override
                public void execute(Object[] objects, Object[] objects1) {
                    final PostcardSelectUserVO selectUserVO = (PostcardSelectUserVO) objects[0];
                    APIParam apiParam = PostcardSelectUserHandler.search(selectUserVO);
                    // updateErrorMessage is given the rc before the APIParam is handed back in
                    // objects1[0].
                    GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
                    objects1[0] = apiParam;
                }
            });
            getData.execute(selectUserVO);
        }catch (Exception e) {
            Log.e("Error", e.getMessage()+" ");
        }
    }

    /**
     * Fetches the first list for the stored user id through PostcardSelectUserHandler.get. On
     * success, doDisplay builds the userList and adapter that later pages extend.
     */
    private void doLoad() {
        try {
            final ProgressDialog pdialog = new ProgressDialog(this);
            pdialog.setMessage("Loading...");
            pdialog.show();

            String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();

            final PostcardSelectUserVO selectUserVO = new PostcardSelectUserVO();
            selectUserVO.setUserId(userId);

            GenericAsyncTask getData = new GenericAsyncTask(new GenericAction() {
                @Override
                public void postExecute(Object object) {
                    APIParam apiParam = (APIParam) object;
                    if ("0".equals(apiParam.get("is_success"))) {
                        if ("0".equals(apiParam.get("rc").toString())) {
                            doDisplay(apiParam);
                        } else if ("4501".equals(apiParam.get("rc").toString())) {
                            // rc "4501" gets a fixed message instead of the GFHelpers lookup, and
                            // no adapter is set.
                            String errorMessage = "Cannot find your folks. !";
                            Style erStyle = GFHelpers.errorStyle();
                            Crouton.makeText(PostcardSelectUserActivity.this, errorMessage, erStyle).show();
                        }else{
                            String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
                            Style erStyle = GFHelpers.errorStyle();
                            Crouton.makeText(PostcardSelectUserActivity.this, errorMessage, erStyle).show();
                        }
                        pdialog.dismiss();
                    } else {
                        String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
                        Style erStyle = GFHelpers.errorStyle();
                        Crouton.makeText(PostcardSelectUserActivity.this, errorMessage, erStyle).show();
                        pdialog.dismiss();
                    }
                }

                @Override
                public void execute(Object[] objects, Object[] objects1) {
                    final PostcardSelectUserVO selectUserVO = (PostcardSelectUserVO) objects[0];
                    APIParam apiParam = PostcardSelectUserHandler.get(selectUserVO);
                    GFHelpers.updateErrorMessage(apiParam.get("rc").toString());
                    objects1[0] = apiParam;
                }
            });
            getData.execute(selectUserVO);
        }catch (Exception e) {
            Log.e("Error", e.getMessage()+" ");
        }
    }

    /**
     * Replaces any previous list: a new userList is filled from the myfolks_list JSON array and
     * bound with a new adapter. If the text is not a valid JSON array, the constructor throws
     * before userList is touched, and the view keeps its earlier adapter.
     */
    protected void doDisplay(APIParam apiParam) {
        try {
            String userStr      = apiParam.get("myfolks_list").toString();
            final JSONArray jsonArr = new JSONArray(userStr);

            userList = new ArrayList<>();

            setList(jsonArr);

            adapter = new PostcardSelectUserAdapter ( this, userList);
            userListView.setAdapter(adapter);

        }catch (Exception e) {
            Log.e("Error", e.getMessage()+" ");
        }
    }

    /**
     * Appends a further page to the existing userList and notifies the adapter, so it depends on
     * doDisplay having created both. Parsing runs on the calling thread, while the list change and
     * notifyDataSetChanged are posted together to the UI thread.
     */
    protected void doDisplayMore(APIParam apiParam) {
        try {
            String userStr      = apiParam.get("myfolks_list").toString();
            final JSONArray jsonArr = new JSONArray(userStr);

            PostcardSelectUserActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setList(jsonArr);
                    adapter.notifyDataSetChanged();
                }
            });

        }catch (Exception e) {
            Log.e("Error", e.getMessage()+" ");
        }
    }

    /**
     * Appends one PostcardSelectUserVO per element, reading fid, pic and fname. A missing key
     * throws and stops the loop, keeping the rows before it. For example, if element 3 of 10 lacks
     * pic, userList gains only elements 0 to 2.
     */
    private void setList(JSONArray jsonArr) {
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject obj = jsonArr.getJSONObject(i);
                PostcardSelectUserVO selectUserVO = new PostcardSelectUserVO();
                selectUserVO.setFriendId(obj.getString("fid"));
                selectUserVO.setPicture(obj.getString("pic"));
                selectUserVO.setFullname(obj.getString("fname"));
                userList.add(selectUserVO);
            }
        }catch (Exception e) {
            Log.e("Error", e.getMessage()+" ");
        }
    }

    /**
     * Handles each page result posted to EventBus as a PostcardSelectUserVO. rc "0" appends the
     * page through doDisplayMore. A non-zero rc with is_success "0" does nothing, and any other
     * is_success shows "Connection unstable".
     */
    public void onEvent(PostcardSelectUserVO selectUserVO) {
        try {
        APIParam apiParam = selectUserVO.getApiParam();
        if ("0".equals(apiParam.get("is_success"))) {
            if ("0".equals(apiParam.get("rc").toString())) {
                doDisplayMore(apiParam);
            }
        } else {
            String errorMessage = "Connection unstable";
            Style erStyle = GFHelpers.errorStyle();
            Crouton.makeText(PostcardSelectUserActivity.this, errorMessage, erStyle).show();
        }
        }catch (Exception e) {
            Log.e("Error", e.getMessage()+" ");
        }
    }

    /**
     * Calls doMore once the user scrolls within visibleThreshold rows of the end. loading starts
     * true, so nothing is asked for until totalItemCount first rises above 0. Example with the
     * default threshold of 5: total 20, 8 visible and first visible 7 gives 12 <= 12, so the next
     * page is requested. loading then stays true until the total passes 20; a page that adds no
     * rows never ends that wait.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        // The minimum amount of items to have below your current scroll position before loading more.
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener() {
        }
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If it's still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }

            // If it isn't currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute doMore to fetch the data.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // Set before doMore so that later scroll callbacks in the same gesture do not
                // request the same page again.
                loading = true;
                doMore();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it EventBus would keep holding, and
        // delivering to, a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        PostcardSelectUserActivity.this.finish();
    }

    /**
     * Every instance compares equal to any other ErjiActionBarActivity.
     */
    @Override
    public int compareTo(ErjiActionBarActivity erjiActionBarActivity) {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
