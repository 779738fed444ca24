/*
 * Immutable record pairing a sequence id with a transport context and an event, with equality,
 * hashing and text output over all three fields.
 */
package persistence;

import p3.Event;
import p3.TransportContext;

final class PersistedEvent extends PersistedEventBase {

  private final long sequenceId;

  @Override
  public Event getEvent() {
    return event;
  }

  @Override
  public long getSequenceId() {
    return sequenceId;
  }

  @Override
  public TransportContext getTransportContext() {
    return transportContext;
  }

  private final TransportContext transportContext;

  private final Event event;

  /**
   * A null context or event fails with NullPointerException, but any long id, zero or negative
   * included, is accepted.
   */
  PersistedEvent(long sequenceId, TransportContext transportContext, Event event) {
    this.sequenceId = sequenceId;
    if (transportContext == null) {
      throw new NullPointerException("Null transportContext");
    } else {
      this.transportContext = transportContext;
      if (event == null) {
        throw new NullPointerException("Null event");
      } else {
        this.event = event;
      }
    }
  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof PersistedEventBase) {
      PersistedEventBase that = (PersistedEventBase) o;
      return sequenceId == that.getSequenceId()
          && transportContext.equals(that.getTransportContext())
          && event.equals(that.getEvent());
    } else {
      return false;
    }
  }

  public int hashCode() {
    int result = 1;
    // Multiplying before each field is mixed in makes the hash depend on field order.
    result *= 1000003;
    // XORs the high 32 bits of the id onto the low ones; the compound assignment then keeps only
    // the low 32 bits as an int.
    result ^= (sequenceId >>> 32) ^ sequenceId;
    result *= 1000003;
    result ^= transportContext.hashCode();
    result *= 1000003;
    result ^= event.hashCode();
    return result;
  }

  public String toString() {
    return "PersistedEvent{"
        + "id="
        + sequenceId
        + ", "
        + "transportContext="
        + transportContext
        + ", "
        + "event="
        + event
        + "}";
  }
}
