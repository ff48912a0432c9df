/*
 * Shows the signed-in user's postcard outbox as a grid, with a detail panel for the selected card
 * that flips between a front side and a back side. doLoad fetches the first page on a background
 * task, and doDisplay builds list and adapter from the returned JSON and selects the first card.
 * Scrolling near the end of the grid makes EndlessScrollListener call more(), which asks
 * PostcardOutboxService for the next page. The service answers through EventBus in
 * onEventMainThread, which appends to the same list. Deleting removes the row locally at once and
 * tells the service; the fields list, adapter, positionNow and counter are shared by all of these
 * paths.
 */
package com.melveren.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melveren.fenvilia.R;
import com.fenvilia.adapters.PostcardOutboxAdapter;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.PostcardOutboxHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.Constants;
import com.fenvilia.helpers.ErjiActionBarActivity;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.PostcardOutboxService;
import com.fenvilia.utils.CircleTransform;
import com.fenvilia.vo.PostcardOutboxVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostcardOutboxActivity extends ErjiActionBarActivity {

    GridView gv;
    /**
     * pcardFront and pcardBack are kept in opposite visibility by showFrontPostcard and
     * showBackPostcard; postcardInfo is an overlay that showDetailPcard toggles only while the
     * front is visible.
     */
    RelativeLayout pcardBack, pcardFront,postcardDetailWrapper, postcardInfo;
    ImageView picture, postcardDetail, handwriting, flipButton;
    ProgressBar mProgress;
    TextView fullname, fromLocation, mText, recvName, subject, zipcode, address;
    Animation animFadeIn;
    Animation animFadeOut;

    /**
     * Both stay null until doDisplay creates them from the first page. Later appends (setList) and
     * removals (doDelete) change list in place and then call notifyDataSetChanged on adapter.
     */
    PostcardOutboxAdapter adapter;
    ArrayList<PostcardOutboxVO> list;

    /**
     * Index into list of the card in the detail panel; the picture, handwriting and front-image
     * listeners read it to decide what to open.
     */
    int positionNow = 0;
    boolean isFront = true;
    /**
     * Page number sent as "cnt" with the next load-more request; more() increments it after each
     * request, so the first request sends 1 and the second sends 2.
     */
    int counter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postcard_outbox);
        // Registration must pair with the unregister in onDestroy; until then the load-more and
        // delete results arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // The load result is handled in postExecute, which writes to the views bound below, so
            // those views must be bound before the result is applied.
            doLoad();

            animFadeOut = AnimationUtils.loadAnimation (context, R.anim.fade_out);
            animFadeIn = AnimationUtils.loadAnimation (context, R.anim.fade_in);

            gv = (GridView) findViewById(R.id.gv);
            postcardDetail = (ImageView) findViewById(R.id.postcard_detail);
            picture = (ImageView) findViewById(R.id.pic);
            handwriting = (ImageView) findViewById(R.id.handwriting);
            flipButton = (ImageView) findViewById(R.id.flip_button);
            pcardBack = (RelativeLayout) findViewById(R.id.pcard_back);
            pcardFront = (RelativeLayout) findViewById(R.id.pcard_front);
            postcardDetailWrapper = (RelativeLayout) findViewById(R.id.postcard_detail_wrapper);
            postcardInfo = (RelativeLayout) findViewById(R.id.postcard_info);
            mProgress = (ProgressBar) findViewById(R.id.m_progress);
            fullname = (TextView) findViewById(R.id.fullname);
            fromLocation = (TextView) findViewById(R.id.from_location);
            mText = (TextView) findViewById(R.id.m_text);
            recvName = (TextView) findViewById(R.id.to);
            subject = (TextView) findViewById(R.id.subject);
            zipcode = (TextView) findViewById(R.id.zipcode);
            address = (TextView) findViewById(R.id.address);

            // The info overlay and the front side start hidden; doDisplay switches to the front
            // only when the first page holds at least one card.
            postcardInfo.setVisibility(View.INVISIBLE);
            pcardFront.setVisibility(View.INVISIBLE);

            ViewTreeObserver vto = pcardBack.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                RelativeLayout pcardBack = (RelativeLayout) findViewById(R.id.pcard_back);
                public void onGlobalLayout() {
                    // Removing the listener first makes the sizing run once, on the first layout
                    // pass that has a measured width.
                    pcardBack.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width  = pcardBack.getMeasuredWidth();
                    pcardBack.getMeasuredHeight();
                    // The handwriting image takes half the back side's width and the subject one
                    // pixel less, so with a 720 px wide back side handwriting gets 360 and subject
                    // gets 359.
                    handwriting.getLayoutParams().width = (width / 2);
                    handwriting.requestLayout();
                    subject.getLayoutParams().width = (width / 2) - 1;
                    subject.requestLayout();
                }
            });

            // Uses the default threshold of 5 items, so a further page is requested when at most
            // five items remain below the visible ones.
            gv.setOnScrollListener(new EndlessScrollListener());

            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    try {
                        showPostcard(position);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Returning true consumes the long press, so the item-click listener does not
                    // also open the card.
                    boolean result = true;
                    try{
                        AlertDialog deleteAlertDialog = new AlertDialog.Builder(PostcardOutboxActivity.this).setMessage("Are you sure to delete this postcard outbox ?").setTitle("Delete").setPositiveButton("Yes",
                                new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int whichButton){
                                        try{
                                            // position is captured when the dialog opens, so the
                                            // row removed is the one pressed even if the list
                                            // changes while the dialog is up.
                                            doDelete(position);
                                        }
                                        catch (Exception e){
                                            System.out.println (e.getMessage() );
                                        }
                                    }
                                } ).setNegativeButton("No",
                                new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int whichButton){
                                        dialog.dismiss();
                                    }
                                } ).create();
                        deleteAlertDialog.show();
                    }
                    catch(Exception e){
                        Log.e("Error", e.getMessage() + " ");
                    }
                    return result;
                }
            });
            /* on item click, to show postcard detail */
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    try {
                        showPostcard(position);
                    } catch (Exception e) {
                        System.out.println (e.getMessage() );
                    }

                }
            });

            postcardDetail.setOnClickListener (new View.OnClickListener() {
                public void onClick (View src) {
                    showDetailPcard();
                }
            });

            flipButton.setOnClickListener (new View.OnClickListener() {
                public void onClick (View src) {
                    try {
                        doFlip();
                    } catch (Exception e) {
                        System.out.println( e.getMessage() );
                    }
                }
            });

            picture.setOnClickListener (new View.OnClickListener() {
                public void onClick (View src) {
                    // Opens the profile of the friend on the selected card and finishes this
                    // screen, so returning from the profile does not come back here.
                    PostcardOutboxVO outboxVO = list.get(positionNow);
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("user_id", outboxVO.getFriendId());
                    startActivity(intent);
                    finish();
                }
            });

            handwriting.setOnLongClickListener (new View.OnLongClickListener() {
                @Override
                public boolean onLongClick (View src) {
                    // With no card loaded (an empty outbox) the blank back side has nothing to open.
                    if (list == null || positionNow >= list.size()) {
                        return true;
                    }
                    Intent intent = new Intent(context, CloudImageDetailActivity.class);
                    intent.putExtra("img", list.get(positionNow).getHandwriting());
                    context.startActivity(intent);
                    return true;
                }
            });

            postcardDetail.setOnLongClickListener (new View.OnLongClickListener() {
                @Override
                public boolean onLongClick (View src) {
                    Intent intent = new Intent(context, CloudImageDetailActivity.class);
                    intent.putExtra("img", list.get(positionNow).getFrontsidePostcard());
                    context.startActivity(intent);
                    return true;
                }
            });

        } catch (Exception ee) {
            Log.e("Error", ee.getMessage() + " ");
        }
    }

    /**
     * Fades the receiver details overlay in or out on each tap of the front image; while the back
     * side is showing, taps do nothing.
     */
    public void showDetailPcard () {
        try {
            if (pcardFront.getVisibility() == View.VISIBLE) {
                if (postcardInfo.getVisibility() == View.INVISIBLE) {
                    postcardInfo.startAnimation(animFadeIn);
                    postcardInfo.setVisibility(View.VISIBLE);
                } else {
                    postcardInfo.startAnimation(animFadeOut);
                    postcardInfo.setVisibility(View.INVISIBLE);
                }
            }
        }
        catch (Exception ee) {
            Log.e("Error", ee.getMessage() + " ");
        }
    }

    /**
     * The row is removed and the grid refreshed before the service answers, so onEventMainThread
     * only shows a confirmation for deletes. position must be a valid index into list, or get
     * throws before the service is started.
     */
    private void doDelete(int position) throws Exception {
        PostcardOutboxVO outboxVO = list.get(position);
        Intent intent = new Intent(this, PostcardOutboxService.class);
        intent.putExtra("outbox_id", outboxVO.getId());
        intent.putExtra("pcard_req_typ", "delete");
        startService(intent);
        list.remove(position);
        adapter.notifyDataSetChanged();
    }
    /**
     * Builds a load-more request for PostcardOutboxService; the reply comes back as an EventBus
     * event carrying pcard_req_typ "loadmore", not as a return value.
     */
    protected void more() throws Exception {

        // The value stored under the config key KEY_FIRST_TIMER is sent as the user id, the same
        // way doLoad does it.
        String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();

        Intent intent = new Intent(this, PostcardOutboxService.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("pcard_req_typ", "loadmore");

        // Keeps paging in the same mode as the first load: only the "offline_pcard" screen type
        // adds is_online "N", and otherwise no is_online extra is sent.
        if(getIntent().getStringExtra("pcard_type") != null) {
            if("offline_pcard".equals(getIntent().getStringExtra("pcard_type"))) {
                intent.putExtra("is_online", "N");
            }
        }

        // The counter goes up as soon as the request is sent, not when its answer arrives, so a
        // failed page is not asked for again.
        intent.putExtra("cnt", String.valueOf(counter));
        startService(intent);

        counter++;

    }
    /**
     * Asks for one more page each time the grid scrolls close to its end. Further requests are
     * blocked until the item count grows past the count seen at the last request.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // loading starts true, so no request is made until the first page has filled the grid.
            // The first growth, from 0 to for example 20 items, clears it and records 20 in
            // previousTotal. If a load-more appends nothing, the count never exceeds previousTotal
            // and no further page is requested.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // With 20 items, 12 visible and the first visible at position 3, 20 - 12 = 8 is at
            // most 3 + 5 = 8, so the next page is requested and loading blocks repeats.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // near the end of the grid: request the next page
                loading = true;
                try {
                    more();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
    public void doFlipButton() throws Exception  {
    }

    /**
     * EventBus delivers service results here, on the UI thread, so the list and the grid are only
     * touched there. Results for load-more are appended to the current list and the adapter is
     * refreshed. Results for a delete only show a confirmation, because the row was already
     * removed locally.
     */
    public void onEventMainThread(PostcardOutboxVO inputVO) throws Exception  {
        APIParam apiParam = inputVO.getApiParam();
        if ("0".equals(apiParam.get("is_success"))) {
            // Only results tagged FromActivity "postcard_outbox" with rc "0" are applied. Any
            // other event with is_success "0" is ignored without a message.
            if ("postcard_outbox".equals(apiParam.get("FromActivity")) && "0".equals(apiParam.get("rc").toString())) {
                if ("loadmore".equals(apiParam.get("pcard_req_typ"))) {

                    String postcardOutboxStr = apiParam.get("pcard_list").toString();

                    JSONArray jsonArr = new JSONArray(postcardOutboxStr);
                    setList(jsonArr);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if("delete".equals(apiParam.get("pcard_req_typ"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = "Postcard has been deleted !";
                            Style style = GFHelpers.successStyle();
                            Crouton.makeText(PostcardOutboxActivity.this, message, style).show();
                        }
                    });
                }
            }
        }
        else {
            // When is_success is not "0", the rc code is turned into a user message through
            // GFHelpers and shown as an error crouton.
            String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
            Style style = GFHelpers.errorStyle();
            Crouton.makeText(PostcardOutboxActivity.this, errorMessage, style).show();
        }
    }

    /**
     * Fetches the first page of the outbox. The progress dialog is shown before the task starts
     * and dismissed at the end of postExecute on every result branch.
     */
    private void doLoad() {
        try {
            PostcardOutboxVO input = new PostcardOutboxVO();

            String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();

            input.setUserId(userId);
            // An empty is_online asks for the normal outbox; it is set to "N" only when the screen
            // was opened with pcard_type "offline_pcard".
            input.setIsOnline("");

            if(getIntent().getStringExtra("pcard_type") != null) {
                if("offline_pcard".equals(getIntent().getStringExtra("pcard_type"))) {
                    input.setIsOnline("N");
                }
            }

            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.show();

            new GenericAsyncTask(new GenericAction() {

                @Override
                public void execute(Object[] inParameters, Object[] outParameters) {
                    // Runs off the UI thread, so it only calls the handler and hands back the
                    // APIParam; all view work waits for postExecute.
                    PostcardOutboxVO inputVO = (PostcardOutboxVO) inParameters[0];
                    APIParam apiParam = PostcardOutboxHandler.load(inputVO);
                    GFHelpers.updateErrorMessage(apiParam.get("rc").toString());

                    outParameters[0] = apiParam;
                }

                @Override
                public void postExecute(Object result) {
                    APIParam apiParam = (APIParam) result;

                    if ("0".equals(apiParam.get("is_success"))) {
                        if ("0".equals(apiParam.get("rc").toString())) {
                            doDisplay(apiParam);
                        } else if ("3301".equals(apiParam.get("rc").toString())) {
                            mProgress.setVisibility(View.INVISIBLE);
                            mText.setText("There's no postcard outbox yet.");
                            flipButton.setVisibility(View.INVISIBLE);
                        } else {
                            String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
                            Style style = GFHelpers.errorStyle();
                            Crouton.makeText(PostcardOutboxActivity.this, errorMessage, style).show();
                        }
                    } else {
                        String errorMessage = GFHelpers.errorMessage(apiParam.get("rc").toString());
                        Style style = GFHelpers.errorStyle();
                        Crouton.makeText(PostcardOutboxActivity.this, errorMessage, style).show();
                    }
                    pDialog.dismiss();
                }

            }).execute(input);
        }
        catch(Exception e) {
            Log.e("Error", e.getMessage() + " ");
        }
    }

    /**
     * Starts a fresh list for the first page, so a repeated call drops earlier pages. Any failure
     * is only logged, which leaves the grid without an adapter.
     */
    protected void doDisplay(APIParam apiParam) {
        try {
            String postcardOutboxStr = apiParam.get("pcard_list").toString();
            JSONArray jsonArr = new JSONArray(postcardOutboxStr);

            list = new ArrayList<PostcardOutboxVO>();
            setList(jsonArr);

            adapter = new PostcardOutboxAdapter(PostcardOutboxActivity.this, list);
            gv.setAdapter(adapter);

            // With an empty page nothing is selected, positionNow stays 0 and the detail panel
            // keeps its initial state.
            if(list.size() > 0) {
                positionNow = 0;
                showFrontPostcard();
                showPostcard(positionNow);
            }
        }
        catch(Exception e) {
            Log.e("Error", e.getMessage() + " ");
        }
    }

    /**
     * Fills the detail panel from list at position and records it in positionNow. Images are
     * resolved through GFHelpers.getPicture with a folder per kind (profile picture, postcard
     * front, handwriting) and loaded with Picasso.
     */
    private void showPostcard(int position) throws Exception {
        positionNow = position;
        PostcardOutboxVO outboxVO = list.get(position);

        String picPath = GFHelpers.getPicture(outboxVO.getPicture(), Constants.PICTURES_FOLDER, context);
        Picasso.with(context).load(picPath).transform(new CircleTransform()).into(picture);

        fullname.setText(outboxVO.getRecvName());

        String postcardPath = GFHelpers.getPicture(outboxVO.getFrontsidePostcard(), Constants.POSTCARDS_FOLDER, context);
        Picasso.with(context).load(postcardPath).into(postcardDetail);

        String TO = "To : ";
        // Only the value after the label is underlined: "To : " is 5 characters, so for a
        // 4-character name the span covers characters 5 to 9.
        SpannableString spanTo = new SpannableString(TO + outboxVO.getRecvName());
        spanTo.setSpan(new UnderlineSpan(), TO.length(), spanTo.length(), 0);

        String SUBJECT = "Subject : ";
        SpannableString spanSubject = new SpannableString(SUBJECT + outboxVO.getSubject());
        spanSubject.setSpan(new UnderlineSpan(), SUBJECT.length(), spanSubject.length(), 0);

        String ADDRESS = "Address : ";
        SpannableString spanAddress = new SpannableString(ADDRESS + outboxVO.getAddress());
        spanAddress.setSpan(new UnderlineSpan(), ADDRESS.length(), spanAddress.length(), 0);

        String ZIPCODE = "Zip code : ";
        SpannableString spanZipcode = new SpannableString(ZIPCODE + outboxVO.getZipcode());
        spanZipcode.setSpan(new UnderlineSpan(), ZIPCODE.length(), spanZipcode.length(), 0);

        recvName.setText(spanTo);
        subject.setText(spanSubject);
        address.setText(spanAddress);
        zipcode.setText(spanZipcode);
        // Address and zip code are filled in but kept hidden; showPostcard never makes them
        // visible again.
        address.setVisibility(View.INVISIBLE);
        zipcode.setVisibility(View.INVISIBLE);

        String handwritingPath = GFHelpers.getPicture( outboxVO.getHandwriting(), Constants.HANDWRITING_FOLDER, context);
        Picasso.with(context).load(handwritingPath).fit().centerCrop().into(handwriting);

        mProgress.setVisibility(View.INVISIBLE);
        mText.setVisibility(View.INVISIBLE);
        fromLocation.setText("From :  : " + outboxVO.getLocation());

        // An empty location blanks the line completely rather than showing the label with nothing
        // after it.
        if ("".equals(outboxVO.getLocation())) {
            fromLocation.setText("");
        }
    }
    /**
     * Which side shows next depends only on the front's current visibility: a visible front
     * switches to the back, and otherwise the front is shown.
     */
    private void doFlip() throws Exception {
        if (pcardFront.getVisibility() == View.VISIBLE) {
            showBackPostcard();
        } else {
            showFrontPostcard();
        }
    }
    private void showFrontPostcard() throws Exception {
        pcardBack.setVisibility(View.INVISIBLE);
        pcardFront.setVisibility(View.VISIBLE);
    }
    private void showBackPostcard() throws Exception {
        pcardBack.setVisibility(View.VISIBLE);
        pcardFront.setVisibility(View.INVISIBLE);
    }

    /**
     * Appends one value object per JSON entry to list; it never clears list. getString throws on a
     * missing key, and the catch sits outside the loop, so one bad entry stops the rest while
     * earlier entries stay added.
     */
    private void setList(JSONArray jsonArr) {
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                PostcardOutboxVO outboxVO = new PostcardOutboxVO();
                JSONObject outboxJsonObj = jsonArr.getJSONObject(i);

                outboxVO.setFriendId(outboxJsonObj.getString("fid"));
                outboxVO.setPostcardId(outboxJsonObj.getString("pcard_id"));
                outboxVO.setFrontsidePostcard(outboxJsonObj.getString("pcard_fside"));
                outboxVO.setRecvName(outboxJsonObj.getString("receiver_fn"));
                outboxVO.setLocation(outboxJsonObj.getString("loc"));
                outboxVO.setPrice(outboxJsonObj.getString("price"));
                outboxVO.setTitle(outboxJsonObj.getString("title"));
                outboxVO.setPicture(outboxJsonObj.getString("pic"));
                outboxVO.setId(outboxJsonObj.getString("outbox_id"));
                outboxVO.setHandwriting(outboxJsonObj.getString("hw"));
                outboxVO.setSubject(outboxJsonObj.getString("subj"));
                outboxVO.setPcardDate(outboxJsonObj.getString("pcard_dt"));
                outboxVO.setAddress(outboxJsonObj.getString("addr"));
                outboxVO.setZipcode(outboxJsonObj.getString("zcode"));

                list.add(outboxVO);
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage() + " ");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.postcards, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The inbox item just finishes this screen. Outbox and offline reopen this activity
        // through moveToActivity, and only the offline item passes pcard_type "offline_pcard",
        // which doLoad and more() read.
        switch (id){
            case R.id.action_inbox:
                finish();
                break;
            case R.id.action_draft:
                Intent intent = new Intent(this, PostcardDraftActivity.class);
                startActivity(intent);
                break;
            case R.id.action_outbox:
                moveToActivity(PostcardOutboxActivity.class, "", 0);
                break;
            case R.id.action_offline:
                moveToActivity( PostcardOutboxActivity.class, "pcard_type", "offline_pcard" );
                break;
            default:
                break;
        }
        // Every item, handled or not, is also passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from keeping this activity and delivering service results
        // to it after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public int compareTo(ErjiActionBarActivity another) {
        // Every instance compares equal to any other ErjiActionBarActivity.
        return 0;
    }
}
