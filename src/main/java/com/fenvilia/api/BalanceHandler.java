/*
 * Sends balance, top-up and transaction-history requests to the server and returns each reply as
 * an APIParam. The public static methods forward to one shared BalanceHandlerImpl held in
 * instance. Each do method picks a URL, switching to the secure variant when
 * GFHelpers.isConnectedToServer reports false, posts multipart fields from the BalanceVO and
 * flattens the JSON reply with APIParam.toMap. Calls do not throw: a failure yields the
 * GeneralError fields plus is_success "9999" and the exception message in msg.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.BalanceVO;

import org.json.JSONObject;

/**
 * Static facade over the balance endpoints; the static calls go to a single shared instance.
 */
public abstract class BalanceHandler {
	/**
	 * Chosen once at class load; the simulation flag is not read here, so every static call goes
	 * to the server handler.
	 */
	private static BalanceHandler instance = new BalanceHandlerImpl();
	public static final boolean simulation =false;
	String rc_code = "";

	/**
	 * Private, so only the nested handler classes can extend this type.
	 */
	private BalanceHandler() {
	};

	/**
	 * Topup the balance from server
	 * 
	 * @param vo
	 * @return
	 */

	public static APIParam topUp(BalanceVO vo) {
		return instance.doTopUp(vo);
	}

	/**
	 * get balance from server
	 * 
	 * @param vo
	 * @return
	 */

	public static APIParam getBalance(BalanceVO vo) {
		return instance.doGetBalance(vo);
	}

	/**
	 * get last transactions from server
	 * 
	 * @param vo
	 * @return
	 */
	public static APIParam getHistoryTx(BalanceVO vo) {
		return instance.doGetHistoryTx(vo);
	}

	/**
	 * get more transactions from server
	 * 
	 * @param vo
	 * @return
	 */
	public static APIParam getHistoryTxMore(BalanceVO vo) {
		return instance.doGetHistoryTxMore(vo);
	}

	protected abstract APIParam doTopUp(BalanceVO vo);

	protected abstract APIParam doGetBalance(BalanceVO vo);

	protected abstract APIParam doGetHistoryTx(BalanceVO vo);

	protected abstract APIParam doGetHistoryTxMore(BalanceVO vo);

	/************************************************************************************
	 * Server request handler
	 ************************************************************************************/
	static class BalanceHandlerImpl extends BalanceHandler {
		@Override
		protected APIParam doTopUp(BalanceVO vo) {

			// Starts as a copy, so the puts below change the copy and not the shared GeneralError;
			// if anything before toMap throws, the caller still gets rc "9999".
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			JSONObject responsObj = null;
			String response = "";

			try {
				String url = APIUrl.url_top_up;
				
				// When the check with 5000 fails, the same request goes to the secure URL instead,
				// and that URL is not itself checked.
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_top_up;
				}

				HttpRequest httpRequest = HttpRequest.post(url);

				httpRequest.acceptJson();
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.part("user_id", vo.getUserId());
				httpRequest.part("bank_acc_holder", vo.getBankAccountHolderName());
				httpRequest.part("bank_name", vo.getBankName());
				httpRequest.part("amt", vo.getAmount());

				// body() sends the request and reads the reply; a reply that is not a JSON object
				// makes the JSONObject constructor throw, which lands in the catch.
				response = httpRequest.body();
				 responsObj = new JSONObject(response);
				// getting JSON Object
				
				 returnValue = APIParam.toMap(responsObj);
				// is_success "0" only means a JSON reply was parsed; the server's own outcome
				// stays in rc, which toMap copied from the reply.
				returnValue .put("is_success", "0");
			} catch (Exception ex) {
				// GeneralError's rc "9999" stays in place here, while msg is overwritten with the
				// exception text, which may be null.
				returnValue .put("is_success", "9999");
				returnValue .put("msg", ex.getMessage());
			}

			return returnValue;
		}

		@Override
		protected APIParam doGetBalance(BalanceVO vo) {
			// Same flow as doTopUp but posts only user_id.
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			 
			JSONObject responsObj = null;
			String response = "";

			try {
				String url = APIUrl.url_get_balance;
				
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_get_balance;
				}

				HttpRequest httpRequest = HttpRequest.post(url);

				httpRequest.acceptJson();
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.part("user_id", vo.getUserId());


				response = httpRequest.body();
				 responsObj = new JSONObject(response);
				// getting JSON Object
				
				 returnValue = APIParam.toMap(responsObj);
				 
				 returnValue .put("is_success", "0");
			} catch (Exception ex) {
				returnValue .put("is_success", "9999");
				returnValue .put("msg", ex.getMessage());
			}

			return returnValue;
		}

		@Override
		protected APIParam doGetHistoryTx(BalanceVO vo) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			 
			JSONObject responsObj = null;
			String response = "";

			try {
				String url = APIUrl.url_get_hist_tx;
				
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_get_hist_tx;
				}

				HttpRequest httpRequest = HttpRequest.post(url);

				httpRequest.acceptJson();
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.part("user_id", vo.getUserId());


				response = httpRequest.body();
				 responsObj = new JSONObject(response);
				// getting JSON Object
				
				 returnValue = APIParam.toMap(responsObj);
				 returnValue .put("is_success", "0");
			} catch (Exception ex) {
				returnValue .put("is_success", "9999");
				returnValue .put("msg", ex.getMessage());
			}

			return returnValue;
		}

		@Override
		protected APIParam doGetHistoryTxMore(BalanceVO vo) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			 
			JSONObject responsObj = null;
			String response = "";

			try {
				String url = APIUrl.url_get_hist_tx_more;
				
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_get_hist_tx_more;
				}

				HttpRequest httpRequest = HttpRequest.post(url);

				httpRequest.acceptJson();
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.part("user_id", vo.getUserId());
				// Adds cnt from the VO's counter to the user_id that doGetHistoryTx sends alone;
				// otherwise the flow is the same.
				httpRequest.part("cnt", vo.getCounter());


				response = httpRequest.body();
				 responsObj = new JSONObject(response);
				// getting JSON Object
				
				 returnValue = APIParam.toMap(responsObj);
				 returnValue .put("is_success", "0");
				 
			} catch (Exception ex) {
				returnValue .put("is_success", "9999");
				returnValue .put("msg", ex.getMessage());
			}

			return returnValue;
		}

	}

	/************************************************************************************
	 * Simulated handler
	 ************************************************************************************/
	static class BalanceHandlerSimulation extends BalanceHandler {
		/**
		 * Every simulated call waits this many milliseconds, makes no network request and returns
		 * only rc "0", with no is_success or data fields.
		 */
		private long sleep = 1000;

		@Override
		protected APIParam doTopUp(BalanceVO vo) {
			try {
				// An interrupt during the pause is swallowed and the reply is still returned.
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doGetBalance(BalanceVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doGetHistoryTx(BalanceVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doGetHistoryTxMore(BalanceVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
	}

}
