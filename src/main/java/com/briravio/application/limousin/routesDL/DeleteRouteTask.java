package com.briravio.application.limousin.routesDL;

/**
 * Deletes a downloaded route on a worker thread, with a progress dialog shown around the work.
 */
final class DeleteRouteTask implements Runnable {
	final BaseRoutesDownloadManager manager;
	private final RouteRemovalTask remover;
	private String routeId;
	String destinationId;

	DeleteRouteTask(BaseRoutesDownloadManager manager,
			RouteRemovalTask remover, String routeId, String destinationId) {
		this.manager = manager;
		this.remover = remover;
		this.routeId = routeId;
		this.destinationId = destinationId;
	}

	@Override
	public void run() {
		// fait apparaitre un dialogue pendant la suppression.
		manager.handler.post(new ShowDeletingDialogTask(this));

		// supprime le repertoire.
		remover.ensureParentDir(routeId);

		// execute les autres taches de l'interface (fermeture du dialogue etc.).
		manager.handler.post(new OnRouteDeletedTask(this));
	}
}
