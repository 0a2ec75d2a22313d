package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Play's in-app billing service interface (the AIDL of the Play Store app,
 * not part of this program): the calls the Google Play plug-in makes, with Play's argument and
 * Bundle keys. The implementation that answers on this machine is BillingStandIn.
 */
public interface IInAppBillingService extends IInterface {

	/**
	 * skusBundle "ITEM_ID_LIST" → "RESPONSE_CODE", "DETAILS_LIST" (JSON texts).
	 */
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	/**
	 * → "RESPONSE_CODE", and "BUY_INTENT" (a PendingIntent) when it is 0.
	 */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	/**
	 * → "RESPONSE_CODE", "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST".
	 */
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	/**
	 * → the response code, 0 when the purchase was consumed.
	 */
	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/**
	 * Unlike an AIDL-generated Stub, this has no onTransact, so calls through a remote binder
	 * never reach the methods.
	 */
	public static abstract class Stub extends Binder implements IInAppBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service behind a binder of this process; null for any other binder (this stand-in
		 * has no proxy to a remote Play service).
		 */
		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IInAppBillingService) {
				return (IInAppBillingService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
