package com.meizu.account.pay;

public class PayErrorCodes {
	
	// codes outside 1..6 are reported as 101
	public static int normalizeCode(int code) {
		// Example: 0 and 7 both become 101, while 3 stays 3.
		if (code <= 0 || code > 6) {
			return 101;
		} else {
			return code;
		}
	}

}
