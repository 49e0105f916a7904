package com.briravio.application.limousin.routesDL;

import com.briravio.page2.LanguageManager;
import com.briravio.download.FileUpdater;

/**
 * Runs one route download on a worker thread and reports the result back to the UI through the
 * manager's handler.
 */
final class DownloadTask implements Runnable {
	final BaseRoutesDownloadManager manager;
	private final FileUpdater job;

	/**
	 * l'id de la tournée.
	 */
	String routeId;

	/**
	 * le lieu de destination.
	 */
	private String destination;

	/**
	 * construit une description de la tache de telechargement.
	 */
	DownloadTask(BaseRoutesDownloadManager manager,
			FileUpdater updateJob, String routeId,
			String destination) {
		this.manager = manager;
		this.job = updateJob;
		this.routeId = routeId;
		this.destination = destination;
	}

	/**
	 * @param result resultat de la tache de telechargement.
	 * @param message le texte auquel ajouter le resultat.
	 * @return le message a afficher selon que le telechargement a reussi ou non.
	 */
	private String buildResultMessage(int result, String message) {
		// 0 et 3 indiquent un telechargement reussi.
		if ((result == 0)
				|| 
				(result == 3)) {
			message += " : "	+ LanguageManager.translateKey("download.downloadOk");
		} else {
			message += " : " + LanguageManager.translateKey("download.downloadKo");
		}
		return message;
	}

	/**
	 * envoie une notification d'indication du résultat du téléchargement.
	 * @param result resultat de la tache de telechargement.
	 * @param notification la notification associée à la tournée.
	 */
	private void notifyResult(int result, DownloadNotification notification) {
	
		// The page is refreshed only when history holds more than one entry and the last one is
		// the page of this route.
		if ((manager.listener != null) && (manager.listener.size() > 1)) {
			// Strips the root URL plus one separator character, so the remaining URL is relative
			// and can be compared with the routes folder prefix.
			String url = manager.listener.valueAt(manager.listener.size() - 1);
			url = url.substring(manager.listener
					.getUrl().length() + 1);
			String routesFolder = manager.getRoutesFolder();
			if (url.contains(routesFolder + routeId)) {			
				// met à jour le contenu de la page si nécessaire
				Runnable r = new GoToRoutePageTask(this);
				// Page reloads must run on the UI thread, so the task is posted to the handler.
				manager.handler.post(r);
			}
		}

		// Failure keeps the platform error icon; on success the icon comes from the manager.
		int icon = android.R.drawable.stat_notify_error;
		if ((result == 0)
			|| 
			(result == 3)) {
			icon = manager.appIconId;
		}

		// envoie cette notification en soulignant la destination concernée.
		notification.notifyStatus(icon, buildResultMessage(result, destination));
	}

	@Override
	public void run() {
		// ajoute la tournee a la liste des taches de telechargement.
		manager.pendingRoutes.add(routeId);

		// telecharge.
		int result = job.execute();
		
		// tournee completement traitee.
		manager.pendingRoutes.remove(routeId);
		manager.downloaders.remove(routeId);
		
		// construit le message adapte.
		String message = buildResultMessage(result, destination);

		// si le téléchargement est validé, indique que cette
		// tournée est téléchargée.
		if ((result == 0)
			|| 
			(result == 3)) {
			// Only a successful result marks the route as downloaded.
			manager.markRouteDownloaded(routeId,
					destination);
		}

		// affiche un petit message au dessus de la page.
		manager.handler.post(new ShowToastTask(this, message));

		// notifie le résultat du téléchargement.
		DownloadNotification downloadNotification =
				(DownloadNotification) manager.downloadNotifications.get(routeId);
		notifyResult(result, downloadNotification);

		// The callback is optional and runs on the worker thread, not the UI thread.
		if (manager.routeCallback != null) {
			manager.routeCallback.start();
		}
	}
}
