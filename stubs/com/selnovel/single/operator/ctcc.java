package com.selnovel.single.operator;

/**
 * Stand-in for the China Telecom carrier pay plug-in (not part of this program), at the class
 * that a config's payment_sdk jar_name "com.selnovel.single.operator.ctcc" names; see
 * OperatorPayStandIn.
 */
public class ctcc extends OperatorPayStandIn {

	private static ctcc sInstance = null;

	public static ctcc getInstance() {
		if (sInstance == null) {
			sInstance = new ctcc();
		}
		return sInstance;
	}
}
