package com.briravio.android;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class APlayer$JSPageChanger {

	final APlayer player;

	public APlayer$JSPageChanger(APlayer player) {
		this.player = player;
	}

	private Map parseQueryParams(String url) {
		Map params = null;
		if (url != null && url.length() != 0) {
			int p = url.indexOf("?");

			if (p != -1 && p != url.length() - 1) {
				params = new HashMap();
				url = url.substring(p + 1);
				String[] parts = url.split("&");
				for (String part : parts) {
					String[] parameterValue = part.split("=");
					if (parameterValue != null
							&& parameterValue.length >= 2) {
						params.put(parameterValue[0], parameterValue[1]);
					}
				}
				if (params.size() <= 0) {
					params = null;
				}
			}
		}
		return params;
	}

	public void go(String file) {
		player.mainHandler
				.post(new PageChangeRunnable(this, file));
	}

	public void goDelayed(String file, int delay) {
		player.mainHandler.postDelayed(
				new PageChangeRunnable(this, file), delay);

	}

	public void unload() {
		player.onUnload();
	}

	final void openUrlWithTimestamp(String url) {
		player.lastPageChange = System.currentTimeMillis();

		String sUrlParam = url;
		if (sUrlParam.startsWith("./")) {
			sUrlParam = sUrlParam.substring(2);
		}
		String tmpv = "TS";

		String newUrl;

		int p1 = sUrlParam.indexOf("&" + tmpv + "=");
		if (p1 == -1) {
			p1 = sUrlParam.indexOf("?" + tmpv + "=");
		}

		if (p1 != -1) {
			int p2 = sUrlParam.indexOf("&", p1 + 1);
			if (p2 == -1) {
				p2 = sUrlParam.length();
			}

			newUrl = sUrlParam.substring(0, p1 + tmpv.length() + 2)
					+ System.currentTimeMillis() + sUrlParam.substring(p2);
		} else {
			newUrl = sUrlParam + (sUrlParam.indexOf('?') != -1 ? "&" : "?")
					+ tmpv + "=" + System.currentTimeMillis();
		}

		Message message = Message.obtain();
		Bundle bundle = message.getData();
		bundle.putString("url", newUrl);
		APlayer.urlHandler.sendMessage(message);
	}

	public void goBack() {
		goBack(null);
	}

	public void goBack(String params) {
		Map parsedParams = parseQueryParams(params);
		if (APlayer.history != null) {
			String url = com.briravio.portal.history.UrlHistoryUtils
					.buildUrl(APlayer.history, parsedParams);
			go(url);
		}

	}

	public String getSVG(String url) {
		PageChangeCallback t = new PageChangeCallback(this);
		APlayer.pageLoader
				.serveSvgLater(APlayer.portalConfig.getCamPath() + url, t);
		return t.script;
	}
}
