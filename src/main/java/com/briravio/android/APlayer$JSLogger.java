package com.briravio.android;

import com.briravio.server.log.Logger;

public class APlayer$JSLogger {

	public void log(String msg) {
		Logger.getInstance().logAtLevel(msg, 1);
	}
}
