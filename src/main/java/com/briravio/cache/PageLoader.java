/*
 * Loads push conditions from a catalog and switches them on or off as the loader is resumed or
 * paused, while a background loop copies the user's position into shared state. init sets up the
 * storage path, criteria tree and a StateBundle. load drops the previous conditions, builds a
 * Catalog through the SourceFactory (or the directory default) with an optional CriteriaFilter,
 * and calls loadPages. loadPages turns each queried entry into a PushCondition via the subclass's
 * createCondition and observes it. Condition events return through onEvent to the onPageAdded,
 * onPageRemoved and onPageInactive hooks. run waits initialDelay, resumes, then repeats every
 * sleepMillis until stopped or interrupted.
 */
package com.briravio.cache;

import com.briravio.push.condition.PushCondition;
import com.briravio.push.condition.PushSubscription;
import com.briravio.cache.state.Position;
import com.briravio.cache.state.PositionState;
import com.briravio.cache.state.StateBundle;
import com.briravio.cache.state.StateBundleImpl;
import com.briravio.cache.state.TimeStateImpl;
import com.briravio.cache.state.VerifiedConditions;
import com.briravio.events.Event;
import com.briravio.events.Listener;
import com.briravio.portal.PathConfig;
import com.briravio.portal.schedule.ScheduleNode;
import com.briravio.portal.recurrence.ParsedScheduleNode;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.filter2.Filters;
import com.briravio.portal.table.Sized;
import com.briravio.portal.table.ValueIterator;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.userlocator.IPosition;
import com.briravio.portal.userlocator.PositionList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public abstract class PageLoader implements Listener, Loadable {
  protected PathConfig context;

  /**
   * When init receives null, this is loaded from PushLocalCriteria.xml in the config directory,
   * and it stays null if that load fails.
   */
  private com.briravio.portal.b.b.structure.Tree pushCriteria;

  private StateBundle state;

  private int sleepMillis;

  private int initialDelay;

  private com.briravio.portal.userlocator.UserPositions positionProvider;

  private SourceFactory loaderFactory;

  private String storagePath;

  /**
   * Checked at the top of each run loop pass; when true the loop exits.
   */
  private boolean stopped;

  protected Catalog source = null;

  private ArrayList pending = new ArrayList();

  /**
   * Checkers applied in onEvent; while this is null, every subscription counts as matching.
   */
  private ConditionChecker[] conditions = null;

  /**
   * The PushConditions created by loadPages; load disables and unobserves them before clearing the
   * set.
   */
  protected Set loadedPages = new HashSet();

  /**
   * Cleared on every load and exposed live through getKeys.
   */
  private Set keys = new HashSet();

  private com.briravio.portal.userlocator.gps.GpsSource gpsLocator = null;

  protected final LinkedList criteria = new LinkedList();

  /**
   * Daemon timer, so it does not keep the JVM running on its own.
   */
  private final Timer timer = new Timer(true);

  /**
   * Starts true, so conditions loaded before start() stay disabled until resume.
   */
  private boolean paused = true;

  protected ArrayList listeners = null;

  /**
   * Delegates all setup to init, which subclasses may override.
   */
  public PageLoader(PathConfig context,
      com.briravio.portal.b.b.structure.Tree pushCriteria,
      SourceFactory loaderFactory, int sleepMillis,
      com.briravio.portal.userlocator.UserPositions pos,
      float earthRadiusFactor, Map options, int initialDelay) {
    this.init(context, pushCriteria, loaderFactory, sleepMillis, pos,
        earthRadiusFactor, options, initialDelay);
  }

  /**
   * Subclass hook; returning null makes loadPages skip that entry.
   */
  public abstract PushCondition createCondition(ScheduleNode sn);

  /**
   * Collects the keys of all entries matching the schema's category filter with the bitmap filter
   * switched on. On a BrokerException the trace is printed and result is returned as it stood,
   * which is null if query itself failed.
   */
  public List executeQuery(Catalog storage) {
    FilterSpec filter = storage.getSchema().getCategory();
    filter.getFilters().setFilter(Filters.BITMAP_FILTER, true);
    List result = null;
    try {
      Sized pages = storage.query(filter);
      ValueIterator source = pages.iterator();
      // The size only presizes the result list.
      int max = pages.size();
      result = new ArrayList(max);
      while (source.hasNext()) {
        result.add(source.nextValue().getKey());
      }
      return result;
    } catch (BrokerException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Each key's tree is fetched with getRef, wrapped in a ParsedScheduleNode and passed to
   * createCondition. A BrokerException on one key is printed and only that key is skipped.
   */
  protected void loadPages() {
    List keys = this.executeQuery(source);
    if (keys != null) {
      Iterator iter = keys.iterator();
      int size = keys.size();
      while (iter.hasNext()) {
        String key = (String) iter.next();
        try {
          {
            Tree ref = source.getRef(key);
            PushCondition condition = createCondition(new ParsedScheduleNode(ref));
            if (condition != null) {
              condition.addObserver(this);
              // New conditions follow the current pause state, so a load while running enables
              // them at once.
              condition.setEnabled(!isPaused());
              this.loadedPages.add(condition);
            }
          }
        } catch (BrokerException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Only events whose source is a PushCondition are handled, and conditions that are not
   * subscriptions always count as matching. A non-matching subscription goes to onPageInactive
   * whatever the event. Otherwise a "raised" event with TRUE calls onPageAdded and with FALSE
   * calls onPageRemoved; other names or values are ignored.
   */
  @Override
  public void onEvent(Event e) {
    Object source = e.getSource();
    Object val = e.getValue();
    if (source instanceof PushCondition) {
      PushCondition condition = (PushCondition) source;
      {
        // A subscription is active only if every checker accepts its key
        boolean match = true;
        if (condition instanceof PushSubscription) {
          String key = ((PushSubscription) condition).getKey();
          if (this.conditions != null) {
            for (int i = 0; i < this.conditions.length; i++) {
              if (!this.conditions[i].matches(key)) {
                match = false;
                break;
              }
            }
          }
        }
        if (!match) {
          this.onPageInactive(condition);
        } else if ("raised".equals(e.getName())) {
          if (Boolean.TRUE.equals(val)) {
            this.onPageAdded(condition);
          } else if (Boolean.FALSE.equals(val)) {
            this.onPageRemoved(condition);
          }
        }
      }
    }
  }

  /**
   * Empty default; subclasses override it to act when a condition is raised.
   */
  public void onPageAdded(PushCondition c) {
  }

  /**
   * storagePath becomes internalRoot + separator + "pa". A GPS provider is also kept as gpsLocator
   * so run can wait until it is ready. The state starts with no verified conditions, no position
   * and the current time.
   */
  protected void init(PathConfig context,
      com.briravio.portal.b.b.structure.Tree pushCriteria,
      SourceFactory loaderFactory, int sleepMillis,
      com.briravio.portal.userlocator.UserPositions pm, float earthRadiusFactor,
      Map options, int initialDelay) {
    this.context = context;
    this.storagePath = context.getInternalRoot() + File.separator + "pa";
    if (pushCriteria == null) {
      try {
        this.pushCriteria = com.briravio.portal.b.b.structure.StructureLoader.instance()
            .load(context.getConfDir() + File.separator
                + "PushLocalCriteria.xml");
      } catch (com.briravio.portal.registry.RegistryException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      this.pushCriteria = pushCriteria;
    }
    this.loaderFactory = loaderFactory;
    this.sleepMillis = sleepMillis;
    this.positionProvider = pm;
    if (this.positionProvider instanceof com.briravio.portal.userlocator.gps.GpsSource) {
      this.gpsLocator = (com.briravio.portal.userlocator.gps.GpsSource) this.positionProvider;
    }
    this.stopped = false;
    this.initialDelay = initialDelay;
    this.state = new StateBundleImpl(new VerifiedConditions(),
        new PositionState(), new TimeStateImpl(System.currentTimeMillis()));
  }

  /**
   * Synchronized with pause and resume so the condition set is not swapped while it is being
   * toggled. A null items list means no filter; otherwise only names whose part after the first
   * dash is in items are kept.
   */
  @Override
  public synchronized void load(List items) {
    this.source = null;
    if (!this.loadedPages.isEmpty()) {
      for (Iterator it = this.loadedPages.iterator(); it.hasNext(); ) {
        // Every loaded page is a PushCondition, whether or not it is a subscription.
        PushCondition loaded = (PushCondition) it.next();
        // Old conditions are disabled and unobserved first so they send no further events to this
        // loader.
        loaded.setEnabled(false);
        loaded.removeObserver(this);
      }
    }
    this.loadedPages.clear();
    this.keys.clear();
    if (loaderFactory != null) {
      this.source = loaderFactory.create(storagePath, pushCriteria,
          (items != null) ? new CriteriaFilter(this, items) : null);
    } else {
      this.source = new DefaultLoaderFactory().create(storagePath,
          pushCriteria, (items == null) ? null : new CriteriaFilter(this,
              items));
    }
    loadPages();
  }

  protected boolean hasCriteria(String s) {
    return criteria.contains(s);
  }

  /**
   * Called by run after the initial delay to enable all loaded conditions.
   */
  protected void start() {
    resume();
  }

  public void onPageRemoved(PushCondition c) {
  }

  /**
   * A second call finds paused already set and leaves the conditions untouched.
   */
  @Override
  public synchronized void pause() {
    if (!isPaused()) {
      for (Iterator it = this.loadedPages.iterator(); it.hasNext(); ) {
        Object o = it.next();
        if (o instanceof PushCondition) {
          ((PushCondition) o).setEnabled(false);
        }
      }
      paused = true;
    }
  }

  public void onPageInactive(PushCondition c) {
  }

  /**
   * Does nothing unless paused, so repeated calls enable the conditions only once.
   */
  @Override
  public synchronized void resume() {
    if (isPaused()) {
      for (Iterator it = this.loadedPages.iterator(); it.hasNext(); ) {
        Object o = it.next();
        if (o instanceof PushCondition) {
          ((PushCondition) o).setEnabled(true);
        }
      }
      paused = false;
    }
  }

  /**
   * Synchronized so the run thread sees the latest value set by pause and resume.
   */
  public synchronized boolean isPaused() {
    return paused;
  }

  public StateBundle getState() {
    return this.state;
  }

  public Timer getTimer() {
    return this.timer;
  }

  /**
   * Returns the live set, so callers see it emptied by each load.
   */
  public Set getKeys() {
    return this.keys;
  }

  /**
   * An interrupt during the initial sleep restores the interrupt flag and carries on. Because the
   * flag is set, the first loop sleep then throws at once and the loop ends after a single pass.
   * An interrupt during the loop sleep also ends the loop.
   */
  @Override
  public void run() {
    this.stopped = false;
    try {
      try {
        Thread.sleep(this.initialDelay);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      this.start();
      while (true) {
        if (this.stopped) {
          break;
        } else if (!isPaused() && (gpsLocator == null || gpsLocator.isReady())) {
          // An empty list leaves the stored position unchanged; setting a new one fires a
          // "position" event on the state.
          PositionList positions = this.positionProvider.getPositionList(1);
          if (positions.size() > 0) {
            IPosition pos = positions.first();
            // The position's z value becomes the altitude.
            this.state.getPosition().setPosition(
                new Position(pos.getCenterX(), pos.getCenterY(), pos.getZ()));
          }
        }
        try {
          Thread.sleep(this.sleepMillis);
        } catch (InterruptedException e) {
          break;
        }
      }
    } finally {
    }
  }
}
