// Stand-in for the telephony service interface the device hands out (the device's own can't be had here).
package com.phone.internal.telephony;

public interface ITelephony {
	boolean endCall();
}
