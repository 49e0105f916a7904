/*
 * Runs on the manager's handler after a route's files are removed: it closes the deleting dialog
 * and, when the manager supplies a page to reload, sends the web view there.
 */
package com.briravio.application.limousin.routesDL;

class OnRouteDeletedTask implements Runnable {
	final DeleteRouteTask task;

	OnRouteDeletedTask(DeleteRouteTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.manager.progressDialog.isShowing()) {
			task.manager.progressDialog.dismiss();
		}

		// A null suffix, which is what RoutesDownloadJsBridge returns, skips the reload entirely.
		String toLoad = task.manager.getCrcSuffix();
		
		if (toLoad != null) {
			if ((task.destinationId != null) && (task.destinationId.length() != 0)) {
				// The query separator depends on what is already there: "list" gives
				// "list?destinationId=7" and "list?a=1" gives "list?a=1&destinationId=7"; an empty
				// or null destinationId adds nothing.
				String separator = (toLoad.indexOf('?') != -1) ? "&" : "?";
				toLoad = toLoad + separator + "destinationId=" + task.destinationId;
			}

			task.manager.webView.loadUrl("javascript:jsGo.go('" + toJsString(toLoad) + "')");
		}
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
