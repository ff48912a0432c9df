/*
 * Fragment that lists a user's balance transactions and loads further pages as the list is
 * scrolled toward its end. doLoad fetches the first page in a GenericAsyncTask, and setupDisplay
 * turns its "h_list" JSON array into BalanceVO rows and attaches a HistoryTxAdapter over them.
 * Near the bottom, EndlessScrollListener calls doMore, which starts BalanceService with a page
 * counter. That result returns as an EventBus event in onEventMainThread, and doDisplayMore
 * appends its rows to the list the adapter already shows.
 */
package com.melveren.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.BalanceHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.intentservices.BalanceService;
import com.fenvilia.vo.BalanceVO;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryTxFragment extends Fragment {
    /**
     * The fragment argument holding the position of this fragment.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Created by setupDisplay and handed to the adapter, and doDisplayMore appends to this same
     * instance, so notifyDataSetChanged alone shows the new rows.
     */
    ArrayList<BalanceVO> list;
    ListView lv;
    private int position;
    /**
     * Page number sent as "cnt" by the next doMore. It starts at 1 and rises by one per request.
     */
    int count = 1;

    HistoryTxAdapter adapter;

    /**
     * Returns a new instance of this fragment for the given position.
     */
    public static HistoryTxFragment newInstance(int position) {
        // The position argument is set only here, and onCreate reads it back through
        // getArguments(), which is null for an instance built without this method.
        HistoryTxFragment f = new HistoryTxFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_history_tx, container, false);
        // Registers this fragment for the BalanceVO events that the service started by doMore
        // posts.
        EventBus.getDefault().register(this);
        try {
            lv = (ListView)rootView.findViewById(R.id.tx_history);
            // The listener is attached before any adapter exists. While the list is empty,
            // totalItemCount stays 0, loading stays true and no extra page is requested.
            lv.setOnScrollListener(new EndlessScrollListener());
            doLoad();
        } catch (Exception e) {
            Log.e("Error", e.getMessage() + " ");
        }
        return rootView;
    }

    private void doLoad() throws Exception{
        final BalanceVO balanceVO = new BalanceVO();
        // A missing config entry throws here, out of doLoad into onCreateView's catch, before the
        // progress dialog is shown.
        balanceVO.setUserId(GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue());
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading...");
        pd.show();
        new GenericAsyncTask(new GenericAction() {
            @Override
            public void postExecute(Object in) {
                if (getActivity() == null) return;
                APIParam apiParam = (APIParam)in;
                pd.dismiss();
                // When is_success is "0" but rc is not "0", no rows and no message are shown. Only
                // a non-"0" is_success produces the Crouton.
                if ("0".equals(apiParam.get("is_success"))) {
                    if ("0".equals(apiParam.get("rc").toString())){
                        try{
                            setupDisplay(apiParam);
                        }catch(Exception e){
                            Log.e("Error", e.getMessage() + " ");
                        }
                    }
                }else{
                    String errorMessage = "Connection unstable";
                    Style style = GFHelpers.errorStyle();
                    Crouton.makeText(getActivity(), errorMessage, style).show();
                }
            }

            @Override
            public void execute(Object[] in, Object[] out) {
                BalanceVO balanceVO = (BalanceVO)in[0];
                out[0] = BalanceHandler.getHistoryTx(balanceVO);
            }
        }).execute(balanceVO);
    }

    protected void setupDisplay(APIParam apiParam) throws Exception{
        // h_list carries the rows as a JSON array string. The adapter is built only after parsing,
        // so a parse failure leaves the ListView without an adapter.
        String histStr = apiParam.get("h_list").toString();
        JSONArray jsonArr = new JSONArray(histStr);
        list = new ArrayList<BalanceVO>();
        setList(jsonArr);
        adapter = new HistoryTxAdapter(getActivity(), list);
        lv.setAdapter(adapter);
    }

    private void setList(JSONArray jsonArr) throws Exception{
        // Every element must hold all six keys, because JSONObject.getString throws for a missing
        // one, and rows parsed before that element stay in list. For example,
        // {"amt":"50000","is_credit":"Y",...} becomes a row shown as "Rp 50000" and "Cr".
        for(int i=0; i<jsonArr.length(); i++){
            JSONObject obj = jsonArr.getJSONObject(i);
            BalanceVO balanceVO = new BalanceVO();
            balanceVO.setAmount(obj.getString("amt"));
            balanceVO.setDscp(obj.getString("dscp"));
            balanceVO.setIsCredit(obj.getString("is_credit"));
            balanceVO.setItemImage(obj.getString("item_image"));
            balanceVO.setValidMsg(obj.getString("valid_msg"));
            balanceVO.setBalanceDate(obj.getString("dt"));
            list.add(balanceVO);
        }
    }

    /**
     * The result is not returned here: BalanceService posts a BalanceVO event that ends up in
     * onEventMainThread. count rises even if the service call fails on the server.
     */
    public void doMore() throws Exception{
        final String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
        Intent intent = new Intent(getActivity(), BalanceService.class);
        intent.putExtra("user_id",userId);
        intent.putExtra("cnt", count+"");
        getActivity().startService(intent);
        count++;
    }

    /**
     * Runs on the UI thread, although BalanceService posts from its worker thread, so the list the
     * adapter shows only changes there.
     */
    public void onEventMainThread(BalanceVO balanceVO){
        APIParam apiParam = balanceVO.getApiParam();
        try{
            if ("0".equals(apiParam.get("is_success"))) {
                if ("0".equals(apiParam.get("rc").toString())) {
                    doDisplayMore(apiParam);
                }
            }else{
                String errorMessage = "Connection unstable";
                Style style = GFHelpers.errorStyle();
                Crouton.makeText(getActivity(), errorMessage, style).show();
            }
        }catch(Exception e){
            Log.e("Error", e.getMessage()+" ");
        }
    }

    /**
     * If setupDisplay has not run yet, list and adapter are null and this throws, which
     * onEventMainThread logs.
     */
    private void doDisplayMore(APIParam apiParam) throws Exception{
        String histStr = apiParam.get("h_list").toString();
        JSONArray jsonArr = new JSONArray(histStr);
        setList(jsonArr);
        // runOnUiThread runs the refresh at once when already on the UI thread and posts it
        // otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Its list field refers to the fragment's ArrayList, so rows appended there appear after
     * notifyDataSetChanged.
     */
    class HistoryTxAdapter extends BaseAdapter {
        Context context;
        ArrayList<BalanceVO> list;

        public HistoryTxAdapter(Context context, ArrayList<BalanceVO> list){
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater)this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is passed in. Recycled views carry
            // their ViewHolder as the tag, so the child lookups run once per inflated row.
            if(view==null){
                view = inflater.inflate(R.layout.list_tx_adapter,null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }
            holder.amount.setText("Rp "+list.get(position).getAmount());
            // Only is_credit "Y" is labelled Cr. Every other value, including null, shows Db.
            if("Y".equals(list.get(position).getIsCredit())){
                holder.isCredit.setText("Cr");
            }else{
                holder.isCredit.setText("Db");
            }
            holder.dscp.setText(list.get(position).getDscp());
            // The status view shows the transaction date taken from "dt".
            holder.status.setText(list.get(position).getBalanceDate());

            // A valid_msg of exactly "Approve" or "Decline" shows a bundled drawable. Any other
            // value loads the item_image string through Picasso.
            if ("Approve".equals(list.get(position).getValidMsg())){
                Picasso.with(context)
                        .load(R.drawable.centang_biru)
                        .into(holder.itemImage);
            }else if("Decline".equals(list.get(position).getValidMsg())){
                Picasso.with(context)
                        .load(R.drawable.silang)
                        .into(holder.itemImage);
            }else{
                Picasso.with(context)
                        .load(list.get(position).getItemImage())
                        .into(holder.itemImage);
            }

            return view;
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView isCredit;
        TextView amount;
        TextView dscp;
        TextView status;
        ImageView itemImage;

        public ViewHolder(View view) {
            isCredit = (TextView) view.findViewById(R.id.is_credit);
            amount = (TextView) view.findViewById(R.id.amount);
            dscp = (TextView) view.findViewById(R.id.dscp);
            status = (TextView) view.findViewById(R.id.status);
            itemImage = (ImageView) view.findViewById(R.id.itemImage);
        }
    }

    /**
     * Requests the next page once the last visible row comes within visibleThreshold rows of the
     * end. It then waits for the item count to grow before allowing another request.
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
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // A pending request counts as finished only when totalItemCount rises above the last
            // recorded total. If a page adds no rows, loading stays true and no further page is
            // requested.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Example with threshold 5 and 20 items, 8 of them visible: at first visible row 7, 20
            // - 8 = 12 <= 7 + 5 = 12, so doMore runs. At row 6, 12 <= 11 fails.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // Set before doMore so that later scroll callbacks cannot start a second request
                // before the list grows.
                loading = true;
                try {
                    doMore();
                } catch (Exception e) {
                    Log.e("Error", e.getMessage() + " ");
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

}
