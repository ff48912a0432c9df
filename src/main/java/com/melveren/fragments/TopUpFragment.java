/*
 * Top-up screen for a user balance. On creation it fetches and shows the current balance and an
 * account number, and the button submits a top-up built from the holder name, bank name and amount
 * fields. Submission runs only when the agreement box is ticked and doValidate passes, and doTopUp
 * then sends the request. doLoad and doTopUp each show a progress dialog, run a BalanceHandler
 * call through GenericAsyncTask and handle the APIParam reply in postExecute, which returns early
 * if the fragment has lost its activity.
 */
package com.melveren.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.activities.BalanceMainActivity;
import com.melveren.fenvilia.R;
import com.fenvilia.api.APIParam;
import com.fenvilia.api.BalanceHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.helpers.GenericAsyncTask;
import com.fenvilia.helpers.interfaces.GenericAction;
import com.fenvilia.vo.BalanceVO;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class TopUpFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the position that onCreate reads back.
     */
    private static final String ARG_POSITION = "position";

    Button topUpButton;
    EditText bankAccountHolderName;
    EditText bankName;
    EditText amount;
    TextView mBalance;
    TextView noRek;
    CheckBox agree;

    private int position;

    /**
     * Passing the value through arguments instead of a constructor lets it survive the framework
     * recreating the fragment.
     */
    public static TopUpFragment newInstance(int position) {
        TopUpFragment f = new TopUpFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when setArguments was called, as newInstance does, so a
        // fragment created any other way fails here.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_topup, container, false);

        // Keeps the soft keyboard hidden when the screen first shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        topUpButton = (Button) rootView.findViewById(R.id.top_up_button);
        bankAccountHolderName = (EditText) rootView.findViewById(R.id.bank_account_name);
        bankName = (EditText) rootView.findViewById(R.id.bank_name);
        amount = (EditText) rootView.findViewById(R.id.amount);
        mBalance = (TextView) rootView.findViewById(R.id.m_balance);
        noRek = (TextView) rootView.findViewById(R.id.no_rek);
        agree = (CheckBox) rootView.findViewById(R.id.agreement);
        try {

            // The balance request starts before the click listener is attached; if doLoad throws,
            // the catch below skips attaching the listener.
            doLoad();
            topUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The agreement must be ticked before validation runs; otherwise only a
                        // reminder dialog is shown and nothing is sent.
                        if (agree.isChecked()) {
                            if (doValidate()) {
                                doTopUp();
                            }
                        } else {
                            AlertDialog ad = new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirmation")
                                    .setMessage("Please checked the agreement.")
                                    .setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .create();
                            ad.show();
                        }

                    } catch (Exception e) {
                        Log.e("Error", e.getMessage() + " ");
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Error", e.getMessage() + " ");
        }
        return rootView;
    }

    /**
     * Checks the three fields in order, reports only the first empty one in an error dialog, and
     * returns true only when none is empty. For example, with the holder name filled and both bank
     * name and amount blank, the dialog says that the bank name is mandatory. Only emptiness is
     * tested, so whitespace or a non-numeric amount passes.
     */
    protected boolean doValidate() {
        String bankHolderStr = bankAccountHolderName.getText().toString();
        String bankNameStr = bankName.getText().toString();
        String amountStr = amount.getText().toString();
        String errorMsg = "";
        boolean result = false;
        if ("".equals(bankHolderStr)) {
            errorMsg = "Bank holder name is mandatory";
        } else if ("".equals(bankNameStr)) {
            errorMsg = "Bank name is mandatory";
        } else if ("".equals(amountStr)) {
            errorMsg = "Amount is mandatory";
        }

        if ("".equals(errorMsg)) {
            result = true;
        } else {
            AlertDialog ad = new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage(errorMsg)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                    .create();
            ad.show();
        }
        return result;
    }

    /**
     * Loads the user's balance using the user id stored in the config entry under KEY_FIRST_TIMER;
     * the reply fills mBalance and noRek.
     */
    private void doLoad() throws Exception {
        BalanceVO balanceVO = new BalanceVO();
        String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
        balanceVO.setUserId(userId);
        // The dialog is dismissed in postExecute, so it stays up for the whole request.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading...");
        pd.show();
        new GenericAsyncTask(new GenericAction() {
            @Override
            public void postExecute(Object result) {
                // Returns before touching any views if the fragment is detached, since getActivity
                // would then be null for the dialogs and for Crouton.
                if (getActivity() == null) return;
                APIParam apiParam = (APIParam) result;
                pd.dismiss();
                // An is_success of "0" takes the normal path. Within it, an rc of "0" shows amt as
                // the balance, any other rc shows the no-balance text, and acc is shown in either
                // case. Any other is_success shows a connection error.
                if ("0".equals(apiParam.get("is_success"))) {
                    mBalance.setText("");
                    if ("0".equals(apiParam.get("rc").toString())) {
                        mBalance.setText(apiParam.get("amt").toString());
                    }
                    else {
                        mBalance.setText("You have no balance yet. ");
                    }
                    noRek.setText(apiParam.get("acc").toString());
                } else {
                    String errorMessage = "Connection unstable";
                    Style style = GFHelpers.errorStyle();
                    Crouton.makeText(getActivity(), errorMessage, style).show();
                }
            }

            @Override
            public void execute(Object[] inParameters, Object[] outParameters) {
                // The cast of result to APIParam in postExecute depends on the handler's reply
                // being placed in outParameters[0] here.
                BalanceVO balanceVO = (BalanceVO) inParameters[0];
                APIParam apiParam = BalanceHandler.getBalance(balanceVO);
                outParameters[0] = apiParam;
            }
        }).execute(balanceVO);
    }

    /**
     * Sends the top-up with the amount, holder name and bank name copied as raw text from the
     * fields, plus the same stored user id that doLoad uses.
     */
    protected void doTopUp() throws Exception {
        BalanceVO balanceVO = new BalanceVO();
        String userId = GDHelper.getSession().getConfigDao().load("KEY_FIRST_TIMER").getValue();
        balanceVO.setUserId(userId);
        balanceVO.setAmount(amount.getText().toString());
        balanceVO.setBankAccountHolderName(bankAccountHolderName.getText().toString());
        balanceVO.setBankName(bankName.getText().toString());

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading...");
        pd.show();
        new GenericAsyncTask(new GenericAction() {
            @Override
            public void postExecute(Object result) {
                if (getActivity() == null) return;
                AlertDialog alert;
                APIParam apiParam = (APIParam) result;
                pd.dismiss();
                // With an is_success of "0", an rc of "0" shows the success dialog and any other
                // rc shows the server's msg. Once confirmed, both dialogs open BalanceMainActivity
                // and finish the current activity. Any other is_success shows only a connection
                // error and leaves the form in place.
                if ("0".equals(apiParam.get("is_success"))) {
                    if ("0".equals(apiParam.get("rc").toString())) {
                        alert = new AlertDialog.Builder(getActivity())
                                .setMessage("Your top up is success. Our administrator will check your transaction there will be a notification")
                                .setTitle("Success")
                                .setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(
                                                        getActivity(),
                                                        BalanceMainActivity.class);
                                                startActivity(intent);
                                                // Finishing after starting the new screen removes
                                                // this one from the back stack, so pressing back
                                                // does not return to the submitted form.
                                                getActivity().finish();
                                            }
                                        }).create();
                        alert.show();
                    }
                    else {
                        alert = new AlertDialog.Builder(getActivity())
                                .setMessage(apiParam.get("msg").toString())
                                .setTitle("Error")
                                .setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(
                                                        getActivity(),
                                                        BalanceMainActivity.class);
                                                startActivity(intent);
                                                getActivity().finish();
                                            }
                                        }).create();
                        alert.show();
                    }
                } else {
                    String errorMessage = "Connection unstable";
                    Style style = GFHelpers.errorStyle();
                    Crouton.makeText(getActivity(), errorMessage, style).show();
                }
            }

            @Override
            public void execute(Object[] inParameters, Object[] outParameters) {
                BalanceVO balanceVO = (BalanceVO) inParameters[0];
                APIParam apiParam = BalanceHandler.topUp(balanceVO);
                outParameters[0] = apiParam;
            }
        }).execute(balanceVO);
    }
}
