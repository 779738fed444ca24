/*
 * Declares per-transport-context event storage: persisting, batch loading, deleting or marking
 * events failed, cleanup, pending checks and next-call times.
 */
package persistence;

import java.io.Closeable;

import p3.Event;
import p3.TransportContext;

/**
 * Extends Closeable, so a holder can release the store with close or try-with-resources.
 */
public interface EventStore extends Closeable {
  Iterable<TransportContext> getTransportContexts();

  long getNextCallTime(TransportContext transportContext);

  PersistedEventBase persist(TransportContext transportContext, Event event);

  Iterable<PersistedEventBase> loadBatch(TransportContext transportContext);

  void deleteEvents(Iterable<PersistedEventBase> events);

  int cleanUp();

  void markFailed(Iterable<PersistedEventBase> events);

  void setNextCallTime(TransportContext transportContext, long next);

  boolean hasPendingEvents(TransportContext transportContext);
}
