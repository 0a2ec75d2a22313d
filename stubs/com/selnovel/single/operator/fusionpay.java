package com.selnovel.single.operator;

/**
 * Stand-in for the fusion pay plug-in (several carriers in one; not part of this program), at the
 * class that a config's payment_sdk jar_name "com.selnovel.single.operator.fusionpay" names; its
 * entry's showcmcc / showcucc / showctcc flags say for which carriers the operator layer hands it
 * the pay. See OperatorPayStandIn.
 */
public class fusionpay extends OperatorPayStandIn {

	private static fusionpay sInstance = null;

	public static fusionpay getInstance() {
		if (sInstance == null) {
			sInstance = new fusionpay();
		}
		return sInstance;
	}
}
