/*
 * Loads a downloaded route's page in the web view by calling the page's jsGo.go function with the
 * routes folder plus the route id, escaped so it fits inside a single-quoted JavaScript string.
 */
package com.briravio.application.limousin.routesDL;

/**
 * charge la page de la tournée.
 *
 */class GoToRoutePageTask implements Runnable {
	final DownloadTask task;

	GoToRoutePageTask(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.manager.webView
				.loadUrl("javascript:jsGo.go('"
						+ toJsString(task.manager.getRoutesFolder() + task.routeId) + "')");
	}

	private static String toJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9') || "-_.?=&/".indexOf(ch) != -1) {
				sb.append(ch);
			} else {
				String hex = Integer.toHexString(ch);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
}
