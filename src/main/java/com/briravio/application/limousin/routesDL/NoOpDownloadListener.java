/*
 * Controller whose methods all do nothing or return false; RouteRemovalTask sets one as its
 * controller, so a removal reports no progress or state.
 */
package com.briravio.application.limousin.routesDL;

import com.briravio.control.Controller;

class NoOpDownloadListener implements Controller {
  final RouteRemovalTask task;

  NoOpDownloadListener(RouteRemovalTask task) {
    super();
    this.task = task;
  }

  @Override
  public void reset() {
  }

  @Override
  public void setPosition(int time) {
  }

  @Override
  public void setPositionAt(int percent, long byteCount) {
  }

  @Override
  public void setVolume(int vol) {
  }

  @Override
  public void setVolumeAt(int percent, long byteCount) {
  }

  @Override
  public boolean isPlaying() {
    return false;
  }

  @Override
  public boolean isPaused() {
    return false;
  }

  @Override
  public boolean isBuffering() {
    return false;
  }

  @Override
  public void release() {
  }

  @Override
  public boolean isReady() {
    return false;
  }
}
