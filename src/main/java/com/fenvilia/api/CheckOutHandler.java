/*
 * Sends checkout, item lookup and shipping-and-printing price requests and returns each reply as
 * an APIParam. The static methods forward to one shared CheckOutHandlerImpl. Its methods choose a
 * plain or secure URL, post fields from the CheckOutVO and flatten the JSON reply with
 * APIParam.toMap. Any exception instead yields the GeneralError fields with is_success "9999" and
 * the exception message in msg.
 */
package com.fenvilia.api;

import android.util.Log;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.CheckOutVO;

import org.json.JSONObject;

/**
 * Static facade over the checkout endpoints; all callers share one server instance.
 */
public abstract class CheckOutHandler {
	public static final boolean simulation = false;
	/**
	 * Fixed to the server handler at class load; the simulation flag above is not read by this
	 * code.
	 */
	private static CheckOutHandler instance = new CheckOutHandlerImpl();
	String rc_code = "";

	/**
	 * Private, so only the nested handler classes can subclass it.
	 */
	private CheckOutHandler() {};

	/**
	 * checkout items from server
	 * 
	 * @param vo
	 * @return
	 */

	public static APIParam checkOut(CheckOutVO vo) {
		return instance.doCheckOut(vo);
	}

	/**
	 * get items from server
	 * 
	 * @param vo
	 * @return
	 */

	public static APIParam getItem(CheckOutVO vo) {
		return instance.doGetItem(vo);
	}

	/**
	 * get the shipment and printing price from server
	 * 
	 * @return
	 */

	public static APIParam ShipAndPrintPrice(CheckOutVO vo) {
		return instance.doShipAndPrintPrice(vo);
	}

	protected abstract APIParam doCheckOut(CheckOutVO vo);

	protected abstract APIParam doGetItem(CheckOutVO vo);

	protected abstract APIParam doShipAndPrintPrice(CheckOutVO vo);

	/************************************************************************************
	 * Server request handler
	 ************************************************************************************/
	static class CheckOutHandlerImpl extends CheckOutHandler {
		@Override
		protected APIParam doCheckOut(CheckOutVO vo) {

			// A copy of GeneralError, so failures before parsing still return rc "9999" without
			// changing the shared map.
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			JSONObject responsObj = null;
			String response = "";

			try {
				String url = APIUrl.url_checkout;
				
				// If the check on the plain URL with 5000 fails, the secure URL is used without
				// being checked.
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_checkout;
				}

				HttpRequest httpRequest = HttpRequest.post(url);

				httpRequest.acceptJson();
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.part("user_id", vo.getUserId());
				httpRequest.part("item_id", vo.getItemId());
				httpRequest.part("item_typ", vo.getItemType());
				httpRequest.part("amt", vo.getAmount());

				response = httpRequest.body();
				 responsObj = new JSONObject(response);
				
				 returnValue = APIParam.toMap(responsObj);
				 // is_success "0" marks only that the reply parsed as JSON; the server's result
				 // code is in rc from the reply.
				 returnValue .put("is_success", "0");
				
			} catch (Exception ex) {
				returnValue .put("is_success", "9999");
				returnValue .put("msg", ex.getMessage());
			}

			return returnValue;
		}

		@Override
		protected APIParam doGetItem(CheckOutVO vo) {
			// Same flow as doCheckOut but sends only item_id and item_typ, without user_id or amt.
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			 
			JSONObject responsObj = null;
			String response = "";

			try {
				String url = APIUrl.url_get_item;
				
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_get_item;
				}

				HttpRequest httpRequest = HttpRequest.post(url);

				httpRequest.acceptJson();
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.part("item_id", vo.getItemId());
				httpRequest.part("item_typ", vo.getItemType());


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
		protected APIParam doShipAndPrintPrice(CheckOutVO vo) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			// Unlike the other calls, this one builds an APIParam with a fresh some_id plus
			// user_id and sends it as a URL-encoded form via form(), not as multipart parts.
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", vo.getUserId());

			String response = "";
			JSONObject responsObj = null;


			try {
				String url = APIUrl.url_shipment_printing;
				
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_shipment_printing;
				}

				HttpRequest httpRequest = HttpRequest.post(url);

				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();

				// form() writes the map as the request body, and body() then sends it and reads
				// the reply.
				response = httpRequest.form(formData).body();
				// Writes the raw reply to the Android debug log before parsing.
				Log.d("DEBUG", response);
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
	static class CheckOutHandlerSimulation extends CheckOutHandler {
		/**
		 * Every simulated call waits this many milliseconds, ignores the VO and returns a map
		 * holding only rc "0".
		 */
		private long sleep = 1000;

		@Override
		protected APIParam doCheckOut(CheckOutVO vo) {
			try {
				// An interrupt is swallowed and the simulated reply is still returned.
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doGetItem(CheckOutVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doShipAndPrintPrice(CheckOutVO vo) {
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
