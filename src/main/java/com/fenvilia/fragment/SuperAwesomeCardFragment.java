/*
 * Shows a grid of people returned by a search, running the lookup in the background and caching
 * the results in a local database. onCreateView inflates the layout, binds the views and starts a
 * search for a fixed query. SearchFriend validates the request and switches the screen to a
 * loading state, and doSearchFriend calls FriendHandler.searchFriend through a GenericAsyncTask.
 * Its postExecute branches on the response codes: a good result goes through doDisplaySearchList
 * into setFolksList, which fills the grid and saves every entry, while any other result shows "No
 * results found". The folksList and folksVO fields are replaced on each result rather than reused.
 */
package com.fenvilia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.FolksAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.FriendHandler;
import com.fenvilia.greendao.Folks;
import com.fenvilia.greendao.FolksDao;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.validations.FriendSearchValidation;
import com.fenvilia.vo.FolksVO;
import com.fenvilia.vo.FriendVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperAwesomeCardFragment extends Fragment {

    /**
     * Key under which newInstance stores the position and onCreate reads it back.
     */
    private static final String ARG_POSITION = "position";

    /**
     * Value handed to newInstance and restored from the arguments bundle in onCreate.
     */
    private int position;

    /**
     * Bound in onCreateView; it shows the "No results found" message when a search does not
     * produce a list.
     */
    @InjectView(R.id.search_info)
    TextView resultmsg;
    FolksVO folksVO;
    FolksAdapter folksAdapter;

    /**
     * Sent as the user id of every search request built in SearchFriend.
     */
    String userId = "82Y5ZG59";
    /**
     * setFolksList assigns a new list for each result, so the list created in onCreateView only
     * serves as the argument passed into it.
     */
    ArrayList<FolksVO> folksList;

    @InjectView(R.id.loading_info)
    TextView loadingInfo;
    @InjectView(R.id.search_gridview)
    GridView searchGridView;
    @InjectView(R.id.m_progress)
    ProgressBar mProgress;

    /**
     * Keeping the position in the arguments bundle rather than a constructor lets the framework
     * rebuild the fragment with the same value, for example after a rotation.
     */
    public static SuperAwesomeCardFragment newInstance(int position) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment was not created through newInstance, and
        // this line would then throw.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_friend, container, false);
        // Must come before SearchFriend, which changes the visibility of the bound views; before
        // injection those fields are null.
        ButterKnife.inject(this, rootView);

        folksList = new ArrayList<FolksVO>();
        folksVO = new FolksVO();

        // Starts a search with a fixed query every time the view is created.
        SearchFriend("robin");

        return rootView;
    }

    /**
     * Hides the grid and shows the progress views first, so nothing stale is visible until
     * postExecute decides what to show.
     */
    private void SearchFriend(String query) {
        try {
            searchGridView.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            loadingInfo.setVisibility(View.VISIBLE);

            /*
             * Uses the hard-coded user id
             */
            FriendVO friendVO = new FriendVO();
            friendVO.setUserId(userId);
            friendVO.setSearchFriend(query);

            FriendSearchValidation friendValidation = new FriendSearchValidation();

            // When the validation map holds "9999" under is_success, the request is not sent; only
            // the error style is applied and the loading views stay visible.
            if ("9999".equals(friendValidation.validate(friendVO).get("is_success"))) {
                GFHelpers.errorStyle();
            } else {
                this.doSearchFriend(friendVO);
            }

        } catch (Exception e) {
            // Any exception, such as a null view, is only printed, and the screen stays in its
            // loading state.
            System.out.println("Error: " + e.getMessage());
        }
    }

    private void doSearchFriend(final FriendVO friendVO) {
        // execute reads the FriendVO passed to task.execute from inParameters[0] and stores the
        // API response in outParameters[0]; postExecute casts its result argument to APIParam.
        final GenericAsyncTask task = new GenericAsyncTask(new GenericAction() {
            @Override
            public void execute(Object[] inParameters, Object[] outParameters) {
                FriendVO friendVO = (FriendVO) inParameters[0];
                APIParam apiParam = FriendHandler.searchFriend(friendVO);
                outParameters[0] = apiParam;
            }

            @Override
            public void postExecute(Object result) {
                try {
                    APIParam apiParam = (APIParam) result;
                    // is_success "0" with rc "0" leads to the list. With is_success "0" and rc
                    // "3", for example, errorMessage gets "3" and "No results found" is shown. Any
                    // other is_success shows the same message without an rc.
                    if ("0".equals(apiParam.get("is_success"))) {
                        if ("0".equals(apiParam.get("rc").toString())) {
                            doDisplaySearchList(apiParam);
                        } else {
                            GFHelpers.errorMessage(apiParam.get("rc").toString());
                            GFHelpers.errorStyle();
                            mProgress.setVisibility(View.GONE);
                            loadingInfo.setVisibility(View.GONE);
                            resultmsg.setText("No results found");
                            resultmsg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        System.out.println("Error: Connection unstable");
                        GFHelpers.errorStyle();
                        mProgress.setVisibility(View.GONE);
                        loadingInfo.setVisibility(View.GONE);
                        resultmsg.setText("No results found");
                        resultmsg.setVisibility(View.VISIBLE);
                    }
                    // Hides the progress views after every branch that did not throw, including
                    // the success path, where doDisplaySearchList leaves them alone.
                    mProgress.setVisibility(View.GONE);
                    loadingInfo.setVisibility(View.GONE);
                } catch (Exception e) {
                    // A missing rc makes toString() throw here; the progress views then stay
                    // visible, because the lines that hide them are skipped.
                    System.out.println("Error: Connection unstable");
                }
            }
        });
        task.execute(friendVO);
    }

    protected void doDisplaySearchList(APIParam apiParam) {
        try {
            // folks_list must hold a JSON array as text; if it is missing or malformed, the
            // exception is logged and the grid stays hidden.
            String folksListStr = apiParam.get("folks_list").toString();
            JSONArray jsonArr = new JSONArray(folksListStr);
            setFolksList(folksList, jsonArr, false);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Turns each JSON object into a FolksVO, shows the new list in the grid, then writes every
     * entry to the local database.
     */
    private void setFolksList(ArrayList<FolksVO> list, JSONArray jsonArr,
                              boolean isNew) {
        try {
            JSONObject folksJsonObj = null;
            folksVO = null;
            folksList = new ArrayList<FolksVO>();
            // Every element needs all seven keys. getString throws on a missing key, which skips
            // both the display and the save. For example, if the third element lacks "cover", the
            // grid stays hidden and nothing is stored.
            for (int i = 0; i < jsonArr.length(); i++) {
                folksVO = new FolksVO();
                folksJsonObj = jsonArr.getJSONObject(i);
                folksVO.setUserId(folksJsonObj.getString("user_id"));
                folksVO.setUsername(folksJsonObj.getString("username"));
                folksVO.setDp(folksJsonObj.getString("pic"));
                folksVO.setCvr(folksJsonObj.getString("cover"));
                folksVO.setFolksStatus(folksJsonObj.getString("myfolks_sts"));
                folksVO.setMyFolksNum(folksJsonObj.getString("myfolks_num"));
                folksVO.setFolksNum(folksJsonObj.getString("folks_num"));
                folksList.add(folksVO);
            }

            // A new adapter is built for each result instead of updating the existing one.
            folksAdapter = new FolksAdapter(getActivity(), folksList);

            searchGridView.setAdapter(folksAdapter);
            folksAdapter.notifyDataSetChanged();
            searchGridView.setVisibility(View.VISIBLE);

            Folks folks = null;
            // insertOrReplace overwrites a row already stored under the same key, so running the
            // same search again refreshes the rows instead of adding duplicates.
            FolksDao folksDao = GDHelper.getSession().fenviLiaDao();
            for (int i = 0; i < folksList.size(); i++) {
                folks = new Folks();
                folks.setUserid(folksList.get(i).getUserId());
                folks.setUsername(folksList.get(i).getUsername());
                folks.setDp(folksList.get(i).getDp());
                folks.setCvr(folksList.get(i).getCvr());
                folks.setFolks_num(folksList.get(i).fenviLiaNum());
                folks.setMyfolks_num(folksList.get(i).getMyFolksNum());
                folks.setFolksStatus(folksList.get(i).fenviLiaStatus());
                folksDao.insertOrReplace(folks);
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }
}
