package com.ixrilin.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.ixrilin.bean.NamePhoneBean;
import com.ixrilin.db.AppPreferences;
import com.ixrilin.db.DBHelper;
import com.ixrilin.utils.Utils;

/**
 * Blocks an incoming SMS under the same rule as CallReceiver: app zone, block and SMS blocking all
 * on, and the sender not an emergency contact. A blocked SMS stops here and is logged.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new AppPreferences(context);
		if (!AppPreferences.isAppZone() || !AppPreferences.isBlock()
				|| !AppPreferences.isSMSBlocked())
			return;

		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		String format = intent.getStringExtra("format");
		String sender = null;
		StringBuilder message = new StringBuilder();
		// A long SMS arrives in several parts from one sender.
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, format);
			sender = sms.getOriginatingAddress();
			message.append(sms.getMessageBody());
		}

		DBHelper dbh = new DBHelper(context);
		for (NamePhoneBean nph : dbh.fetchEmergencyList()) {
			if (Utils.isNumberMatched(sender, nph.getPhone())) {
				dbh.closeDB();
				return;
			}
		}
		abortBroadcast();
		dbh.insertBlockedSMS(sender, message.toString(), System.currentTimeMillis() + "");
		dbh.closeDB();
	}
}
