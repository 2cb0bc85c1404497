/*
 * Watches incoming SMS broadcasts and posts an SmsReceivedEvent on the EventBus when the joined
 * message text contains "mustvote team" in any letter case.
 */
package com.ai.mustvote.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ai.mustvote.events.SmsReceivedEvent;

import de.greenrobot.event.EventBus;

public class SmsBroadcastReceiver extends BroadcastReceiver {
	public static final String SMS_BUNDLE = "pdus";//Protocol data unit

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle intentExtras = intent.getExtras();
		if (intentExtras != null) {
			// The "pdus" extra holds one raw byte array per message part.
			Object[] sms = (Object[]) intentExtras.get(SMS_BUNDLE);
			String smsMessageStr = null;
			String address = null;
			if (sms != null) {
				for (Object pdu : sms) {
					SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
					// A long SMS comes in several parts, in order.
					smsMessageStr = smsMessageStr == null ? smsMessage.getMessageBody() : smsMessageStr + smsMessage.getMessageBody();
					// Each part overwrites the address, so the sender of the last part is
					// reported.
					address = smsMessage.getOriginatingAddress();
				}

				// An empty PDU array leaves the text null, so nothing is posted.
				if (smsMessageStr != null && smsMessageStr.toLowerCase().contains("mustvote team")) {
					EventBus.getDefault().post(new SmsReceivedEvent(address, smsMessageStr));
				}

			}
		}
	}
}
