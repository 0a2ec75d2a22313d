package com.selnovel.single.operator;

/**
 * Stand-in for the China Mobile MM market pay plug-in (not part of this program), at the class
 * that a config's payment_sdk jar_name "com.selnovel.single.operator.cmmm" names; see
 * OperatorPayStandIn.
 */
public class cmmm extends OperatorPayStandIn {

	private static cmmm sInstance = null;

	public static cmmm getInstance() {
		if (sInstance == null) {
			sInstance = new cmmm();
		}
		return sInstance;
	}
}
