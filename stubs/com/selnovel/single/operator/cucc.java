package com.selnovel.single.operator;

/**
 * Stand-in for the China Unicom carrier pay plug-in (not part of this program), at the class
 * that a config's payment_sdk jar_name "com.selnovel.single.operator.cucc" names; see
 * OperatorPayStandIn.
 */
public class cucc extends OperatorPayStandIn {

	private static cucc sInstance = null;

	public static cucc getInstance() {
		if (sInstance == null) {
			sInstance = new cucc();
		}
		return sInstance;
	}
}
