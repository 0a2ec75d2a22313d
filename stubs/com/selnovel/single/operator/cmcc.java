package com.selnovel.single.operator;

/**
 * Stand-in for the China Mobile carrier pay plug-in (not part of this program), at the class
 * that a config's payment_sdk jar_name "com.selnovel.single.operator.cmcc" names; see
 * OperatorPayStandIn.
 */
public class cmcc extends OperatorPayStandIn {

	private static cmcc sInstance = null;

	public static cmcc getInstance() {
		if (sInstance == null) {
			sInstance = new cmcc();
		}
		return sInstance;
	}
}
